/*
 * Learns an undirected graph in two stages. First, a separate greedy climb for each variable finds
 * a blanket, the set of other variables it is tested as dependent on. Then the blankets are joined
 * into edges by an OR or AND rule. In each climb, computeScore scores a blanket and records every
 * variable's log-probability in blanketScores. selectNeighbor then toggles the variable with the
 * lowest recorded value, and the climb stops at the first toggle that does not strictly improve
 * the score.
 */
package machineLearning.independenceBased.ibmap;

import java.util.ArrayList;
import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.ibmaphc.Loggeable;

public class IBMAPHC_LGL extends Loggeable{
	public static final int PIECING_TOGETHER_OR = 0;	
	public static final int PIECING_TOGETHER_AND = 1;	

	public int n;
	public IndependenceTestOnData test;	
	public UGraphSimple outputNetwork;	
	/**
	 * Use PIECING_TOGETHER_OR (0) or PIECING_TOGETHER_AND (1); any other value adds no edges at
	 * all.
	 */
	public int piecingTogether = 0;
	/**
	 * Per-variable log-probabilities from the latest computeScore call. Because the accepted
	 * neighbor is always the blanket scored last, these values describe the current blanket when
	 * selectNeighbor reads them.
	 */
	private double[] blanketScores;

	public IBMAPHC_LGL(int n, IndependenceTestOnData test){
		this.n = n;
		this.test = test;		
	}

	@SuppressWarnings("unchecked")
	public void run(){
		initRuntime();
		this.outputNetwork = new UGraphSimple(n);
		List<Integer>[] listOfBlankets = new List[n];
		for(int i=0;i<n;i++)
			listOfBlankets[i] = learnBlanket(i);
		int[][] adjacencyMatrix = new int[n][n];
		// Row i marks the members of i's blanket, so the matrix can be asymmetric.
		for(int i=0;i<n;i++){
			for(int j=0;j<listOfBlankets[i].size();j++){
				for(int k : listOfBlankets[i])
					adjacencyMatrix[i][k] = 1;
			}
		}
		for(int i=0;i<n-1;i++){
			for(int j=i+1;j<n;j++){
				// If 1 lists 2 but 2 does not list 1, OR adds edge 1-2 and AND does not.
				if(piecingTogether==PIECING_TOGETHER_OR){
					if(adjacencyMatrix[i][j]==1 || adjacencyMatrix[j][i]==1)
						outputNetwork.addEdge(i, j);	
				}else if(piecingTogether==PIECING_TOGETHER_AND){
					if(adjacencyMatrix[i][j]==1 && adjacencyMatrix[j][i]==1)
						outputNetwork.addEdge(i, j);	
				}
			}
		}
	}	

	private List<Integer> learnBlanket(int i){	
		List<Integer> blanket = new ArrayList<Integer>();		
		// Reset for each variable, so values from a previous variable's climb never steer this
		// one.
		blanketScores = new double[n];
		double blanketScore = computeScore(i,blanket);	
		double neighborOfBlanketScore = 0;
		while(true){	
			List<Integer> neighborOfBlanket =  selectNeighbor(i,blanket);
			neighborOfBlanketScore = computeScore(i, neighborOfBlanket);
			if(neighborOfBlanketScore<=blanketScore){
				endRuntime();
				return blanket;
			}
			blanket = neighborOfBlanket;		
			blanketScore = neighborOfBlanketScore;
		}
	}


	protected List<Integer> selectNeighbor(int i, List<Integer> blanket) {		
		List<Integer> neighborBlanket = new ArrayList<Integer>(blanket);
		double minLikelihood = Integer.MAX_VALUE;
		int bestJ = 0;
		for(int j=0;j<n;j++){
			double likelihoodOfEdge = blanketScores[j];
			// The <= keeps the last minimum on ties.
			if(likelihoodOfEdge<=minLikelihood){
				minLikelihood = likelihoodOfEdge;
				bestJ = j;
			}
		}	
		// Toggles bestJ: it leaves the blanket if present and joins it otherwise.
		if(blanket.contains(bestJ))
			neighborBlanket.remove(Integer.valueOf(bestJ));	
		else
			neighborBlanket.add(bestJ);

		return neighborBlanket;
	}

	protected double computeScore(int i, List<Integer> blanket){
		ArrayList<TripletSets> closure = getClosureOf(i,blanket);
		double score = 0;		
		for(TripletSets triplet : closure){
			double[] logLikelihoods = test.log_likelihoods(triplet,test.threshold());			
			double[] logProbs = test.logProbs(logLikelihoods);			
			test.tripletsCache.put(triplet, logLikelihoods);
			triplet.X.first();
			int Y = triplet.Y.first();
			// Members add the dependence log-probability (index 1), and non-members add the
			// independence one (index 0).
			if(blanket.contains(Y)){
				score = score + logProbs[1];					
				blanketScores[Y] = logProbs[1];
			}else{
				score = score + logProbs[0];	
				blanketScores[Y] = logProbs[0];
			}

		}	
		return score;
	}

	/**
	 * Builds one triplet for each j other than i, conditioned on the blanket without j: for n=4,
	 * i=0 and blanket [2] it gives (0,1|{2}), (0,2|{}) and (0,3|{2}).
	 */
	protected ArrayList<TripletSets> getClosureOf(int i, List<Integer> blanket){		
		ArrayList<TripletSets> closure = new ArrayList<TripletSets>();		
		for(int j=0;j<n;j++){		
			if(j!=i){
				FastSet blanketOfi = new FastSet(blanket);
				blanketOfi.remove(j);
				TripletSets triplet = new TripletSets(i, j, blanketOfi);				
				closure.add(triplet);
			}
		}
		return closure;
	}

}
