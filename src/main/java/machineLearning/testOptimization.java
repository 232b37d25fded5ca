package machineLearning;

import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.Triplet;
import machineLearning.independenceBased.gsTriplet;

/**
 * Chooses the posterior's next test: the one of best score (p.testScore) among those not
 * performed yet, or none when no score exceeds p.deltaTests.
 */
public class testOptimization {

    private final posterior p;

    public testOptimization(posterior p) {
        this.p = p;
    }

    /** The best of all the tests in p.allTests. */
    public gsTriplet getOptimalTestsBruteForce() {
        gsTriplet best = null;
        double bestScore = p.deltaTests;
        for (Object o : p.allTests) {
            gsTriplet y = (gsTriplet) o;
            double score = score(y.X(), y.Y(), y.getCond());
            if (score > bestScore) {
                best = y;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * For each pair X<Y, a hill climb over conditioning sets from the empty one, adding or removing
     * the one variable that raises the score most, while one does; the best test reached.
     */
    public gsTriplet getOptimalTestDeterministic() {
        gsTriplet best = null;
        double bestScore = p.deltaTests;
        for (int X = 0; X < p.n; X++) {
            for (int Y = X + 1; Y < p.n; Y++) {
                FastSet S = new FastSet(p.n);
                double score = score(X, Y, S);
                int v;
                do {
                    v = -1;
                    for (int w = 0; w < p.n; w++) {
                        if (w != X && w != Y) {
                            S.flip(w);
                            double s = score(X, Y, S);
                            S.flip(w);
                            if (s > score) {
                                score = s;
                                v = w;
                            }
                        }
                    }
                    if (v >= 0) {
                        S.flip(v);
                    }
                } while (v >= 0);
                if (score > bestScore) {
                    best = new gsTriplet(X, Y, new FastSet(S), true);
                    bestScore = score;
                }
            }
        }
        return best;
    }

    /** The score of the test, 0 when it was performed. */
    private double score(int X, int Y, FastSet S) {
        return p.testIndex(new Triplet(X, Y, S)) < p.s.t ? 0 : p.testScore(X, Y, S, null, null, p.s);
    }
}
