/*
 * Base IBMAP scoring function that sets the inherited variable count n and independence test iT.
 */
package scoring;

import machineLearning.independenceBased.IndependenceTestOnData;

public abstract class IBMAP extends ScoringFunction {
	
	
	public IBMAP(	int n, IndependenceTestOnData iT) {
		this.n = n;
		this.iT = iT;
	}
	
	
	
	
}
