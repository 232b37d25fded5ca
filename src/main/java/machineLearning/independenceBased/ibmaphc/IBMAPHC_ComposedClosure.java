/*
 * Searches for an undirected Markov network structure by steepest-ascent hill climbing. Each
 * candidate is scored through an HCState_CC built from the independence test bt, and candidates
 * are compared by the BigDecimal scoreBD. run builds an empty or complete start graph according to
 * initialStructure and climbs once. With randomRestarts it climbs again from restarts coin-flip
 * graphs and keeps the strictly highest scoreBD. getBetterNeighborState generates candidates by
 * one of four strategies, and testsCounts and weightedTestsCost accumulate across every climb.
 */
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

public class IBMAPHC_ComposedClosure extends Loggeable {
	
	public int n;
	public IndependenceTestOnData bt;
	public HCState_CC currentState;
	public UGraphSimple outputNetwork;
	public UGraphSimple bestOutputNetwork;
	public FastSet[] adjMatrix;
	public int testsCounts=0;
	public int weightedTestsCost;
	public int climbs;
	public MarkovNet trueNet;
	public boolean incrementalScoreComputing;
	public int neighborsStrategy = NEIGHBORS_STRATEGY_ALL_NEIGHBORS;

	public static int NEIGHBORS_STRATEGY_ALL_NEIGHBORS = 0;
	public static int NEIGHBORS_STRATEGY_HEURISTICS = 1;
	public static int NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor = 2;
	public static int NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor_singleNeighbor = 3 ;

	public int initialStructure = INITIAL_STRUCTURE_EMPTY;
	
	public static int INITIAL_STRUCTURE_EMPTY = 0;
	public static int INITIAL_STRUCTURE_FULLY = 1;
	
	public int maxClimbs = Integer.MAX_VALUE;
	public int MN = Integer.MAX_VALUE;
	public static double threshold = 0.5;
	
	//random restart variables
	public boolean randomRestarts = false;
	public int restarts = 1000;
	public int k = 10;

	private RandomRestartType randomRestartsType = RandomRestartType.RANDOM;

	private double edgesSelectionPercentage = 0.8;
	
	private long seed = 123456l;

	public IBMAPHC_ComposedClosure(Level level, MarkovNet trueNet){
		logger.setLevel(level);
		this.trueNet = trueNet;
		// Because HCState_CC is passed where HCState is expected, it is a subtype; the static
		// HCState.logger is set to the logger of the most recently constructed searcher.
		HCState.logger = this.logger;
	}
	
	public void run(int n, IndependenceTestOnData bt){
		this.initRuntime();
		
		UGraphSimple initialStructureGraphSimple;
		if(initialStructure == INITIAL_STRUCTURE_EMPTY){
			initialStructureGraphSimple = new UGraphSimple(n);
		}else if(initialStructure == INITIAL_STRUCTURE_FULLY){
			// The set holds one bit per unordered pair, n(n-1)/2 bits (6 for n=4), so setting all
			// of them yields the complete graph.
			FastSet independenceAssignments = new FastSet(n*(n-1)/2);
			independenceAssignments.setAlltoOne();
			initialStructureGraphSimple = new UGraphSimple(independenceAssignments, n);
		}else{
			// default value
			initialStructureGraphSimple = new UGraphSimple(n);
		}
		
		if(this.randomRestarts == true){
			this.simpleHillClimbing(initialStructureGraphSimple, n, bt);
			
			bestOutputNetwork = new UGraphSimple(outputNetwork);
			// scoreBD is copied by hand because run compares restarts on it.
			bestOutputNetwork.scoreBD = outputNetwork.scoreBD;
			
			// A single Random with the fixed seed is created before the loop, so every run
			// produces the same sequence of restart graphs.
			Random r = new Random(seed);
			for (int i = 1; i <= restarts; i++){
				// The initial network is began with a random network
				initialStructureGraphSimple = new UGraphSimple(n);
				// Each of the n(n-1)/2 pairs is included on a fair coin flip, so a restart graph
				// holds on average half of all possible edges.
				for(int j=0;j<n;j++){
					for(int k=j+1;k<n;k++){
						if(r.nextBoolean()){
							initialStructureGraphSimple.addEdge(j, k);
						}
					}
				}
				this.log("########RESTART "+i);
				this.simpleHillClimbing(initialStructureGraphSimple, n, bt);
				// BigDecimal.compareTo returns -1, 0 or 1, so -1 means the best so far is strictly
				// below the new score. Ties keep the earlier network.
				if(bestOutputNetwork.scoreBD.compareTo(outputNetwork.scoreBD) == -1){
					System.out.println("####### RESTART IMPROVE ["+i+"]. initial structure. old: "+bestOutputNetwork.scoreBD+" new: "+outputNetwork.scoreBD);
					this.log("####### RESTART IMPROVE ["+i+"]. initial structure. old: "+bestOutputNetwork.scoreBD+" new: "+outputNetwork.scoreBD);
					bestOutputNetwork = this.outputNetwork;
					bestOutputNetwork.scoreBD = this.outputNetwork.scoreBD;
				}
			}
			outputNetwork = bestOutputNetwork;
		}else{
			this.simpleHillClimbing(initialStructureGraphSimple, n, bt);
		}
		
		this.endRuntime();
	}
	

