/*
 * Scores an undirected graph by testing, for every variable X and every other variable Y, whether
 * X and Y are independent given X's neighbours other than Y. Each test contributes the
 * log-probability of the outcome the graph claims: dependence if Y is adjacent to X, independence
 * otherwise. These values add up per variable into a blanket score and over all variables into the
 * total. Every ordered pair is tested, so each unordered pair is tested twice. Both scoring paths
 * write per-pair, per-variable and total scores into the graph and cache each triplet's score pair
 * in the test object.
 */
package scoring;

import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

public class IBMAPFullIndependence extends IBMAP {

	
	
	/**
	 * Sets both test counters to zero; computeScore only adds to them, so they accumulate over
	 * every graph scored.
	 */
	public IBMAPFullIndependence(int n, IndependenceTestOnData iT) {
		super(n, iT);
		numberOfTests = 0;
		weightedNumberOfTests = 0;
	}

	@Override
	public double computeScore(UGraphSimple g) {
		// Picks the path from the inherited scoringMode; any other mode throws.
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
			// Leaves only the candidates Y to test against X.
			restOfUniverse.remove(X);

			for (Integer Y:restOfUniverse) {

				FastSet s = new FastSet(z);
				// Adjacency decides which test outcome the graph is scored on.
				boolean exists = s.isMember(Y);
				s.remove(Y);

				TripletSets triplet = new TripletSets(X, Y,s);

				double[] logLikelihoods = iT.log_likelihoods(triplet, 0.5);
				numberOfTests++;
				// Weight is the number of variables in the triplet: X, Y and a 3-variable
				// conditioning set give 5.
				weightedNumberOfTests += 2+s.cardinality();


				// Turns the log-likelihoods into probabilities and then back into
				// log-probabilities, so the blanket sums stay additive.
				double[] scores = iT.probs(logLikelihoods);
				scores = iT.logProbs(scores);
				// Index 1 is taken when Y is adjacent to X and index 0 otherwise.
				double lastTestScore = scores[exists?1:0];
				blanketScore += lastTestScore;

				triplet.score = lastTestScore;
				g.structureScores[X][Y] = lastTestScore;
				// The whole score pair is cached, so either outcome can be read later without
				// testing again.
				iT.tripletsCache.put(triplet,scores);
								
			}

			g.blanketScores[X] = blanketScore;
			score += blanketScore;
		}

		// Returns the product of the probabilities: log-probabilities -0.1 and -0.2 sum to -0.3,
		// giving about 0.741.
		g.score = Math.exp(score);
		return Math.exp(score);

	}

	/** The score is computed using t he logarithm of probabilities. */
	private double computeScoreUsingLogProbs(UGraphSimple g) {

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
				s.remove(Y);

				TripletSets triplet = new TripletSets(X, Y,s);

				double[] logLikelihoods = iT.log_likelihoods(triplet, 0.5);
				numberOfTests++;
				weightedNumberOfTests += 2+s.cardinality();

				double[] scores = iT.logProbs(logLikelihoods);
				double lastTestScore = scores[exists?1:0];
				blanketScore += lastTestScore;

				triplet.score = lastTestScore;
				g.structureScores[X][Y] = lastTestScore;
				iT.tripletsCache.put(triplet,scores);
								
			}

			g.blanketScores[X] = blanketScore;
			score += blanketScore;
		}

		// In this mode the summed log-probabilities are returned and stored without conversion.
		g.score = score;
		return score;
	}

}
