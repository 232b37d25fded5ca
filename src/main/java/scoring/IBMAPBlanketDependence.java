/*
 * Scores an undirected graph by testing, for each variable X, whether X is independent of all its
 * non-neighbours given its blanket. The log-probability of independence (entry 0 of logProbs) is
 * summed over the variables. LOG_PROBS mode returns that sum, and PROBS mode returns its
 * exponential.
 */
package scoring;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

public class IBMAPBlanketDependence extends IBMAP {
	public double probabilitiesThreshold = 0.5;
	public boolean avg = false;
	double[][] unconditionalAdjacencyMatrix;
		
	public IBMAPBlanketDependence(int n, IndependenceTestOnData iT) {
		super(n, iT);		
	}
	

	@Override
	public double computeScore(UGraphSimple g) {
		
		if (scoringMode == ScoringMode.PROBS)
			return Math.exp(computeScoreUsingLogProbs(g));
		else if (scoringMode == ScoringMode.LOG_PROBS)
			return computeScoreUsingLogProbs(g);
		else 
			throw new RuntimeException("Unknown IBMAP scoring mode");
		
	}
	
	/**
	 * When avg is set, returns instead the mean of exp(blanketScore) over the n variables. For
	 * example, blanket log-probabilities ln 0.5 and ln 0.9 with n=2 give 0.7, and PROBS mode
	 * exponentiates that mean again.
	 */
	private double computeScoreUsingLogProbs(UGraphSimple g) {
		double globalScore = 0;		
		double globalScore2 = 0;
		

		for (int X = 0; X < n; X++) {
			
			double blanketScore = 0;
			
			FastSet blanketOfX = g.getBlanketOf(X);
			FastSet complementOfBlanketOfX = blanketOfX.complement();
			// The complement of X's blanket also contains X itself, which cannot be tested against
			// itself.
			complementOfBlanketOfX.remove(X);
			FastSet fastX = new FastSet(n);
			fastX.add(X);
			
			TripletSets tripletOfIndependence = new TripletSets(fastX, complementOfBlanketOfX , blanketOfX);						
			double[] logLikelihoodsIndependence = 
							iT.log_likelihoods(tripletOfIndependence, iT.threshold());
												
			double[] pValuesIndependence = iT.logProbs(logLikelihoodsIndependence);					
			double scoreIndependence = pValuesIndependence[0];
			blanketScore += scoreIndependence;

			globalScore += blanketScore;

			globalScore2 += Math.exp(blanketScore);

		}
		
		globalScore2 /= n;
		
		if (avg) 
			return globalScore2;
		else 
			return globalScore;
				
	}	
	
	
	
}
