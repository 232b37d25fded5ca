/*
 * Scores an undirected graph as a state of a hill-climbing search by running one independence test
 * per ordered pair of distinct variables, testing X and Y given X's neighbours other than Y, and
 * summing the log-probability of the outcome the graph claims. Per-pair scores, Bayes factors and
 * per-variable blanket sums are written into the graph's own arrays. A successor state, built from
 * an old structure whose edges differ, copies those arrays and re-tests only the variables that
 * touch a changed edge. States are ordered by their exact BigDecimal total, and tests,
 * weightedTestsCost and closure record the tests that were run.
 */
package machineLearning.independenceBased.ibmaphc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

public class HCState implements Comparable<HCState>{
	
	public IndependenceTestOnData bt;
	public UGraphSimple structure;
	public UGraphSimple oldStructure;
	public double score;
	public BigDecimal scoreBD;
	public int n;
    public int weightedTestsCost = 0; //each test costs 2 plus the size of its conditioning set
    public int tests; //number of independence tests performed
	/**
	 * Passed to every log_likelihoods call; it is static, so changing it affects all states.
	 */
	public static double threshold = 0.5;  //threshold for IT
	public static Logger logger;
    public List<TripletSets> closure = new ArrayList<TripletSets>();; //all the tests that were done in the current state
    
	
	
	/***
	 * Assumes that after an edge is flipped only the blanket scores of the 
	 * variables at its ends are recomputed; the rest are copied from oldStructure
	 * @param structure
	 * @param oldStructure
	 * @param bt
	 */
	public HCState(UGraphSimple structure, UGraphSimple oldStructure, IndependenceTestOnData bt){
		this.structure = structure;
  		n = structure.getVariables().size();
  		// Fresh score arrays are attached to the graph object itself; in this code the old
  		// structure's arrays are only read, never written.
  		structure.structureScores = new double[n][n];
  		structure.structureScoresBD = new BigDecimal[n][n];
    	structure.blanketScores = new double[n];
    	structure.blanketScoresBD = new BigDecimal[n];
    	this.bt = bt;
		this.oldStructure   = oldStructure;
		// With a parent structure, the blanket sums and pair scores are copied so unchanged
		// variables keep them; without one, every pair is tested from scratch.
		if (oldStructure != null){
			structure.blanketScores = new double[oldStructure.blanketScores.length];
			System.arraycopy(oldStructure.blanketScores, 0, structure.blanketScores, 0, oldStructure.blanketScores.length);
			structure.blanketScoresBD = new BigDecimal[oldStructure.blanketScoresBD.length];
			System.arraycopy(oldStructure.blanketScoresBD, 0, structure.blanketScoresBD, 0, oldStructure.blanketScoresBD.length);
			for(int i =0;i<n;i++){
				System.arraycopy(oldStructure.structureScores[i], 0, structure.structureScores[i], 0, n);
				System.arraycopy(oldStructure.structureScoresBD[i], 0, structure.structureScoresBD[i], 0, n);
			}
			// recomputeScore reads oldStructure's blanketScores, structureScores and
			// structureBayesFactors, so oldStructure must already have been scored by an earlier
			// state.
			this.recomputeScore();
		}else {
			computeScore();
		}
		
	}

