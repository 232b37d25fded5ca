package machineLearning.independenceBased.ibmaphc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import machineLearning.Graphs.GraphsSimple.DirectedGraph;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.mutualinformation.Edge;
import machineLearning.math.Combinatorics;

/**
 * Independence-based hill climbing search over undirected structures, with
 * optional random restarts and several neighbor expansion strategies.
 */
public class IBMAPHC extends Loggeable {

    public int n;
    public IndependenceTestOnData bt;
    public HCState currentState;
    public UGraphSimple outputNetwork;
    public UGraphSimple bestOutputNetwork;
    public FastSet adjMatrix[];
    public int testsCounts = 0;
    public int weightedTestsCost;
    public int climbs;
    public MarkovNet trueNet; // true generating markov net

    // execution parameters
    public boolean incrementalScoreComputing; //use incremental computing?
    public int neighborsStrategy = NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
    public static int NEIGHBORS_STRATEGY_ALL_NEIGHBORS = 0;
    public static int NEIGHBORS_STRATEGY_HEURISTICS = 1;
    public static int NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor = 2;
    public static int NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor_singleNeighbor = 3;
    public int initialStructure = INITIAL_STRUCTURE_EMPTY;
    public static int INITIAL_STRUCTURE_EMPTY = 0;
    public static int INITIAL_STRUCTURE_FULLY = 1;
    public int maxClimbs = Integer.MAX_VALUE;
    public int MN = Integer.MAX_VALUE;
    public static double threshold = 0.5;
    public boolean randomRestarts = false;//re-run the search from scratch
    public int restarts = 1000;
    public int k = 10;//number of steps to increment the distance to the restart state
    private RandomRestartType randomRestartsType = RandomRestartType.RANDOM;
    private double edgesSelectionPercentage = 0.8;//percentage of edges to select from
    private long seed = 123456;

    public IBMAPHC(Level level, MarkovNet trueNet) {
        logger.setLevel(level);
        this.trueNet = trueNet;
        // HCState.logger is static, so every HCState uses the logger of the most recently
        // constructed IBMAPHC.
        HCState.logger = logger;
    }

    public void run(int n, IndependenceTestOnData bt) {
        initRuntime();
        UGraphSimple initialStructureGraphSimple = null;
        if (initialStructure == INITIAL_STRUCTURE_EMPTY) {
            initialStructureGraphSimple = new UGraphSimple(n);
        } else if (initialStructure == INITIAL_STRUCTURE_FULLY) {
            // There is one bit per unordered pair, so n=4 gives 6 bits.
            FastSet independenceAssignments = new FastSet(n * (n - 1) / 2);
            independenceAssignments.setAlltoOne();
            initialStructureGraphSimple = new UGraphSimple(independenceAssignments, n);
        } else {
            initialStructureGraphSimple = new UGraphSimple(n);
        }

        if (randomRestarts) {
            //first hill climbing
            simpleHillClimbing(initialStructureGraphSimple, n, bt);
            bestOutputNetwork = new UGraphSimple(outputNetwork);
            bestOutputNetwork.scoreBD = outputNetwork.scoreBD;
            Random r = new Random(seed);
            for (int i = 1; i <= restarts; i++) {
                //random state restart
                initialStructureGraphSimple = new UGraphSimple(n);
                for (int j = 0; j < n; j++) {
                    // This loop index k hides the field k (restart distance) inside this loop.
                    for (int k = j + 1; k < n; k++) {
                        // Each of the n(n-1)/2 pairs gets an edge with probability 1/2. The
                        // generator is seeded once before the loop, so each restart differs but
                        // the whole sequence repeats for the same seed.
                        if (r.nextBoolean()) {
                            initialStructureGraphSimple.addEdge(j, k);
                        }
                    }
                }
                log("########RESTART " + i);
                simpleHillClimbing(initialStructureGraphSimple, n, bt);
                // BigDecimal.compareTo returns only -1, 0 or 1, so a restart replaces the best
                // only when its score is strictly higher; on ties the earlier result is kept.
                if (bestOutputNetwork.scoreBD.compareTo(outputNetwork.scoreBD) == -1) {
                    System.out.println("####### RESTART IMPROVE [" + i + "]. initial structure. old: " + bestOutputNetwork.scoreBD + " new: " + outputNetwork.scoreBD);
                    log("####### RESTART IMPROVE [" + i + "]. initial structure. old: " + bestOutputNetwork.scoreBD + " new: " + outputNetwork.scoreBD);
                    bestOutputNetwork = outputNetwork;
                    bestOutputNetwork.scoreBD = outputNetwork.scoreBD;
                }
            }
            outputNetwork = bestOutputNetwork;
        } else {
            simpleHillClimbing(initialStructureGraphSimple, n, bt);

        }
        endRuntime();
    }

