/*
 * Runs independence tests on a discrete dataset. A subclass supplies computeLogPValue, and
 * independent(TripletSets) turns that result into a pFact whose truth value says whether the log
 * p-value exceeds log_threshold. independentInPlace only stores the value on an existing fact.
 * readTables is the shared counting step: it builds one joint X–Y count table for each observed
 * configuration of the conditioning set. It reads nvals_A and nvals_B, so a subclass must set them
 * before calling it. Every test call increments the static numTestsDone counter, which all
 * instances share.
 */
package machineLearning.independenceBased;

import java.util.HashMap;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Datasets.Statistics;
import machineLearning.Graphs.BN;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Set;
import machineLearning.Utils.Utils;

/**
*
* Base class for independence tests computed on a dataset.
*/
public abstract class IndependenceTestOnData extends IndependenceTest
{
    /**
     * Counts calls of independent(TripletSets) and independentInPlace across all instances of
     * every subclass that inherits them.
     */
    public static int numTestsDone = 0;
    /**
     * Number of joint values of X, Y and Z. readTables sizes each table from nvals_A and nvals_B,
     * so calling it while they are still null fails on unboxing.
     */
    protected Long nvals_A,nvals_B,nvals_C;
    protected double df,reliability;
    /**
     * Filled by readTables with the distinct values of X and of Y actually seen, each stored as
     * both key and value.
     */
    protected HashMap sampled_nvals_A,sampled_nvals_B;
    public HashMap<TripletSets,double[]> tripletsCache = new HashMap<TripletSets,double[]>();
    
    public IndependenceTestOnData(FastDataset data, UGraphSimple trueModel, BN trueDirectedModel, double threshold)
    {
        super(data,trueModel, trueDirectedModel,threshold);
    }
    
    
    public pFact independent(TripletSets triplet)
    {        
        numTestsDone++;
        log_pvalue = computeLogPValue(triplet);
        // The fact counts as independent when the log p-value is above the threshold; the
        // inherited failed flag is passed along as is.
        return new pFact(triplet,(log_pvalue > log_threshold),log_pvalue,failed);
    }
    
    public void independentInPlace(pFact pf)
    {
        numTestsDone++;
        log_pvalue = computeLogPValue(pf.triplet);
        // Only the stored p-value changes; call independent(pFact) afterwards to get the verdict.
        pf.logpvalue(log_pvalue);
    }
    
    /**
     * Computes the test statistic for a triplet on the input dataset
     * 
     * @param    triplet the triplet <b>X Ind Y | Z</b>
     * @return      the log p-value of the test
     */
    abstract double computeLogPValue(TripletSets triplet);
    
    public final FastDataset data(){return data;}

    /**
     * @param    triplet the triplet <b>X Ind Y | Z</b>
     * @return   i(X,Y|FastZ)
     */
    public boolean independentInData(Triplet triplet) {
    	return this.independent(triplet).truth_value;
    }
    
    
    // Decides independence from the p-value already computed for the fact
    public boolean independent(pFact pf)
    {
        // -1.0 marks a fact whose p-value was never set, so a verdict on such a fact is refused.
        Utils.FORCED_ASSERT(pf.logpvalue!=-1.0,"p-value has not been computed yet!");
        if (pf.logpvalue > log_threshold) return true;
        else return false;
    }
    /**
     * @param triplet the triplet <b>X Ind Y | Z</b>
     * @return joint counts of X and Y, one table per configuration of Z
     */
    
    public HashMap<SliceForHashTable,double[][]> readTables(TripletSets triplet){
    	
    	FastSet X = triplet.X;
    	FastSet Y = triplet.Y;
    	FastSet Z = triplet.FastZ;
    	int data_in_slice = 0;
        int numConf = 0;
        SliceForHashTable key;
        double[][] contTable;
        HashMap<SliceForHashTable,double[][]> contTables = new HashMap<SliceForHashTable,double[][]>(data.size());
        sampled_nvals_A = new HashMap();
        sampled_nvals_B = new HashMap();

        FastInstance ex;
        int val_A;
        int val_B;
        for (ex=data.getFirstInstance(); ex != null; ex=data.getNextInstance()) 
        {
        	// Rows with equal values on Z share a key, so each Z configuration present in the data
        	// gets its own table, and configurations that never occur get none.
        	key = new SliceForHashTable(ex.project(Z));
	        if (!contTables.containsKey(key))
	        {
	            // Tables are nvals_A by nvals_B, so getValue for X and Y must return indices below
	            // those sizes. For example, with nvals_A = 2, nvals_B = 3 and two Z configurations
	            // seen, the map holds two 2x3 tables whose cells together sum to the number of
	            // instances.
	            contTable = new double[nvals_A.intValue()][nvals_B.intValue()];
	            contTables.put(key,contTable);
	            numConf++;
	        }
	        else
	        {
	            contTable = (double[][]) contTables.get(key);
	        }
	        data_in_slice++;
	        val_A = ex.getValue(X);
	        val_B = ex.getValue(Y);
	        sampled_nvals_A.put(val_A, val_A);
	        sampled_nvals_B.put(val_B, val_B);
	        contTable[val_A][val_B] += 1;
        }
        return contTables;
    }
    
    /**
     * Joins the ints with commas, so {3,1,4} gives 3,1,4, while a zero-length array gives the word
     * empty.
     */
    private static String getHashCode(int[] array)
	{ 
		String aux = "empty";
    	if(array.length > 0)
        	aux = ""+array[0];
        for(int i = 1; i < array.length; i++) {
        	aux += ","+array[i];
        }
    	return aux;
	}
    
    /**
     * Demonstration: reads a CSV sample and its Markov network, then prints a chi-square test of
     * attributes 0 and 1 given FastZ next to Statistics.independent on the same conditioning
     * attributes.
     */
    public static void main(String args[]) {
    	/* TEST READ TABLES*/
    	String dataFileName = "sampledData_n6_t2_E100_M500.csv";
    	FastDataset data = new FastDataset(dataFileName);
    	MarkovNet xMn = new MarkovNet();
		xMn.read(data, dataFileName,5,200);
		UGraphSimple trueNet = new UGraphSimple(new UGraphSimple(xMn));				
		System.out.println(trueNet);
		int X = 0;
		int Y = 1;
		FastSet FastZ = new FastSet(6,3,2);
		chiSquare cs = new chiSquare(data,0.05);
		pFact pf = cs.independent(new Triplet(X,Y,FastZ));
		System.out.println(pf.toStringPValue());
		/* TEST STATISTICS*/
		Set Z = new Set();
		// One-element array used as an output slot; its first entry is printed after the call.
		double[] logpvalue= new double[1];
		for(int k=FastZ.first(); k>=0; k=FastZ.next()) {
            	Z.add((data.schema().getAttribute(k)));
        }
		boolean out = Statistics.independent(data, X, Y, Z,0.05,false,-1,null,logpvalue);
		System.out.println((out ? "I" : "!I")+Triplet.toString(X, Y, FastZ)+" = "+logpvalue[0]);
    }

    public abstract double[] logProbs(double[] log_dl);
    public abstract double[] probs(double[] log_dl);
    public abstract double[] log_likelihoods(TripletSets triplet, double threshold);
}
