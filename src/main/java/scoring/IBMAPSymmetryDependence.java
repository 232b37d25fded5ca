package scoring;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

/** A more comprehensive independence-based scoring function. 
 * For a given pair X,Y, the queries include <X,Y,B(X)> and <Y,X,B(Y)>, where B(X) is the 
 * candidate Markov Blanket of X; unconditional queries <X,Y> are used to break ties.
 * 
 * When both queries agree on the threshold side, the lower (resp. higher) one is taken.
 * Disagreements are resolved using symmetry rules over the unconditional probabilities.
 * */
public class IBMAPSymmetryDependence extends IBMAP {

	/**
	 * Passed to every test and used as the decision boundary. In log mode it is compared as
	 * log(0.5), about -0.693.
	 */
	public double probabilitiesThreshold = 0.5;
	/**
	 * Symmetric matrix of unconditional log-probabilities that a pair is dependent. The diagonal
	 * stays 0.
	 */
	double[][] unconditionalAdjacencyMatrix;
	
	public IBMAPSymmetryDependence(int n, IndependenceTestOnData iT) {
		super(n, iT);
		// Built once here with n(n-1)/2 unconditional tests, for example 10 for n=5. Scoring never
		// refreshes it.
		this.computeUnconditionalAdjacencyMatrix();
	}

	/** Compute the undirected adjacency matrix using unconditional independent triplets. */
	private void computeUnconditionalAdjacencyMatrix() {
		
		unconditionalAdjacencyMatrix = new double[n][n];
		TripletSets tripletXY;
		double probXY;
		
		for (int X=0;X<n-1;X++){
			for (int Y=X+1;Y<n;Y++) {
				
				tripletXY = new TripletSets(X,Y,new FastSet(n));
				double[] logLikelihoodsXY = iT.log_likelihoods(tripletXY, probabilitiesThreshold);
				// Entry 1 is the dependence outcome. The value is kept in log space, and the probs
				// path exponentiates it.
				probXY = iT.logProbs(logLikelihoodsXY)[1];
				unconditionalAdjacencyMatrix[X][Y] = probXY;
				unconditionalAdjacencyMatrix[Y][X]=probXY;
				
			}
		}
		
	}

	@Override
	public double computeScore(UGraphSimple g) {
		if (scoringMode == ScoringFunction.ScoringMode.PROBS)
			return this.computeScoreUsingProbabilities(g);
		else if (scoringMode == ScoringFunction.ScoringMode.LOG_PROBS)
			return this.computeScoreUsingLogProbs(g);
		else
			throw new RuntimeException("Unknown IBMAP scoring mode");
	}
	
	private double computeScoreUsingProbabilities(UGraphSimple g) {
		
		double score = 1;
		double probXY,probYX,probBX,probBY;
		TripletSets tripletXY,tripletYX;
		
		// Each unordered pair is visited once (X<Y), and both directed queries are evaluated for
		// it.
		for (int X=0;X<g.size()-1;X++){

			for (int Y=X+1;Y<g.size();Y++) {
				
				/* First compute the probabilities of the two queries. */
				FastSet blanketOfX = g.getBlanketOf(X); //candidate Markov Blanket
				// Y is removed so the query is X against Y given X's other neighbours.
				blanketOfX.remove(Y);//remove the target node from the conditioning set
				tripletXY = new TripletSets(X,Y,blanketOfX);			
				double[] logLikelihoodsXY = iT.log_likelihoods(tripletXY, probabilitiesThreshold);
				// Takes the probability of the outcome g asserts: dependence if the edge exists,
				// independence otherwise.
				probXY = iT.probs(logLikelihoodsXY)[g.existEdge(X, Y)?1:0];
				
				FastSet blanketOfY = g.getBlanketOf(Y); //candidate Markov Blanket
				blanketOfY.remove(X);//remove the target node from the conditioning set
				tripletYX = new TripletSets(Y,X,blanketOfY);			
				double[] logLikelihoodsYX = iT.log_likelihoods(tripletYX, probabilitiesThreshold);
				probYX = iT.probs(logLikelihoodsYX)[g.existEdge(Y, X)?1:0];
				
				
				/* First case: both probabilities are below the threshold. */
				if (probXY < probabilitiesThreshold && probYX < probabilitiesThreshold)
					score *= Math.min(probXY, probYX);
				else if (probXY < probabilitiesThreshold && probYX > probabilitiesThreshold) {
					probBX = 1;
					// Product of X's unconditional dependence probabilities with its blanket
					// members. An empty blanket gives 1.
					for (int i=0;i<n;i++) if (blanketOfX.isMember(i)) probBX*=Math.exp(this.unconditionalAdjacencyMatrix[X][i]);
					
					probBY = 1;
					for (int i=0;i<n;i++) if (blanketOfY.isMember(i)) probBY*=Math.exp(this.unconditionalAdjacencyMatrix[Y][i]);
					
					// A tie favours X's query. Both split branches use the same rule: the query
					// whose blanket has more unconditional support wins.
					if (probBX>=probBY)	score *= probXY;
					else score *= probYX;
						 
				} else if (probXY > probabilitiesThreshold && probYX < probabilitiesThreshold) {
					probBX = 1;
					for (int i=0;i<n;i++) if (blanketOfX.isMember(i)) probBX*=Math.exp(this.unconditionalAdjacencyMatrix[X][i]);
					
					probBY = 1;
					for (int i=0;i<n;i++) if (blanketOfY.isMember(i)) probBY*=Math.exp(this.unconditionalAdjacencyMatrix[Y][i]);
					
					if (probBX>=probBY) score *= probXY;
					else score *= probYX;
					
				} else if (probXY > probabilitiesThreshold && probYX > probabilitiesThreshold) {
					score *= Math.max(probXY, probYX);
				}
				
			}
			
		}
		
		// Unlike the log mode, this path writes neither structureScores nor g.score.
		return score;
	}

