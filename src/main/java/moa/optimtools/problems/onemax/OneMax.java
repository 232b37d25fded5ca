package moa.optimtools.problems.onemax;

import moa.optimtools.eautility.Solution;
import moa.optimtools.problems.FitnessFunction;

/**
 * OneMax: the number of true alleles among the first probSize. The optimum is probSize.
 */
public class OneMax extends FitnessFunction<Boolean> {

	private int probSize;

	public OneMax(int probSize) {
		this.probSize = probSize;
	}

	@Override
	public double returnFit(Solution<Boolean> sol, int length, int curIter) {
		int fit = 0;
		for (int i = 0; i < probSize; i++) {
			if (sol.getAlleles()[i])
				fit++;
		}
		return fit;
	}

}
