/*
 * Learns an undirected graph by greedy hill climbing from the empty graph, flipping one edge per
 * step. The flipped pair is the one with the lowest stored pair score, and the climb stops when a
 * flip fails to raise the total strictly. computeScore tests each unordered pair in two
 * directions, each conditioned on one endpoint's blanket, and reconciles the two log-probabilities
 * into one value. That value is stored symmetrically in structureScores for selectNeighbor. Where
 * exactly one direction falls below the threshold, the choice uses the unconditional dependence
 * log-probabilities, which run computes first.
 */
package machineLearning.independenceBased.ibmap;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.ibmaphc.Loggeable;

public class IBMAPHC_SD extends Loggeable{
	public int n;
	public IndependenceTestOnData test;	
	public UGraphSimple outputNetwork;	
	/**
	 * Dependence log-probability of each pair with an empty conditioning set; it is symmetric and
	 * its diagonal stays 0.
	 */
	private double[][] unconditionalAdjacencyMatrix;

	public IBMAPHC_SD(int n, IndependenceTestOnData test){
		this.n = n;
		this.test = test;		
	}

	public void run(){
		initRuntime();
		// This must run before computeScore, which reads the matrix in its mixed-threshold
		// branches.
		computeUnconditionalAdjacencyMatrix();
		UGraphSimple g = new UGraphSimple(n);		
		double currentScore = computeScore(g);
		double neighborScore = 0;
		while(true){	
			UGraphSimple neighbor = selectNeighbor(g);					
			neighborScore = computeScore(neighbor);					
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
				// The pair score is stored symmetrically, so one entry is enough; the strict
				// comparison keeps the first minimum.
				double product = g.structureScores[i][j];				
				if(product<minProduct){
					minProduct = product;
					bestX = i;
					bestY = j;
				}
				u.flipEdge(i, j);
			}
		}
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
				// If both fall below the log threshold, the lower one counts: with threshold 0.5
				// (log about -0.69), XY=-1.0 and YX=-2.0 give -2.0. If either equals the log
				// threshold exactly, no branch matches and the pair adds nothing.
				if(logProbXY<Math.log(test.threshold()) && logProbYX<Math.log(test.threshold())){	
					double lower = logProbXY;
					if(logProbYX<logProbXY)
						lower = logProbYX;
					g.structureScores[X][Y] = lower;
					g.structureScores[Y][X] = lower;
					score += lower;					
				}else if(logProbXY<Math.log(test.threshold()) && logProbYX>Math.log(test.threshold())){
					// sum the unconditional adjacency log-probabilities over each blanket
					double logProbBX = 0,logProbBY = 0;
					// blanket of X
					for(int i=0;i<n;i++)
						if(blanketOfX.isMember(i))
							logProbBX += unconditionalAdjacencyMatrix[X][i];

					// blanket of Y
					for(int i=0;i<n;i++)
						if(blanketOfY.isMember(i))
							logProbBY += unconditionalAdjacencyMatrix[Y][i];

					// The direction whose blanket has the larger summed unconditional dependence
					// wins, and ties go to the X-conditioned test.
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
	
	/**
	 * Runs one test per unordered pair, so n(n-1)/2 tests, each with an empty conditioning set.
	 */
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
	

}
