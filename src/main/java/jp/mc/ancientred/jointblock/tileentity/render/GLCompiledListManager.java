/*
 * Hands out GL display-list numbers from one shared instance and takes them back from any thread.
 * getUnusedListNum first deletes the lists of numbers given back so far, then asks GL for one new
 * list unless compiling is switched off or GL has failed before. freeListNum only queues the
 * number and lowers the in-use count, so no GL call is made off the render thread.
 */
package jp.mc.ancientred.jointblock.tileentity.render;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import jp.mc.ancientred.jointblock.config.JBConfig;

import org.lwjgl.opengl.GL11;

/**
 * Client pool of GL display-list numbers used to compile carvings.
 * Numbers are handed out on the render thread; they may be given back from any thread (finalize
 * runs on the collector's thread), so the lists themselves are deleted later on the render
 * thread, where a GL context is current.
 */
@SideOnly(Side.CLIENT)
public class GLCompiledListManager {

	/**
	 * Created eagerly, so every caller shares the same queue and counters.
	 */
	private static final GLCompiledListManager instance = new GLCompiledListManager();

	/** false once GL could not give a new list; no number is handed out after that */
	public boolean enabled = true;

	/** how many list numbers were generated so far */
	public int sequence = 0;

	/** how many list numbers are handed out and not given back yet */
	public AtomicInteger usedListCount = new AtomicInteger(0);

	/** numbers given back, whose lists wait to be deleted on the render thread */
	private final ConcurrentLinkedQueue<Integer> freedListNums = new ConcurrentLinkedQueue<Integer>();

	private GLCompiledListManager() {
	}

	public static GLCompiledListManager instance() {
		return instance;
	}

	/**
	 * Render thread only. Returns a new list number, or 0 when compiling is switched off by
	 * JBConfig.disableCarvingGLCompile or GL failed to give a list; callers then draw directly.
	 */
	public int getUnusedListNum() {

		// Draining first deletes lists given back since the last call before a new one is
		// generated, so GL can reuse those numbers.
		deleteFreedLists();

		if (JBConfig.disableCarvingGLCompile || !enabled) {
			return 0;
		}

		int listNum = GL11.glGenLists(1);
		if (listNum == 0) {
			// GL gave no list (out of memory or called while another list compiles)
			enabled = false;
			return 0;
		}

		sequence++;
		// Atomic because freeListNum lowers this count from other threads, while sequence is only
		// raised here.
		usedListCount.incrementAndGet();
		return listNum;
	}

	/**
	 * Any thread. The number counts as free at once; its list is deleted by the next
	 * deleteFreedLists on the render thread.
	 */
	public void freeListNum(int listNum) {
		freedListNums.add(Integer.valueOf(listNum));
		usedListCount.decrementAndGet();
	}

	/**
	 * Render thread only. Deletes the lists of every number given back so far.
	 */
	public void deleteFreedLists() {
		Integer listNum;
		// poll returns null once the queue is empty, which ends the loop; numbers added while it
		// runs are deleted in the same loop.
		while ((listNum = freedListNums.poll()) != null) {
			GL11.glDeleteLists(listNum.intValue(), 1);
		}
	}
}