	/** Stores the fields only, for subclasses that score the structure with another closure. */
	protected HCState(UGraphSimple structure, IndependenceTestOnData bt){
		this.structure = structure;
		this.bt = bt;
		// No score is computed here, so score stays 0 and scoreBD stays null until a subclass sets
		// them.
		n = structure.n;
	}
	
	
	/**
	 * Runs n(n-1) tests. Example with n=4 and X=0 adjacent to 1 and 2: Y=1 and Y=2 are present
	 * edges tested given {2} and {1}, and Y=3 is absent and tested given {1,2}, which adds 3 tests
	 * and 3+3+4=10 to weightedTestsCost.
	 */
	private void computeScore(){
		double score = 0;
		BigDecimal scoreBD = new BigDecimal(0);
    	for(Integer X: structure.getVariables()){
    		double blanketScore = 0;
    		BigDecimal blanketScoreBD = new BigDecimal(0);
    		// After the next loop, z holds every neighbour of X.
    		FastSet z = new FastSet(n);
    		for(Integer Y: structure.getVariables()){
    			if (structure.existEdge(X, Y))
    				z.add(Y);
    			
            	FastSet s = new FastSet(z);
            	s.remove(Y);
          }
          List<Integer> restOfUniverse = structure.getVariables();
          // remove(Object) with an Integer drops the variable X itself, not the element at index
          // X.
          restOfUniverse.remove(X);	
          for(Integer Y: restOfUniverse){
        	  FastSet s = new FastSet(z);
        	  // exists records whether edge X–Y is in the graph, read before Y is taken out of the
        	  // conditioning set.
        	  boolean exists = s.isMember(Y);
        	  s.remove(Y);
        	  TripletSets triplet = new TripletSets(X,Y,s);
        	  closure.add(triplet);
        	  double[] logLikelihoods = bt.log_likelihoods(triplet, threshold);
    	  		// An infinite or NaN log-likelihood aborts the whole scoring with a
    	  		// RuntimeException.
    	  		if (logLikelihoods[0] == Double.NEGATIVE_INFINITY ||
    	  	  			logLikelihoods[0] == Double.POSITIVE_INFINITY ||
    	  	  			logLikelihoods[1] == Double.NEGATIVE_INFINITY ||
    	  	  			logLikelihoods[1] == Double.POSITIVE_INFINITY) {
    	  	  		throw new RuntimeException("infinity !");
    	  	  	}
	  			if ( Double.isNaN(logLikelihoods[0]) ||
	  						Double.isNaN(logLikelihoods[1])) {
	  	  		throw new RuntimeException("nan !");
	  	  	}
        	  double[] scores  = bt.logProbs(logLikelihoods);
        	  if (scores[0] == Double.NEGATIVE_INFINITY ||
    	  	  			scores[0] == Double.POSITIVE_INFINITY ||
    	  	  			scores[1] == Double.NEGATIVE_INFINITY )
        	  {
  	  	  		}
	  			if ( Double.isNaN(scores[0]) ||
	  					Double.isNaN(scores[1])) {
	  	  		throw new RuntimeException("nan !");
	  	  		}
	  			tests++;
	  			// Index 1 is taken when the edge exists and index 0 when it is absent, so the
	  			// score is the log-probability of what the graph claims about X and Y.
	  			double lastTestScore = scores[exists?1:0];
	  			blanketScore += lastTestScore;
	  			blanketScoreBD = blanketScoreBD.add(new BigDecimal(lastTestScore));
	  			triplet.score = lastTestScore;
	  			// Row X holds X's own tests, so [X][Y] and [Y][X] come from different conditioning
	  			// sets. The Bayes factor below is the claimed outcome's log-likelihood minus the
	  			// other one's, so it is positive when the data favour the graph.
	  			structure.structureScores[X.intValue()][Y.intValue()] = lastTestScore;
	  			//store the Bayes factor (difference in log-likelihoods)
	  			structure.structureBayesFactors[X.intValue()][Y.intValue()] = 
	  					exists? logLikelihoods[1] - logLikelihoods[0]: logLikelihoods[0] - logLikelihoods[1];
	  			structure.structureScoresBD[X.intValue()][Y.intValue()] = new BigDecimal(lastTestScore);
	  			// The cost counts 2 for X and Y plus one for each conditioning variable.
	  			weightedTestsCost += (2 + s.cardinality());
	  			// Stores the log-probability pair under the triplet in the tester's cache.
	  			bt.tripletsCache.put(triplet, scores);
          }
          try{
        	  structure.blanketScores[X.intValue()] = blanketScore;
        	  structure.blanketScoresBD[X.intValue()] = blanketScoreBD;
          }catch(Exception e){
        	  e.printStackTrace();
          }
          score += structure.blanketScores[X.intValue()];
          scoreBD = scoreBD.add(structure.blanketScoresBD[X.intValue()]);
    	}
    	structure.score = score;
  		structure.scoreBD = scoreBD;
  		this.score = score;
  		this.scoreBD = scoreBD;
  	}
	