    private UGraphSimple heuristicForNewStructure(UGraphSimple current, Random r) {
        //generate list of Edges, with associated metric about them
        List<Edge> edges = new ArrayList<Edge>();
        for (int i = 0; i < current.n - 1; i++) {
            for (int j = i + 1; j < current.n; j++) {
                // exp(a)*exp(b) equals exp(a+b); for example, scores -1 and -2 give exp(-3), about
                // 0.0498. If the sum exceeds about 709, the double becomes Infinity.
                double product = Math.exp(current.structureScores[i][j]) * Math.exp(current.structureScores[j][i]);//take the product, in each direction, of the exponentiated scores of each pair
                Edge edge = new Edge(i, j, product);
                edges.add(edge);
            }
        }
        Collections.sort(edges, Collections.reverseOrder());// sort inverted, in order to get first the most independent (that will more likely be disconnected)
        // The cast truncates: 10 pairs at 0.8 keeps 8. At least one pair is kept, so with n=2 the
        // single pair stays a candidate.
        int newSizeOfCandidateEdges = Math.min(edges.size(), Math.max(1, (int) (edges.size() * edgesSelectionPercentage)));
        //select a sample of the Edges, from the percentage of edges to select from
        edges = edges.subList(0, newSizeOfCandidateEdges);

        UGraphSimple newGraph = new UGraphSimple(current);
        //apply modifications, such that a new neighbor is in a distance of k changes to the current structure 
        for (int distance = 1; distance <= k; distance++) {//first modification is 1 change, last is k changes
            for (int j = 1; j <= distance; j++) {// makes distance changes to the edges of the graph
                Edge edge = edges.get(r.nextInt(edges.size()));//choose an edge to modify
                newGraph.flipEdge(edge.X, edge.Y);
            }
        }
        return newGraph;   //don't use the MN constraint for restarts
    }

    public void run(int n, IndependenceTestOnData bt,
            boolean[][] adjMatrix) {
        UGraphSimple initialStructure = new UGraphSimple(n, adjMatrix);
        simpleHillClimbing(initialStructure, n, bt);
    }

    private void simpleHillClimbing(UGraphSimple initialStructure, int n,
            IndependenceTestOnData bt) {
        this.n = n;
        this.bt = bt;
        outputNetwork = new DirectedGraph(n);
        adjMatrix = new FastSet[n];
        for (int i = 0; i < adjMatrix.length; i++) {
            adjMatrix[i] = new FastSet(n);
        }
        //Step 1 - score the initial structure. That's the initial point.
        currentState = new HCState(initialStructure, null, bt);
        log("Initial structure - Score(initialStructure)=" + currentState.scoreBD);

        currentState = hillClimbing(currentState);
        log("Finished: \n" + "     better score found: "
                + "" + ", score: " + currentState.scoreBD);
        outputNetwork = currentState.structure;
        outputNetwork.scoreBD = currentState.scoreBD;
    }

    /**
     * Runs the hill climbing from the given point until no neighbor improves
     * the score or the maximum number of climbs is exceeded
     *
     * @param state - initial point
     * @return - better state achieved
     */
    protected HCState hillClimbing(HCState state) {
        climbs = 0;
        HCState bestState = state;
        // These values match the results of BigDecimal.compareTo.
        int BEFORE = -1, EQUAL = 0, AFTER = 1;
        for (;;) {
            HCState betterNeighborState = getBetterNeighborState(bestState);
            log("####score of candidate neigbor [" + (betterNeighborState == null ? null : betterNeighborState.scoreBD) + "]: ");
            // Stopping on equal scores as well as lower ones means only strict improvements are
            // taken, so the search cannot wander across states with the same score.
            if (betterNeighborState == null || betterNeighborState.scoreBD.compareTo(bestState.scoreBD) == BEFORE
                    || betterNeighborState.scoreBD.compareTo(bestState.scoreBD) == EQUAL) { //no last change improves the current solution, so break and return the best found so far
                return bestState;
            }
            bestState = betterNeighborState;

            // The check runs after a move is accepted and before climbs is incremented. With
            // maxClimbs=2, up to four improving moves are accepted. With the default
            // Integer.MAX_VALUE it never fires.
            if (climbs > maxClimbs) {
                return bestState;
            }
            climbs++;
            log("####Climbing score[" + (climbs) + "]: " + betterNeighborState.score);
        }
    }

