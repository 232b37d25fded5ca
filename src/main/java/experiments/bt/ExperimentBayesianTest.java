/*
 * Compares two implementations of a Bayesian independence test on the same data and query, and
 * prints whether their results match exactly. main parses the flags into static fields and then
 * calls run. For every value in Ds, run reads each dataset twice: once into a FastDataset for
 * machineLearning's BayesianTest, and once into data.Dataset for mn.learn.ib.it.BayesianTest. Both
 * tests get the same X, Y and Z variable lists. Their two log-likelihoods and two
 * log-probabilities are then compared index by index.
 */
package experiments.bt;

import data.Dataset;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

import machineLearning.Datasets.FastDataset;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.TripletSets;

/**
 * 
 * Test the implementation of the bayesian independence test
 *
 */
public class ExperimentBayesianTest extends Experiment2 {
    /**
     * Assigned in main before addControls and addOutputs, which call methods on it; calling either
     * earlier would throw a NullPointerException.
     */
    private static ExperimentBayesianTest experiment;
    
	/** The test only call for independence. */
	public BayesianTest  IT=null;			// independence test;
	private static String outputFile="/home/jdoe/foo/resultsExperimentBayesianTest.csv";
	private static String[] datasetNames={"final_n9_e0.5_r0.csv"};
	
