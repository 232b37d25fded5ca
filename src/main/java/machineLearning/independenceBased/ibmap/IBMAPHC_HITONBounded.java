/*
 * Learns an undirected graph by greedy hill climbing. It first climbs from the empty graph and
 * then, for each restart, from a random Erdos–Renyi graph, keeping the highest-scoring result in
 * outputNetwork. Each step asks selectNeighbor for one edge flip chosen from the per-pair averages
 * that computeScore leaves in the graph's structureScores. The new graph is then rescored, and the
 * climb ends at the first flip that does not strictly raise the score. Scores come from
 * independence tests over the triplets built by getClosureOf.
 */
package machineLearning.independenceBased.ibmap;

import data.models.GenerateRandomNetworks;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.ibmaphc.Loggeable;
import machineLearning.math.Combinatorics;

public class IBMAPHC_HITONBounded extends Loggeable{
	public int n;
	public IndependenceTestOnData test;	
	public UGraphSimple outputNetwork;	
	public int restarts = 0;
	/**
	 * Inclusive bounds on the conditioning-set sizes tried for edge pairs in getClosureOf; both
	 * default to 0, which gives only the empty conditioning set.
	 */
	public int upperBound,lowerBound;

	public IBMAPHC_HITONBounded(int n, IndependenceTestOnData test){
		this.n = n;
		this.test = test;		
	}

	public void run(){
		UGraphSimple g = new UGraphSimple(n);			
		UGraphSimple bestOutputNetwork = simpleHillClimbing(g);
		for(int i=1;i<=restarts;i++){
			System.out.println("##restarting!");
			// The seed is built from the text "123456" followed by i, so the same restart graphs
			// come back on every run.
			Random r = new Random((""+123456+i).hashCode());
			// The density grows with the restart index: for restarts=4 the densities are 0.25,
			// 0.5, 0.75 and 1.0.
			UGraphSimple initialStructure = GenerateRandomNetworks.erdosRenyi(n, (double)i/restarts, r);
			UGraphSimple outputNetwork = simpleHillClimbing(initialStructure);
			// Only a strictly higher score replaces the best, so on ties the earlier graph is
			// kept.
			if(outputNetwork.score>bestOutputNetwork.score){
				bestOutputNetwork = outputNetwork;	
				System.out.println("##restart improve! [i="+i+"] ");
			}
		}				
		this.outputNetwork = bestOutputNetwork;
	}
	
	private UGraphSimple simpleHillClimbing(UGraphSimple g){
		double currentScore = computeScore(g);
		double neighborScore = 0;
		while(true){	
			UGraphSimple neighbor = selectNeighbor(g);
			neighborScore = computeScore(neighbor);
			// Ends at the first neighbor that fails to improve strictly, returning the current
			// graph.
			if(neighborScore<=currentScore){
				this.outputNetwork = g;
				return g;
			}
			g = neighbor;
			currentScore = neighborScore;
		}
	}


	protected UGraphSimple selectNeighbor(UGraphSimple g) {		
		int bestX = 0, bestY = 0;
		double minProduct = Integer.MAX_VALUE;
		UGraphSimple u = new UGraphSimple(g);
		for(int i=0;i<n-1;i++){
			for(int j=i+1;j<n;j++){
				u.flipEdge(i, j);
				// Adds both directed averages of the pair; the strict comparison keeps the first
				// minimum in i-then-j order, and the paired flips leave u as it was.
				double product = g.structureScores[i][j] + g.structureScores[j][i];				
				if(product<minProduct){
					minProduct = product;
					bestX = i;
					bestY = j;
				}
				u.flipEdge(i, j);
			}
		}
		// Only the chosen pair is changed: the edge is added if absent and removed if present.
		u.flipEdge(bestX, bestY);
		
		return u;
	}

	@SuppressWarnings("unused")
	private UGraphSimple exploreAllNeighbors(UGraphSimple g){
		List<FastSet> neighborsFastsets = new ArrayList<FastSet>();		
		neighborsFastsets.addAll(Combinatorics.getAllCombinatorics(g.getFastSet(), 1));					
		neighborsFastsets = new ArrayList<FastSet>(neighborsFastsets);				
		double bestScore = Integer.MIN_VALUE;
		UGraphSimple bestNeighbor = null;
		for(FastSet f : neighborsFastsets){
			UGraphSimple neighbor = new UGraphSimple(f, n);
			double s = computeScore(neighbor);
			if(s>bestScore){
				bestScore = s;
				bestNeighbor = neighbor;
			}			
		}
		
		return bestNeighbor;

	}

	// Running average of the log-probability per ordered pair, then summed over all pairs.
	protected double computeScore(UGraphSimple g){
		ArrayList<TripletSets> closure = getClosureOf(g);
		double score = 0;			
		for(TripletSets triplet : closure){
			double[] truthValues = test.log_likelihoods(triplet,test.threshold());
			truthValues = test.logProbs(truthValues);			
			// Stores the log-probabilities for the triplet in the test's cache.
			test.tripletsCache.put(triplet, truthValues);
			int X = triplet.X.first();
			int Y = triplet.Y.first();
			double N = g.structureCounts[X][Y];
			double p;
			if(g.existEdge(X, Y))
				p = truthValues[1];
			else
				p = truthValues[0];
			// A running mean per ordered pair: with a stored -0.2 from N=1 earlier value and
			// p=-0.4, the new value is (-0.2*1 + -0.4)/2 = -0.3.
			g.structureScores[X][Y] = (g.structureScores[X][Y]*N + p)/(N+1);
			g.structureCounts[X][Y]++;
		}								
		// Sums all n*n entries, so averages left by earlier computeScore calls on the same g also
		// count.
		for(int X=0;X<n;X++)
			for(int Y=0;Y<n;Y++)
				score += g.structureScores[X][Y];					
		return score;
	}

	protected ArrayList<TripletSets> getClosureOf(UGraphSimple g){		
		ArrayList<TripletSets> closure = new ArrayList<TripletSets>();		
		for(int X=0;X<n;X++){
			for(int Y=0;Y<n;Y++){
				if(X!=Y){
					FastSet blanketOfX = g.getBlanketOf(X);
					blanketOfX.remove(Y);
					if(g.existEdge(X,Y)){
						// Each bound is capped at the blanket size: a blanket of 2 with lowerBound
						// 0 and upperBound 1 gives sizes 0 and 1, that is 1 + 2 = 3 triplets.
						int lb = blanketOfX.cardinality()<lowerBound?blanketOfX.cardinality():lowerBound;
						int ub = blanketOfX.cardinality()<upperBound?blanketOfX.cardinality():upperBound;
						// If lowerBound is above the capped upper bound, the loop runs zero times
						// and the pair adds no triplet.
						for(int i=lb;i<=ub;i++){
							for(FastSet subset : blanketOfX.subsets(i)){
								TripletSets triplet = new TripletSets(X, Y, subset);	
								closure.add(triplet);
							}
						}
					}else{
						// A non-adjacent pair gets exactly one triplet, with an empty conditioning
						// set.
						TripletSets triplet = new TripletSets(X, Y, new FastSet(n));	
						closure.add(triplet);
					}								
				}
			}
		}		
		return closure;
	}

}
