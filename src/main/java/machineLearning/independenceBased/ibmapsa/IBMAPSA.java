/*
 * Runs simulated annealing over undirected graph structures. Each step takes a temperature from
 * the `Scheduler` and stops once it is exactly 0. Otherwise `expandNode` builds a list of
 * candidate graphs, one is drawn at random, and it is accepted or rejected by the score
 * difference. `getValue` scores each graph with a new `IBMAPFullIndependence`, writes the result
 * into the graph's `score`, and adds that scorer's test counts to `numberOfTests` and
 * `weightedNumberOfTests`. The state current at stop becomes `outputNetwork`.
 */
package machineLearning.independenceBased.ibmapsa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.ibmaphc.Loggeable;
import machineLearning.independenceBased.mutualinformation.Edge;
import machineLearning.math.Combinatorics;

import scoring.IBMAPFullIndependence;

public class IBMAPSA extends Loggeable {

    public int n;
    public IndependenceTestOnData bt;
    public UGraphSimple outputNetwork;

    private double emax = Double.MAX_VALUE;
    private int kmax = 1000;

    private Random random;
    private IndependenceTestOnData iT;

    private double sigma = 0.1;

    public double solutionScore;

    /**
     * Each step makes `neighborsForEachDistance` candidates for each distance from 1 to
     * `maxDistance`. With the defaults the heuristic branch yields 2 × 5 = 10 candidates.
     */
    private int maxDistance = 2;
    private int neighborsForEachDistance = 5;
    /**
     * This is the fraction of pairs, ranked by score, that the heuristic branch may flip.
     */
    private double edgesSelectionPercentage = 0.5;

    /**
     * These counters are never reset, so they add up over every `run` on this instance.
     */
    public int numberOfTests;
    public int weightedNumberOfTests;

    private boolean heuristics = false;

    // seed used to construct the random generator for this experiment
    public static long seed = 123456;

    public IBMAPSA(Level level, boolean heuristics) {
        logger.setLevel(level);
        this.heuristics = heuristics;
        random = new Random(seed);
    }

    public void run(int n, IndependenceTestOnData iT, Scheduler scheduler) {
        initRuntime();

        this.n = n;
        this.iT = iT;

        UGraphSimple lastState = null;
        UGraphSimple current = generateInitialState(n);
        getValue(current);

        log("-------------");
        log("IBMAP-SA");
        log("-------------");

        log("initial score: " + current.score);

        UGraphSimple next = null;

        int timeStep = 0;
        // The loop ends only when the scheduler gives a temperature of exactly 0, so the scheduler
        // must reach 0.
        while (true) {
            log("it: " + timeStep);

            double temperature = scheduler.getTemp(timeStep);
            timeStep++;

            if (temperature == 0) {
                lastState = current;
                break;
            }

            List<UGraphSimple> children = expandNode(current, heuristics);

            // An empty list uses up the time step without a move.
            if (children.size() > 0) {
                next = children.get(random.nextInt(children.size()));
                // `current` is rescored here each step. That also adds its tests to the counters
                // again. A positive `deltaE` means `next` scores higher.
                double deltaE = getValue(next) - getValue(current);

                if (shouldAccept(temperature, deltaE)) {
                    current = next;
                    log("accepted !  temp: " + temperature + ", score:" + current.score);
                }
            }
        } // while
        

        // This is the last accepted state, not the best one seen; its `score` was set by
        // `getValue`.
        outputNetwork = lastState;
        endRuntime();

    }

    private List<UGraphSimple> expandNode(UGraphSimple current, boolean heuristics) {
        List<UGraphSimple> nodes = new ArrayList<UGraphSimple>();

        if (!heuristics) {
            for (int distance = 1; distance <= maxDistance; distance++) {
                // Each `FastSet` returned for this distance becomes a new graph of `current.n`
                // nodes.
                for (FastSet fs : Combinatorics.getCombinatorics(current.independenceAssignments, distance, n, neighborsForEachDistance, random)) {
                    nodes.add(new UGraphSimple(fs, current.n));
                }
            }
        } else {
            // heuristics

            List<Edge> edges = new ArrayList();
            // Each pair i<j is ranked by the sum of both directions of `structureScores`.
            for (int i = 0; i < current.n - 1; i++)
                for (int j = i + 1; j < current.n; j++) {
                    double product = (current.structureScores[i][j] + current.structureScores[j][i]);
                    Edge edge = new Edge(i, j, product);
                    edges.add(edge);
                }

            // sort the candidate edges by score, descending
            Collections.sort(edges, Collections.reverseOrder());

            // select the best edgesSelectionPercentage
            int newSizeOfCandidateEdges = Math.min(edges.size(), Math.max(1, (int) (edges.size() * edgesSelectionPercentage)));
            // With n=12 there are 66 pairs, and 33 are kept. At least one pair is kept, so with
            // n=2 the single pair stays a candidate.
            edges = edges.subList(0, newSizeOfCandidateEdges);

            for (int distance = 1; distance <= maxDistance; distance++) {
                for (int i = 0; i < neighborsForEachDistance; i++) {
                    UGraphSimple newGraph = new UGraphSimple(current);
                    for (int j = 1; j <= distance; j++) {
                        // Pairs are drawn with replacement, so a distance-2 candidate may draw the
                        // same pair twice.
                        Edge edge = edges.get(random.nextInt(edges.size()));
                        newGraph.flipEdge(edge.X, edge.Y);
                    }
                    nodes.add(newGraph);
                }
            }
        }

        return nodes;
    }

    private double getValue(UGraphSimple g) {
        IBMAPFullIndependence ibmapFullIndependence = new IBMAPFullIndependence(n, iT);
        double score = ibmapFullIndependence.computeScore(g);
        numberOfTests += ibmapFullIndependence.numberOfTests;
        weightedNumberOfTests += ibmapFullIndependence.weightedNumberOfTests;
        g.score = score;
        return score;
    }

    /**
     * A gain is always accepted. A loss is accepted with chance exp(deltaE / temperature); for
     * example deltaE=-0.05 at temperature 0.1 gives exp(-0.5) ≈ 0.61. At deltaE=0 the chance is 1,
     * so equal scores are always accepted.
     */
    private boolean shouldAccept(double temperature, double deltaE) {
        if (deltaE > 0 || random.nextDouble() <= Math.exp(deltaE / temperature)) {
            return true;
        }
        return false;
    }

    private UGraphSimple generateInitialState(int n) {
        return new UGraphSimple(n);
    }

}
