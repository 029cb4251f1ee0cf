/*
 * Maps a pair of int keys to an object through a chained hash table whose slot array length stays
 * a power of two. computeHash folds both keys into one mixed int, getSlotIndex masks it to a slot,
 * and lookup, addKey and removeEntry walk that slot's linked Entry chain, comparing both keys.
 * insert pushes new entries onto the chain head and doubles the table once count reaches
 * threshold, with copyTo relinking entries by their stored hash. count and versionStamp change
 * only on insertion, removal and clearing, not when addKey replaces a value.
 */
package jp.mc.ancientred.jointblock.common;

public class TwoIntHashMap {
	/**
	 * The hash table slots.
	 */
	private transient Entry[] slots = new Entry[16];

	/**
	 * The number of items stored in this map.
	 */
	public transient int count;

	/**
	 * The next size value at which to resize (capacity * load factor).
	 */
	private int threshold = 12;

	/**
	 * the growth factor for maps
	 */
	private final float growFactor = 0.75F;

	/**
	 * Counts changes to the number of mappings in this map.
	 */
	private transient volatile int versionStamp;

	/**
	 * Makes a hash out of the two supplied integers.
	 *，二つの整数を取り出すことで、ハッシュを作ります。<br>
	 * 
	 * @param keyA
	 * @param keyB
	 * @return
	 */
	private static int computeHash(int keyA, int keyB) {
		// Spreads the high bits of each key downward before combining them, so keys that differ
		// only in upper bits still land in different slots after masking.
		keyA ^= keyA >>> 20 ^ keyA >>> 12;
		keyB ^= keyB >>> 20 ^ keyB >>> 12;
		keyA ^= keyB;
		return keyA ^ keyA >>> 7 ^ keyA >>> 4;
	}

	/**
	 * Gets the index in our slots table using the hash and the table length.
	 */
	private static int getSlotIndex(int hash, int slotLength) {
		// Masking with length minus one equals hash modulo length only because the slot length is
		// a power of two: 16 at first, then doubled.
		return hash & slotLength - 1;
	}

	public Object lookup(int keyA, int keyB) {
		int k = computeHash(keyA, keyB);

		for (Entry entry = this.slots[getSlotIndex(k, this.slots.length)]; entry != null; entry = entry.nextEntry) {
			if (entry.hashEntryA == keyA && entry.hashEntryB == keyB) {
				return entry.valueEntry;
			}
		}
		return null;
	}

	/**
	 * Unlike lookup, which returns null both for a stored null value and for an absent key, this
	 * tells the two cases apart.
	 */
	public boolean containsItem(int keyA, int keyB) {
		return this.lookupEntry(keyA, keyB) != null;
	}

	final Entry lookupEntry(int keyA, int keyB) {
		int k = computeHash(keyA, keyB);

		for (Entry entry = this.slots[getSlotIndex(k, this.slots.length)]; entry != null; entry = entry.nextEntry) {
			if (entry.hashEntryA == keyA && entry.hashEntryB == keyB) {
				return entry;
			}
		}

		return null;
	}

	public void addKey(int keyA, int keyB, Object obj) {
		int k = computeHash(keyA, keyB);
		int l = getSlotIndex(k, this.slots.length);

		// An existing key has its value overwritten in place, and the method returns before count
		// or versionStamp change.
		for (Entry entry = this.slots[l]; entry != null; entry = entry.nextEntry) {
			if (entry.hashEntryA == keyA && entry.hashEntryB == keyB) {
				entry.valueEntry = obj;
				return;
			}
		}

		++this.versionStamp;
		this.insert(k, keyA, keyB, obj, l);
	}

	/**
	 * 要素を増やします
	 * @param slotNums
	 */
	private void grow(int slotNums) {
		Entry[] aentry = this.slots;
		int j = aentry.length;

		// At 2^30 slots the table stops growing, and threshold becomes Integer.MAX_VALUE so insert
		// never asks again.
		if (j == 1073741824) {
			this.threshold = Integer.MAX_VALUE;
		} else {
			Entry[] aentry1 = new Entry[slotNums];
			this.copyTo(aentry1);
			this.slots = aentry1;
			this.threshold = (int) (slotNums * this.growFactor);
		}
	}

