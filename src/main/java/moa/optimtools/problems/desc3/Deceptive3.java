package moa.optimtools.problems.desc3;

import moa.optimtools.eautility.Solution;
import moa.optimtools.problems.FitnessFunction;

/**
 * Order-3 deceptive function over consecutive blocks of 3 alleles. A block with u true alleles
 * scores 0.9, 0.8, 0 or 1 for u = 0..3, times 3, so that a full block scores 3 and the optimum
 * (all true) is probSize when 3 divides it, the target the callers use. Trailing alleles never
 * score.
 */
public class Deceptive3 extends FitnessFunction<Boolean> {

	private static final double[] BLOCK_FIT = {2.7, 2.4, 0, 3};

	private int probSize;

	public Deceptive3(int probSize) {
		this.probSize = probSize;
	}

	@Override
	public double returnFit(Solution<Boolean> sol, int length, int curIter) {
		double fit = 0;
		for (int i = 0; i < probSize / 3; i++) {
			int u = 0;
			for (int j = 0; j < 3; j++) {
				if (sol.getAlleles()[i * 3 + j])
					u++;
			}
			fit += BLOCK_FIT[u];
		}
		return fit;
	}

}
