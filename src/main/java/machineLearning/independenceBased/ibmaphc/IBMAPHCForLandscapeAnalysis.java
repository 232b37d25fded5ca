package machineLearning.independenceBased.ibmaphc;

import java.io.BufferedWriter;
import java.io.IOException;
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
 * Hill climbing over undirected structures. For each candidate neighbor it writes one row of
 * statistics, compared against trueNet, to bufferedWriter. The row columns follow the header
 * written in run.
 */
public class IBMAPHCForLandscapeAnalysis  extends Loggeable{
	///////////////////////////////
	///* inputs *///

	public int n;
	public IndependenceTestOnData bt;
	/** current state of the hill climbing. */
	public HCState currentState;
	/** output network. */
	public UGraphSimple outputNetwork;
	/** best output network. */
	public UGraphSimple bestOutputNetwork;
	/** adjacency matrix of output network. */
	public FastSet[] adjMatrix;
	/** counter for statistical independence tests. **/
	public int testsCounts = 0;
	/** weighted cost of the statistical independence tests. **/
	public int weightedTestsCost;
	/** number of climbs performed  **/
	public int climbs;
	public UGraphSimple trueNet;
	/** compute neighbor scores incrementally from the old structure */
	public boolean incrementalScoreComputing;

	///////////////////
	///* algs params *///
	
	/**
	 * neighbors expansion strategy. 0 = all neighbors<br>
	 * 1 = neighbor by heuristic<br>
	 * 2 = neighbor by heuristic + bayes factor<br>
	 * 3 = neighbor by heuristic + bayes factor. single neighbor each time.
	 */
	public int neighborsStrategy = NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
	/** all neighbors of the current structure **/
	public static int NEIGHBORS_STRATEGY_ALL_NEIGHBORS = 0;
	/** neighbor by heuristic **/
	public static int NEIGHBORS_STRATEGY_HEURISTICS = 1;
	/** neighbor by heuristic + bayes factor**/
	public static int NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor = 2;
	/** neighbor by heuristic + bayes factor. single neighbor**/
	public static int NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor_singleNeighbor = 3;
	/**
	 *  initial structure of HCstructure. <br>
	 *  0= empty <br>
	 *  1= fully 
	 */
	public int initialStructure = INITIAL_STRUCTURE_EMPTY;
	/** initial structure: empty **/
	public static int INITIAL_STRUCTURE_EMPTY = 0;
	/** initial structure: fully connected **/
	public static int INITIAL_STRUCTURE_FULLY = 1;
	/** maximum climbs allowed **/
	public int maxClimbs = Integer.MAX_VALUE;
	/** maximum markov boundary size  **/
	public int MN = Integer.MAX_VALUE;
	public static double threshold = 0.50;
	/** activate/ deactivate hillclimbing with random Restarts **/
	public boolean randomRestarts = false;
	/** number of random restarts HC **/
	public int restarts = 1000;
	/** number of flips to add to the current graph to create a neigbor **/
	public int k= 10;
	BufferedWriter bufferedWriter;
	private RandomRestartType randomRestartsType = RandomRestartType.RANDOM;
	/** fraction of the top scored edges kept as candidates for flipping **/
	private double edgesSelectionPercentage = 0.8;
	private long seed = 123456L;
	//////////////////////
	///* constructors *///
	
	public IBMAPHCForLandscapeAnalysis(Level level, MarkovNet trueNet, BufferedWriter bufferedWriter) {
		logger.setLevel(level);
		this.trueNet = new UGraphSimple(trueNet);
		this.bufferedWriter = bufferedWriter;
		// The logger is static on HCState, so every HCState instance logs through the logger of
		// the most recently built instance.
		HCState.logger = logger;
	}

	//////////////////////////////
	///* methods *///

