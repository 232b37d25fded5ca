/*
 * Scores an undirected graph using only the pairs the graph leaves non-adjacent. For each variable
 * X it tests every non-adjacent Y given X's neighbours, and adds the log-probability of
 * independence. Adjacent pairs are skipped before any test is run, so they add no score and no
 * test count. Their structureScores entries keep whatever value they held before. As in the full
 * version, the sums are stored per variable and as the total in the graph, and every tested
 * triplet's score pair is cached in the test object.
 */
package scoring;

import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

/** IBMAP score that disregards the triplets of adjacent pairs (dependencies) and only sums
 * the scores of triplets of non-adjacent pairs (independencies).
 * 
 *  It also keeps a map of all triplets encountered in the span of the scoring.
 * 
 * @see scoring.IBMAPFullIndependence
 *
 */
public class IBMAPFullIndependence_OnlyIndependences extends IBMAP {

	
	public IBMAPFullIndependence_OnlyIndependences (int n, IndependenceTestOnData iT) {
		super(n, iT);
	}

	@Override
	public double computeScore(UGraphSimple g) {
		if (scoringMode == ScoringFunction.ScoringMode.PROBS)
			return this.computeScoreUsingProbabilities(g);
		else if (scoringMode == ScoringFunction.ScoringMode.LOG_PROBS)
			return this.computeScoreUsingLogProbs(g);
		else
			throw new RuntimeException("Unknown IBMAP scoring mode");
	}
	
	/** The score is computed using probabilities and then converted to log-prob. */
	private double computeScoreUsingProbabilities(UGraphSimple g) {

		double score = 0, blanketScore;

		for (int X=0;X<g.size();X++) {

			FastSet z = new FastSet(n);
			for (int Y =0;Y<g.size();Y++) {
				if (g.existEdge(X, Y))
					z.add(Y);
				FastSet s = new FastSet(z);
				s.remove(Y);			
			}

			blanketScore = 0;

			List<Integer> restOfUniverse = g.getVariables();
			restOfUniverse.remove(X);

			for (Integer Y:restOfUniverse) {

				FastSet s = new FastSet(z);
				boolean exists = s.isMember(Y);
				// Skipping here, ahead of the test, is what keeps dependencies out of the score
				// and the counters. With 3 variables and only the edge 0-1, the pairs (0,2),
				// (1,2), (2,0) and (2,1) are tested, and (0,1) and (1,0) are not.
				if (exists)
					continue;
				// Y is not adjacent here, so this removal leaves z unchanged as the conditioning
				// set: in the example, X=0 is tested with {1}, and X=2 with the empty set.
				s.remove(Y);

				TripletSets triplet = new TripletSets(X, Y,s);

				double[] logLikelihoods = iT.log_likelihoods(triplet, 0.5);
				numberOfTests++;
				// In the 3-variable example, the triplets (0,2) and (1,2) add 3 each and the two
				// triplets from X=2 add 2 each, for a total of 10.
				weightedNumberOfTests += 2+s.cardinality();

				double[] scores = iT.probs(logLikelihoods);
				scores = iT.logProbs(scores);
				// Index 0 is always read, because only independence outcomes are scored.
				double lastTestScore = scores[0];
				blanketScore += lastTestScore;

				triplet.score = lastTestScore;
				g.structureScores[X][Y] = lastTestScore;
				iT.tripletsCache.put(triplet,scores);
								

			}

			g.blanketScores[X] = blanketScore;
			score += blanketScore;
		}

		// Returns the product of the independence probabilities rather than their log-sum.
		g.score = Math.exp(score);
		return Math.exp(score);

	}

	/** The score is computed using t he logarithm of probabilities. */
	private double computeScoreUsingLogProbs(UGraphSimple g) {

		double score = Double.MIN_VALUE, blanketScore;

		for (int X=0;X<g.size();X++) {

			FastSet z = new FastSet(n);
			for (int Y =0;Y<g.size();Y++) {
				if (g.existEdge(X, Y))
					z.add(Y);
				FastSet s = new FastSet(z);
				s.remove(Y);			
			}

			blanketScore = Double.MIN_VALUE;

			List<Integer> restOfUniverse = g.getVariables();
			restOfUniverse.remove(X);

			for (Integer Y:restOfUniverse) {

				FastSet s = new FastSet(z);
				boolean exists = s.isMember(Y);
				if (exists)
					continue;
				s.remove(Y);

				TripletSets triplet = new TripletSets(X, Y,s);

				double[] logLikelihoods = iT.log_likelihoods(triplet, 0.5);
				numberOfTests++;
				weightedNumberOfTests += 2+s.cardinality();

				double[] scores = iT.logProbs(logLikelihoods);
				// Same choice as the probability path, without the round-trip through
				// probabilities.
				double lastTestScore = scores[0];
				blanketScore += lastTestScore;

				triplet.score = lastTestScore;
				g.structureScores[X][Y] = lastTestScore;
				iT.tripletsCache.put(triplet,scores);

			}

			g.blanketScores[X] = blanketScore;
			score += blanketScore;
		}

		// Total log-score of the independence tests, stored in the graph and returned.
		g.score = score;
		return score;
	}
	
}
