/*
 * Scores an undirected graph variable by variable with two tests per X. The first tests X as
 * independent of its non-neighbours given its neighbours and adds entry 0 of logProbs. The second
 * tests X as dependent on its neighbours given nothing and adds entry 1. Each outcome is stored in
 * the test's tripletsCache, per-variable totals go into g.blanketScores, and the sum goes into
 * g.score. Only LOG_PROBS mode computes a value; PROBS mode throws.
 */
package scoring;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

public class IBMAPComposedClosure extends IBMAP {

	public IBMAPComposedClosure(int n, IndependenceTestOnData iT) {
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
	
	/**
	 * numberOfTests counts each test run, and weightedNumberOfTests adds the sizes of the sets
	 * involved. For example, n=5 and X with 2 neighbours adds 1+2+2=5 for the first test and 1+2=3
	 * for the second.
	 */
	private double computeScoreUsingLogProbs(UGraphSimple g) {
		
		double score = 0;
		
		for (int X = 0; X < g.size(); X++) {
			
			FastSet fastSetX = new FastSet(n);
			fastSetX.add(X);
			
			FastSet fastSetBlanket = new FastSet(n);
			FastSet fastSetComplementOfBlanket = new FastSet(n);
			
			for (int Y = 0; Y < g.size(); Y++) 
				if (g.existEdge(X, Y)) 
					fastSetBlanket.add(Y);
				else if (Y!=X) fastSetComplementOfBlanket.add(Y);
			
			// Skipped when X is adjacent to every other variable, since no non-neighbour is left
			// to be independent of.
			if (fastSetComplementOfBlanket.cardinality()>0) {
				
				TripletSets triplet = 
							new TripletSets(fastSetX, fastSetComplementOfBlanket, fastSetBlanket);
				double[] logLikelihoods = iT.log_likelihoods(triplet, iT.threshold());
				numberOfTests++;
				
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
			// Skipped for an isolated X; the empty conditioning set makes this an unconditional
			// test against the neighbours.
			if (fastSetBlanket.cardinality()>0) {
				TripletSets triplet =
						new TripletSets(fastSetX, fastSetBlanket, new FastSet(n));
				double[] logLikelihoods = iT.log_likelihoods(triplet, iT.threshold());
				numberOfTests++;
				weightedNumberOfTests += 
								fastSetX.cardinality()+
								fastSetBlanket.cardinality();

				double[] scores = iT.logProbs(logLikelihoods);
				double blanketScore = scores[1];
				iT.tripletsCache.put(triplet, scores);

				// Builds on the first test's score only when that test ran this call, so a value
				// left over from an earlier graph is never added in.
				g.blanketScores[X] = (fastSetComplementOfBlanket.cardinality()>0 ? g.blanketScores[X] : 0) + blanketScore;
				score += blanketScore;
					
			}
		}
		g.score = score;
		return score; 
	}
	
}