	public void run(int n, IndependenceTestOnData bt) throws IOException {
		initRuntime();
		bufferedWriter.write("#restart ascent IB-score HD edgeAdded isTrue caseI caseII caseIII caseIV \n");
		UGraphSimple initialStructure = null;
		if (this.initialStructure == INITIAL_STRUCTURE_EMPTY) {
			initialStructure = new UGraphSimple(n);
		} else if (this.initialStructure == INITIAL_STRUCTURE_FULLY) {
			// A fully connected start sets all n*(n-1)/2 pairs to one. For example, n=4 gives 6
			// pairs. Any initialStructure value other than 0 or 1 falls back to the empty graph.
			FastSet independenceAssignments = new FastSet(n*(n-1)/2);
			independenceAssignments.setAlltoOne();
			initialStructure = new UGraphSimple(independenceAssignments, n);
		} else {
			initialStructure = new UGraphSimple(n);
		}
		if (randomRestarts) {
			//initial climb from the initial structure
			simpleHillClimbing(initialStructure, n, bt, 0);
			this.bestOutputNetwork = new UGraphSimple(this.outputNetwork);
			this.bestOutputNetwork.scoreBD = this.outputNetwork.scoreBD;
			this.bestOutputNetwork.score = this.outputNetwork.score;
			// A fixed seed makes the restart structures the same on every run with the same n and
			// restarts.
			Random r = new Random(this.seed);
			// perform restarts
			for (int i = 1; i <= restarts; i++) {
					// Each restart ignores initialStructure. Each pair j<k is included
					// independently with probability 1/2.
					initialStructure = new UGraphSimple(n);
					for (int j = 0; j < n; j++) {
						for (int k = j+1; k < n; k++) {
							if (r.nextBoolean()) {
								initialStructure.addEdge(j, k);
							}	
						}
					}
				// do the restart
				log("########RESTART "+i);
				// The assignments are refreshed from the edges just added, because the
				// all-neighbors expansion reads independenceAssignments.
				initialStructure.independenceAssignments = initialStructure.getFastSet();
				simpleHillClimbing(initialStructure, n, bt, i);
				// check if improved
				if (this.outputNetwork.score > this.bestOutputNetwork.score) {
					log("####### RESTART IMPROVE ["+i+"]. initial structure. old: "+bestOutputNetwork.scoreBD
							+" new: "+this.outputNetwork.scoreBD);
					this.bestOutputNetwork = this.outputNetwork;
					this.bestOutputNetwork.score = this.outputNetwork.score;
					this.bestOutputNetwork.scoreBD = this.outputNetwork.scoreBD;
				}	
			}
			// After restarts, outputNetwork holds the best result of all climbs, including the
			// initial climb 0.
			this.outputNetwork = this.bestOutputNetwork;
		} else {
			simpleHillClimbing(initialStructure, n, bt, 0);
		}
		endRuntime();
	}
	
	
	private UGraphSimple heuristicForNewStructure(UGraphSimple current, Random r) {
		List<Edge> edges = new ArrayList<>();
		for(int i =0 ; i< current.n-1; i++){
			for(int j =i+1; j< current.n; j++){
				double product = Math.exp( current.structureScores[i][j])*Math.exp( current.structureScores[j][i]);
				Edge edge = new Edge(i, j, product);
				edges.add(edge);
			}
		}
		// get top edges
		Collections.sort(edges, Collections.reverseOrder());
		int newSizeOfCandidateEdges = (int)(edges.size()*this.edgesSelectionPercentage);
		edges = edges.subList(0, (int)newSizeOfCandidateEdges);
		
		UGraphSimple newGraph = new UGraphSimple(current);
		for(int distance = 1; distance <= this.k; distance++){
			for (int j = 1; j <= distance; j++) {
				Edge edge = edges.get(r.nextInt(edges.size()));
				newGraph.flipEdge(edge.X, edge.Y);
			}	
		}
	
		return newGraph;
	}

