/*
 * Learns an undirected graph by greedy hill climbing from the empty graph. Each step flips the
 * pair with the lowest value in the graph's structureScores, and the climb stops at the first flip
 * that does not strictly raise the score. Candidates in run are scored by an
 * IBMAPSymmetryDependence scoring function in log-probability mode. The class's own computeScore
 * reconciles the two directed tests of each pair much as IBMAPHC_SD does. In one of its two mixed
 * branches, that reconciliation also uses the unconditional independence log-probabilities that
 * run precomputes alongside the dependence ones.
 */
package machineLearning.independenceBased.ibmap;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.ibmaphc.Loggeable;

import scoring.IBMAPSymmetryDependence;
import scoring.ScoringFunction;

// as IBMAPHC_SD but uses IBMAPSymmetryDependence
public class IBMAPHC_SD2 extends Loggeable{
	public int n;
	public IndependenceTestOnData test;	
	public UGraphSimple outputNetwork;	
	private double[][] unconditionalAdjacencyMatrix;
	/**
	 * Independence log-probability (index 0) of each pair with an empty conditioning set; it is
	 * symmetric and its diagonal stays 0.
	 */
	private double[][] unconditionalNonAdjacencyMatrix;

	public IBMAPHC_SD2(int n, IndependenceTestOnData test){
		this.n = n;
		this.test = test;		
	}

