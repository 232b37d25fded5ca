/*
 * Scores conditional dependence by the mutual information of X and Y given Z on the dataset,
 * storing that score where the base class keeps a log p-value. computeLogPValue first sizes the
 * domains and rejects degenerate cases. It then has readTables count one X–Y table per observed Z
 * configuration and averages the per-table mutual information, weighted by each table's share of
 * the samples. Unlike the base class, a fact is judged independent when the score is below
 * log_threshold, so low information means independence. The likelihood and probability methods
 * return null.
 */
package machineLearning.independenceBased;

import java.util.HashMap;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.BN;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Utils;

/**
*
* Independence test based on the conditional mutual information between two variables.
*/
public class MutualInformation extends IndependenceTestOnData
{
    /**
     * Threshold for the constructors that take none; because it is static, changing it affects
     * every later construction.
     */
    public static double default_alpha = 0.05;
    
    public MutualInformation(FastDataset data)
    {
        super(data,null,null,default_alpha);
    }
    
    public MutualInformation(FastDataset data, double threshold)
    {
        super(data,null,null,threshold);
    }
    
    public MutualInformation(FastDataset data, UGraphSimple trueModel){
        super(data,trueModel,null,default_alpha);
    }
    
    public MutualInformation(FastDataset data, BN trueModel){
        super(data,null,trueModel,default_alpha);
    }
    
    public MutualInformation(FastDataset data, UGraphSimple trueModel, double threshold){
        super(data,trueModel,null,threshold);
    }
    
    public MutualInformation(FastDataset data, BN trueModel, double threshold){
        super(data,null,trueModel,threshold);
    }
    
    /**
     * @param    triplet the set <X; Y; FastZ>
     * @return i(X,Y|FastZ)
     */
    public final double computeLogPValue(TripletSets triplet)
    {
        return MutualInformationCond(triplet);
    }

    public final boolean hasTestCorrection() { return false; }

    public pFact independent(TripletSets triplet) {
        numTestsDone++;
        log_pvalue = computeLogPValue(triplet);
        // The comparison is reversed from the base class: mutual information below the threshold
        // means independent.
        return new pFact(triplet,(log_pvalue < log_threshold),log_pvalue,failed);
    }
    
    public boolean independent(pFact pf)
    {
        Utils.FORCED_ASSERT(pf.logpvalue!=-1.0,"p-value has not been computed yet!");
        if( pf.logpvalue < log_threshold) return true;
        else return false;
    }

    public boolean independentCorrected(Triplet triplet)
    {
        // hasTestCorrection is always false here, so every call reaches FORCED_ASSERT with false
        // before returning false.
        if (!hasTestCorrection())
        {
            Utils.FORCED_ASSERT(false,"Can't query the error correction engine, hasCorrection = false.");
        }
        return false;
    }

    /**
     * @param triplet the set <X; Y; FastZ>
     * @return i(X,Y|FastZ)
     */
    private double MutualInformationCond(TripletSets triplet){
    	double expectation = 0;
    	FastSet X = triplet.X;
    	FastSet Y = triplet.Y;
    	FastSet Z = triplet.FastZ;
    	// sanityChecks also sets nvals_A, nvals_B and nvals_C, which readTables needs. Its 0.5
    	// result only means go on, while 0 (X and Y overlap) and Double.MIN_VALUE (X or Y has at
    	// most one joint value) are returned directly as the score.
    	double ret_val = sanityChecks(X,Y,Z);
        if (ret_val == Double.MIN_VALUE || ret_val == 0.0) 
        	return ret_val;
        HashMap<SliceForHashTable,double[][]> all_test_x = readTables(triplet);
        // weight each slice's MI by the fraction of samples in that slice
    	for (double[][] ct : all_test_x.values()) {
            double[] outcome_x = MIUnconditional(ct);
            // For example, with 100 rows split 60/40 and slice MIs of 0.2 and 0.5, the result is
            // 0.6*0.2 + 0.4*0.5 = 0.32.
            expectation += outcome_x[0]/data().size() * outcome_x[1];
        }
    	ret_val = expectation;
    	return ret_val;
    }
    