	private void simpleHillClimbing(UGraphSimple initialStructure, int n, 
				IndependenceTestOnData bt, int restart) throws IOException {
		// Per-climb state is rebuilt on every call, but testsCounts and weightedTestsCost keep
		// accumulating across restarts.
		this.n = n;
		this.bt = bt;
		outputNetwork = new DirectedGraph(this.n);
		adjMatrix = new FastSet[this.n];
		for (int i = 0; i < adjMatrix.length; i++) {
			adjMatrix[i] = new FastSet(this.n);
		}
		currentState = new HCState(initialStructure,null, this.bt);
		log("Initial structure - Score(initialStructure)="+this.currentState.scoreBD);

		currentState = hillClimbing(this.currentState, restart);
		log("Finished: \n     better score found: , score: "+currentState.scoreBD);
		outputNetwork = ((HCState)currentState).structure;
		outputNetwork.scoreBD = currentState.scoreBD;
	}

	///////////////////////////////////////////////////////////
	///* NETWORK CLIMBING *///
	
	protected HCState hillClimbing(HCState state, int restart) throws IOException {
		this.climbs = 0;
		// take the current graph
		HCState bestState = state;
		int BEFORE= -1;
		int EQUAL=0;
		int AFTER=1;
		// hill climbing
		while (true) {	
			HCState betterNeighborState = this.getBetterNeighborState(bestState);
			if(betterNeighborState==null){
				return bestState;
			}
			/* start Bufferedwriter*/
			int edgeAdded = betterNeighborState.edgeAdded();
			int isTrue = betterNeighborState.flipIsTrue(this.trueNet);
			int countCaseI = countCaseI(betterNeighborState);
			int countCaseII = countCaseII(betterNeighborState);
			int countCaseIII = countCaseIII(betterNeighborState);
			int countCaseIV = countCaseIV(betterNeighborState);
			double hammingDistance = this.trueNet.hamming(betterNeighborState.structure);
			
			bufferedWriter.write(restart+" "+climbs+" "+betterNeighborState.structure.score
					+" "+hammingDistance+" "+edgeAdded 
					+" "+isTrue+" "+countCaseI+" "+countCaseII+" "+countCaseIII+" "+countCaseIV+"\n");
			
				/*
					CaseI. flipped pair: neighbor's bayes factor positive and the current one negative
					CaseII. flipped pair: neighbor's bayes factor negative and the current one positive
					CaseIII. other pairs of the flipped variables: neighbor's positive and the current one negative
					CaseIV. other pairs of the flipped variables: neighbor's negative and the current one positive
				 */
			
			/* end Bufferedwriter*/
			log("####score of candidate neigbor ["+betterNeighborState.scoreBD+"]: ");
			// stop when no neighbor improves the score
			if(betterNeighborState==null || betterNeighborState.score<= bestState.score){
					return bestState;
			}
			bestState = betterNeighborState;
			// climbs is tested before it is incremented, so maxClimbs=m allows m+2 accepted moves.
			// For example, m=0 allows two.
			if (climbs>maxClimbs) {
				return bestState;
			}
			climbs++;
			log("####Climbing score["+climbs+"]: "+betterNeighborState.score);
		}
	}
	
	/**
	 * Counts the entries [x][y] and [y][x] of the flipped pair whose Bayes factor went from
	 * negative to positive, giving 0 to 2. A factor of exactly zero on either side is never
	 * counted. This needs oldStructure set and at least two flipped variables.
	 */
	private int countCaseI(HCState betterNeighborState){
		List<Integer>  xy = betterNeighborState.getFlippedVariables();
		int count = 0;
		int x = xy.get(0);
		int y = xy.get(1);
		if(betterNeighborState.structure.structureBayesFactors[x][y]>0 && betterNeighborState.oldStructure.structureBayesFactors[x][y]<0){
			count++;
		}
		if(betterNeighborState.structure.structureBayesFactors[y][x]>0 && betterNeighborState.oldStructure.structureBayesFactors[y][x]<0){
			count++;
		}
		return count;
	}
	
