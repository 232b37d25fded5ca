/*
 * Scores an undirected graph as a hill-climbing state, with closureType choosing which
 * independence tests make up the score. The Markov-blanket closure tests each ordered pair given
 * X's other neighbours and sums per-variable blanket scores. A successor state built from an old
 * structure re-tests only the variables touching a changed edge. The minimal closure runs one test
 * per unordered pair, and re-scoring a successor under it raises a RuntimeException. Totals are
 * doubles, and a lower total sorts first.
 */
package machineLearning.independenceBased.ibmaphc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

/***
 * This implementation of state in hill climbing assumes that for flipped edges 
 * only the blankets scores of x or y are recomputed
 *
 */
public class HCStateMulticlosure implements Comparable<HCStateMulticlosure>{
	
	public IndependenceTestOnData bt;
	public UGraphSimple structure;
	public UGraphSimple oldStructure;
	public double score;
	public int n;  //number of variables
    public int weightedTestsCost = 0; //each test costs something between 2 and 2+max_cond_set_size tests, "weight"
    public int tests; //number of independence tests performed
	public static double threshold = 0.5;  //threshold for IT
	public static Logger logger;
    public List<TripletSets> closure = new ArrayList<TripletSets>();; //triplets tested in this state
    /**
     * The constructor overwrites this default with its closureType argument.
     */
    public int closureType = IBMAPHCMultiClosure.CLOSURE_MARKOV_BLANKET;
    
  /**
   * closureType must equal one of the two constants checked in computeScore and recomputeScore;
   * any other value throws.
   */
  public HCStateMulticlosure(UGraphSimple structure, UGraphSimple oldStructure, IndependenceTestOnData bt, int closureType){
    this.structure = structure;
    n = structure.getVariables().size();
    structure.structureScores = new double[n][n];
    structure.blanketScores = new double[n];
    this.bt = bt;
    this.oldStructure   = oldStructure;
    this.closureType    = closureType;
    if (oldStructure == null){
      computeScore();
    }else {
      // Blanket sums are copied first so that variables untouched by the change keep them during
      // recomputeScore.
      structure.blanketScores = new double[oldStructure.blanketScores.length];
      System.arraycopy(oldStructure.blanketScores, 0, structure.blanketScores, 0, oldStructure.blanketScores.length);
      recomputeScore();
    }
  }
	  
  private void computeScore() {
    if (closureType == IBMAPHCMultiClosure.CLOSURE_MARKOV_BLANKET) {
      computeScoreMarkovBlanketClosure();
    } else if (closureType == IBMAPHCMultiClosure.CLOSURE_MARKOV_BLANKET_MINIMAL) {
      computeScoreMarkovBlanketMinimalClosure();
    } else {
      throw new RuntimeException("Invalid closure type. See closureType in IBMAPHC class.");
    }
  }

  private void recomputeScore() {
    if (closureType == IBMAPHCMultiClosure.CLOSURE_MARKOV_BLANKET) {
      recomputeScoreMarkovBlanketClosure();
    } else if (closureType == IBMAPHCMultiClosure.CLOSURE_MARKOV_BLANKET_MINIMAL) {
      recomputeScoreMarkovBlanketMinimalClosure();
    } else {
      throw new RuntimeException("Invalid closure type. See closureType in IBMAPHC class.");
    }
  }

