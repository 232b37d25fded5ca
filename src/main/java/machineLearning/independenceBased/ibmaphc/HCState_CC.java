package machineLearning.independenceBased.ibmaphc;

import java.math.BigDecimal;
import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

/**
 * A hill-climbing state scored with the composed closure. For every variable X it tests X against
 * the variables outside its blanket given the blanket (independence asserted; skipped when there
 * are none) and X against its blanket given the empty set (dependence asserted; skipped when the
 * blanket is empty), and adds the log-probabilities of the asserted outcomes. Pair X,Y receives
 * the log-probability and the Bayes factor of the test of X whose set holds Y.
 */
public class HCState_CC extends HCState {

    /**
     * With oldStructure, only the variables at the ends of flipped edges are retested; the others
     * keep oldStructure's values.
     */
    public HCState_CC(UGraphSimple structure, UGraphSimple oldStructure, IndependenceTestOnData bt) {
        super(structure, bt);
        this.oldStructure = oldStructure;
        structure.structureScoresBD = new BigDecimal[n][n];
        structure.blanketScoresBD = new BigDecimal[n];
        scoreBD = BigDecimal.ZERO;
        List<Integer> flipped = oldStructure == null ? null : getFlippedVariables();
        for (int X = 0; X < n; X++) {
            if (flipped == null || flipped.contains(X)) {
                computeBlanketScore(X);
            } else {
                structure.structureScores[X] = oldStructure.structureScores[X].clone();
                structure.structureBayesFactors[X] = oldStructure.structureBayesFactors[X].clone();
                structure.structureScoresBD[X] = oldStructure.structureScoresBD[X].clone();
                structure.blanketScores[X] = oldStructure.blanketScores[X];
                structure.blanketScoresBD[X] = oldStructure.blanketScoresBD[X];
            }
            score += structure.blanketScores[X];
            scoreBD = scoreBD.add(structure.blanketScoresBD[X]);
        }
        structure.score = score;
        structure.scoreBD = scoreBD;
    }

    private void computeBlanketScore(int X) {
        FastSet x = new FastSet(n, X);
        FastSet blanket = structure.getBlanketOf(X);
        FastSet rest = blanket.complement();
        rest.remove(X);
        double[] independence = rest.isEmpty() ? null : logLikelihoods(new TripletSets(x, rest, blanket));
        double[] dependence = blanket.isEmpty() ? null : logLikelihoods(new TripletSets(x, blanket, new FastSet(n)));
        double independenceScore = independence == null ? 0 : bt.logProbs(independence)[0];
        double dependenceScore = dependence == null ? 0 : bt.logProbs(dependence)[1];
        for (int Y = 0; Y < n; Y++) {
            if (Y != X) {
                boolean exists = structure.existEdge(X, Y);
                double[] logLikelihoods = exists ? dependence : independence;
                double testScore = exists ? dependenceScore : independenceScore;
                structure.structureScores[X][Y] = testScore;
                structure.structureScoresBD[X][Y] = new BigDecimal(testScore);
                structure.structureBayesFactors[X][Y] = exists ? logLikelihoods[1] - logLikelihoods[0]
                        : logLikelihoods[0] - logLikelihoods[1];
            }
        }
        structure.blanketScores[X] = independenceScore + dependenceScore;
        structure.blanketScoresBD[X] = new BigDecimal(independenceScore).add(new BigDecimal(dependenceScore));
    }

    /** Each test costs the number of variables in its triplet. */
    private double[] logLikelihoods(TripletSets triplet) {
        tests++;
        weightedTestsCost += triplet.numVars();
        return bt.log_likelihoods(triplet, threshold);
    }
}