	public void run(){
		initRuntime();
		computeUnconditionalAdjacencyMatrix();
		computeUnconditionalNonAdjacencyMatrix();
		UGraphSimple g = new UGraphSimple(n);		
		ScoringFunction sf = new IBMAPSymmetryDependence(n,test);
		// Switches the scoring function to log-probability mode before any scoring.
		sf.setLogProbsScoringMode();
		double currentScore = sf.computeScore(g);
		double neighborScore = 0;
		while(true){	
			UGraphSimple neighbor = selectNeighbor(g);					
			neighborScore = sf.computeScore(neighbor);					
			// Stops at the first neighbor that fails to improve strictly and keeps the current
			// graph.
			if(neighborScore<=currentScore){
				this.outputNetwork = g;
				endRuntime();
				return;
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
				// Reads the symmetric pair score stored on g; the strict comparison keeps the
				// first minimum in i-then-j order.
				double product = g.structureScores[i][j];				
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

	protected double computeScore(UGraphSimple g){
		double score = 0;
		for(int X=0;X<g.size()-1;X++){
			for(int Y=X+1;Y<g.size();Y++){
				FastSet blanketOfX = g.getBlanketOf(X);
				blanketOfX.remove(Y);
				TripletSets tripletXY = new TripletSets(X, Y, blanketOfX);					
				double[] logLikelihoodsXY = test.log_likelihoods(tripletXY,test.threshold());
				// Takes index 1, the dependence log-probability, when the edge exists, and index 0
				// when it does not.
				double logProbXY = test.logProbs(logLikelihoodsXY)[g.existEdge(X, Y)?1:0];								
				FastSet blanketOfY = g.getBlanketOf(Y);
				blanketOfY.remove(X);
				TripletSets tripletYX = new TripletSets(Y, X, blanketOfY);					
				double[] logLikelihoodsYX = test.log_likelihoods(tripletYX,test.threshold());
				double logProbYX = test.logProbs(logLikelihoodsYX)[g.existEdge(Y, X)?1:0];
				// If both directions are below the log threshold, the lower one counts. If either
				// equals the log threshold exactly, no branch matches and the pair adds nothing.
				if(logProbXY<Math.log(test.threshold()) && logProbYX<Math.log(test.threshold())){	
					double lower = logProbXY;
					if(logProbYX<logProbXY)
						lower = logProbYX;
					g.structureScores[X][Y] = lower;
					g.structureScores[Y][X] = lower;
					score += lower;					
				}else if(logProbXY<Math.log(test.threshold()) && logProbYX>Math.log(test.threshold())){
					// sum adjacency log-probabilities for blanket members and non-adjacency ones for the rest
					double logProbBX = 0,logProbBY = 0;
					// blanket of X
					for(int i=0;i<n;i++)
						if(blanketOfX.isMember(i))
							logProbBX += unconditionalAdjacencyMatrix[X][i];
						else
							logProbBX += unconditionalNonAdjacencyMatrix[X][i];

					// blanket of Y
					for(int i=0;i<n;i++)
						if(blanketOfY.isMember(i))
							logProbBY += unconditionalAdjacencyMatrix[Y][i];
						else
							logProbBY += unconditionalNonAdjacencyMatrix[Y][i];

					// Ties go to the X-conditioned test.
					if(logProbBX>=logProbBY){
						// choose earlier direction as a better test
						g.structureScores[X][Y] = logProbXY;
						g.structureScores[Y][X] = logProbXY;
						score += logProbXY;					
					}else{
						// choose later direction as a better test
						g.structureScores[X][Y] = logProbYX;
						g.structureScores[Y][X] = logProbYX;
						score += logProbYX;						
					}

				}else if(logProbXY>Math.log(test.threshold()) && logProbYX<Math.log(test.threshold())){
					// sum the unconditional adjacency log-probabilities over each blanket
					double logProbBX = 0, logProbBY = 0;	
					for(int i=0;i<n;i++)
						if(blanketOfX.isMember(i))
							logProbBX += unconditionalAdjacencyMatrix[X][i];
					for(int i=0;i<n;i++)
						if(blanketOfY.isMember(i))
							logProbBY += unconditionalAdjacencyMatrix[Y][i];
					if(logProbBX>=logProbBY){
						// choose earlier direction as a better test
						g.structureScores[X][Y] = logProbXY;
						g.structureScores[Y][X] = logProbXY;
						score += logProbXY;	
					}else{
						// choose later direction as a better test
						g.structureScores[X][Y] = logProbYX;
						g.structureScores[Y][X] = logProbYX;
						score += logProbYX;	
					}
				}else if(logProbXY>Math.log(test.threshold()) && logProbYX>Math.log(test.threshold())){	
					// both above the threshold: keep the higher one
					double higher = logProbXY;
					if(logProbYX>logProbXY)
						higher = logProbYX;
					g.structureScores[X][Y] = higher;
					g.structureScores[Y][X] = higher;
					score += higher;
				} 		
							
			}
		}
		return score;
	}
	
	private void computeUnconditionalAdjacencyMatrix(){
		unconditionalAdjacencyMatrix = new double[n][n];
		for(int X=0;X<n-1;X++){
			for(int Y=X+1;Y<n;Y++){
				TripletSets tripletXY = new TripletSets(X, Y, new FastSet(n));					
				double[] logLikelihoodsXY = test.log_likelihoods(tripletXY,test.threshold());
				double probXY = test.logProbs(logLikelihoodsXY)[1];	
				unconditionalAdjacencyMatrix[X][Y] = probXY;
				unconditionalAdjacencyMatrix[Y][X] = probXY;
			}
		}		
	}
	
	/**
	 * Uses the same empty-set tests as the adjacency matrix but keeps index 0, so each pair is
	 * tested once more.
	 */
	private void computeUnconditionalNonAdjacencyMatrix(){
		unconditionalNonAdjacencyMatrix = new double[n][n];
		for(int X=0;X<n-1;X++){
			for(int Y=X+1;Y<n;Y++){
				TripletSets tripletXY = new TripletSets(X, Y, new FastSet(n));					
				double[] logLikelihoodsXY = test.log_likelihoods(tripletXY,test.threshold());
				double probXY = test.logProbs(logLikelihoodsXY)[0];	
				unconditionalNonAdjacencyMatrix[X][Y] = probXY;
				unconditionalNonAdjacencyMatrix[Y][X] = probXY;
			}
		}		
	}

}