	/**
	 * Runs n(n-1) tests, one per ordered pair. For X adjacent to 1 and 2 among four variables, Y=1
	 * and Y=2 are tested as present edges given {2} and {1}, and Y=3 as absent given {1,2}.
	 */
	private void computeScoreMarkovBlanketClosure(){
		double score = 0;
    	for(Integer X: structure.getVariables()){
    		double blanketScore = 0;
			//get current blanket of x
    		FastSet z = new FastSet(n);
	    	for(Integer Y: structure.getVariables()){
				if (structure.existEdge(X, Y))
					z.add(Y);
				FastSet s = new FastSet(z);
				s.remove(Y);
	        }
	        List<Integer> restOfUniverse = structure.getVariables();
	        // remove(Object) with an Integer removes the variable X, not the element at index X.
	        restOfUniverse.remove(X);	
					for(Integer Y: restOfUniverse){
  	        	  FastSet s = new FastSet(z);
  	        	  boolean exists = s.isMember(Y);
  	        	  s.remove(Y);
  	        	  TripletSets triplet = new TripletSets(X,Y,s);
        	  closure.add(triplet);
        	  double[] logLikelihoods = bt.log_likelihoods(triplet, threshold);
        	  double[] scores  = bt.logProbs(logLikelihoods);
        	  tests++;
        	  // Index 1 scores a present edge and index 0 an absent one, matching the graph's
        	  // claim.
        	  double lastTestScore = scores[exists?1:0];
        	  blanketScore += lastTestScore;
        	  triplet.score = lastTestScore;
        	  structure.structureScores[X.intValue()][Y.intValue()] = lastTestScore;
        	  weightedTestsCost += (2 + s.cardinality());
        	  // Stores the log-probability pair under the triplet in the tester's cache.
        	  bt.tripletsCache.put(triplet, scores);
          }
          try{
        	  structure.blanketScores[X.intValue()] = blanketScore;
          }catch(Exception e){
        	  e.printStackTrace();
          }
          score += structure.blanketScores[X.intValue()];
    	}
    	structure.score = score;
  		this.score = score;
  	}
	
  /**
   * Scores each unordered pair once and writes the value into both [X][Y] and [Y][X]; this path
   * fills neither blanketScores nor tests, weightedTestsCost or closure.
   */
  private void computeScoreMarkovBlanketMinimalClosure(){
    // Sum of blanket scores of x
    double score = 0;

    // Compute the score for each pair of variables in the network. 
    for (int X = 0; X < n-1; X++) {
      for (int Y = X+1; Y < n; Y++) {
        // A missing edge is tested with an empty conditioning set and scored by index 0, the
        // absent outcome.
        if (!structure.existEdge(X,Y)) {
          TripletSets tripletXY = new TripletSets(X, Y, new FastSet(n));        
          double[] logLikelihoodsXY = bt.log_likelihoods(tripletXY, threshold);
          double[] logProbsXY  = bt.logProbs(logLikelihoodsXY);
          score += logProbsXY[0];

          // Store the edge score in structure.structureScores[x][y]
          structure.structureScores[X][Y] = logProbsXY[0];
          structure.structureScores[Y][X] = logProbsXY[0];

        } else {
          // Compute smallest blanket closure
          FastSet blanketOfX = structure.getBlanketOf(X);
          blanketOfX.remove(Y);
          FastSet blanketOfY = structure.getBlanketOf(Y);
          blanketOfY.remove(X);
          // A present edge is tested given the smaller blanket, minus the other end, and ties use
          // X's. With edges 0–1 and 1–2: pair (0,1) uses {}, pair (0,2) is absent and tested given
          // {}, and pair (1,2) compares {0} with {} and tests (2,1,{}), giving three tests instead
          // of six.
          if (blanketOfX.cardinality() <= blanketOfY.cardinality()) {
            TripletSets tripletXY = new TripletSets(X, Y, blanketOfX);
            double[] logLikelihoodsXY = bt.log_likelihoods(tripletXY, threshold);
            double[] logProbsXY  = bt.logProbs(logLikelihoodsXY);
            score += logProbsXY[1];
            // Store the edge score in structure.structureScores[x][y]
            structure.structureScores[X][Y] = logProbsXY[1];
            structure.structureScores[Y][X] = logProbsXY[1];

          } else {
            TripletSets tripletYX = new TripletSets(Y, X, blanketOfY);
            double[] logLikelihoodsYX = bt.log_likelihoods(tripletYX, threshold);
            double[] logProbsYX  = bt.logProbs(logLikelihoodsYX);
            score += logProbsYX[1];

            // Store the edge score in structure.structureScores[x][y]
            structure.structureScores[X][Y] = logProbsYX[1];
            structure.structureScores[Y][X] = logProbsYX[1];
          }
        }
      }
    }

    structure.score = score;
    this.score = score;
  }

