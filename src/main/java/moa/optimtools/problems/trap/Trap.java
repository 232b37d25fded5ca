package moa.optimtools.problems.trap;

import moa.optimtools.eautility.Solution;
import moa.optimtools.problems.FitnessFunction;

/**
 * Concatenated traps of order k over consecutive blocks of k alleles: a block with u true
 * alleles scores k when u = k, else k-1-u. Trailing alleles that fill no block never score, so
 * the optimum is k*(probSize/k), which is probSize only when k divides it.
 */
public class Trap extends FitnessFunction<Boolean> {

	private int probSize;
	private int orderSize;

	/**
	 * @param permute Must be false: only consecutive blocks are supported.
	 */
	public Trap(int probSize, int orderSize, boolean permute) {
		if (permute)
			throw new IllegalArgumentException("permuted traps are not supported");
		this.probSize = probSize;
		this.orderSize = orderSize;
	}

	@Override
	public double returnFit(Solution<Boolean> sol, int length, int curIter) {
		double fit = 0;
		for (int i = 0; i < probSize / orderSize; i++) {
			int u = 0;
			for (int j = 0; j < orderSize; j++) {
				if (sol.getAlleles()[i * orderSize + j])
					u++;
			}
			fit += (u == orderSize) ? orderSize : orderSize - 1 - u;
		}
		return fit;
	}

}
