/*
 * Learns an undirected structure by greedy hill climbing and scores every state as an HCState_SD.
 * simpleHillClimbing builds the start state, and hillClimbing moves to the top neighbor returned
 * by getBetterNeighborState only on a strict gain. outputNetwork receives the final structure.
 * With randomRestarts set, run first climbs from the empty graph and then runs restarts further
 * climbs. Each of these starts from either a random perturbation of the best structure so far or a
 * random Erdős–Rényi graph, and the best-scoring result is kept in bestOutputNetwork.
 */
package machineLearning.independenceBased.ibmaphc;

import data.models.GenerateRandomNetworks;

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
 * <p>
 * Implements the IB-MAP-HC algorithm: a hill climbing over undirected structures, each encoded as a FastSet of independence
 * assignments, scored with HCState_SD states built from the independence tests provided by an IndependenceTestOnData.
 * 
 * <p>
 * This class receives the independence test from outside; the test itself and the dataset it uses are decided there.
 */

public class IBMAPHC_SD extends Loggeable
{
	public int n;

	public IndependenceTestOnData test;

	public HCState currentState;

	public UGraphSimple outputNetwork;
	public UGraphSimple bestOutputNetwork;

	public FastSet adjMatrix[];

	/**
	 * Grows by n - 1 for each scored neighbor and is not reset here, so it accumulates across
	 * restarts.
	 */
	public int testsCounts = 0;
	public int weightedTestsCost;
	public int climbs;

	public MarkovNet trueNet;
	public boolean incrementalScoreComputing;
	public int neighborsStrategy = IBMAPHC_SD.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
	public static int NEIGHBORS_STRATEGY_ALL_NEIGHBORS = 0;
	public static int NEIGHBORS_STRATEGY_HEURISTICS = 1;
	public int maxClimbs = Integer.MAX_VALUE;

	/**
	 * Bounds the blanket size for heuristic flips and is passed to Combinatorics when listing
	 * every neighbor.
	 */
	public int MN = Integer.MAX_VALUE;
	public static double threshold = 0.5;
	public boolean randomRestarts = false;
	public int restarts = 1000;
	/**
	 * Round d of heuristicForNewStructure makes d flips, so k = 10 gives 1 + 2 + … + 10 = 55
	 * random flips per restart.
	 */
	public int k = 10;
	/**
	 * Starts as HEURISTIC, so restarts perturb the best structure rather than draw Erdős–Rényi
	 * graphs.
	 */
	private RandomRestartsType randomRestartsType = RandomRestartsType.HEURISTIC;
	/**
	 * Fraction of the ranked pairs from which heuristicForNewStructure draws its flips.
	 */
	private double edgesSelectionPercentage = 0.8;

	/**
	 * Creates an IBMAPHC_SD with a preset log-level and True Network
	 */
	public IBMAPHC_SD(Level level, MarkovNet trueNet)
	{
		logger.setLevel(level);
		this.trueNet = trueNet;
		HCState.logger = logger;
	}

	// runs the hill climbing from the empty structure, then restarts from new structures when random restarts are enabled
	public void run(int n, IndependenceTestOnData bt)
	{
		initRuntime();
		if (randomRestarts)
		{
			UGraphSimple initialStructure = new UGraphSimple(n);
			simpleHillClimbing(initialStructure, n, bt);
			// A copy is kept and its score set explicitly, so later climbs that reassign
			// outputNetwork leave this baseline untouched.
			this.bestOutputNetwork = new UGraphSimple(outputNetwork);
			this.bestOutputNetwork.score = outputNetwork.score;
			for (int i = 1; i <= restarts; i++)
			{
				// The seed combines the true network's hash with i, giving each restart a distinct
				// but repeatable stream.
				java.util.Random r = new Random(this.trueNet.hashCode() + i);

				if (this.randomRestartsType == RandomRestartsType.HEURISTIC)
					initialStructure = heuristicForNewStructure(bestOutputNetwork, r);
				else if (this.randomRestartsType == RandomRestartsType.RANDOM)
					initialStructure = (UGraphSimple) GenerateRandomNetworks.erdosRenyi(n, (0.0 + i) / restarts, r);

				simpleHillClimbing(initialStructure, n, bt);
				// The strict comparison keeps the earlier best on ties; a win then makes
				// bestOutputNetwork share the object held in outputNetwork.
				if (outputNetwork.score > bestOutputNetwork.score)
				{
					bestOutputNetwork = outputNetwork;
					if (i != 0)
						System.out.println("##restart improve! [i=" + i + "] ");
				}
			}
			outputNetwork = bestOutputNetwork;
		}
		else
		{
			UGraphSimple initialStructure = new UGraphSimple(n);
			simpleHillClimbing(initialStructure, n, bt);
		}
		endRuntime();
	}