	 // asssumes that oldStructure.scores is not null
	  private void recomputeScore(){
		  // structureScores is reallocated, so the rows copied in the constructor are replaced:
		  // rows of changed variables are refilled by new tests, and all other rows are copied
		  // again below.
		  structure.structureScores = new double[n][n];
		  double score = 0;
			BigDecimal scoreBD = new BigDecimal(0);
		  //get the affected nodes
		  List<Integer> flippedVariables = getFlippedVariables();
		  for(Integer X: structure.getVariables()){
			  //just recompute the scores for the nodes affected by the edit
			  if (flippedVariables.contains(X)){
				  // A variable on a changed edge has a new neighbour set, so all n-1 of its tests
				  // change. For example, flipping edge 1–3 re-tests only rows 1 and 3, which is
				  // 2(n-1) tests.
				  recomputeBlanketScore(bt, X);
			  }
			  else{//just copy the scores
				  // Unaffected rows keep their old pair scores and Bayes factors; their blanket
				  // sums were already copied in the constructor.
				  System.arraycopy(oldStructure.structureScores[X.intValue()], 0, structure.structureScores[X.intValue()], 0, n);
				  System.arraycopy(oldStructure.structureBayesFactors[X.intValue()], 0, structure.structureBayesFactors[X.intValue()], 0, n);
				  System.arraycopy(oldStructure.structureScoresBD[X.intValue()], 0, structure.structureScoresBD[X.intValue()], 0, n);
			  }
				  // The total is re-summed over every variable from its blanket score, whether new
				  // or copied.
				  score  += structure.blanketScores[X.intValue()];
				  scoreBD = scoreBD.add(structure.blanketScoresBD[X.intValue()]);
		  }
		  structure.score = score;
		  structure.scoreBD = scoreBD;
	  		this.score = score;
	  		this.scoreBD = scoreBD;
	  	}
	  
	  //recompute the bayes factor and the score for triplet {X,Y,{..}}
		private void recomputeBlanketScore(IndependenceTestOnData bt, Integer X){
			
			// Repeats computeScore's tests for a single X, writing row X and blanketScores[X];
			// here a NaN log-likelihood is only printed, not thrown, and results are not put in
			// tripletsCache.
			double blanketScore = 0;
    		BigDecimal blanketScoreBD = new BigDecimal(0);
			FastSet z = new FastSet(n); 
			for(Integer Y: structure.getVariables()){
  			if (structure.existEdge(X, Y))
  				z.add(Y);
          	FastSet s = new FastSet(z);
          	s.remove(Y);
        }
        List<Integer> restOfUniverse = structure.getVariables();
        restOfUniverse.remove(X);	
				for(Integer Y: restOfUniverse){
					// test if there was already an edge in that triplet
        	FastSet s = new FastSet(z);
        	boolean exists = s.isMember(Y);
        	s.remove(Y);
					FastSet s2 = new FastSet(z);
					s2.remove(Y);
					
						TripletSets triplet = new TripletSets(X,Y,s);
	        	  closure.add(triplet);
	        	  double lastTestScore = 0;
            double[] logLikelihoods = bt.log_likelihoods(triplet, threshold);
	    			// x != x holds only for NaN.
	    			if ( (logLikelihoods[1] != logLikelihoods[1]) || (logLikelihoods[0] != logLikelihoods[0])) {
	    				System.out.println("NaN logLikelihoods: " + Arrays.toString(logLikelihoods));
	    			}
          	  double[] scores  = bt.logProbs(logLikelihoods);
              tests++;
     						// The cost is taken from the triplet's own conditioning set.
     						weightedTestsCost += (2 + triplet.FastZ.cardinality());	        	  
	  					lastTestScore = scores[exists?1:0];
	        	  structure.structureScores[X.intValue()][Y.intValue()] = lastTestScore;
	        	  //store also the bayes factor, i.e. the difference in log-likelihoods
	  					structure.structureBayesFactors[X.intValue()][Y.intValue()] = exists?
	  							logLikelihoods[1]-logLikelihoods[0]:logLikelihoods[0]-logLikelihoods[1];
	        	  structure.structureScoresBD[X.intValue()][Y.intValue()] = new BigDecimal(lastTestScore);
	        	  blanketScore += lastTestScore;
	    			blanketScoreBD = blanketScoreBD.add(new BigDecimal(lastTestScore));
	        	  triplet.score = lastTestScore;
			}
			structure.blanketScores[X.intValue()] = blanketScore;
    		structure.blanketScoresBD[X.intValue()] = blanketScoreBD;    		
		}
		 
