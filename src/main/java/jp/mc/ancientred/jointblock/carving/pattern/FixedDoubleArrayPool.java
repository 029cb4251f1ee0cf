/*
 * Hands out up to 30 reusable double[3] vectors: initOrReset allocates them once and rewinds the
 * cursor, and each get overwrites the next vector and returns it.
 */
package jp.mc.ancientred.jointblock.carving.pattern;

/**
 * 座標用の double[3] 配列を使い回すための固定長プール
 *
 */
public class FixedDoubleArrayPool {
	
	private static final int EACH_ARY_LENGTH = 3;
	private static final int FIXED_ARY_LENGTH = 30;
	
    private double[][] pool;
    
    private int index = 0;
    
	public void initOrReset() {
		if(pool == null) {
			pool = new double[FIXED_ARY_LENGTH][];
			for(int i = 0; i < pool.length; i++) {
				pool[i] = new double[EACH_ARY_LENGTH];
			}
		}
        index = 0;
	}
	
	public double[] get(double x, double y, double z) {
		// Calling get before the first initOrReset finds a null pool, and a 31st get since the
		// last reset runs past the end of the array; vectors handed out earlier are overwritten
		// once the pool is reset.
		double[] ary = pool[index++];
		ary[0] = x; ary[1] = y; ary[2] = z;
		return ary;
	}
	
}