	/** The seed. */
	    private static   int seed = 123456;
		/**
		 * Filled from -D; run repeats the whole comparison once per value, passing it to both
		 * dataset readers.
		 */
		private static List<Integer> Ds;
		/**
		 * Variable indices of the three query sets; run copies them into FastSets for one test and
		 * passes the lists unchanged to the other.
		 */
		private static List<Integer> X ;
	    private static List<Integer> Y;
	    private static List<Integer> Z;
	    /**
	     * Passed only to data.Dataset.readDataset; it stays 0 unless -firstLine is given.
	     */
	    private static  int firstLine;
	
	
    /**
     * 
     * @param args
     *            Command line options: -firstLine, -dataset, -o, and the value lists
     *            -D, -X, -Y and -Z.
     * @throws IOException 
     */
    public static void main(String[] args) throws IOException {
    	
    	Ds=new ArrayList<Integer>();
    	X=new ArrayList<Integer>();
    	Y=new ArrayList<Integer>();
    	Z=new ArrayList<Integer>();
        try {
            // Values taken by a list flag are visited again by this loop, but they match no flag,
            // so they are skipped.
            for (int i = 0; i < args.length; i++) {
                if (args[i].equals("-firstLine"))
                    firstLine = new Integer(args[i + 1]);
                else if (args[i].equals("-dataset") ) {
                		datasetNames = new String[1];
                		datasetNames[0]=args[i+1];
                }else if (args[i].equals("-o")) {
                    outputFile=args[i+1];
                }
                else if (args[i].equals("-D")) {
                    // Collects integers until the first argument containing "-", and the last
                    // argument is always taken. For "-X 0 1 -Y 2", X becomes [0, 1] and Y becomes
                    // [2]. The same rule holds for -X, -Y and -Z below.
                    for (int j = i + 1; j < args.length; j++) {
                    	if(!args[j].contains("-") || j==args.length-1){
                            Ds.add(new Integer(args[j]));
                        }else{
                        	break;
                        }
                      
                    }
                }
                else if (args[i].equals("-X")) {
                    for (int j = i + 1; j < args.length; j++) {
                    	if(!args[j].contains("-") || j==args.length-1){
                            X.add(new Integer(args[j]));
                        }else{
                        	break;
                        }
                      
                    }
                }
                else if (args[i].equals("-Y")) {
                    for (int j = i + 1; j < args.length; j++) {
                    	if(!args[j].contains("-") || j==args.length-1){
                            Y.add(new Integer(args[j]));
                        }else{
                        	break;
                        }
                      
                    }
                }
                else if (args[i].equals("-Z")) {
                    for (int j = i + 1; j < args.length; j++) {
                    	if(!args[j].contains("-")|| j==args.length-1){
                            Z.add(new Integer(args[j]));
                        }else{
                        	break;
                        }
                      
                    }
                }
            }

            // build the random object
            random = new Random(seed);

            experiment = new ExperimentBayesianTest();
            addControls();
            addOutputs();
            // The whole args array is passed on, but run parses nothing from it.
            run(args);
        } catch (IllegalAccessException e) {
            e.printStackTrace(System.err);
            System.exit(1);
        }
    }
    
	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue<Double>("success", -1.0));
	}

    private static void addControls() {
        experiment.addControl(new ParameterSingleValue<String>("outputDir",
        		outputFile, "Folder containing dataset and truenet info."));
    }

    
    private static void run(String[] args) throws IllegalAccessException, IOException {
    
    	for(int d=0;d<datasetNames.length;d++){
	    	
	    	String datasetName=datasetNames[d];
	    	String fileNameToLoad=(datasetName);
	    	// Reset per dataset; each pass of the Ds loop overwrites all of them before printing,
	    	// so no value carries over between D values.
	    	double temp1_logProbI2009=0.0;
	    	double temp1_logProbD2009=0.0;
	    	double temp1_logLikelihoodD2009=0.0;
	    	double temp1_logLikelihoodI2009=0.0;
	    	
	    	double temp1_logProbI2013=0.0;
	    	double temp1_logProbD2013=0.0;
	    	double temp1_logLikelihoodD2013=0.0;
	    	double temp1_logLikelihoodI2013=0.0;
	    	
	    	double temp1_logProbI2013Old=0.0;
	    	double temp1_logProbD2013Old=0.0;
	    	double temp1_logLikelihoodD2013Old=0.0;
	    	double temp1_logLikelihoodI2013Old=0.0;
	    	
	    	long runtime2013=0;
	    	int n;
	    	try (BufferedReader firstLineReader = new BufferedReader(new FileReader(fileNameToLoad))) {
	    		// n is the length in characters of the file's first line. It is the capacity of
	    		// the three FastSets and the variable count given to getUniformDomainSizes with
	    		// domain size 2. An empty file makes readLine return null, and this call then
	    		// throws.
	    		n = firstLineReader.readLine().length();
	    	}
	    	
	    	
	    	
	    	
	    	for(int d2 : Ds){
	    		
	    		
	    		FastDataset dataset2009;
				BayesianTest bt2009;
				dataset2009=new FastDataset(fileNameToLoad);
				// The file is reread on every pass because d2 is an argument of the read.
				dataset2009.readAllWSchema(fileNameToLoad, 1, d2, ',');
				bt2009 = new BayesianTest(dataset2009, false);
				
				
				// Every index in X, Y and Z must be below n, the capacity given to each FastSet.
				FastSet fastX = new FastSet(n);
			    for (int x : X)
			    	fastX.add(x);
			    
			    FastSet fastY = new FastSet(n);
			    for (int y : Y)
			    	fastY.add(y);
			    FastSet fastZ = new FastSet(n);
			    for (int z : Z)
		    		fastZ.add(z);
				
	    		
	    		runtime2013=new GregorianCalendar().getTimeInMillis();
	    		
	    		// Index 0 of each array is stored as the independence value and index 1 as the
	    		// dependence value; the other test's getters are read with the same layout.
	    		double[] loglikelihoods2009=bt2009.log_likelihoods(new TripletSets(fastX, fastY, fastZ));
	    		double[] logprobs2009=bt2009.logProbs(loglikelihoods2009);
	    		
	    		// Only the log_likelihoods and logProbs calls are timed; the value is overwritten
	    		// by the second timing below.
	    		runtime2013= new GregorianCalendar().getTimeInMillis()-runtime2013;
	    		
	    		temp1_logLikelihoodI2009=loglikelihoods2009[0];
	        	temp1_logLikelihoodD2009=loglikelihoods2009[1];
	        	temp1_logProbI2009   =logprobs2009[0];
	        	temp1_logProbD2009   =logprobs2009[1];
	        	
	        	
	        	Dataset dataset2013 = new Dataset(d2, Dataset.getUniformDomainSizes(n, 2));
				// readDataset returns the loaded Dataset, which replaces the empty one built on
				// the previous line.
				dataset2013 = dataset2013.readDataset(new File(fileNameToLoad), d2, firstLine);	
	        	mn.learn.ib.it.BayesianTest bt2013 = new mn.learn.ib.it.BayesianTest();
	        	
	        	runtime2013=new GregorianCalendar().getTimeInMillis();
	        	
	        	// Its boolean result is discarded; only the log-likelihoods and log-probabilities
	        	// it keeps are compared.
	        	bt2013.independent(dataset2013, X, Y, Z);
	        	
	        	runtime2013= new GregorianCalendar().getTimeInMillis()-runtime2013;
	        	
	        	
	        	
	        	
	        	temp1_logLikelihoodI2013   =bt2013.getLoglikelihoods()[0];
	            temp1_logLikelihoodD2013   =bt2013.getLoglikelihoods()[1];
	            
	            temp1_logProbI2013   =bt2013.getLogProbs()[0];
	            temp1_logProbD2013   =bt2013.getLogProbs()[1];
	            
	            System.out.println("#############");
	        	System.out.println("###### test OLD: "+new TripletSets(fastX, fastY, fastZ)+" , D "+d2);
	        	System.out.println("#############");
				// The check is exact double equality, so any rounding difference prints FAIL. The
				// BigDecimal difference shows the exact binary gap, which is 0 when both sides
				// match.
				System.out.println("#loglikelihood Indep : "+
						(temp1_logLikelihoodI2009==temp1_logLikelihoodI2013?" ok":"FAIL !")+
						"("+new BigDecimal(temp1_logLikelihoodI2009).subtract(new BigDecimal(temp1_logLikelihoodI2013)));
				System.out.println("#loglikelihood dep : "+
						(temp1_logLikelihoodD2009==temp1_logLikelihoodD2013?" ok":"FAIL !")+
						"("+new BigDecimal(temp1_logLikelihoodD2009).subtract(new BigDecimal(temp1_logLikelihoodD2013)));
				System.out.println("#logProbs indep : "+
						(temp1_logProbI2009==temp1_logProbI2013?" ok":"FAIL ! ")+
						new BigDecimal(temp1_logProbI2009).subtract(new BigDecimal(temp1_logProbI2013)));
				System.out.println("#logProbs dep : "+
						(temp1_logProbD2009==temp1_logProbD2013?" ok":"FAIL ! ")+"("+
						new BigDecimal(temp1_logProbD2009).subtract(new BigDecimal(temp1_logProbD2013))+")");
				System.out.println("#############");
						
	    	}
    	}
    	
    }

	/**
	 * Empty override of the Experiment2 hook; all the work happens in run.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
		// nothing
		
	}
    
}