	private void copyTo(Entry[] dest) {
		Entry[] aentry = this.slots;
		int i = dest.length;

		for (int j = 0; j < aentry.length; ++j) {
			Entry entry = aentry[j];

			if (entry != null) {
				// Old slots are cleared as they are emptied, and entries are relinked rather than
				// copied, so each chain's order comes out reversed in dest.
				aentry[j] = null;
				Entry entry1;

				do {
					entry1 = entry.nextEntry;
					// The stored slotHash saves recomputing the hash from the two keys.
					int k = getSlotIndex(entry.slotHash, i);
					entry.nextEntry = dest[k];
					dest[k] = entry;
					entry = entry1;
				} while (entry1 != null);
			}
		}
	}

	public Object removeObject(int keyA, int keyB) {
		Entry entry = this.removeEntry(keyA, keyB);
		return entry == null ? null : entry.valueEntry;
	}

	final Entry removeEntry(int keyA, int keyB) {
		int k = computeHash(keyA, keyB);
		int l = getSlotIndex(k, this.slots.length);
		Entry entry = this.slots[l];
		Entry entry1;
		Entry entry2;

		// entry trails entry2 as the previous node, so a matching node is unlinked by pointing its
		// predecessor's nextEntry past it, or by moving the slot head when it is first.
		for (entry2 = entry; entry2 != null; entry2 = entry1) {
			entry1 = entry2.nextEntry;

			if (entry2.hashEntryA == keyA && entry2.hashEntryB == keyB) {
				++this.versionStamp;
				--this.count;

				if (entry == entry2) {
					this.slots[l] = entry1;
				} else {
					entry.nextEntry = entry1;
				}

				return entry2;
			}

			entry = entry2;
		}

		// Reached only when nothing matched, at which point entry2 is null.
		return entry2;
	}

	public void clearMap() {
		++this.versionStamp;
		Entry[] aentry = this.slots;

		// The slot array keeps its current length, so the table never shrinks here.
		for (int i = 0; i < aentry.length; ++i) {
			aentry[i] = null;
		}

		this.count = 0;
	}

	/**
	 * Adds a key and value pair，キーと値のペアを追加します<br>
	 * 
	 * @param hash
	 * @param keyA
	 * @param keyB
	 * @param valueObj
	 * @param slotIndex
	 */
	private void insert(int hash, int keyA, int keyB, Object valueObj, int slotIndex) {
		Entry entry = this.slots[slotIndex];
		this.slots[slotIndex] = new Entry(hash, keyA, keyB, valueObj, entry);

		// The post-increment compares the old count: with threshold 12, adding a 13th entry sees
		// 12 >= 12, doubles 16 slots to 32 and sets threshold to 24.
		if (this.count++ >= this.threshold) {
			this.grow(2 * this.slots.length);
		}
	}

	static class Entry {
		final int hashEntryA;
		final int hashEntryB;
		Object valueEntry;
		Entry nextEntry;
		final int slotHash;
		private static final String __OBFID = "CL_00001491";

		Entry(int slotHash, int hashEntryA, int hashEntryB, Object valueEntry, Entry nextEntry) {
			this.valueEntry = valueEntry;
			this.nextEntry = nextEntry;
			this.hashEntryA = hashEntryA;
			this.hashEntryB = hashEntryB;
			this.slotHash = slotHash;
		}

		public final Object getValue() {
			return this.valueEntry;
		}

		/**
		 * Two entries are equal when both keys match and their values are the same reference or
		 * equal by equals, while hashCode hashes only the keys.
		 */
		public final boolean equals(Object other) {
			if (!(other instanceof Entry)) {
				return false;
			} else {
				Entry entry = (Entry) other;

				if (this.hashEntryA == entry.hashEntryA && this.hashEntryB == entry.hashEntryB) {
					Object object = this.getValue();
					Object object1 = entry.getValue();

					if (object == object1 || object != null && object.equals(object1)) {
						return true;
					}
				}

				return false;
			}
		}

		public final int hashCode() {
			return TwoIntHashMap.computeHash(this.hashEntryA, this.hashEntryB);
		}

		public final String toString() {
			return this.hashEntryA + ":" + this.hashEntryB + "=" + this.getValue();
		}
	}
}
