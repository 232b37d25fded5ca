/*
 * Keeps only the independence half of the composed closure score. For each X it tests X against
 * its non-neighbours given its neighbours and adds entry 0 of logProbs. Each outcome is cached in
 * tripletsCache, and the per-variable scores and the total are written into g. PROBS mode throws.
 */
package scoring;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

public class IBMAPComposedClosure_OnlyIndependences extends IBMAP {

	public IBMAPComposedClosure_OnlyIndependences(int n, IndependenceTestOnData iT) {
		super(n, iT);
		
	}
	

	@Override
	public double computeScore(UGraphSimple g) {
		
		if (scoringMode == ScoringMode.PROBS)
			return computeScoreUsingProbabilities(g);
		else if (scoringMode == ScoringMode.LOG_PROBS)
			return computeScoreUsingLogProbs(g);
		else 
			throw new RuntimeException("Unknown IBMAP scoring mode");
		
	}

	
	

	private double computeScoreUsingProbabilities(UGraphSimple g) {
		throw new RuntimeException("not implemented");
	}
	
	private double computeScoreUsingLogProbs(UGraphSimple g) {
		
		// Double.MIN_VALUE is the smallest positive double, about 4.9e-324, so a complete graph,
		// where no test runs, scores that value rather than 0.
		double score = Double.MIN_VALUE;
		
		for (int X = 0; X < g.size(); X++) {
			
			FastSet fastSetX = new FastSet(n);
			fastSetX.add(X);
			
			FastSet fastSetBlanket = new FastSet(n);
			FastSet fastSetComplementOfBlanket = new FastSet(n);
			
			for (int Y = 0; Y < g.size(); Y++) 
				if (g.existEdge(X, Y)) 
					fastSetBlanket.add(Y);
				else if (Y!=X) fastSetComplementOfBlanket.add(Y);
			
			// Skipped when X is adjacent to all others; g.blanketScores[X] then keeps whatever
			// value it held before this call.
			if (fastSetComplementOfBlanket.cardinality()>0) {
				
				TripletSets triplet = 
							new TripletSets(fastSetX, fastSetComplementOfBlanket, fastSetBlanket);
				double[] logLikelihoods = iT.log_likelihoods(triplet, iT.threshold());
				numberOfTests++;
				
				// Adds 1 plus the sizes of the non-neighbour and neighbour sets, which is always n
				// for a graph of n variables.
				weightedNumberOfTests += 
								fastSetX.cardinality()+
								fastSetComplementOfBlanket.cardinality()+
								fastSetBlanket.cardinality();
				
				double[] scores = iT.logProbs(logLikelihoods);
				double blanketScore = scores[0];

				iT.tripletsCache.put(triplet, scores);
				g.blanketScores[X] = blanketScore;
				score += blanketScore;	
			}
		}
		g.score = score;
		return score; 
	}
	
}
