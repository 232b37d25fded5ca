package machineLearning.independenceBased.ibmaphc;

import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

/**
 * A hill-climbing state scored with the symmetry/dependence closure. For every pair X&lt;Y it tests
 * X,Y given X's blanket without Y and Y,X given Y's blanket without X, and takes each test's
 * log-probability of the outcome the structure asserts. Both below log(threshold): the lower one;
 * both at or above: the higher one; split: the test whose blanket has the larger sum of
 * unconditional dependence log-probabilities (ties go to X). The value is stored symmetrically in
 * structureScores and the score is its sum over the pairs.
 */
public class HCState_SD extends HCState {

    /**
     * With oldStructure, only the pairs that touch an end of a flipped edge are retested; the others
     * keep oldStructure's values.
     */
    public HCState_SD(UGraphSimple structure, UGraphSimple oldStructure, IndependenceTestOnData bt) {
        super(structure, bt);
        this.oldStructure = oldStructure;
        List<Integer> flipped = oldStructure == null ? null : getFlippedVariables();
        for (int X = 0; X < n - 1; X++) {
            for (int Y = X + 1; Y < n; Y++) {
                double pairScore;
                if (flipped == null || flipped.contains(X) || flipped.contains(Y)) {
                    pairScore = computePairScore(X, Y);
                } else {
                    pairScore = oldStructure.structureScores[X][Y];
                }
                structure.structureScores[X][Y] = pairScore;
                structure.structureScores[Y][X] = pairScore;
                score += pairScore;
            }
        }
        structure.score = score;
    }

    private double computePairScore(int X, int Y) {
        FastSet blanketOfX = structure.getBlanketOf(X);
        blanketOfX.remove(Y);
        FastSet blanketOfY = structure.getBlanketOf(Y);
        blanketOfY.remove(X);
        int asserted = structure.existEdge(X, Y) ? 1 : 0;
        double logProbXY = logProbs(new TripletSets(X, Y, blanketOfX))[asserted];
        double logProbYX = logProbs(new TripletSets(Y, X, blanketOfY))[asserted];
        double logThreshold = Math.log(threshold);
        if (logProbXY < logThreshold && logProbYX < logThreshold) {
            return Math.min(logProbXY, logProbYX);
        }
        if (logProbXY >= logThreshold && logProbYX >= logThreshold) {
            return Math.max(logProbXY, logProbYX);
        }
        return blanketDependence(X, blanketOfX) >= blanketDependence(Y, blanketOfY) ? logProbXY : logProbYX;
    }

    /** Sum over the blanket of the log-probability that X and the member are dependent given the empty set. */
    private double blanketDependence(int X, FastSet blanket) {
        double sum = 0;
        for (int i = 0; i < n; i++) {
            if (blanket.isMember(i)) {
                sum += logProbs(new TripletSets(Math.min(X, i), Math.max(X, i), new FastSet(n)))[1];
            }
        }
        return sum;
    }

    private double[] logProbs(TripletSets triplet) {
        tests++;
        weightedTestsCost += 2 + triplet.FastZ.cardinality();
        return bt.logProbs(bt.log_likelihoods(triplet, threshold));
    }
}