    /**
     * Expands the given state with the configured neighbors strategy and
     * returns the neighbor with the highest score
     *
     * @param state
     * @return the best neighbor, or null if there is none
     */
    protected HCState getBetterNeighborState(HCState state) {
        List<FastSet> neighborsFastsets = new ArrayList<FastSet>();

        //incremental computation
        UGraphSimple oldStructure = state.structure;

        //expand with strategy, generating all neighbors        
        if (neighborsStrategy == NEIGHBORS_STRATEGY_ALL_NEIGHBORS) {

            neighborsFastsets.addAll(Combinatorics.getAllCombinatorics(oldStructure.independenceAssignments, 1, n, MN));
            neighborsFastsets = new ArrayList<FastSet>(neighborsFastsets);

        } else if (neighborsStrategy == NEIGHBORS_STRATEGY_HEURISTICS) {
            //get neighbors by heuristics
            neighborsFastsets = new ArrayList<FastSet>();
            neighborsFastsets.add(getHeuristicBetterNeighbor(state));
        } else if (neighborsStrategy == NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor) {
            //flip every pair whose Bayes factors are negative in both directions
            neighborsFastsets = new ArrayList<FastSet>();
            UGraphSimple u = new UGraphSimple(state.structure);
            for (int i = 0; i < state.n - 1; i++) {
                for (int j = i + 1; j < state.n; j++) {
                    // A pair is flipped only when the Bayes factors in both directions are
                    // negative. All such pairs change at once in a single neighbor.
                    if (state.structure.structureBayesFactors[i][j] < 0 && state.structure.structureBayesFactors[j][i] < 0) {
                        u.flipEdge(i, j);
                    }
                }
            }
            neighborsFastsets.add(u.getFastSet());
        } else if (neighborsStrategy == NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor_singleNeighbor) {//flip a single edge at a time
            int bestX = 0, bestY = 0;
            neighborsFastsets = new ArrayList<FastSet>();
            UGraphSimple u = new UGraphSimple(state.structure);
            // If n<2 no pair is visited and the pair (0,0) is flipped.
            double minSum = Double.MAX_VALUE;
            for (int i = 0; i < state.n - 1; i++) {
                for (int j = i + 1; j < state.n; j++) {
                    //pick the pair with the smallest sum of Bayes factors in both directions
                    double sum = state.structure.structureBayesFactors[i][j] + state.structure.structureBayesFactors[j][i];
                    if (sum < minSum) {
                        bestX = i;
                        bestY = j;
                        minSum = sum;
                    }
                }
            }
            u.flipEdge(bestX, bestY);
            neighborsFastsets.add(u.getFastSet());
        } else {
            throw new RuntimeException("wrong neighbors expansion strategy!");
        }
        HCState newState;
        HCState bestNeighbor = null;
        for (FastSet fastSet : neighborsFastsets) {
            UGraphSimple newStructure = new UGraphSimple(fastSet, n);
            //compute incremental task
            newState = null;
            // The flag only controls whether the previous structure is passed to HCState.
            if (incrementalScoreComputing) {
                newState = new HCState(newStructure, oldStructure, bt);

            } else {
                newState = new HCState(newStructure, null, bt);
            }

            // Each evaluated neighbor is charged n-1 tests, whatever the strategy; for example,
            // n=5 with 10 neighbors adds 40.
            testsCounts += (n - 1);
            weightedTestsCost += newState.weightedTestsCost;
            // The strict comparison keeps the first neighbor on ties. With no neighbors this
            // returns null.
            if (bestNeighbor == null || bestNeighbor.scoreBD.compareTo(newState.scoreBD) == -1) {
                bestNeighbor = newState;
            }
        }
        return bestNeighbor;
    }

    /**
     * @param state
     * @return the structure with the flip of the edge whose summed partial
     * scores (in both directions) are the smallest, among the flips that keep
     * the Markov blankets within MN
     */
    private FastSet getHeuristicBetterNeighbor(HCState state) {
        int bestX = 0, bestY = 0;
        // If no flip keeps the blanket size within MN, bestX and bestY stay 0 and the pair (0,0)
        // is what gets flipped.
        BigDecimal minProduct = new BigDecimal(Integer.MAX_VALUE);
        UGraphSimple u = new UGraphSimple(state.structure);
        for (int i = 0; i < state.n - 1; i++) {
            for (int j = i + 1; j < state.n; j++) {
                // The flip is tried on the copy and undone below, so every candidate differs from
                // the current structure by exactly one pair.
                u.flipEdge(i, j);
                // MN defaults to Integer.MAX_VALUE, so this test passes unless MN is set lower.
                if (u.getMaximumSizeOfBlanket() <= MN) {
                    // Despite its name, this holds the sum of the two directional scores.
                    BigDecimal product = state.structure.structureScoresBD[i][j].add(state.structure.structureScoresBD[j][i]);
                    if (product.compareTo(minProduct) == -1) {
                        bestX = i;
                        bestY = j;
                        minProduct = product;
                    }
                }
                u.flipEdge(i, j);
            }
        }
        u.flipEdge(bestX, bestY);
        log("flipping edge " + bestX + "," + bestY);
        return u.getFastSet();
    }
}