	private UGraphSimple heuristicForNewStructure(UGraphSimple current, java.util.Random r)
	{
		List<Edge> edges = new ArrayList<Edge>();
		for (int i = 0; i < current.n - 1; i++)
		{
			for (int j = i + 1; j < current.n; j++)
			{
				// exp(a)·exp(b) equals exp(a+b), so the ranking follows the summed structure
				// scores of both directions of the pair.
				double product = Math.exp(current.structureScores[i][j]) * Math.exp(current.structureScores[j][i]);
				Edge e = new Edge(i, j, product);
				edges.add(e);
			}
		}
		// Sorting uses the reverse of Edge's natural order, so truncation keeps the head of that
		// order.
		Collections.sort(edges, Collections.reverseOrder());

		// only the q% best Edges should be considered
		int newSizeOfCandidateEdges = Math.min(edges.size(), Math.max(1, (int) (edges.size() * edgesSelectionPercentage)));
		// With n = 5 there are 10 pairs, and 80% keeps 8. The max with 1 keeps at least one pair
		// whenever any exist.
		edges = edges.subList(0, newSizeOfCandidateEdges);

		UGraphSimple newGraph = new UGraphSimple(current);
		Edge e;

		// Draws are made with replacement, so a pair drawn an even number of times ends unchanged.
		// With fewer than two variables the list is empty and nextInt(0) throws
		// IllegalArgumentException.
		for (int distance = 1; distance <= this.k; distance++)
		{
			for (int j = 1; j <= distance; j++)
			{
				e = edges.get(r.nextInt(edges.size()));
				newGraph.flipEdge(e.X, e.Y);
			}
		}
		return newGraph;
	}

	// runs the hill climbing starting from the given adjacency matrix
	public void run(int n, IndependenceTestOnData bt, boolean[][] adjMatrix)
	{
		// Unlike the two-argument run, this overload skips initRuntime and endRuntime.
		UGraphSimple initialStructure = new UGraphSimple(n, adjMatrix);
		simpleHillClimbing(initialStructure, n, bt);
	}

	private void simpleHillClimbing(UGraphSimple initialStructure, int n, IndependenceTestOnData bt)
	{
		this.n = n;
		this.test = bt;
		outputNetwork = new DirectedGraph(n);
		adjMatrix = new FastSet[n];
		for (int i = 0; i < adjMatrix.length; i++)
			adjMatrix[i] = new FastSet(n);

		log("True network: " + trueNet + ", MN=" + MN);

		// A null previous structure scores the start state on its own, as in the non-incremental
		// branch below.
		currentState = new HCState_SD(initialStructure, null, bt);
		currentState = hillClimbing(currentState);
		outputNetwork = ((HCState) currentState).structure;
	}

	/**
	 * implements a hillclimbing over the structures.
	 * 
	 * @param start
	 *            the initial state
	 * @return the best state reached
	 */
	protected HCState hillClimbing(HCState start)
	{
		climbs = 0;
		HCState bestState = start;
		while (true)
		{
			HCState betterNeighborState = getBetterNeighborState(bestState);
			// Only a strict gain is accepted, so a null or tied neighbor ends the climb at a local
			// optimum.
			if (betterNeighborState != null && betterNeighborState.score > bestState.score)
				bestState = betterNeighborState;
			else
				break;
			// The check precedes the increment, so with maxClimbs = 2 four improving moves are
			// accepted before stopping.
			if (this.climbs > maxClimbs)
				break;
			climbs++;
		}
		return bestState;
	}

	/**
	 * returns the best scored neighbor, or null if there is no neighbor.
	 */
	protected HCState getBetterNeighborState(HCState state)
	{
		HCState bestNeighbor = null;
		UGraphSimple oldStructure = state.structure;
		List<FastSet> neighborsFastsets = new ArrayList<FastSet>();

		if (neighborsStrategy == NEIGHBORS_STRATEGY_ALL_NEIGHBORS)
		{
			neighborsFastsets.addAll(Combinatorics.getAllCombinatorics(oldStructure.independenceAssignments, 1, this.n, MN));
			neighborsFastsets = new ArrayList<FastSet>(neighborsFastsets);
		}
		else if (neighborsStrategy == NEIGHBORS_STRATEGY_HEURISTICS)
		{
			neighborsFastsets = new ArrayList<FastSet>();
			neighborsFastsets.add(getHeuristicBetterNeighbor(state));
		}
		else
			throw new RuntimeException("wrong neighbors expansion strategy!");

		for (FastSet fastSet : neighborsFastsets)
		{
			UGraphSimple newStructure = new UGraphSimple(fastSet, this.n);
			HCState newState = null;
			// Incremental scoring passes the parent structure to HCState_SD; otherwise each
			// neighbor is scored from scratch.
			if (this.incrementalScoreComputing)
				newState = new HCState_SD(newStructure, oldStructure, test);
			else
				newState = new HCState_SD(newStructure, null, test);

			testsCounts += (n - 1);
			weightedTestsCost += newState.weightedTestsCost;
			// Keeps the highest-scoring neighbor even if it is worse than the current state;
			// hillClimbing decides whether to move.
			if (bestNeighbor == null || newState.score > bestNeighbor.score)
				bestNeighbor = newState;
		}
		return bestNeighbor;
	}

	private FastSet getHeuristicBetterNeighbor(HCState state)
	{
		int bestX = 0;
		int bestY = 0;
		double minProduct = Integer.MAX_VALUE;

		UGraphSimple u = new UGraphSimple(state.structure);

		for (int i = 0; i < state.n - 1; i++)
		{
			for (int j = i + 1; j < state.n; j++)
			{
				// The pair is flipped only to test MN, then flipped back at the end of the inner
				// loop, so u stays equal to the current structure.
				u.flipEdge(i, j);
				if (u.getMaximumSizeOfBlanket() <= MN)
				{
					double product = Math.exp(state.structure.structureScores[i][j]) * Math.exp(state.structure.structureScores[j][i]);
					if (product < minProduct)
					{
						minProduct = product;
						bestX = i;
						bestY = j;
					}
				}
				u.flipEdge(i, j);
			}
		}
		// If no flip passes the MN bound, bestX and bestY remain 0 and the pair (0, 0) is flipped.
		u.flipEdge(bestX, bestY);
		return u.getFastSet();
	}
}