	  //returns the variables at both ends of every edge that differs from oldStructure
	  public List<Integer> getFlippedVariables(){
		  // Only pairs with i<j are scanned, so each undirected edge is checked once. A variable
		  // on several changed edges is listed once per edge: changes on 0–2 and 2–3 give
		  // [0,2,2,3], which the contains checks in recomputeScore treat the same as [0,2,3].
		  List<Integer> flippedVariables = new ArrayList<Integer>();
		  for (int i =0;i<n;i++)
			  for (int j=i+1;j<n; j++)
				  if (  (!structure.adjMatrix[i][j] && oldStructure.adjMatrix[i][j]) 
						  || (structure.adjMatrix[i][j] && !oldStructure.adjMatrix[i][j]) ){
					  flippedVariables.add(i);
					  flippedVariables.add(j);
				  }
		  return flippedVariables;
	  }
	  
	  
	  //returns 1 if an edge was added, 0 if one was removed, -1 if nothing changed
	  public int edgeAdded(){
		  // Later pairs in row order overwrite earlier ones, so when several edges differ, the
		  // result reflects the last differing pair.
		  int isAdded = -1;
		  for (int i =0;i<n;i++)
			  for (int j=i+1;j<n; j++){
				  if (structure.adjMatrix[i][j] && !oldStructure.adjMatrix[i][j]) 
					  isAdded = 1;
				  if (!structure.adjMatrix[i][j] && oldStructure.adjMatrix[i][j])
					  isAdded = 0;
			  }
		  return isAdded;
	  }
	  
	  /**
	   * Returns 1 when the last differing pair, in row order, has the same presence or absence
	   * here as in trueNetwork, and 0 otherwise.
	   */
	  public int flipIsTrue(UGraphSimple trueNetwork){
			int flipIsTrue = 0;
			int flippedI = -1, flippedJ=-1;
			for (int i =0;i<n;i++)
				  for (int j=i+1;j<n; j++)
					  if (  
							  (structure.adjMatrix[i][j] && !oldStructure.adjMatrix[i][j]) ||
							  (!structure.adjMatrix[i][j] && oldStructure.adjMatrix[i][j])
							  )
						  {
							flippedI = i;
							flippedJ = j;
				  }
				  if (structure.existEdge(flippedI, flippedJ) && trueNetwork.existEdge(flippedI, flippedJ))
					  flipIsTrue = 1;
				  else if (!structure.existEdge(flippedI, flippedJ) && !trueNetwork.existEdge(flippedI, flippedJ))
					  flipIsTrue = 1;
			  return flipIsTrue;
		  }
	
	
 public int compareTo(HCState state){
      // Ascending by exact total, so a lower score sorts first, which matches isBetterThan.
      return (scoreBD.compareTo(state.scoreBD));
 }
	
 public boolean isBetterThan(HCState state){
	  // A strictly lower double score counts as better; equal scores are not better.
	  if (score < state.score)
		  return true;
	  else return false;
	  
 }
     
 public String toString(){
      return "{" + structure.toString() + ", score: " + score + "}";
  }

}