	private double computeScoreUsingLogProbs(UGraphSimple g) {

		double score = 0;
		double logProbXY,logProbYX,logProbBX,logProbBY;
		TripletSets tripletXY,tripletYX;

		for (int X=0;X < g.size()-1;X++){

			for (int Y=X+1;Y< g.size();Y++) {
				
				/* First compute the probabilities of the two queries. */
				FastSet blanketOfX = g.getBlanketOf(X); //candidate Markov Blanket
				blanketOfX.remove(Y);//remove the target node from the conditioning set
				tripletXY = new TripletSets(X,Y,blanketOfX);			
				double[] logLikelihoodsXY = iT.log_likelihoods(tripletXY, probabilitiesThreshold);
				logProbXY = iT.logProbs(logLikelihoodsXY)[g.existEdge(X, Y)?1:0];
				
				FastSet blanketOfY = g.getBlanketOf(Y); //candidate Markov Blanket
				blanketOfY.remove(X);//remove the target node from the conditioning set
				tripletYX = new TripletSets(Y,X,blanketOfY);			
				double[] logLikelihoodsYX = iT.log_likelihoods(tripletYX, probabilitiesThreshold);
				logProbYX = iT.logProbs(logLikelihoodsYX)[g.existEdge(Y, X)?1:0];
								
				/* First case: both probabilities are below the threshold. */
				if (logProbXY < Math.log(probabilitiesThreshold) && logProbYX < Math.log(probabilitiesThreshold)) {
					double minProb = Math.min(logProbXY, logProbYX);
					g.structureScores[X][Y] = minProb; 
					g.structureScores[Y][X] = minProb;
					score += minProb;
				}
				else if (logProbXY < Math.log(probabilitiesThreshold) && logProbYX > Math.log(probabilitiesThreshold)) {
					
					logProbBX = 0;
					// The sum of logs is the log of the probs-mode product, so the same side is
					// chosen.
					for (int i=0;i<n;i++) if (blanketOfX.isMember(i)) logProbBX+=this.unconditionalAdjacencyMatrix[X][i];
					
					logProbBY = 0;
					for (int i=0;i<n;i++) if (blanketOfY.isMember(i)) logProbBY+=this.unconditionalAdjacencyMatrix[Y][i];
					
					if (logProbBX >= logProbBY) {
						 g.structureScores[X][Y] = logProbXY; 
						 g.structureScores[Y][X] = logProbXY;
						 score += logProbXY;
					} else {
						g.structureScores[X][Y] = logProbYX; 
						g.structureScores[Y][X] = logProbYX;
						score += logProbYX;
					}
				}
				else if (logProbXY > Math.log(probabilitiesThreshold) && logProbYX < Math.log(probabilitiesThreshold)) {
					logProbBX = 0;
					for (int i=0;i<n;i++) if (blanketOfX.isMember(i)) logProbBX+=this.unconditionalAdjacencyMatrix[X][i];
					
					logProbBY = 0;
					for (int i=0;i<n;i++) if (blanketOfY.isMember(i)) logProbBY+=this.unconditionalAdjacencyMatrix[Y][i];
					
					if (logProbBX>=logProbBY) {
						 g.structureScores[X][Y] = logProbXY; 
						 g.structureScores[Y][X] = logProbXY;
						 score += logProbXY;
					} else {
						g.structureScores[X][Y] = logProbYX; 
						g.structureScores[Y][X] = logProbYX;
						score += logProbYX;
					}
				}
				else if (logProbXY > Math.log(probabilitiesThreshold) && logProbYX > Math.log(probabilitiesThreshold)) {
					double maxProb = Math.max(logProbXY, logProbYX);
					g.structureScores[X][Y] = maxProb; 
					g.structureScores[Y][X] = maxProb;
					score += maxProb;
				}
				
			}
			
		}

		return score;
	}
	
}
