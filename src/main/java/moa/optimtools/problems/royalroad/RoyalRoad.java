/*
 * Scores a boolean solution by cutting its alleles into consecutive blocks of blockSize and adding
 * blockSize for every block whose alleles are all true.
 */
package moa.optimtools.problems.royalroad;

import moa.optimtools.eautility.Solution;
import moa.optimtools.problems.FitnessFunction;

public class RoyalRoad extends FitnessFunction<Boolean> {
	
	private int probSize;
	
	public int blockSize;
	
	public RoyalRoad(int probSize, int blockSize) {
		super();
		this.probSize = probSize;
		this.blockSize = blockSize;
	}

	@Override
	public double returnFit(Solution<Boolean> sol, int length, int curIter) {
		// Integer division drops any tail: probSize 10 with blockSize 4 gives 2 blocks over
		// alleles 0-7, and alleles 8-9 never count.
		int numBlock = probSize / blockSize;
		double fit = 0;
		
		// Only completely set blocks contribute to the fitness
		for (int i = 0; i < numBlock; i++) {
			int cnt = 0;
			
			for (int j = 0; j < blockSize; j++) {
				if (sol.getAlleles()[i * blockSize + j] == true)
					cnt++;
			}
			
			if (cnt == blockSize) 
				fit += blockSize;
		}
		
		return fit;
	}

}
