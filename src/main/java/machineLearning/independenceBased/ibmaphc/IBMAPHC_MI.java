/*
 * Learns an undirected structure over n variables by greedy hill climbing. simpleHillClimbing
 * wraps a starting UGraphSimple in an HCState, and hillClimbing keeps moving to the top neighbor
 * returned by getBetterNeighborState while the score strictly improves. The final structure is
 * written to outputNetwork. Neighbors come either from Combinatorics over the current independence
 * assignments or from getHeuristicBetterNeighbor, which proposes a single edge flip. With
 * randomRestarts set, run repeats the climb from random Erdős–Rényi graphs and keeps the
 * highest-scoring result.
 */
package machineLearning.independenceBased.ibmaphc;

import data.models.GenerateRandomNetworks;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import machineLearning.Graphs.GraphsSimple.DirectedGraph;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.math.Combinatorics;

/**
 * <p>
 * Implements the IB-MAP-HC algorithm: a hill climbing over undirected structures, each encoded as a FastSet of independence
 * assignments, scored with the independence tests provided by an IndependenceTestOnData.
 * 
 * <p>
 * This class receives the independence test from outside; the test itself and the dataset it uses are decided there.
 */

public class IBMAPHC_MI extends Loggeable
{
	public int n;
	public IndependenceTestOnData bt;

	public HCState currentState;

	public UGraphSimple outputNetwork;
	public UGraphSimple bestOutputNetwork;

	public FastSet adjMatrix[];

	/**
	 * Grows by n - 1 for every scored neighbor and is never reset here, so it accumulates across
	 * climbs and restarts.
	 */
	public int testsCounts = 0;
	public int weightedTestsCost;
	public int climbs;

	public MarkovNet trueNet;
	public boolean incrementalScoreComputing;
	/**
	 * Any value other than the two constants below makes getBetterNeighborState throw a
	 * RuntimeException.
	 */
	public int neighborsStrategy = IBMAPHC_MI.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
	public static int NEIGHBORS_STRATEGY_ALL_NEIGHBORS = 0;
	public static int NEIGHBORS_STRATEGY_HEURISTICS = 1;
	public int maxClimbs = Integer.MAX_VALUE;

	/**
	 * Bounds the blanket size: the heuristic skips flips whose largest blanket exceeds it, and it
	 * is also passed to Combinatorics.
	 */
	public int MN = Integer.MAX_VALUE;
	public static double threshold = 0.5;
	public boolean randomRestarts = false;
	public int restarts = 100;

	public IBMAPHC_MI(Level level, MarkovNet trueNet)
	{
		logger.setLevel(level);
		this.trueNet = trueNet;
		HCState.logger = logger;
	}

	// runs the hill climbing from the empty structure, or from random structures when random restarts are enabled
	public void run(int n, IndependenceTestOnData bt)
	{
		initRuntime();
		if (randomRestarts)
		{
			// Seeding from the hash of the true network's string makes the restart sequence
			// repeatable for the same true network.
			Random r = new Random(trueNet.toString().hashCode());
			bestOutputNetwork = new UGraphSimple(n);
			// Integer.MIN_VALUE guarantees that the first restart's result replaces this
			// placeholder.
			bestOutputNetwork.score = Integer.MIN_VALUE;
			for (int i = 0; i < restarts; i++)
			{
				// The second argument rises with i from 0 toward 1, e.g. 0.5 at i = 50 with 100
				// restarts, so later restarts begin from denser random graphs.
				UGraphSimple initialStructure = (UGraphSimple) GenerateRandomNetworks.erdosRenyi(n, (0.0 + i) / restarts, r);
				simpleHillClimbing(initialStructure, n, bt);
				// The strict comparison keeps the earlier restart on ties.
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

	// runs the hill climbing starting from the given adjacency matrix
	public void run(int n, IndependenceTestOnData bt, boolean[][] adjMatrix)
	{
		// Unlike the two-argument run, this overload does not call initRuntime or endRuntime.
		UGraphSimple initialStructure = new UGraphSimple(n, adjMatrix);
		simpleHillClimbing(initialStructure, n, bt);
	}

	private void simpleHillClimbing(UGraphSimple initialStructure, int n, IndependenceTestOnData bt)
	{
		this.n = n;
		this.bt = bt;
		outputNetwork = new DirectedGraph(n);
		adjMatrix = new FastSet[n];
		for (int i = 0; i < adjMatrix.length; i++)
			adjMatrix[i] = new FastSet(n);

		log("True network: " + trueNet + ", MN=" + MN);

		// A null previous structure scores the start state on its own, as in the non-incremental
		// branch below.
		currentState = new HCState(initialStructure, null, bt);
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
			// Only a strict score gain is accepted, so a null or equally scored neighbor ends the
			// climb.
			if (betterNeighborState != null && betterNeighborState.score > bestState.score)
				bestState = betterNeighborState;
			else
				break;
			// The check comes before the increment, so with maxClimbs = 2 the loop accepts four
			// improving moves before stopping.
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
			if (this.incrementalScoreComputing)
				newState = new HCState(newStructure, oldStructure, bt);
			else
				newState = new HCState(newStructure, null, bt);

			testsCounts += (n - 1);
			weightedTestsCost += newState.weightedTestsCost;
			// Returns the best neighbor even when it scores below the current state; hillClimbing
			// makes that comparison.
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

		// Each pair is flipped on the copy, checked against MN, then flipped back, so u matches
		// the current structure after the loops.
		for (int i = 0; i < state.n - 1; i++)
		{
			for (int j = i + 1; j < state.n; j++)
			{
				u.flipEdge(i, j);
				if (u.getMaximumSizeOfBlanket() <= MN)
				{
					// exp(a)·exp(b) = exp(a+b), so the smallest product is the pair with the
					// lowest summed structure scores in both directions.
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
		// If no flip satisfies MN, bestX and bestY stay 0 and the flip is applied to the pair (0,
		// 0).
		u.flipEdge(bestX, bestY);
		return u.getFastSet();
	}

}
