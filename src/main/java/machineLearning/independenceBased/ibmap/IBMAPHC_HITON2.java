package machineLearning.independenceBased.ibmap;

import java.util.ArrayList;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

public class IBMAPHC_HITON2 extends IBMAPHC_HITON{
	
	public IBMAPHC_HITON2(int n, IndependenceTestOnData test) {
		super(n, test);
	}

	@Override
	protected UGraphSimple selectNeighbor(UGraphSimple g) {
		int bestX=0;
		int bestY=0;
		double minProduct=Integer.MAX_VALUE;

		// try all possible edge flips
		UGraphSimple u =new UGraphSimple(g);
		for(int i=0;i<n-1;i++){
			for(int j=i+1;j<n;j++){
				u.flipEdge(i,j);
				// Only one direction is read, because computeScore keeps the matrix symmetric.
				double product=(g.structureScores[i][j]); // HITON edge acceptance heuristic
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
	
	@Override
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
			double N = g.structureCounts[X][Y]; 
			double p;
			
			if(g.existEdge(X, Y)){
				p = truthValues[1];		
			}
			else p = truthValues[0];
			
			// this is computing the probability average for p(g) or score(X,Y), kept symmetric
			g.structureScores[X][Y] =(g.structureScores[X][Y]*N + p) / (N+1); 
			// The mirror copies the mean, but only structureCounts[X][Y] is incremented. N
			// therefore always comes from the [X][Y] count of the ordered pair being processed.
			g.structureScores[Y][X] = g.structureScores[X][Y]; 
			g.structureCounts[X][Y]++;				
		}
		
		// compute the probability of the graph p(g)
		for(int X=0; X<n; X++)
			for(int Y=0; Y<n; Y++)
				score += g.structureScores[X][Y];
		
		return score;		
	}
	
	/**
	 * For each ordered pair (X,Y) builds a triplet from blanket(X)\Y; for an existing edge the subsets of that blanket are walked and the last one is kept.
	 * Then, for each pair, the triplet with more variables between (X,Y) and (Y,X) is added to the closure.
	 * */
	@Override
	protected ArrayList<TripletSets> getClosureOf(UGraphSimple g) {
		ArrayList<TripletSets> closure=new ArrayList<>();
		
		// pre-closure, get the triplets for both orderings of variables for each pair regardless whether the edge is part of the current structure or not
		TripletSets[][] preClosure = new TripletSets[n][n];
		for(int X=0;X<n;X++){
			for(int Y=0;Y<n;Y++){
				if(X!=Y){
					FastSet blanketOfX=g.getBlanketOf(X);
					blanketOfX.remove(Y);
					
					if(g.existEdge(X, Y)){
						for(FastSet subset : blanketOfX.subsets()){
							TripletSets triplet= new TripletSets(X, Y, subset);
							// Each subset overwrites the previous one, so only the last subset
							// from subsets() is kept.
							preClosure[X][Y] = triplet;
						}						
					}
					else{
						TripletSets triplet= new TripletSets(X, Y, blanketOfX);
						preClosure[X][Y] = triplet;
					}				
				}
			}
		}
		
		/* Closure alternative 2: at the end you select the greatest tripletSets that was tested for (X,Y) or (Y,X). This will have an impact on the learning process.*/ 
		for(int X=0;X<n;X++){
			for(int Y=0;Y<n;Y++){
				if(X!=Y){					
					// keep the triplet with more variables
					int f = preClosure[X][Y].numVars();
					int s = preClosure[Y][X].numVars();
					if(f > s){
						closure.add(preClosure[X][Y]);
					}else{ closure.add(preClosure[Y][X]);} //if they are equals it does not matter what to choose
				}
			}
		}		
		return closure;		
	}
}