	/**
	 * Ranks pairs by exp(s_ij)*exp(s_ji), which orders them like their summed structureScores, and
	 * keeps the first 80% (at least one) in reverse Edge order. It then applies 1+2+...+k random
	 * flips, 55 for k=10, drawn with replacement to a copy of current.
	 */
	private UGraphSimple heuristicForNewStructure(UGraphSimple current, Random r) {
			List<Edge> edges = new ArrayList<Edge>();
			
			for(int i = 0; i < current.n-1 ; i++){
				for(int j = i + 1; j < current.n; j++){
					double product = Math.exp(current.structureScores[i][j]) * Math.exp(current.structureScores[j][i]);
					Edge edge = new Edge(i, j, product);
					edges.add( edge );
				}
			}
			
			Collections.sort(edges, Collections.reverseOrder());
			
			// retain only this number of edges from the sorted list
			int newSizeOfCandidateEdges = Math.min(edges.size(), Math.max(1, (int) (edges.size()* edgesSelectionPercentage)));
			edges = edges.subList(0, newSizeOfCandidateEdges); 
			
			UGraphSimple newGraph = new UGraphSimple(current);
			for(int distance=1;distance<=this.k;distance++){
				for(int j=1;j <= distance;j++){
					Edge edge = edges.get(r.nextInt(edges.size()));
					newGraph.flipEdge(edge.X, edge.Y);
				}
			}
			
			return newGraph;
	}

	/**
	 * Runs a single climb from a caller-given adjacency matrix, without restarts or the
	 * initRuntime/endRuntime bracketing.
	 */
	public void run(int n, IndependenceTestOnData bt, boolean[][] adjMatrix){
		 UGraphSimple initialStructure = new UGraphSimple(n, adjMatrix);
		 this.simpleHillClimbing(initialStructure, n, bt);
	}
		
	private void simpleHillClimbing(UGraphSimple initialStructure, int n, IndependenceTestOnData bt) {
		this.n = n;
		this.bt = bt;
		this.outputNetwork = new DirectedGraph(n);	

		this.adjMatrix = new FastSet[n];
		for(int i = 0; i < adjMatrix.length; i++){
			this.adjMatrix[i] = new FastSet(n);
		}
		this.currentState = new HCState_CC(initialStructure,null, bt);
		this.log("Initial structure - Score(initialStructure)="+this.currentState.scoreBD);		
		this.currentState = hillClimbing(this.currentState);
		this.log("Finished: \n     better score found: , score: "+this.currentState.scoreBD);
		this.outputNetwork = this.currentState.structure;
		// run compares restarts on this copied scoreBD, so it must travel with the returned
		// structure.
		this.outputNetwork.scoreBD = this.currentState.scoreBD;
	}

	/**
	 * Together the two comparisons against BEFORE and EQUAL accept only a strictly greater
	 * scoreBD, so a tie ends the climb. The maxClimbs check sits between acceptance and the
	 * increment, allowing up to maxClimbs+2 accepted moves.
	 */
	protected HCState_CC hillClimbing(HCState_CC state){
		this.climbs = 0;
		HCState_CC bestState = state; 
		
		final int BEFORE = -1;
		final int EQUAL = 0;
		final int AFTER = 1;

		while(true){
			HCState_CC betterNeighborState = getBetterNeighborState(bestState);
			this.log("####score of candidate neigbor ["+(betterNeighborState == null ? null : betterNeighborState.scoreBD)+"]: ");
			if(betterNeighborState!=null&&betterNeighborState.scoreBD.compareTo(bestState.scoreBD) != BEFORE &&betterNeighborState.scoreBD.compareTo(bestState.scoreBD) != EQUAL){
				bestState = betterNeighborState;
			}else{
				break;
			}
			
			if(climbs > maxClimbs){
				break;
			}
			climbs++;
			this.log("####Climbing score["+climbs+"]: "+betterNeighborState.score);
		}
			
		return bestState;
	}

