/*
 * Learns an undirected Markov network structure by steepest-ascent hill climbing over edge sets.
 * Each candidate is wrapped in an HCStateMulticlosure, which scores it from the independence test
 * bt under the configured closureType. run climbs once from new UGraphSimple(n); when
 * randomRestarts is set, it climbs again from perturbed or Erdos-Renyi structures and keeps the
 * higher-scoring result in bestOutputNetwork. simpleHillClimbing resets n, bt and outputNetwork
 * before each climb, while testsCounts and weightedTestsCost keep accumulating across all climbs.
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

public class IBMAPHCMultiClosure extends Loggeable {
	
	public int n;
	public IndependenceTestOnData bt;
	public HCStateMulticlosure currentState;
	public UGraphSimple outputNetwork;
	public UGraphSimple bestOutputNetwork;
	public FastSet[] adjMatrix;
	public int testsCounts=0;
	public int weightedTestsCost;
	public int climbs;
	public MarkovNet trueNet;
	public boolean incrementalScoreComputing;
	public int neighborsStrategy = NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
	public int closureType = CLOSURE_MARKOV_BLANKET;
	
	public static int NEIGHBORS_STRATEGY_ALL_NEIGHBORS = 0;
	public static int NEIGHBORS_STRATEGY_HEURISTICS = 1;

	public static int CLOSURE_MARKOV_BLANKET = 2;
	public static int CLOSURE_MARKOV_BLANKET_MINIMAL = 3;
	
	public int maxClimbs = Integer.MAX_VALUE;
	public int MN = Integer.MAX_VALUE;
	public static double threshold = 0.5;
	
	//random restart variables
	public boolean randomRestarts = false;
	public int restarts = 1000;
	public int k = 10;

	private RandomRestartType randomRestartsType = RandomRestartType.HEURISTIC;

	private double edgesSelectionPercentage = 0.8;
	
	/**
	 * Assigning the static HCStateMulticlosure.logger means every state logs through the logger of
	 * the most recently constructed searcher.
	 */
	public IBMAPHCMultiClosure(Level level, MarkovNet trueNet){
		logger.setLevel(level);
		this.trueNet = trueNet;
		HCStateMulticlosure.logger = this.logger;
	}
	
	public void run(int n, IndependenceTestOnData bt){
		this.initRuntime();
		
		if(this.randomRestarts == true){
			UGraphSimple initialStructure = new UGraphSimple(n);
			this.simpleHillClimbing(initialStructure, n, bt);
			
			bestOutputNetwork = new UGraphSimple(outputNetwork);
			bestOutputNetwork.score = outputNetwork.score;
			
			for (int i = 1; i <= restarts; i++){
				// The seed trueNet.hashCode() + i makes restart i reproducible for a given true
				// network, so trueNet must be non-null when restarts are on.
				Random r = new Random(trueNet.hashCode() + i);
				
				if(this.randomRestartsType == RandomRestartType.HEURISTIC){
					initialStructure = heuristicForNewStructure(bestOutputNetwork, r);
				}else if(this.randomRestartsType == RandomRestartType.RANDOM){
					// Edge density grows with the restart index: with restarts=1000, restart 250
					// passes 0.25 as the Erdos-Renyi parameter.
					initialStructure = GenerateRandomNetworks.erdosRenyi(n, (double)i/restarts, r);	
				}
				this.simpleHillClimbing(initialStructure, n, bt);
				// Only a strictly higher score replaces the best, so ties keep the earlier
				// network.
				if(outputNetwork.score > bestOutputNetwork.score){
					bestOutputNetwork = this.outputNetwork;
					if(i!=0){
						System.out.println("##restart improve! [i="+i+"] ");
					}
				}
			}
			outputNetwork = bestOutputNetwork;
		}else{
			UGraphSimple initialStructure = new UGraphSimple(n);
			this.simpleHillClimbing(initialStructure, n, bt);
		}
		
		this.endRuntime();
	}
	

	/**
	 * Each pair i<j is weighted by exp(s_ij)*exp(s_ji), which equals exp(s_ij+s_ji), so pairs rank
	 * exactly as their summed structureScores do. Pairs are then sorted in reverse Edge order.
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
			// The loops make 1+2+...+k flips, 55 for k=10, each on a pair drawn with replacement.
			// A pair drawn an even number of times ends unchanged.
			for(int distance=1;distance<=this.k;distance++){
				for(int j=1;j <= distance;j++){
					Edge edge = edges.get(r.nextInt(edges.size()));
					newGraph.flipEdge(edge.X, edge.Y);
				}
			}
			
			return newGraph;
	}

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
		
		this.log("True network: "+this.trueNet+", MN="+this.MN);
		this.currentState = new HCStateMulticlosure(initialStructure, null, bt, closureType);
		this.currentState = hillClimbing(this.currentState);
		this.outputNetwork = this.currentState.structure;
	}

	/**
	 * Only a strictly better neighbor is accepted, so a plateau ends the climb. The maxClimbs
	 * check comes after acceptance and before the increment, so up to maxClimbs+2 moves are taken;
	 * for example, maxClimbs=0 accepts moves at climbs=0 and climbs=1.
	 */
	protected HCStateMulticlosure hillClimbing(HCStateMulticlosure state){
		this.climbs = 0;
		HCStateMulticlosure bestState = state; 
				
		while(true){
			HCStateMulticlosure betterNeighborState = getBetterNeighborState(bestState);
			if(betterNeighborState!=null&&betterNeighborState.score > bestState.score){
				bestState = betterNeighborState;
			}else{
				break;
			}
			
			if(climbs > maxClimbs){
				break;
			}
			climbs++;
		}
			
		return bestState;
	}

	/**
	 * Returns the highest-scoring candidate, first on ties, even if it does not beat state;
	 * hillClimbing decides whether to move. Returns null only when no candidates are produced.
	 * testsCounts grows by n-1 per candidate.
	 */
	protected HCStateMulticlosure getBetterNeighborState(HCStateMulticlosure state) {
		HCStateMulticlosure bestNeighbor = null;
		UGraphSimple oldStructure = state.structure;
		List<FastSet> neighborsFastsets = new ArrayList<FastSet>();
		if(neighborsStrategy == NEIGHBORS_STRATEGY_ALL_NEIGHBORS){
			neighborsFastsets.addAll(Combinatorics.getAllCombinatorics(oldStructure.independenceAssignments, 1, n, MN));
			neighborsFastsets = new ArrayList<FastSet>(neighborsFastsets);
		}else if(neighborsStrategy == NEIGHBORS_STRATEGY_HEURISTICS){
			neighborsFastsets = new ArrayList<FastSet>();
			neighborsFastsets.add(getHeuristicBetterNeighbor(state));
		}else{
			throw new RuntimeException("wrong neighbors expansion strategy!");
		}
		for(FastSet fastSet : neighborsFastsets){
			UGraphSimple newStructure = new UGraphSimple(fastSet, n);
			HCStateMulticlosure newState = null;
			if(incrementalScoreComputing){
				newState = new HCStateMulticlosure(newStructure, oldStructure, bt, closureType);
			}else{
				newState = new HCStateMulticlosure(newStructure, null, bt, closureType);
			}
			this.testsCounts+=(n-1);
			this.weightedTestsCost+= newState.weightedTestsCost;
			if(bestNeighbor==null || newState.score>bestNeighbor.score){
				bestNeighbor = newState;
			}
		}
		return bestNeighbor;
	}

	/**
	 * Each pair is flipped on the copy u, kept only if the largest blanket stays within MN, scored
	 * by summing both directional structureScores, and then flipped back. The lowest-sum pair,
	 * first on ties, is flipped in the result. If no pair qualifies, the pair (0,0) is passed to
	 * flipEdge.
	 */
	private FastSet getHeuristicBetterNeighbor(HCStateMulticlosure state) {
		int bestX=0, bestY=0;
		double minProduct = Integer.MAX_VALUE;
		UGraphSimple u = new UGraphSimple(state.structure);
		
		for(int i = 0 ; i < state.n-1 ; i++){
			for(int j = i+1 ; j < state.n; j++){
				u.flipEdge(i, j);
				if(u.getMaximumSizeOfBlanket() <= MN){
					double product = state.structure.structureScores[i][j] + state.structure.structureScores[j][i];
					if(product < minProduct){
						minProduct = product;
						bestX=i; bestY=j;
					}
				}
				u.flipEdge(i, j);
			}
		}
		u.flipEdge(bestX, bestY);
		return u.getFastSet();
	}
		
}
