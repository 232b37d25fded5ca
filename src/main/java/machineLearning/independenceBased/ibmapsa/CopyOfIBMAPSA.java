/*
 * Searches for an undirected graph over n variables by annealing. It starts from the graph built
 * by `UGraphSimple(n)` and on each step makes one neighbour that differs in a single pair. It
 * scores that neighbour with `IBMAPFullIndependence` against the stored independence test and
 * moves to it when `probability` exceeds a uniform draw. The highest energy seen is kept. That
 * state goes to `outputNetwork` and its `score` field to `solutionScore`. `Random` is seeded once
 * in the constructor from the static `seed`, so the draws repeat for a given seed.
 */
package machineLearning.independenceBased.ibmapsa;

import java.util.Random;
import java.util.logging.Level;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.ibmaphc.Loggeable;

import scoring.IBMAPFullIndependence;

public class CopyOfIBMAPSA extends Loggeable {

    public int n;
    public IndependenceTestOnData bt;
    public UGraphSimple outputNetwork;

    /**
     * The loop also stops once the current energy reaches `emax`; at `Double.MAX_VALUE` it in
     * effect runs the full `kmax` iterations.
     */
    private double emax = Double.MAX_VALUE;
    private int kmax = 1000;

    private Random random;
    private IndependenceTestOnData iT;

    private double sigma = 2;

    public double solutionScore;

    // seed used to construct the random generator for this experiment
    public static long seed = 123456;

    public CopyOfIBMAPSA(Level level, MarkovNet trueNet) {
        logger.setLevel(level);
        random = new Random(seed);
    }

    public void run(int n, IndependenceTestOnData iT) {
        initRuntime();
        this.iT = iT;
        this.n = n;

        UGraphSimple sbest = null;
        UGraphSimple s = generateInitialState(n);
        double e = energy(s);
        // Starts far below any usual score, so the first iteration records a best state.
        double ebest = Integer.MIN_VALUE;

        double t = 0;
        for (int k = 0; k < kmax && e < emax; k++) {
            // The temperature falls linearly from sigma towards 0. For example, k=0 gives 2 and
            // k=750 with kmax=1000 gives 0.25*2 = 0.5.
            t = temperature(k, kmax);

            UGraphSimple snew = neighbour(s);
            double enew = energy(snew);
            double prob = probability(e, enew, t);
            double r = random.nextDouble();

            System.out.println("iteration: " + k + ", e: " + e + ", enew: " + enew + "temp: " + t + ", prob: " + prob + ", ran: " + r);
            // `probability` returns 1 for an improvement, and `nextDouble` is below 1, so
            // improvements are always taken.
            if (prob > r) {
                s = snew;
                e = enew;
            }

            if (e > ebest) {
                sbest = s;
                ebest = e;
            }
        }

        outputNetwork = sbest;
        solutionScore = outputNetwork.score;
        endRuntime();
    }

    /**
     * For a worse or equal `enew` the chance is exp((exp(enew) - exp(e)) / t). For example e=0,
     * enew=-1, t=2 gives (0.368 - 1) / 2 = -0.316 and a chance of about 0.73. Here t stays above 0
     * because k stays below `kmax`.
     */
    private double probability(double e, double enew, double t) {
        if (enew > e) {
            return 1;
        } else {
            return Math.exp((Math.exp(enew) - Math.exp(e)) / t);
        }
    }

    /**
     * Every pair i<j is ranked by the product of the exponentials of both `structureScores`
     * entries of `s`, and the smallest product wins; on ties the first pair scanned wins. The two
     * `flipEdge` calls inside the loop flip and then re-flip each pair on `u`. After the scan,
     * only the winning pair is flipped on the copy.
     */
    private UGraphSimple neighbour(UGraphSimple s) {
        int bestX = 0;
        int bestY = 0;
        double minProduct = Integer.MAX_VALUE;
        UGraphSimple u = new UGraphSimple(s);

        for (int i = 0; i < s.n - 1; i++) {
            for (int j = i + 1; j < s.n; j++) {
                u.flipEdge(i, j);
                
                double product = Math.exp(s.structureScores[i][j]) * Math.exp(s.structureScores[j][i]);
                if (product < minProduct) {            
                    minProduct = product;
                    bestX = i;
                    bestY = j;
                }
                
                u.flipEdge(i, j);
            }
        }

        u.flipEdge(bestX, bestY);

        return u;
    }

    private double temperature(double k, double kMax) {
        return (1 - k / kMax) * sigma;
    }

    /**
     * A new scorer is built for each call.
     */
    private double energy(UGraphSimple g) {
        return new IBMAPFullIndependence(n, iT).computeScore(g);
    }

    private UGraphSimple generateInitialState(int n) {
        return new UGraphSimple(n);
    }
}