	/**
	 * Scores each candidate as an HCState_CC, incrementally against oldStructure when
	 * incrementalScoreComputing is set. Returns the one with the highest scoreBD even if it is not
	 * better than state, or null if there are no candidates. testsCounts grows by n-1 per
	 * candidate.
	 */
	protected HCState_CC getBetterNeighborState(HCState state) {
		HCState_CC bestNeighbor = null;
		UGraphSimple oldStructure = state.structure;
		List<FastSet> neighborsFastsets = new ArrayList<FastSet>();
		if(neighborsStrategy == NEIGHBORS_STRATEGY_ALL_NEIGHBORS){
			neighborsFastsets.addAll(Combinatorics.getAllCombinatorics(oldStructure.independenceAssignments, 1, n, MN));
			neighborsFastsets = new ArrayList<FastSet>(neighborsFastsets);
		}else if(neighborsStrategy == NEIGHBORS_STRATEGY_HEURISTICS){
			neighborsFastsets = new ArrayList<FastSet>();
			neighborsFastsets.add(getHeuristicBetterNeighbor(state));
		}else if(neighborsStrategy == NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor){
			neighborsFastsets = new ArrayList<FastSet>();
			UGraphSimple u = new UGraphSimple(state.structure);
			
			for(int i = 0 ; i < state.n-1 ; i++){
				for(int j = i+1 ; j < state.n; j++){
					if(state.structure.structureBayesFactors[i][j] < 0.0 && state.structure.structureBayesFactors[j][i] < 0){
						u.flipEdge(i, j);	
					}
				}
			}
			neighborsFastsets.add(u.getFastSet());
		}else if(neighborsStrategy == NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor_singleNeighbor){
			int bestX=0, bestY=0;
			neighborsFastsets = new ArrayList<FastSet>();
			UGraphSimple u = new UGraphSimple(state.structure);
			
			double minSum= Double.MAX_VALUE;
			for(int i = 0 ; i < state.n-1 ; i++){
				for(int j = i+1 ; j < state.n; j++){
					//choose the edge X--Y which minimizes the sum of incomings BF, BF(X->Y) + BF(Y->X) 
					double sum = state.structure.structureBayesFactors[i][j]+ state.structure.structureBayesFactors[j][i];
					if(sum < minSum	){
						bestX = i;
						bestY=j;
						minSum = sum;
					}
				}
			}
			u.flipEdge(bestX, bestY);
			neighborsFastsets.add(u.getFastSet());
		}else{
			throw new RuntimeException("wrong neighbors expansion strategy!");
		}
		for(FastSet fastSet : neighborsFastsets){
			UGraphSimple newStructure = new UGraphSimple(fastSet, n);
			HCState_CC newState = null;
			if(incrementalScoreComputing){
				newState = new HCState_CC(newStructure, oldStructure, bt);
			}else{
				newState = new HCState_CC(newStructure, null,bt);
			}
			this.testsCounts+=(n-1);
			this.weightedTestsCost+= newState.weightedTestsCost;
			// Replaces the current best only on a strictly greater score, so the earliest
			// candidate wins ties.
			if(bestNeighbor==null || bestNeighbor.scoreBD.compareTo(newState.scoreBD) == -1){
				bestNeighbor = newState;
			}
		}
		return bestNeighbor;
	}

	/**
	 * Makes the same single-flip choice as the Bayes-factor single-neighbor strategy, but over
	 * summed structureScoresBD and only among flips that keep the largest blanket within MN. Each
	 * pair is flipped on the copy, checked, scored and flipped back, and then the lowest-sum pair
	 * is flipped for real. Sums at or above the starting Integer.MAX_VALUE are never chosen, which
	 * leaves (0,0).
	 */
	private FastSet getHeuristicBetterNeighbor(HCState state) {
		int bestX=0, bestY=0;
		BigDecimal minProduct = new BigDecimal(Integer.MAX_VALUE);
		UGraphSimple u = new UGraphSimple(state.structure);
		
		for(int i = 0 ; i < state.n-1 ; i++){
			for(int j = i+1 ; j < state.n; j++){
				u.flipEdge(i, j);
				if(u.getMaximumSizeOfBlanket() <= MN){
					BigDecimal product = state.structure.structureScoresBD[i][j].add(state.structure.structureScoresBD[j][i]);
					if(product.compareTo(minProduct) == -1){
						bestX=i; bestY=j;
						minProduct = product;
					}
				}
				u.flipEdge(i, j);
			}
		}
		u.flipEdge(bestX, bestY);
		this.log("flipping edge "+bestX+","+bestY);
		return u.getFastSet();
	}
		
}