    public double[] MIUnconditional(double[][] ct)
    {
        double[] outcome = new double[2]; //total count & MI
    	double[] marginals = new double[ct.length+ct[0].length]; //counts of X followed by counts of Y
    	double pXY;
		double pX;
		double pY;
    	// One sweep fills the row sums, the column sums and the grand total together.
    	for (int x=0; x<ct.length; x++) {
    		for(int y=0; y<ct[0].length; y++) {
    			marginals[x] += ct[x][y];
    			marginals[ct.length+y] += ct[x][y];
    			outcome[0] += ct[x][y];
    		}
    	}
    	for (int x=0; x<ct.length; x++) {
    		for(int y=0; y<ct[0].length; y++) {
    			pXY = ct[x][y]/outcome[0];
				pX = marginals[x]/outcome[0];
				pY = marginals[ct.length+y]/outcome[0];
				// Empty cells contribute nothing, following the 0 log 0 = 0 convention. Tables
				// from readTables hold at least one count, so the total there is never zero.
				if(pXY == 0 || pX == 0 || pY == 0) continue;
    			// The log is natural, so the result is in nats: the table [[5,0],[0,5]] gives two
    			// terms of 0.5*ln(0.5/0.25), totalling ln 2, about 0.693.
    			outcome[1] += pXY*Math.log(pXY/(pX*pY));
    		}
    	}
    	return outcome;
    }


  private double sanityChecks(FastSet X, FastSet Y, FastSet Z)
  {
      //FastSets intersection
      if(! FastSet.Intersection(X,Y).isEmpty()) return 0;
	  
	  nvals_A = 1L;
	  for (int k=X.first(); k>=0; k=X.next()) {
	    // Joint domain size is the product of the attribute sizes; for example, two binary
	    // attributes give 4.
	    nvals_A *= data.schema().getAttribute(k).size();
	  }
	  nvals_B = 1L;
	  for (int k=Y.first(); k>=0; k=Y.next()) {
	    nvals_B *= data.schema().getAttribute(k).size();
	  }
	  nvals_C = 1L;
	  for (int k=Z.first(); k>=0; k=Z.next()) {
	    nvals_C *= data.schema().getAttribute(k).size();
	  }
	  
	  // A side with only one possible value carries no information, so the test stops with the
	  // smallest positive double as its score.
	  if (nvals_A <= 1  )
	    return Double.MIN_VALUE;
	  if (nvals_B <= 1  )
	    return Double.MIN_VALUE;
	  return 0.5;
  }
  
  /**
   * Demonstration that prints the true network of a CSV sample and tests attributes 1 and 4 given
   * FastZ.
   */
  public static void main(String args[]) {
	    
	  int[] D = new int[] {10, 20,40,80,160,320,640,900,1200,1600,2400};
	  String dataFileName = "sampledData_n6_t1_E100_M500.csv";
	  FastDataset data = new FastDataset(dataFileName);
	  MarkovNet xMn = new MarkovNet();
	  xMn.read(data, dataFileName,5,10);
	  UGraphSimple trueNet = new UGraphSimple(new UGraphSimple(xMn));				
	  System.out.println(trueNet);
	  int X = 1;
	  int Y = 4;
	  FastSet FastZ = new FastSet(5);
	  MutualInformation mi = new MutualInformation(data,0.05);
	  pFact out = mi.independent(new Triplet(X,Y,FastZ));
	  System.out.println("HOLA");
	}

/**
 * These three methods are not supported by this test; callers receive null and must handle it.
 */
@Override
public double[] log_likelihoods(TripletSets triplet, double threshold) {
	return null;
}


@Override
public double[] logProbs(double[] log_dl) {
	return null;
}


@Override
public double[] probs(double[] log_dl) {
	return null;
}

}