	/**
	 * Mirror of case I: counts entries of the flipped pair that went from positive to negative,
	 * giving 0 to 2.
	 */
	private int countCaseII(HCState betterNeighborState){
		List<Integer>  xy = betterNeighborState.getFlippedVariables();
		int count = 0;
		int x = xy.get(0);
		int y = xy.get(1);
		if(betterNeighborState.structure.structureBayesFactors[x][y]<0 && betterNeighborState.oldStructure.structureBayesFactors[x][y]>0){
			count++;
		}
		if(betterNeighborState.structure.structureBayesFactors[y][x]<0 && betterNeighborState.oldStructure.structureBayesFactors[y][x]>0){
			count++;
		}
		return count;
	}
	
	/**
	 * Checks both directions [x][w] and [w][x] for every variable w left after removal, and then
	 * the same for y. The count can therefore reach 4*(n-1).
	 */
	private int countCaseIII(HCState betterNeighborState){
		List<Integer>  xy = betterNeighborState.getFlippedVariables();
		int count = 0;
		int x = xy.get(0);
		int y = xy.get(1);
		List<Integer> restOfDomainOfX = betterNeighborState.structure.getVariables();
		restOfDomainOfX.remove(x);
		for(int w : restOfDomainOfX){
			if(betterNeighborState.structure.structureBayesFactors[x][w]>0 && betterNeighborState.oldStructure.structureBayesFactors[x][w]<0){
				count++;
			}
			if(betterNeighborState.structure.structureBayesFactors[w][x]>0 && betterNeighborState.oldStructure.structureBayesFactors[w][x]<0){
				count++;
			}	
		}
		
		List<Integer> restOfDomainOfY = betterNeighborState.structure.getVariables();
		restOfDomainOfY.remove(y);
		for(int w : restOfDomainOfY){
			if(betterNeighborState.structure.structureBayesFactors[y][w]>0 && betterNeighborState.oldStructure.structureBayesFactors[y][w]<0){
				count++;
			}
			if(betterNeighborState.structure.structureBayesFactors[w][y]>0 && betterNeighborState.oldStructure.structureBayesFactors[w][y]<0){
				count++;
			}
			
		}
		return count;
	}
	
	/**
	 * Mirror of case III: counts positive-to-negative changes over the other pairs of x and of y.
	 */
	private int countCaseIV(HCState betterNeighborState){
		List<Integer>  xy = betterNeighborState.getFlippedVariables();
		int count = 0;
		int x = xy.get(0);
		int y = xy.get(1);
		List<Integer> restOfDomainOfX = betterNeighborState.structure.getVariables();
		restOfDomainOfX.remove(x);
		for(int w : restOfDomainOfX){
			if(betterNeighborState.structure.structureBayesFactors[x][w]<0 && betterNeighborState.oldStructure.structureBayesFactors[x][w]>0){
				count++;
			}
			if(betterNeighborState.structure.structureBayesFactors[w][x]<0 && betterNeighborState.oldStructure.structureBayesFactors[w][x]>0){
				count++;
			}	
		}
		
		List<Integer> restOfDomainOfY = betterNeighborState.structure.getVariables();
		restOfDomainOfY.remove(y);
		for(int w : restOfDomainOfY){
			if(betterNeighborState.structure.structureBayesFactors[y][w]<0 && betterNeighborState.oldStructure.structureBayesFactors[y][w]>0){
				count++;
			}
			if(betterNeighborState.structure.structureBayesFactors[w][y]<0 && betterNeighborState.oldStructure.structureBayesFactors[w][y]>0){
				count++;
			}
			
		}
		return count;
	}
	
