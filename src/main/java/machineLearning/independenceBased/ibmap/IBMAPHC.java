/*
 * Learns an undirected graph over n variables by greedy hill climbing, starting from the structure
 * built by new UGraphSimple(n). computeScore sums, over every ordered pair, the test's
 * log-probability that the pair's current edge state holds given the rest of X's blanket, and
 * stores each term in the graph's structureScores. selectNeighbor reads those stored terms to pick
 * one edge to flip. The climb stops at the first neighbor that does not strictly improve the
 * score.
 */
package machineLearning.independenceBased.ibmap;

import java.util.ArrayList;
import java.util.Arrays;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.ibmaphc.Loggeable;

public class IBMAPHC extends Loggeable{
	public int n;
	public IndependenceTestOnData test;
	public UGraphSimple outputNetwork;
	public boolean verbose = false;
	
	public IBMAPHC(int n, IndependenceTestOnData test){
		this.n=n;
		this.test=test;
	}

	public void run() {
		initRuntime();
		if(verbose) System.out.println("EXECUTING IBMAP-HC -------------------\n ");		
		UGraphSimple g=new UGraphSimple(n);		
		// The start graph must be scored before the first selectNeighbor call, because selection
		// reads the structureScores that scoring fills in.
		double currentScore=computeScore(g);
		if(verbose) System.out.println("---------\n Initial score: "+currentScore);
		double neighborScore=0;
		while(true){
			UGraphSimple neighbor=selectNeighbor(g);
			neighborScore= computeScore(neighbor);
			
			if(verbose) System.out.println("---------\n Individual scores: "+ Arrays.deepToString(neighbor.structureScores));			
			if(verbose) System.out.println("Global score: "+neighborScore+"\n---------\n");
			
			// A tie counts as no improvement, so the score strictly rises on every accepted step;
			// outputNetwork keeps the previous graph, not the rejected neighbor.
			if(neighborScore<= currentScore){	
				outputNetwork=g;
				if(verbose) System.out.println("Final structure : "+g+"\n---------\n");
				break;
			}
			else {
				g=neighbor;
				currentScore=neighborScore;
				if(verbose) System.out.println("Current structure : "+g+"\n---------\n");				
			}
		}		
		endRuntime();		
	}

	protected UGraphSimple selectNeighbor(UGraphSimple g) {
		int bestX=0;
		int bestY=0;
		double minProduct=Integer.MAX_VALUE;

		UGraphSimple u =new UGraphSimple(g);
		for(int i=0;i<n-1;i++){
			for(int j=i+1;j<n;j++){
				u.flipEdge(i,j);
				// The pair whose two directed log-probabilities sum lowest is the one the current
				// structure fits worst; e.g. sums of -0.3 for (0,1) and -2.5 for (0,2) select
				// (0,2). Strict less-than keeps the first such pair in loop order on ties.
				double product=(g.structureScores[i][j] + g.structureScores[j][i]); 
				if(product<minProduct){
					minProduct=product;
					bestX=i;
					bestY=j;
				}
				u.flipEdge(i,j);
			}
		}
		
		if(verbose){
			if(u.existEdge(bestX, bestY))
				System.out.println("Edge removed("+bestX+","+bestY+")");
			else
				System.out.println("Edge added: ("+bestX+","+bestY+")");
		}
		
		u.flipEdge(bestX, bestY);		
		return u;
	}
	
	/**Get the IBMAP score of a structure
	   Also set each individual edge score g.structureScores[X][Y] = truth values of X_|_Y|blanket(X) for the actual structure
	 */
	protected double computeScore(UGraphSimple g) {	
		ArrayList<TripletSets> closure=getClosureOf(g);
		double score=0;
		for(TripletSets triplet: closure){
			double[] logLikelihoods=test.log_likelihoods(triplet, test.threshold());
			double[] logProbs=test.logProbs(logLikelihoods);
			test.tripletsCache.put(triplet, logLikelihoods);  
			
			int X=triplet.X.first();
			int Y=triplet.Y.first();
			
			if(g.existEdge(X, Y)){
				// Index 1 is taken when the edge exists and index 0 when it is absent, so each
				// ordered pair contributes the term matching its current state.
				score+= logProbs[1];
				g.structureScores[X][Y] = logProbs[1];
			}
			else{
				score+= logProbs[0];
				g.structureScores[X][Y] = logProbs[0];
			}
		}
		
		return score;
	}

	protected ArrayList<TripletSets> getClosureOf(UGraphSimple g) {
		ArrayList<TripletSets> closure=new ArrayList<>();
		for(int X=0;X<n;X++){
			for(int Y=0;Y<n;Y++){
				if(X!=Y){
					FastSet blanketOfX=g.getBlanketOf(X);
					blanketOfX.remove(Y);
					
					TripletSets triplet= new TripletSets(X, Y, blanketOfX);
					closure.add(triplet);					
				}
			}
		}
		return closure;
	}

	
}
