package machineLearning.independenceBased.ibmap;

import data.models.GenerateRandomNetworks;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;
import machineLearning.math.Combinatorics;

public class IBMAPHC_HITON {
	public int n;
	public IndependenceTestOnData test;
	public UGraphSimple outputNetwork;
	private int restarts = 0;

	public IBMAPHC_HITON(int n, IndependenceTestOnData test) {
		this.n = n;
		this.test = test;
	}

	public void run() {
		// start network variable (baseline) 
	    UGraphSimple g = new UGraphSimple(n);
	    UGraphSimple bestOutputNetwork = simpleHillClimbing(g);
	    
	    // restarts is 0, so only the climb from the empty graph runs.
	    for (int i = 1; i <= restarts; i++) {
	      System.out.println("##restarting!");
	      // The seed comes from a fixed string and i, so each restart's random start graph is the
	      // same across runs.
	      Random r = new Random(("123456" + i).hashCode());
	      UGraphSimple initialStructure = GenerateRandomNetworks.erdosRenyi(n, 1.0 , r);
	      UGraphSimple outputNetwork = simpleHillClimbing(initialStructure);

	      // A restart replaces the best result only with a strictly higher score.
	      if (outputNetwork.score > bestOutputNetwork.score) {
	        // update the best model if we found a better structure
	        bestOutputNetwork = outputNetwork;
	        System.out.println("##restart improve! [i=" + i + "] ");
	       
	      }
	    }
	    this.outputNetwork = bestOutputNetwork;
	  }

	private UGraphSimple simpleHillClimbing(UGraphSimple g) {
	    double currentScore = computeScore(g);
	    double neighborScore = 0;
	    while (true) {
	      UGraphSimple neighbor = selectNeighbor(g);
	      neighborScore = computeScore(neighbor);

	      if (neighborScore <= currentScore) {
	        // This overwrites the field on every climb; run sets the final value afterwards.
	        outputNetwork = g;
	        return g;
	      } else {
	        g = neighbor;
	        currentScore = neighborScore;
	      }
	    }
	  }
	
	/**
	 * Flips the edge with the smallest score.
	 */
	protected UGraphSimple selectNeighbor(UGraphSimple g) {
		int bestX=0;
		int bestY=0;
		double minProduct=Integer.MAX_VALUE;

		// try all possible edge flips
		UGraphSimple u =new UGraphSimple(g);
		for(int i=0;i<n-1;i++){
			for(int j=i+1;j<n;j++){
				u.flipEdge(i,j);
				double product=(g.structureScores[i][j] + g.structureScores[j][i]);
				if(product<minProduct){
					minProduct=product;
					bestX=i;
					bestY=j;
				}
				u.flipEdge(i,j);
			}
		}
		
		
		u.flipEdge(bestX, bestY);		
		return u;
	}
	
	/**
	 * This method calls getAllCombinatorics() once to explore all neighbors of the current graph g. For each possible result we test the output of the independence test
	 * and compute the new score. We then choose the neighbor with the maximum score and return it.
	 */
	private UGraphSimple exploreAllNeighbors(UGraphSimple g){
		List<FastSet> neighborsFastsets=new ArrayList<FastSet>();
		
		// collect all neighbors of g
		neighborsFastsets.addAll(Combinatorics.getAllCombinatorics(g.getFastSet(), 1));
		neighborsFastsets=new ArrayList<FastSet>(neighborsFastsets);
		
		double bestScore=Integer.MIN_VALUE;
		UGraphSimple bestNeighbor=null;
		for(FastSet f: neighborsFastsets){
			UGraphSimple neighbor=new UGraphSimple(f, n);
			double s=computeScore(neighbor);
			if(s> bestScore){
				bestScore=s;
				bestNeighbor=neighbor;
			}
		}
		return bestNeighbor;
	}
	
	protected double computeScore(UGraphSimple g) {	
		ArrayList<TripletSets> closure = getClosureOf(g);
		double score = 0;

		for(TripletSets triplet: closure){
			/* Get the probabilities of: indep, dep, and indif for the triplet */
			double[] truthValues = test.log_likelihoods(triplet, test.threshold());
			truthValues=test.logProbs(truthValues);
			test.tripletsCache.put(triplet, truthValues);

			int X=triplet.X.first();
			int Y=triplet.Y.first();
			
			// HITON - compute the average of the probabilities p(g)  
			double N = g.structureCounts[X][Y]; // this is the number of processed triplets for the edge X,Y
			double p;
			if(g.existEdge(X, Y)){
				p = truthValues[1];		
			}
			else p = truthValues[0];
			
			// this is computing the probability average for p(g) or score(X,Y) 
			g.structureScores[X][Y] =(g.structureScores[X][Y]*N + p) / (N+1);
			// Counts persist on g, so scoring the same graph again keeps averaging into the
			// existing means.
			g.structureCounts[X][Y]++;				
		}
		
		// compute the probability of the graph p(g)
		for(int X=0; X<n; X++)
			for(int Y=0; Y<n; Y++)
				score += g.structureScores[X][Y];
		
		return score;		
	}
	
	/**
	 * Here we create different triplets (X, Y, blanket(X)\Y ) for appropriate subsets of the blanket(X) removing Y each time.
	 * If there is an edge between X and Y, then we get more than one triplet otherwise only one.
	 */
	protected ArrayList<TripletSets> getClosureOf(UGraphSimple g) {
		ArrayList<TripletSets> closure=new ArrayList<>();
		
		for(int X=0;X<n;X++){
			for(int Y=0;Y<n;Y++){
				if(X!=Y){
					FastSet blanketOfX=g.getBlanketOf(X);
					blanketOfX.remove(Y);

					// With an edge, one triplet is added for each subset from subsets(). All of
					// them average into the same cell in computeScore.
					if(g.existEdge(X, Y)){
						// get all triplets to calculate the new probability average
						for(FastSet subset : blanketOfX.subsets()){
							TripletSets triplet= new TripletSets(X, Y, subset);
							closure.add(triplet);									
						}						
					}
					else{
						// Without an edge, only the full blanket minus Y is tested.
						TripletSets triplet= new TripletSets(X, Y, blanketOfX);
						closure.add(triplet);						
					}				
				}
			}
		}
		return closure;		
	}

	
}
