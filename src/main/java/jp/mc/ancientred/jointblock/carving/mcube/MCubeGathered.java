/*
 * Density and no-draw arrays sized (dim+2) cubed, e.g. 18*18*18 = 5832 entries for dim 16.
 */
package jp.mc.ancientred.jointblock.carving.mcube;

public class MCubeGathered {

	public int dim;
	public byte[] gatheredDensity;
	public boolean[] gatheredUnDrawFlg;

	public MCubeGathered(int argDim) {
		int dimPlus2 = (argDim + 2);
		int size = dimPlus2 * dimPlus2 * dimPlus2;
		this.dim = argDim;

		gatheredDensity = new byte[size];
		gatheredUnDrawFlg = new boolean[size];
	}
}