	// asssumes that oldStructure.scores is not null
	private void recomputeScoreMarkovBlanketClosure(){
		// Rows are reallocated: changed variables are refilled by new tests, and all others are
		// copied from oldStructure below.
		structure.structureScores = new double[n][n];
		double score = 0;
		//get the affected nodes
		List<Integer> flippedVariables = getFlippedVariables();
		for(Integer X: structure.getVariables()){
			  //just recompute the nodes affected by the edit
			  if (flippedVariables.contains(X)){
				  // A variable on a changed edge has all n-1 of its tests redone with its new
				  // neighbour set.
				  double blanketScore = 0;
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
	        	  FastSet s = new FastSet(z);
	        	  boolean exists = s.isMember(Y);
	        	  s.remove(Y);
	        	  FastSet s2 = new FastSet(z);
	        	  s2.remove(Y);
	
	        	  TripletSets triplet = new TripletSets(X,Y,s);
	        	  closure.add(triplet);		
		          double lastTestScore = 0;
		          // Markov blanket score -- no modifications
		          double[] scores = performTest(bt, triplet);
		          // Index 1 for a present edge and index 0 for an absent one.
		          lastTestScore = scores[exists?1:0];
		          structure.structureScores[X.intValue()][Y.intValue()] = lastTestScore;
		          blanketScore += lastTestScore;
	        	  triplet.score = lastTestScore;
				}
				structure.blanketScores[X.intValue()] = blanketScore;			  
			  }//end of recompmuting
			  else{ //just copy the scores of those not affected
			  	// Unchanged rows are copied; their blanket sums came from the constructor's copy.
			  	System.arraycopy(oldStructure.structureScores[X.intValue()], 0, structure.structureScores[X.intValue()], 0, n);
			  }
			  score  += structure.blanketScores[X.intValue()];
		  }
		  structure.score = score;
	  		this.score = score;
	  }
	 
	 
  // TODO: implement this method
  private void recomputeScoreMarkovBlanketMinimalClosure(){
   throw new RuntimeException("not yet implemented!");
  }


	/**
	 * Runs one test and prints NaN log-likelihoods instead of failing (x != x holds only for NaN).
	 * It adds 2 plus the conditioning-set size to weightedTestsCost and does not write to
	 * tripletsCache.
	 */
	private double[] performTest(IndependenceTestOnData bt, TripletSets triplet){
		double[] logLikelihoods = bt.log_likelihoods(triplet, threshold);
		if ( (logLikelihoods[1] != logLikelihoods[1]) || (logLikelihoods[0] != logLikelihoods[0])) {
 			System.out.println("NaN logLikelihoods: " + Arrays.toString(logLikelihoods));
 		}
   	  	double[] scores  = bt.logProbs(logLikelihoods);
 		tests++;
 		weightedTestsCost += (2 + triplet.FastZ.cardinality());
		return scores;
	}
	
	  //returns a list of the variables that are flipped (affected by the flipping of some arc with one of their variables)
	  public List<Integer> getFlippedVariables(){
		  // Scans only pairs with i<j, adding both ends of each differing edge, so a variable on
		  // several changed edges appears more than once.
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
 
 	@SuppressWarnings("unused")
public int compareTo(HCStateMulticlosure state){
 		// With assertions enabled, both scores must be non-negative.
 		assert (state.score >= 0 && score >=0) ;
 		final int BEFORE = -1;
 	    final int EQUAL = 0;
 	    final int AFTER = 1;
 		// A lower score returns -1 so it sorts first, a higher one returns 1, and equal scores
 		// return 0.
 		if (isBetterThan(state))  // this optimal state is better, so return < 0 (BEFORE)
 			return BEFORE;
 		else if (state.isBetterThan(this))
 		   return AFTER;  //this state is worse, so the comparison is > 0 (-> AFTER)
 		else if (this == state)
 		   return EQUAL;   //this is the same object
 		else
 		   return EQUAL;  //neither state is better, so both scores are equal
 	 
 	}
 	
	  
	  public boolean isBetterThan(HCStateMulticlosure state){
		  // A strictly lower score counts as better; ties are not better.
		  if (score < state.score)
			  return true;
		  else return false;
		  
	  }
     
    public String toString(){
        return "{" + structure.toString() + ", score: " + score + "}";
    }

}