	/**
	 * given a state expand the neighbors of the current structure and return the best one.
	 * @param state
	 * @return
	 */
	protected HCState getBetterNeighborState(HCState state) {
		HCState bestNeighbor = null;
		UGraphSimple oldStructure = state.structure;
		List<FastSet> neighborsFastsets = new ArrayList<FastSet>();
		if (this.neighborsStrategy == NEIGHBORS_STRATEGY_ALL_NEIGHBORS) {
			// neighbors of the current structure
			neighborsFastsets.addAll(Combinatorics.getAllCombinatorics(oldStructure.independenceAssignments, 1, n, this.MN));
		// copy independenceBased assignment
		neighborsFastsets = new ArrayList<FastSet>(neighborsFastsets);
		}else if(this.neighborsStrategy == NEIGHBORS_STRATEGY_HEURISTICS){
			neighborsFastsets = new ArrayList<FastSet>();
			neighborsFastsets.add(getHeuristicBetterNeighbor(state));
		}else if(this.neighborsStrategy == NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor){
			neighborsFastsets = new ArrayList<FastSet>();
			UGraphSimple u = new UGraphSimple(state.structure);
			for(int i =0; i<state.n-1; i++){
				for(int j = i+1; j<state.n; j++){
					// Every pair whose two directed Bayes factors are both negative is flipped in
					// one step. If no pair qualifies, the candidate equals the current structure,
					// its score is not greater, and the climb stops.
					if(state.structure.structureBayesFactors[i][j]<0 && state.structure.structureBayesFactors[j][i]<0){
						u.flipEdge(i, j);
					}
				}
			}
			neighborsFastsets.add(u.getFastSet());
		}else if(this.neighborsStrategy == NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor_singleNeighbor){
			int bestX=0;
			int bestY = 0;
			neighborsFastsets = new ArrayList<FastSet>();
			UGraphSimple u = new UGraphSimple(state.structure);
			double minSum = Double.MAX_VALUE;
			for(int i =0; i<state.n-1; i++){
				for(int j = i+1; j<state.n; j++){
					double sum = state.structure.structureBayesFactors[i][j]+state.structure.structureBayesFactors[j][i];
					// A strict comparison keeps the first pair in row-major order when sums tie.
					if(sum<minSum){
						bestX =i;
						bestY=j;
						minSum=sum;
					}
				}
			}
			u.flipEdge(bestX, bestY);
			neighborsFastsets.add(u.getFastSet());
		}else{
			throw new RuntimeException("wrong neighbors expansion strategy!");
		}
		// compute neighbors scores
		for (FastSet fastSet : neighborsFastsets) {
			// create new neighbor structure
			UGraphSimple newStructure = new UGraphSimple(fastSet, this.n);
			// compute neighbor score
			HCState newState = null;
			// score
			if (this.incrementalScoreComputing) {
				// oldStructure is the structure the candidate was derived from; the case counters
				// later read it.
				newState = new HCState(newStructure, oldStructure, this.bt);
			} else { 
				newState = new HCState(newStructure, null, this.bt);
				// Scored in full, but the case counters still compare it with its source.
				newState.oldStructure = oldStructure;
			}
			// Adds n-1 tests per candidate whether or not scores are computed incrementally.
			this.testsCounts +=  this.n-1;
			this.weightedTestsCost+=newState.weightedTestsCost;
			// compare with the current best neighbor
			if (bestNeighbor!=null && bestNeighbor.scoreBD.compareTo(newState.scoreBD) != -1) continue;
			bestNeighbor = newState;
		}
		return bestNeighbor;	
	}
	
	
	/**
	 *  the heuristic flips the link l with the minimum sum of structure scores,
	 *  among the flips that keep the blanket size within MN.
	 * @param state 
	 * @return
	 */
	private FastSet getHeuristicBetterNeighbor(HCState state) {
		int bestX=0;
		int bestY = 0;
		BigDecimal minProduct = new BigDecimal(Integer.MAX_VALUE);
		UGraphSimple u = new UGraphSimple(state.structure);
		for(int i =0; i<state.n-1; i++){
			for(int j = i+1; j<state.n; j++){
				// The flip is applied before the blanket check because the check must measure the
				// candidate graph.
				u.flipEdge(i, j);
				if(u.getMaximumSizeOfBlanket() <= this.MN){
					BigDecimal product = state.structure.structureScoresBD[i][j].add(state.structure.structureScoresBD[j][i]);
					if(product.compareTo(minProduct)==-1){
						bestX =i;
						bestY=j;
						minProduct = product;
					}
				}
				//revert the flip
				u.flipEdge(i, j);
			} 
		}
		u.flipEdge(bestX, bestY);
		log("flipping edge "+bestX+","+bestY);
		return u.getFastSet();
	}
}
