/*
 * Runs the same greedy edge-flip search as the per-direction version, but scores each unordered
 * pair once, testing X against Y given the union of both blankets with the pair itself removed.
 * computeScore writes the chosen log-probability into both structureScores[X][Y] and [Y][X], so
 * selectNeighbor's two-term sum is twice that value. The search prints each chosen flip and each
 * neighbor score. It stops at the first non-improving neighbor and stores the last accepted graph
 * in outputNetwork.
 */
package machineLearning.independenceBased.ibmap;

import java.util.ArrayList;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.ibmaphc.Loggeable;

public class IBMAPHCComposed extends Loggeable{
	public int n;
	public IndependenceTestOnData test;
	public UGraphSimple outputNetwork;
	
	public IBMAPHCComposed(int n, IndependenceTestOnData test){
		this.n=n;
		this.test=test;
	}

	public void run() {
		initRuntime();
				
		UGraphSimple g=new UGraphSimple(n);		
		// Must precede the loop, because selectNeighbor reads structureScores that only
		// computeScore sets.
		double currentScore=computeScore(g);
		double neighborScore=0;
		while(true){
			UGraphSimple neighbor=selectNeighbor(g);
			neighborScore= computeScore(neighbor);
			System.out.println("---------score: "+neighborScore);
			if(neighborScore<= currentScore){				
				outputNetwork=g;
				break;
			}
			else {
				g=neighbor;
				currentScore=neighborScore;				
			}
		}		
		endRuntime();		
	}

	protected UGraphSimple selectNeighbor(UGraphSimple g) {
		int bestX=0;
		int bestY=0;
		double minScore=Integer.MAX_VALUE;

		UGraphSimple u =new UGraphSimple(g);
		for(int i=0;i<n-1;i++){
			for(int j=i+1;j<n;j++){
				u.flipEdge(i,j);
				double score=(g.structureScores[i][j] + g.structureScores[j][i]); 
				if(score<minScore){
					minScore=score;
					bestX=i;
					bestY=j;
				}
				u.flipEdge(i,j);
			}
		}
		
		if(u.existEdge(bestX, bestY))
			System.out.println("Edge removed("+bestX+","+bestY+")");
		else
			System.out.println("Edge added: ("+bestX+","+bestY+")");
		
		u.flipEdge(bestX, bestY);		
		return u;
	}
	
	/**Get the IBMAP score of a structure
	   Also sets an array with the truth values of each edge for the actual structure, 
	   g.structureScores[X][Y] = g.structureScores[Y][X] = truth value of X_|_Y|blanket(X) U blanket(Y)
	 */
	protected double computeScore(UGraphSimple g) {	
		ArrayList<TripletSets> closure=getClosureOf(g);
		double score=0;
		for(TripletSets triplet: closure){
			double[] truthValues=test.log_likelihoods(triplet, test.threshold());
			// The cache receives the normalised log-probabilities here, since truthValues is
			// overwritten before the put.
			truthValues=test.logProbs(truthValues);
			test.tripletsCache.put(triplet, truthValues);
			
			int X=triplet.X.first();
			int Y=triplet.Y.first();
			
			if(g.existEdge(X, Y)){
				score+= truthValues[1];
				g.structureScores[X][Y] = truthValues[1];
				g.structureScores[Y][X] = truthValues[1];
			}
			else{
				score+= truthValues[0];
				g.structureScores[X][Y] = truthValues[0];
				g.structureScores[Y][X] = truthValues[0];
			}
		}
		
		return score;
	}

	protected ArrayList<TripletSets> getClosureOf(UGraphSimple g) {
		ArrayList<TripletSets> closure=new ArrayList<>();
		// Y starts at X+1, so n variables yield n(n-1)/2 triplets, e.g. 6 for n=4.
		for(int X=0;X<n-1;X++){
			for(int Y=X+1;Y<n;Y++){
				{
					FastSet blanketOfX=g.getBlanketOf(X);
					 blanketOfX.remove(Y);
					 FastSet blanketOfY=g.getBlanketOf(Y);
					 blanketOfY.remove(X);
					 
					 // Both blankets are taken with the partner removed, so neither X nor Y
					 // appears in the conditioning set.
					 TripletSets triplet= new TripletSets(X, Y, FastSet.Union(blanketOfX,blanketOfY));
					closure.add(triplet);					
				}
			}
		}
		return closure;
	}

	
}
