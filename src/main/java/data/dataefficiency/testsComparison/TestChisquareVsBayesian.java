/*
 * Sweeps every combination of the values in ns, taus, repetitions and Ds. For each combination it
 * loads one sampled CSV dataset together with its true Markov network and learns a structure six
 * times: GSMN and HHC, each driven in turn by the Bayesian, chi-square and G-square tests. Each
 * learned network is scored against the true one on seven metrics, kept in static five-dimensional
 * arrays, and written at once as a row of a per-repetition raw file. When all repetitions of an
 * (n, tau) pair are done, the rows are regrouped per D, reduced to mean and standard deviation,
 * stored in the four-dimensional final arrays and written to one summary file. main must create
 * the instance and register its parameters before run starts, and the raw files depend on Ds being
 * visited in array order.
 */
package data.dataefficiency.testsComparison;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.GSquare;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.chiSquare;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;

import moa.utility.Mathutil;

/*
 * Compares GSMN and HHC structure learning on sampled datasets, using the
 * Bayesian, chi-square and G-square independence tests, and saves the metrics.
 */
public class TestChisquareVsBayesian extends Experiment2
{
	/**
	 * Single instance created by main. addControls and addOutputs register their parameters on it,
	 * so it must be assigned before either of them runs, or they would dereference null.
	 */
	private static TestChisquareVsBayesian experiment;

	public BayesianTest IT = null;
	/**
	 * Shared across all iterations. It is replaced by a fresh MarkovNet for every (n, tau, r, D)
	 * before read fills it. Every metric call of that iteration then wraps it in a new
	 * UGraphSimple and uses it as the reference graph.
	 */
	private static MarkovNet trueNet;

	/**
	 * Input folder. run concatenates it directly with the dataset file name, so it has to end with
	 * a path separator. The same string is also registered as the default value of the dir
	 * control.
	 */
	private static String dir = "/home/user/experiments/datasets/sampled/undirected/datasets/";
	/**
	 * Output folder for the raw and summary files. run creates it with mkdirs, and both save
	 * methods concatenate it directly with their file names, so the trailing separator is
	 * required.
	 */
	private static String resultsDir = "/home/user/projects/IBMAP2012/results/testsComparison/";
	/**
	 * Values swept by the outer loop. Each value goes into the dataset file name and both result
	 * file names, and is passed to every HHC constructor. Its 5 values times the 4 taus give 20
	 * summary files.
	 */
	private static int[] ns = {12, 20, 30, 50, 75};
	/**
	 * Values swept by the second loop. Together with ns they form the 20 (n, tau) pairs, and each
	 * pair gets its summary file as soon as its repetitions finish.
	 */
	private static int[] taus = {1, 2, 4, 8};
	/**
	 * Values swept innermost; the same dataset file is read once per value, with D passed to read.
	 * Order matters: saveRawResults truncates its file when D equals Ds[0]. Ds[0] must therefore
	 * come first and must not appear again later, or the rows already written for that repetition
	 * would be lost.
	 */
	private static int[] Ds = {25, 50, 100, 200, 400, 800, 1600, 3600};
	/**
	 * Repetitions are numbered 1 to 10 in file names but stored at index r-1. This yields 5*4*10 =
	 * 200 raw files, each holding a header and one row per D, so 8 rows.
	 */
	private static int repetitions = 10;	

	//--------------------------------------------------------------------------------
	//														GSMN INNER VARIABLES
	//--------------------------------------------------------------------------------	
	
	private static double[][][][][] gsmnResults; 			//all different combinations (n,tau,repetition,D,metric)
	/**
	 * Summary of GSMN with the Bayesian test, indexed [n position][tau position][D position]. In
	 * the last axis, slot 0 holds D, slot 1 the mean over repetitions and slot 2 the standard
	 * deviation. The sibling arrays below share this layout for the other six metrics.
	 */
	private static double[][][][] finalGSMNHDs; 
	private static double[][][][] finalGSMNFMeasures; 
	private static double[][][][] finalGSMNRuntimes; 
	private static double[][][][] finalGSMNFalsePositives; 
	private static double[][][][] finalGSMNFalseNegatives; 
	private static double[][][][] finalGSMNPrecision; 
	private static double[][][][] finalGSMNRecall; 

	//--------------------------------------------------------------------------------
	//														HHC INNER VARIABLES
	//--------------------------------------------------------------------------------
	
	private static double[][][][][] hhcResults;			//all different combinations (n,tau,repetition,D,metric)
	/**
	 * Same layout as the GSMN summaries, filled from hhcResults, which holds HHC run with the
	 * Bayesian test.
	 */
	private static double[][][][] finalHHCHDs;
	private static double[][][][] finalHHCFMeasures; 
	private static double[][][][] finalHHCRuntimes; 
	private static double[][][][] finalHHCFalsePositives; 
	private static double[][][][] finalHHCFalseNegatives; 
	private static double[][][][] finalHHCPrecision; 
	private static double[][][][] finalHHCRecall; 
	
	//--------------------------------------------------------------------------------
	//														GSMNC2 INNER VARIABLES
	//--------------------------------------------------------------------------------
	
	
	private static double[][][][][] gsmnC2Results;   //all different combinations (n,tau,repetition,D,metric)
	/**
	 * Same layout, filled from gsmnC2Results, which holds GSMN run with the chi-square test.
	 */
	private static double[][][][] finalGSMNC2HDs; 
	private static double[][][][] finalGSMNC2FMeasures; 
	private static double[][][][] finalGSMNC2Runtimes; 
	private static double[][][][] finalGSMNC2FalsePositives; 
	private static double[][][][] finalGSMNC2FalseNegatives; 
	private static double[][][][] finalGSMNC2Precision; 
	private static double[][][][] finalGSMNC2Recall; 

	//--------------------------------------------------------------------------------
	//														HHCC2 INNER VARIABLES
	//--------------------------------------------------------------------------------
	
	private static double[][][][][] hhcC2Results;			//all different combinations (n,tau,repetition,D,metric)
	/**
	 * Same layout, filled from hhcC2Results, which holds HHC run with the chi-square test.
	 */
	private static double[][][][] finalHHCC2HDs; 
	private static double[][][][] finalHHCC2FMeasures; 
	private static double[][][][] finalHHCC2Runtimes; 
	private static double[][][][] finalHHCC2FalsePositives; 
	private static double[][][][] finalHHCC2FalseNegatives; 
	private static double[][][][] finalHHCC2Precision; 
	private static double[][][][] finalHHCC2Recall;
	
	//--------------------------------------------------------------------------------
	//														GSMNG2 INNER VARIABLES
	//--------------------------------------------------------------------------------
	
	
	private static double[][][][][] gsmnG2Results;     //all different combinations (n,tau,repetition,D,metric)
	/**
	 * Same layout, filled from gsmnG2Results, which holds GSMN run with the G-square test.
	 */
	private static double[][][][] finalGSMNG2HDs; 
	private static double[][][][] finalGSMNG2FMeasures; 
	private static double[][][][] finalGSMNG2Runtimes; 
	private static double[][][][] finalGSMNG2FalsePositives; 
	private static double[][][][] finalGSMNG2FalseNegatives; 
	private static double[][][][] finalGSMNG2Precision; 
	private static double[][][][] finalGSMNG2Recall; 

	//--------------------------------------------------------------------------------
	//														HHCG2 INNER VARIABLES
	//--------------------------------------------------------------------------------
	
	private static double[][][][][] hhcG2Results;		   //all different combinations (n,tau,repetition,D,metric)
	/**
	 * Same layout, filled from hhcG2Results, which holds HHC run with the G-square test.
	 */
	private static double[][][][] finalHHCG2HDs; 
	private static double[][][][] finalHHCG2FMeasures; 
	private static double[][][][] finalHHCG2Runtimes; 
	private static double[][][][] finalHHCG2FalsePositives; 
	private static double[][][][] finalHHCG2FalseNegatives; 
	private static double[][][][] finalHHCG2Precision; 
	private static double[][][][] finalHHCG2Recall;
	
	
	
	/**
	 * Runs the whole sweep in a single call. An IllegalAccessException raised during registration
	 * or run prints its stack trace and ends the JVM with status 1. I/O errors inside the save
	 * methods are only printed, and the sweep continues.
	 */
	public static void main(final String []args) 
	{
		try{
			experiment = new TestChisquareVsBayesian();
			addControls();
   		addOutputs();
   		run(args);
		}catch (IllegalAccessException e) {
	      e.printStackTrace(System.err);
	      System.exit(1);
	  }
	}
	
	/**
	 * Registers one Double output named success with -1.0 as its initial value. The
	 * IllegalAccessException it declares is handled by main.
	 */
	private static void addOutputs() throws IllegalAccessException 
	{
		experiment.addOutput(new ParameterSingleValue<Double>("success",-1.0));	
	}


	/**
	 * Registers the input folder as a String control named dir, together with its description. run
	 * builds its paths from the static dir field.
	 */
	private static void addControls() 
	{
		experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));
	}

	/**
	 * Allocates every result array, then loops over each (n, tau) pair. For each pair it runs all
	 * repetitions and Ds, writing a raw row after each D, and afterwards aggregates the results
	 * and writes the summary file. The arrays are reallocated on every call, so results from an
	 * earlier call are discarded. Each raw array holds 5*4*10*8*8 = 12800 doubles, and there are
	 * six of them.
	 */
	private static void run(final String []args) throws IllegalAccessException
	{
		//create the folder if not existing
		(new File(resultsDir)).mkdirs();
		
		//------------------------------
		//         GSMN ONLY
		//------------------------------
		gsmnResults 					= new double [ns.length][taus.length][repetitions][Ds.length][8];
		// The raw array above ends in 8 slots: 0 holds D, then Hamming distance, f-measure,
		// runtime, false positives, false negatives, precision and recall in slots 1 to 7. Each
		// final array ends in 3 slots: D, mean and standard deviation.
		finalGSMNHDs 					= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNFMeasures 				= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNRuntimes 				= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNFalsePositives 	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNFalseNegatives	 	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNPrecision			 	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNRecall			 			= new double[ns.length][taus.length][Ds.length][3];
		
		//----------------------------
		//					HHC ONLY
		//----------------------------
		hhcResults 							= new double [ns.length][taus.length][repetitions][Ds.length][8];
		// HHC arrays use the same shapes. i, j and k address positions in ns, taus and Ds, not the
		// values themselves.
		finalHHCHDs 						= new double[ns.length][taus.length][Ds.length][3];
		finalHHCFMeasures 			= new double[ns.length][taus.length][Ds.length][3];
		finalHHCRuntimes 				= new double[ns.length][taus.length][Ds.length][3];
		finalHHCFalsePositives 	= new double[ns.length][taus.length][Ds.length][3];
		finalHHCFalseNegatives	= new double[ns.length][taus.length][Ds.length][3];
		finalHHCPrecision				= new double[ns.length][taus.length][Ds.length][3];
		finalHHCRecall				 	= new double[ns.length][taus.length][Ds.length][3];
		
		//----------------------------
		//          GSMNC2 ONLY
		//----------------------------

		gsmnC2Results             = new double [ns.length][taus.length][repetitions][Ds.length][8];
		// Arrays for GSMN driven by the chi-square test, with shapes identical to the Bayesian
		// ones so the same indices apply.
		finalGSMNC2HDs          	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNC2FMeasures    	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNC2Runtimes     	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNC2FalsePositives	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNC2FalseNegatives	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNC2Precision    	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNC2Recall      		= new double[ns.length][taus.length][Ds.length][3];
		
		//----------------------------
		//          HHCC2 ONLY
		//----------------------------
		hhcC2Results            = new double [ns.length][taus.length][repetitions][Ds.length][8];
		// Arrays for HHC driven by the chi-square test.
		finalHHCC2HDs          	= new double[ns.length][taus.length][Ds.length][3];
		finalHHCC2FMeasures    	= new double[ns.length][taus.length][Ds.length][3];
		finalHHCC2Runtimes     	= new double[ns.length][taus.length][Ds.length][3];
		finalHHCC2FalsePositives= new double[ns.length][taus.length][Ds.length][3];
		finalHHCC2FalseNegatives= new double[ns.length][taus.length][Ds.length][3];
		finalHHCC2Precision    	= new double[ns.length][taus.length][Ds.length][3];
		finalHHCC2Recall      	= new double[ns.length][taus.length][Ds.length][3];

		//----------------------------
		//          GSMNG2 ONLY
		//----------------------------
		
		gsmnG2Results             = new double [ns.length][taus.length][repetitions][Ds.length][8];
		// Arrays for GSMN driven by the G-square test.
		finalGSMNG2HDs          	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNG2FMeasures    	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNG2Runtimes     	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNG2FalsePositives	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNG2FalseNegatives	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNG2Precision    	= new double[ns.length][taus.length][Ds.length][3];
		finalGSMNG2Recall      		= new double[ns.length][taus.length][Ds.length][3];
		
		//----------------------------
		//          HHCG2 ONLY
		//----------------------------
		hhcG2Results            = new double [ns.length][taus.length][repetitions][Ds.length][8];
		// Arrays for HHC driven by the G-square test. This is the last of the six configurations,
		// matching the column order in both output files.
		finalHHCG2HDs          	= new double[ns.length][taus.length][Ds.length][3];
		finalHHCG2FMeasures    	= new double[ns.length][taus.length][Ds.length][3];
		finalHHCG2Runtimes     	= new double[ns.length][taus.length][Ds.length][3];
		finalHHCG2FalsePositives= new double[ns.length][taus.length][Ds.length][3];
		finalHHCG2FalseNegatives= new double[ns.length][taus.length][Ds.length][3];
		finalHHCG2Precision    	= new double[ns.length][taus.length][Ds.length][3];
		finalHHCG2Recall      	= new double[ns.length][taus.length][Ds.length][3];
		
		//for each n
		for(int i=0; i<ns.length; i++){
			
			// n is the value used in file names and in the HHC constructors; i is only its
			// position in the result arrays.
			int n = ns[i];
			
			//for each tau
			for(int j=0; j<taus.length;j++){
				
				// tau appears in file names only. j is the array position, and all results for
				// this pair are later read back through i and j.
				int tau = taus[j];
				
				//for each repetition
				for(int r=1; r<=repetitions; r++){
						
					//test file name used to load this tristate dataset
					String datasetName = "sampledData_n"+ n + "_t"+ tau + "_E100_M500_R"+ r +".csv"; 
					
					//for each D
					for(int k=0; k<Ds.length; k++){
							
						// D is passed to read and recorded in slot 0. Its position k is the array
						// index and decides, through Ds[0], whether saveRawResults starts a new
						// file.
						int D = Ds[k];
							
							
						// Progress line. Hour and minute come from Date getters on the current
						// local time and are not zero-padded, so five past nine prints as 9:5.
						System.out.println("#n="+n+", tau="+tau+", rep="+r+", D="+D+", (hora:"+Calendar.getInstance().getTime().getHours()+":"+Calendar.getInstance().getTime().getMinutes()+")");
			
						// For n=12, tau=1, r=1 the path ends in
						// sampledData_n12_t1_E100_M500_R1.csv. The same file is therefore loaded
						// for all 8 values of D within that repetition.
						String fileNameToLoad = dir+datasetName;
						
						// A new dataset and a new true net are built for every D, so nothing read
						// for the previous D carries over. read fills both objects from the one
						// file, with 5 and D passed as given.
						FastDataset dataset = new FastDataset();
						trueNet = new MarkovNet();
						trueNet.read(dataset, fileNameToLoad, 5, D);	//READ THE DATASET and the TRUE MARKOV NET from the sampled data	 	

						// The three tests are built over this iteration's dataset. Each one is
						// handed to both a GSMN and an HHC learner below, so the two learners of a
						// pair query the same test instance. The flag true is passed as given.
						IndependenceTestOnData bayesianTest = new BayesianTest(dataset, true);
						IndependenceTestOnData chiSquareTest = new chiSquare(dataset);
						// Built last but used only in steps 5 and 6. Its order relative to the
						// other two tests does not affect which learner it drives.
						IndependenceTestOnData gSquareTest = new GSquare(dataset);
						
						//----------------------------------------
						//                 1 - run GSMN
						//----------------------------------------
						GSMN gsmn = new GSMN(bayesianTest);
						// run must finish before the learned network and the runtime are read.
						// Each metric below then wraps the learned network and the true network in
						// new UGraphSimple objects.
						gsmn.run();
						//METRIC 1: Hamming distance
						gsmnResults[i][j][r-1][k][0] = D;
						// The learned graph is always the receiver and the true graph the
						// argument. The same order is kept in all six blocks, so the values are
						// comparable between configurations.
						gsmnResults[i][j][r-1][k][1] = new UGraphSimple(gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
						//METRIC 2: pair-wise independencies f-measure
						gsmnResults[i][j][r-1][k][2] = new UGraphSimple(gsmn.getOutputNetwork()).independencesFMeasure(new UGraphSimple(trueNet));						
						//METRIC 3: Execution time
						gsmnResults[i][j][r-1][k][3] = gsmn.getRuntime();
						//METRIC 4: false positives
						gsmnResults[i][j][r-1][k][4] = new UGraphSimple(gsmn.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));						
						//METRIC 5: false negatives
						gsmnResults[i][j][r-1][k][5] = new UGraphSimple(gsmn.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));						
						//METRIC 6: precision
						gsmnResults[i][j][r-1][k][6] = new UGraphSimple(gsmn.getOutputNetwork()).precision(new UGraphSimple(trueNet));						
						//METRIC 7: recall
						gsmnResults[i][j][r-1][k][7] = new UGraphSimple(gsmn.getOutputNetwork()).recall(new UGraphSimple(trueNet));						
						
						//----------------------------------------
						//                 2 - run HHC
						//----------------------------------------
						HHC hhc = new HHC(n, bayesianTest);
						// HHC receives n as well as the test; this is the value from ns, not its
						// index. It queries the same bayesianTest instance that GSMN used just
						// above.
						hhc.run();
						
						
						//METRIC 1: Hamming distance
						hhcResults[i][j][r-1][k][0] = D;
						// Filled into the same seven slots as GSMN, so the aggregation loop can
						// read every configuration with one set of indices.
						hhcResults[i][j][r-1][k][1] = new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
						//METRIC 2: pair-wise independencies f-measure
						hhcResults[i][j][r-1][k][2] = new UGraphSimple(hhc.getOutputNetwork()).independencesFMeasure(new UGraphSimple(trueNet));						
						//METRIC 3: Execution time
						hhcResults[i][j][r-1][k][3] = hhc.getRuntime();
						//METRIC 4: false positives
						hhcResults[i][j][r-1][k][4] = new UGraphSimple(hhc.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));						
						//METRIC 5: false negatives
						hhcResults[i][j][r-1][k][5] = new UGraphSimple(hhc.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));						
						//METRIC 6: precision
						hhcResults[i][j][r-1][k][6] = new UGraphSimple(hhc.getOutputNetwork()).precision(new UGraphSimple(trueNet));						
						//METRIC 7: recall
						hhcResults[i][j][r-1][k][7] = new UGraphSimple(hhc.getOutputNetwork()).recall(new UGraphSimple(trueNet));										
											
						//----------------------------------------
						//                 3 - run GSMNC2
						//----------------------------------------
						GSMN gsmnC2 = new GSMN(chiSquareTest);
						// GSMN with the chi-square test. Its output is read through the public
						// outputNetwork field rather than through getOutputNetwork.
						gsmnC2.run();
						//METRIC 1: Hamming distance
						gsmnC2Results[i][j][r-1][k][0] = D;
						// Hamming distance of the chi-square GSMN result, taken against the same
						// trueNet as the Bayesian runs.
						gsmnC2Results[i][j][r-1][k][1] = new UGraphSimple(gsmnC2.outputNetwork).hamming(new UGraphSimple(trueNet));
						//METRIC 2: pair-wise independencies f-measure
						gsmnC2Results[i][j][r-1][k][2] = new UGraphSimple(gsmnC2.outputNetwork).independencesFMeasure(new UGraphSimple(trueNet));						
						//METRIC 3: Execution time
						gsmnC2Results[i][j][r-1][k][3] = gsmnC2.getRuntime();
						//METRIC 4: false positives
						gsmnC2Results[i][j][r-1][k][4] = new UGraphSimple(gsmnC2.outputNetwork).falsePositives(new UGraphSimple(trueNet));						
						//METRIC 5: false negatives
						gsmnC2Results[i][j][r-1][k][5] = new UGraphSimple(gsmnC2.outputNetwork).falseNegatives(new UGraphSimple(trueNet));						
						//METRIC 6: precision
						gsmnC2Results[i][j][r-1][k][6] = new UGraphSimple(gsmnC2.outputNetwork).precision(new UGraphSimple(trueNet));						
						//METRIC 7: recall
						gsmnC2Results[i][j][r-1][k][7] = new UGraphSimple(gsmnC2.outputNetwork).recall(new UGraphSimple(trueNet));						
						
						//----------------------------------------
						//                 4 - run HHCC2
						//----------------------------------------
						HHC hhcC2 = new HHC(n, chiSquareTest);
						// HHC with the chi-square test, built with the same n and sharing
						// chiSquareTest with the GSMN run above.
						hhcC2.run();
						
						//METRIC 1: Hamming distance
						hhcC2Results[i][j][r-1][k][0] = D;
						// Slots 1 to 7 of hhcC2Results follow the same metric order as the other
						// configurations.
						hhcC2Results[i][j][r-1][k][1] = new UGraphSimple(hhcC2.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
						//METRIC 2: pair-wise independencies f-measure
						hhcC2Results[i][j][r-1][k][2] = new UGraphSimple(hhcC2.getOutputNetwork()).independencesFMeasure(new UGraphSimple(trueNet));						
						//METRIC 3: Execution time
						hhcC2Results[i][j][r-1][k][3] = hhcC2.getRuntime();
						//METRIC 4: false positives
						hhcC2Results[i][j][r-1][k][4] = new UGraphSimple(hhcC2.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));						
						//METRIC 5: false negatives
						hhcC2Results[i][j][r-1][k][5] = new UGraphSimple(hhcC2.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));						
						//METRIC 6: precision
						hhcC2Results[i][j][r-1][k][6] = new UGraphSimple(hhcC2.getOutputNetwork()).precision(new UGraphSimple(trueNet));						
						//METRIC 7: recall
						hhcC2Results[i][j][r-1][k][7] = new UGraphSimple(hhcC2.getOutputNetwork()).recall(new UGraphSimple(trueNet));										
						
						//----------------------------------------
						//                 5 - run GSMNG2
						//----------------------------------------
						GSMN gsmnG2 = new GSMN(gSquareTest);
						// GSMN with the G-square test; like the chi-square variant, it reads
						// outputNetwork directly.
						gsmnG2.run();
						//METRIC 1: Hamming distance
						gsmnG2Results[i][j][r-1][k][0] = D;
						// Hamming distance of the G-square GSMN result against the same true
						// network.
						gsmnG2Results[i][j][r-1][k][1] = new UGraphSimple(gsmnG2.outputNetwork).hamming(new UGraphSimple(trueNet));
						//METRIC 2: pair-wise independencies f-measure
						gsmnG2Results[i][j][r-1][k][2] = new UGraphSimple(gsmnG2.outputNetwork).independencesFMeasure(new UGraphSimple(trueNet));						
						//METRIC 3: Execution time
						gsmnG2Results[i][j][r-1][k][3] = gsmnG2.getRuntime();
						//METRIC 4: false positives
						gsmnG2Results[i][j][r-1][k][4] = new UGraphSimple(gsmnG2.outputNetwork).falsePositives(new UGraphSimple(trueNet));						
						//METRIC 5: false negatives
						gsmnG2Results[i][j][r-1][k][5] = new UGraphSimple(gsmnG2.outputNetwork).falseNegatives(new UGraphSimple(trueNet));						
						//METRIC 6: precision
						gsmnG2Results[i][j][r-1][k][6] = new UGraphSimple(gsmnG2.outputNetwork).precision(new UGraphSimple(trueNet));						
						//METRIC 7: recall
						gsmnG2Results[i][j][r-1][k][7] = new UGraphSimple(gsmnG2.outputNetwork).recall(new UGraphSimple(trueNet));						
						
						//----------------------------------------
						//                 6 - run HHCG2
						//----------------------------------------
						HHC hhcG2 = new HHC(n, gSquareTest);
						// HHC with the G-square test, the sixth and last learner run for this (n,
						// tau, r, D).
						hhcG2.run();
						
						//METRIC 1: Hamming distance
						hhcG2Results[i][j][r-1][k][0] = D;
						// Once recall below is stored, the row for this (n, tau, r, D) is
						// complete. The following saveRawResults call passes slot 2 before slot 1
						// in each group, matching its parameters, which list f-measures before
						// Hamming distances. The raw file still writes the Hamming columns first.
						hhcG2Results[i][j][r-1][k][1] = new UGraphSimple(hhcG2.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
						//METRIC 2: pair-wise independencies f-measure
						hhcG2Results[i][j][r-1][k][2] = new UGraphSimple(hhcG2.getOutputNetwork()).independencesFMeasure(new UGraphSimple(trueNet));						
						//METRIC 3: Execution time
						hhcG2Results[i][j][r-1][k][3] = hhcG2.getRuntime();
						//METRIC 4: false positives
						hhcG2Results[i][j][r-1][k][4] = new UGraphSimple(hhcG2.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));						
						//METRIC 5: false negatives
						hhcG2Results[i][j][r-1][k][5] = new UGraphSimple(hhcG2.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));						
						//METRIC 6: precision
						hhcG2Results[i][j][r-1][k][6] = new UGraphSimple(hhcG2.getOutputNetwork()).precision(new UGraphSimple(trueNet));						
						//METRIC 7: recall
						hhcG2Results[i][j][r-1][k][7] = new UGraphSimple(hhcG2.getOutputNetwork()).recall(new UGraphSimple(trueNet));										
						
						
						
						//save the raw results obtained for this values of (n, tau, repetition, D)
						saveRawResults(n, tau, r, D, gsmnResults[i][j][r-1][k][2], hhcResults[i][j][r-1][k][2], 
								gsmnC2Results[i][j][r-1][k][2], hhcC2Results[i][j][r-1][k][2], gsmnG2Results[i][j][r-1][k][2], hhcG2Results[i][j][r-1][k][2],  
								gsmnResults[i][j][r-1][k][1], hhcResults[i][j][r-1][k][1],
								gsmnC2Results[i][j][r-1][k][1], hhcC2Results[i][j][r-1][k][1],
								gsmnG2Results[i][j][r-1][k][1], hhcG2Results[i][j][r-1][k][1], 
								gsmnResults[i][j][r-1][k][3], hhcResults[i][j][r-1][k][3],
								gsmnC2Results[i][j][r-1][k][3], hhcC2Results[i][j][r-1][k][3],
								gsmnG2Results[i][j][r-1][k][3], hhcG2Results[i][j][r-1][k][3],
								gsmnResults[i][j][r-1][k][4], hhcResults[i][j][r-1][k][4],
								gsmnC2Results[i][j][r-1][k][4], hhcC2Results[i][j][r-1][k][4],
								gsmnG2Results[i][j][r-1][k][4], hhcG2Results[i][j][r-1][k][4],
								gsmnResults[i][j][r-1][k][5], hhcResults[i][j][r-1][k][5],
								gsmnC2Results[i][j][r-1][k][5], hhcC2Results[i][j][r-1][k][5],
								gsmnG2Results[i][j][r-1][k][5], hhcG2Results[i][j][r-1][k][5],
								gsmnResults[i][j][r-1][k][6], hhcResults[i][j][r-1][k][6],
								gsmnC2Results[i][j][r-1][k][6], hhcC2Results[i][j][r-1][k][6],
								gsmnG2Results[i][j][r-1][k][6], hhcG2Results[i][j][r-1][k][6],
								gsmnResults[i][j][r-1][k][7], hhcResults[i][j][r-1][k][7],
								gsmnC2Results[i][j][r-1][k][7], hhcC2Results[i][j][r-1][k][7],
								gsmnG2Results[i][j][r-1][k][7], hhcG2Results[i][j][r-1][k][7]);						
					}
				}
				//-------------------------------------------------------
				//											Compute/save Final Results
				//-------------------------------------------------------
				//data matrices for all repetitions of this values of (n, tau)
				//these are used to store results of all D repetitions and compute the mean/sdtdev
				//GSMN
				double[][] HDsGSMN = new double[Ds.length][repetitions];
				// These matrices for the current (n, tau) are indexed [k][r-1], the transpose of
				// the raw arrays' repetition and D axes. Each row therefore holds the 10 values of
				// one metric at one D, ready for findMean and findStDev.
				double[][] fMeasuresGSMN = new double[Ds.length][repetitions];
				double[][] runtimesGSMN = new double[Ds.length][repetitions];
				double[][] falsePositivesGSMN = new double[Ds.length][repetitions];
				double[][] falseNegativesGSMN = new double[Ds.length][repetitions];
				double[][] precisionGSMN = new double[Ds.length][repetitions];
				double[][] recallGSMN = new double[Ds.length][repetitions];
				//HHC
				double[][] HDsHHC = new double[Ds.length][repetitions];
				double[][] fMeasuresHHC = new double[Ds.length][repetitions];
				double[][] runtimesHHC = new double[Ds.length][repetitions];
				double[][] falsePositivesHHC = new double[Ds.length][repetitions];
				double[][] falseNegativesHHC = new double[Ds.length][repetitions];
				double[][] precisionHHC = new double[Ds.length][repetitions];
				double[][] recallHHC = new double[Ds.length][repetitions];
				//GSMNC2
				double[][] HDsGSMNC2 = new double[Ds.length][repetitions];
				double[][] fMeasuresGSMNC2 = new double[Ds.length][repetitions];
				double[][] runtimesGSMNC2 = new double[Ds.length][repetitions];
				double[][] falsePositivesGSMNC2 = new double[Ds.length][repetitions];
				double[][] falseNegativesGSMNC2 = new double[Ds.length][repetitions];
				double[][] precisionGSMNC2 = new double[Ds.length][repetitions];
				double[][] recallGSMNC2 = new double[Ds.length][repetitions];
				//HHCC2
				double[][] HDsHHCC2 = new double[Ds.length][repetitions];
				double[][] fMeasuresHHCC2 = new double[Ds.length][repetitions];
				double[][] runtimesHHCC2 = new double[Ds.length][repetitions];
				double[][] falsePositivesHHCC2 = new double[Ds.length][repetitions];
				double[][] falseNegativesHHCC2 = new double[Ds.length][repetitions];
				double[][] precisionHHCC2 = new double[Ds.length][repetitions];
				double[][] recallHHCC2 = new double[Ds.length][repetitions];
				//GSMNG2
				double[][] HDsGSMNG2 = new double[Ds.length][repetitions];
				double[][] fMeasuresGSMNG2 = new double[Ds.length][repetitions];
				double[][] runtimesGSMNG2 = new double[Ds.length][repetitions];
				double[][] falsePositivesGSMNG2 = new double[Ds.length][repetitions];
				double[][] falseNegativesGSMNG2 = new double[Ds.length][repetitions];
				double[][] precisionGSMNG2 = new double[Ds.length][repetitions];
				double[][] recallGSMNG2 = new double[Ds.length][repetitions];
				//HHCG2
				double[][] HDsHHCG2 = new double[Ds.length][repetitions];
				double[][] fMeasuresHHCG2 = new double[Ds.length][repetitions];
				double[][] runtimesHHCG2 = new double[Ds.length][repetitions];
				double[][] falsePositivesHHCG2 = new double[Ds.length][repetitions];
				double[][] falseNegativesHHCG2 = new double[Ds.length][repetitions];
				double[][] precisionHHCG2 = new double[Ds.length][repetitions];
				double[][] recallHHCG2 = new double[Ds.length][repetitions];				
				
				//for all combinations of D
				for(int k=0; k<Ds.length; k++){
					
					//--------------------------------------------------------------------------------
					//get desired data for all repetitions of this D
					//--------------------------------------------------------------------------------					
					for(int r=1; r<=repetitions; r++){
						//GSMN
						HDsGSMN[k][r-1] = gsmnResults[i][j][r-1][k][1];
						// Copies slots 1 to 7 into the matching matrices. Only indices i and j of
						// the current pair are read, so raw results of other pairs are neither
						// needed nor changed.
						fMeasuresGSMN[k][r-1] = gsmnResults[i][j][r-1][k][2];
						runtimesGSMN[k][r-1] = gsmnResults[i][j][r-1][k][3];
						falsePositivesGSMN[k][r-1] = gsmnResults[i][j][r-1][k][4];
						falseNegativesGSMN[k][r-1] = gsmnResults[i][j][r-1][k][5];
						precisionGSMN[k][r-1] = gsmnResults[i][j][r-1][k][6];
						recallGSMN[k][r-1] = gsmnResults[i][j][r-1][k][7];
						//HHC
						HDsHHC[k][r-1] = hhcResults[i][j][r-1][k][1]; 
						fMeasuresHHC[k][r-1] = hhcResults[i][j][r-1][k][2];
						runtimesHHC[k][r-1] = hhcResults[i][j][r-1][k][3]; 
						falsePositivesHHC[k][r-1] = hhcResults[i][j][r-1][k][4];
						falseNegativesHHC[k][r-1] = hhcResults[i][j][r-1][k][5];
						precisionHHC[k][r-1] = hhcResults[i][j][r-1][k][6];
						recallHHC[k][r-1] = hhcResults[i][j][r-1][k][7];
						//GSMNC2
						HDsGSMNC2[k][r-1] = gsmnC2Results[i][j][r-1][k][1];
						fMeasuresGSMNC2[k][r-1] = gsmnC2Results[i][j][r-1][k][2];
						runtimesGSMNC2[k][r-1] = gsmnC2Results[i][j][r-1][k][3];
						falsePositivesGSMNC2[k][r-1] = gsmnC2Results[i][j][r-1][k][4];
						falseNegativesGSMNC2[k][r-1] = gsmnC2Results[i][j][r-1][k][5];
						precisionGSMNC2[k][r-1] = gsmnC2Results[i][j][r-1][k][6];
						recallGSMNC2[k][r-1] = gsmnC2Results[i][j][r-1][k][7];
						//HHCC2
						HDsHHCC2[k][r-1] = hhcC2Results[i][j][r-1][k][1]; 
						fMeasuresHHCC2[k][r-1] = hhcC2Results[i][j][r-1][k][2];
						runtimesHHCC2[k][r-1] = hhcC2Results[i][j][r-1][k][3]; 
						falsePositivesHHCC2[k][r-1] = hhcC2Results[i][j][r-1][k][4];
						falseNegativesHHCC2[k][r-1] = hhcC2Results[i][j][r-1][k][5];
						precisionHHCC2[k][r-1] = hhcC2Results[i][j][r-1][k][6];
						recallHHCC2[k][r-1] = hhcC2Results[i][j][r-1][k][7];
						//GSMNG2
						HDsGSMNG2[k][r-1] = gsmnG2Results[i][j][r-1][k][1];
						fMeasuresGSMNG2[k][r-1] = gsmnG2Results[i][j][r-1][k][2];
						runtimesGSMNG2[k][r-1] = gsmnG2Results[i][j][r-1][k][3];
						falsePositivesGSMNG2[k][r-1] = gsmnG2Results[i][j][r-1][k][4];
						falseNegativesGSMNG2[k][r-1] = gsmnG2Results[i][j][r-1][k][5];
						precisionGSMNG2[k][r-1] = gsmnG2Results[i][j][r-1][k][6];
						recallGSMNG2[k][r-1] = gsmnG2Results[i][j][r-1][k][7];
						//HHCG2
						HDsHHCG2[k][r-1] = hhcG2Results[i][j][r-1][k][1]; 
						fMeasuresHHCG2[k][r-1] = hhcG2Results[i][j][r-1][k][2];
						runtimesHHCG2[k][r-1] = hhcG2Results[i][j][r-1][k][3]; 
						falsePositivesHHCG2[k][r-1] = hhcG2Results[i][j][r-1][k][4];
						falseNegativesHHCG2[k][r-1] = hhcG2Results[i][j][r-1][k][5];
						precisionHHCG2[k][r-1] = hhcG2Results[i][j][r-1][k][6];
						recallHHCG2[k][r-1] = hhcG2Results[i][j][r-1][k][7];
					}
				}
				// A second pass over Ds, run after the copy loop has filled every row. Each row
				// needs all 10 repetitions before it can be reduced.
				for(int k=0; k<Ds.length; k++){
					
					// Stored in slot 0 of each summary entry. saveResults writes Ds[k] itself
					// rather than reading this slot.
					int D = Ds[k];
					
					//--------------------------------------------------------------------------
					//compute for this D the mean/stddev of each metric over the repetitions
					//--------------------------------------------------------------------------
					//GSMN
					finalGSMNHDs[i][j][k][0] = D;
					// Mean and deviation are taken over one row whose length equals repetitions.
					// Changing repetitions changes how many values each statistic sees.
					finalGSMNHDs[i][j][k][1] = Mathutil.findMean(HDsGSMN[k]);
					finalGSMNHDs[i][j][k][2] = Mathutil.findStDev(HDsGSMN[k]);
					finalGSMNFMeasures[i][j][k][0] = D;
					finalGSMNFMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresGSMN[k]);
					finalGSMNFMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresGSMN[k]);
					finalGSMNRuntimes[i][j][k][0] = D;
					finalGSMNRuntimes[i][j][k][1] = Mathutil.findMean(runtimesGSMN[k]);
					finalGSMNRuntimes[i][j][k][2] = Mathutil.findStDev(runtimesGSMN[k]);
					finalGSMNFalsePositives[i][j][k][0] = D;
					finalGSMNFalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesGSMN[k]);
					finalGSMNFalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesGSMN[k]);
					finalGSMNFalseNegatives[i][j][k][0] = D;
					finalGSMNFalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesGSMN[k]);
					finalGSMNFalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesGSMN[k]);
					finalGSMNPrecision[i][j][k][0] = D;
					finalGSMNPrecision[i][j][k][1] = Mathutil.findMean(precisionGSMN[k]);
					finalGSMNPrecision[i][j][k][2] = Mathutil.findStDev(precisionGSMN[k]);
					finalGSMNRecall[i][j][k][0] = D;
					finalGSMNRecall[i][j][k][1] = Mathutil.findMean(recallGSMN[k]);
					finalGSMNRecall[i][j][k][2] = Mathutil.findStDev(recallGSMN[k]);
					
					//HHC
					finalHHCHDs[i][j][k][0] = D;
					// HHC summaries use the same three-slot layout and the same row k as the GSMN
					// ones above.
					finalHHCHDs[i][j][k][1] = Mathutil.findMean(HDsHHC[k]);
					finalHHCHDs[i][j][k][2] = Mathutil.findStDev(HDsHHC[k]);
					finalHHCFMeasures[i][j][k][0] = D;
					finalHHCFMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresHHC[k]);
					finalHHCFMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresHHC[k]);
					finalHHCRuntimes[i][j][k][0] = D;
					finalHHCRuntimes[i][j][k][1] = Mathutil.findMean(runtimesHHC[k]);
					finalHHCRuntimes[i][j][k][2] = Mathutil.findStDev(runtimesHHC[k]);
					finalHHCFalsePositives[i][j][k][0] = D;
					finalHHCFalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesHHC[k]);
					finalHHCFalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesHHC[k]);
					finalHHCFalseNegatives[i][j][k][0] = D;
					finalHHCFalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesHHC[k]);
					finalHHCFalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesHHC[k]);
					finalHHCPrecision[i][j][k][0] = D;
					finalHHCPrecision[i][j][k][1] = Mathutil.findMean(precisionHHC[k]);
					finalHHCPrecision[i][j][k][2] = Mathutil.findStDev(precisionHHC[k]);
					finalHHCRecall[i][j][k][0] = D;
					finalHHCRecall[i][j][k][1] = Mathutil.findMean(recallHHC[k]);
					finalHHCRecall[i][j][k][2] = Mathutil.findStDev(recallHHC[k]);
					
					//GSMNC2
					finalGSMNC2HDs[i][j][k][0] = D;
					// Chi-square GSMN summaries. The row and column positions match the other
					// configurations, so saveResults can index all of them with [k][1] and [k][2].
					finalGSMNC2HDs[i][j][k][1] = Mathutil.findMean(HDsGSMNC2[k]);
					finalGSMNC2HDs[i][j][k][2] = Mathutil.findStDev(HDsGSMNC2[k]);
					finalGSMNC2FMeasures[i][j][k][0] = D;
					finalGSMNC2FMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresGSMNC2[k]);
					finalGSMNC2FMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresGSMNC2[k]);
					finalGSMNC2Runtimes[i][j][k][0] = D;
					finalGSMNC2Runtimes[i][j][k][1] = Mathutil.findMean(runtimesGSMNC2[k]);
					finalGSMNC2Runtimes[i][j][k][2] = Mathutil.findStDev(runtimesGSMNC2[k]);
					finalGSMNC2FalsePositives[i][j][k][0] = D;
					finalGSMNC2FalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesGSMNC2[k]);
					finalGSMNC2FalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesGSMNC2[k]);
					finalGSMNC2FalseNegatives[i][j][k][0] = D;
					finalGSMNC2FalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesGSMNC2[k]);
					finalGSMNC2FalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesGSMNC2[k]);
					finalGSMNC2Precision[i][j][k][0] = D;
					finalGSMNC2Precision[i][j][k][1] = Mathutil.findMean(precisionGSMNC2[k]);
					finalGSMNC2Precision[i][j][k][2] = Mathutil.findStDev(precisionGSMNC2[k]);
					finalGSMNC2Recall[i][j][k][0] = D;
					finalGSMNC2Recall[i][j][k][1] = Mathutil.findMean(recallGSMNC2[k]);
					finalGSMNC2Recall[i][j][k][2] = Mathutil.findStDev(recallGSMNC2[k]);
					
					//HHCC2
					finalHHCC2HDs[i][j][k][0] = D;
					finalHHCC2HDs[i][j][k][1] = Mathutil.findMean(HDsHHCC2[k]);
					finalHHCC2HDs[i][j][k][2] = Mathutil.findStDev(HDsHHCC2[k]);
					finalHHCC2FMeasures[i][j][k][0] = D;
					finalHHCC2FMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresHHCC2[k]);
					finalHHCC2FMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresHHCC2[k]);
					finalHHCC2Runtimes[i][j][k][0] = D;
					finalHHCC2Runtimes[i][j][k][1] = Mathutil.findMean(runtimesHHCC2[k]);
					finalHHCC2Runtimes[i][j][k][2] = Mathutil.findStDev(runtimesHHCC2[k]);
					finalHHCC2FalsePositives[i][j][k][0] = D;
					finalHHCC2FalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesHHCC2[k]);
					finalHHCC2FalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesHHCC2[k]);
					finalHHCC2FalseNegatives[i][j][k][0] = D;
					finalHHCC2FalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesHHCC2[k]);
					finalHHCC2FalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesHHCC2[k]);
					finalHHCC2Precision[i][j][k][0] = D;
					finalHHCC2Precision[i][j][k][1] = Mathutil.findMean(precisionHHCC2[k]);
					finalHHCC2Precision[i][j][k][2] = Mathutil.findStDev(precisionHHCC2[k]);
					finalHHCC2Recall[i][j][k][0] = D;
					finalHHCC2Recall[i][j][k][1] = Mathutil.findMean(recallHHCC2[k]);
					finalHHCC2Recall[i][j][k][2] = Mathutil.findStDev(recallHHCC2[k]);
					
					//GSMNG2
					finalGSMNG2HDs[i][j][k][0] = D;
					// G-square GSMN summaries, computed from rows filled by the same copy loop.
					finalGSMNG2HDs[i][j][k][1] = Mathutil.findMean(HDsGSMNG2[k]);
					finalGSMNG2HDs[i][j][k][2] = Mathutil.findStDev(HDsGSMNG2[k]);
					finalGSMNG2FMeasures[i][j][k][0] = D;
					finalGSMNG2FMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresGSMNG2[k]);
					finalGSMNG2FMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresGSMNG2[k]);
					finalGSMNG2Runtimes[i][j][k][0] = D;
					finalGSMNG2Runtimes[i][j][k][1] = Mathutil.findMean(runtimesGSMNG2[k]);
					finalGSMNG2Runtimes[i][j][k][2] = Mathutil.findStDev(runtimesGSMNG2[k]);
					finalGSMNG2FalsePositives[i][j][k][0] = D;
					finalGSMNG2FalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesGSMNG2[k]);
					finalGSMNG2FalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesGSMNG2[k]);
					finalGSMNG2FalseNegatives[i][j][k][0] = D;
					finalGSMNG2FalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesGSMNG2[k]);
					finalGSMNG2FalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesGSMNG2[k]);
					finalGSMNG2Precision[i][j][k][0] = D;
					finalGSMNG2Precision[i][j][k][1] = Mathutil.findMean(precisionGSMNG2[k]);
					finalGSMNG2Precision[i][j][k][2] = Mathutil.findStDev(precisionGSMNG2[k]);
					finalGSMNG2Recall[i][j][k][0] = D;
					finalGSMNG2Recall[i][j][k][1] = Mathutil.findMean(recallGSMNG2[k]);
					finalGSMNG2Recall[i][j][k][2] = Mathutil.findStDev(recallGSMNG2[k]);
					
					//HHCG2
					finalHHCG2HDs[i][j][k][0] = D;
					finalHHCG2HDs[i][j][k][1] = Mathutil.findMean(HDsHHCG2[k]);
					finalHHCG2HDs[i][j][k][2] = Mathutil.findStDev(HDsHHCG2[k]);
					finalHHCG2FMeasures[i][j][k][0] = D;
					finalHHCG2FMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresHHCG2[k]);
					finalHHCG2FMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresHHCG2[k]);
					finalHHCG2Runtimes[i][j][k][0] = D;
					finalHHCG2Runtimes[i][j][k][1] = Mathutil.findMean(runtimesHHCG2[k]);
					finalHHCG2Runtimes[i][j][k][2] = Mathutil.findStDev(runtimesHHCG2[k]);
					finalHHCG2FalsePositives[i][j][k][0] = D;
					finalHHCG2FalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesHHCG2[k]);
					finalHHCG2FalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesHHCG2[k]);
					finalHHCG2FalseNegatives[i][j][k][0] = D;
					finalHHCG2FalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesHHCG2[k]);
					finalHHCG2FalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesHHCG2[k]);
					finalHHCG2Precision[i][j][k][0] = D;
					finalHHCG2Precision[i][j][k][1] = Mathutil.findMean(precisionHHCG2[k]);
					finalHHCG2Precision[i][j][k][2] = Mathutil.findStDev(precisionHHCG2[k]);
					finalHHCG2Recall[i][j][k][0] = D;
					finalHHCG2Recall[i][j][k][1] = Mathutil.findMean(recallHHCG2[k]);
					finalHHCG2Recall[i][j][k][2] = Mathutil.findStDev(recallHHCG2[k]);
				}
				
				//-------------------------------------------------------------------------------------
				//								then collects the final results of every algorithm for this (n, tau)
				//-------------------------------------------------------------------------------------
				//GSMN
				
				double[][] hammingGSMNResults = finalGSMNHDs[i][j];
				// These are references into the final arrays, not copies, so saveResults reads
				// exactly the entries set above for indices i and j. Each one has Ds.length rows
				// of 3 values.
				double[][] fMeasureGSMNResults = finalGSMNFMeasures[i][j];
				double[][] runtimeGSMNResults = finalGSMNRuntimes[i][j]; 
				double[][] falsePositivesGSMNResults = finalGSMNFalsePositives[i][j]; 
				double[][] falseNegativesGSMNResults = finalGSMNFalseNegatives[i][j]; 
				double[][] precisionGSMNResults = finalGSMNPrecision[i][j]; 
				double[][] recallGSMNResults = finalGSMNRecall[i][j];

				//HHC
				
				double[][] hammingHHCResults = finalHHCHDs[i][j];
				// HHC references passed to saveResults in the same metric grouping as the GSMN
				// ones.
				double[][] fMeasureHHCResults = finalHHCFMeasures[i][j];
				double[][] runtimeHHCResults = finalHHCRuntimes[i][j]; 
				double[][] falsePositivesHHCResults = finalHHCFalsePositives[i][j]; 
				double[][] falseNegativesHHCResults = finalHHCFalseNegatives[i][j]; 
				double[][] precisionHHCResults = finalHHCPrecision[i][j]; 
				double[][] recallHHCResults = finalHHCRecall[i][j];
				
				//GSMNC2

				double[][] hammingGSMNC2Results = finalGSMNC2HDs[i][j];
				double[][] fMeasureGSMNC2Results = finalGSMNC2FMeasures[i][j];
				double[][] runtimeGSMNC2Results = finalGSMNC2Runtimes[i][j]; 
				double[][] falsePositivesGSMNC2Results = finalGSMNC2FalsePositives[i][j]; 
				double[][] falseNegativesGSMNC2Results = finalGSMNC2FalseNegatives[i][j]; 
				double[][] precisionGSMNC2Results = finalGSMNC2Precision[i][j]; 
				double[][] recallGSMNC2Results = finalGSMNC2Recall[i][j];

				//HHCC2
				
				double[][] hammingHHCC2Results = finalHHCC2HDs[i][j];
				double[][] fMeasureHHCC2Results = finalHHCC2FMeasures[i][j];
				double[][] runtimeHHCC2Results = finalHHCC2Runtimes[i][j]; 
				double[][] falsePositivesHHCC2Results = finalHHCC2FalsePositives[i][j]; 
				double[][] falseNegativesHHCC2Results = finalHHCC2FalseNegatives[i][j]; 
				double[][] precisionHHCC2Results = finalHHCC2Precision[i][j]; 
				double[][] recallHHCC2Results = finalHHCC2Recall[i][j];
				
				//GSMNG2
				
				double[][] hammingGSMNG2Results = finalGSMNG2HDs[i][j];
				double[][] fMeasureGSMNG2Results = finalGSMNG2FMeasures[i][j];
				double[][] runtimeGSMNG2Results = finalGSMNG2Runtimes[i][j]; 
				double[][] falsePositivesGSMNG2Results = finalGSMNG2FalsePositives[i][j]; 
				double[][] falseNegativesGSMNG2Results = finalGSMNG2FalseNegatives[i][j]; 
				double[][] precisionGSMNG2Results = finalGSMNG2Precision[i][j]; 
				double[][] recallGSMNG2Results = finalGSMNG2Recall[i][j];

				//HHCG2
				
				double[][] hammingHHCG2Results = finalHHCG2HDs[i][j];
				double[][] fMeasureHHCG2Results = finalHHCG2FMeasures[i][j];
				double[][] runtimeHHCG2Results = finalHHCG2Runtimes[i][j]; 
				double[][] falsePositivesHHCG2Results = finalHHCG2FalsePositives[i][j]; 
				double[][] falseNegativesHHCG2Results = finalHHCG2FalseNegatives[i][j]; 
				double[][] precisionHHCG2Results = finalHHCG2Precision[i][j]; 
				double[][] recallHHCG2Results = finalHHCG2Recall[i][j];
				
				//saves the results for current combination of n and tau
				saveResults(n, tau, fMeasureGSMNResults, fMeasureHHCResults, fMeasureGSMNC2Results, fMeasureHHCC2Results, fMeasureGSMNG2Results, fMeasureHHCG2Results,
         			hammingGSMNResults, hammingHHCResults, hammingGSMNC2Results, hammingHHCC2Results, hammingGSMNG2Results, hammingHHCG2Results,
         			runtimeGSMNResults, runtimeHHCResults, runtimeGSMNC2Results, runtimeHHCC2Results, runtimeGSMNG2Results, runtimeHHCG2Results,
         			falsePositivesGSMNResults, falsePositivesHHCResults, falsePositivesGSMNC2Results, falsePositivesHHCC2Results, falsePositivesGSMNG2Results, falsePositivesHHCG2Results,
         			falseNegativesGSMNResults, falseNegativesHHCResults, falseNegativesGSMNC2Results, falseNegativesHHCC2Results, falseNegativesGSMNG2Results, falseNegativesHHCG2Results,
         			precisionGSMNResults, precisionHHCResults, precisionGSMNC2Results, precisionHHCC2Results, precisionGSMNG2Results, precisionHHCG2Results,
         			recallGSMNResults, recallHHCResults, recallGSMNC2Results, recallHHCC2Results, recallGSMNG2Results, recallHHCG2Results);
			}
		}
	}


	/**
	 * Writes one space-separated file per (n, tau), replacing any earlier one: a header, then one
	 * row per D. Each row holds D followed by mean and standard-deviation pairs. Metrics appear in
	 * the order Hamming, f-measure, runtime, false positives, false negatives, precision, recall,
	 * and each covers GSMN, HHC, GSMNC2, HHCC2, GSMNG2 and HHCG2. That gives 1 + 7*6*2 = 85 values
	 * per row.
	 */
	private static void saveResults(final int n, final int tau,
			final double[][] fMeasuresGSMN,final double[][] fMeasuresHHC, 
			 final double[][] fMeasuresGSMNC2, final double[][] fMeasuresHHCC2, 
			 final double[][] fMeasuresGSMNG2, final double[][] fMeasuresHHCG2, 
			final double[][] hammingGSMN,final double[][] hammingHHC, 
			 final double[][] hammingGSMNC2, final double[][] hammingHHCC2, 
			 final double[][] hammingGSMNG2, final double[][] hammingHHCG2,
			 
			final double[][] runtimeGSMNResults,final double[][] runtimeHHCResults, 
			 final double[][] runtimeGSMNC2Results, final double[][] runtimeHHCC2Results, 
			 final double[][] runtimeGSMNG2Results, final double[][] runtimeHHCG2Results, 
			final double[][] falsePositivesGSMNResults,final double[][] falsePositivesHHCResults, 
			 final double[][] falsePositivesGSMNC2Results, final double[][] falsePositivesHHCC2Results, 
			 final double[][] falsePositivesGSMNG2Results, final double[][] falsePositivesHHCG2Results, 
			final double[][] falseNegativesGSMNResults,final double[][] falseNegativesHHCResults, 
			 final double[][] falseNegativesGSMNC2Results, final double[][] falseNegativesHHCC2Results, 
			 final double[][] falseNegativesGSMNG2Results, final double[][] falseNegativesHHCG2Results, 
			final double[][] precisionGSMNResults,final double[][] precisionHHCResults,
			 final double[][] precisionGSMNC2Results,final double[][] precisionHHCC2Results,
			 final double[][] precisionGSMNG2Results,final double[][] precisionHHCG2Results,
			final double[][] recallGSMNResults,final double[][] recallHHCResults,
			 final double[][] recallGSMNC2Results,final double[][] recallHHCC2Results,
			 final double[][] recallGSMNG2Results,final double[][] recallHHCG2Results){
		
		// For n=12 and tau=1 the file is results_n12tau1.csv. Unlike the raw file names, there is
		// no underscore before tau.
		String outputFile = resultsDir+"results_n"+n + "tau"+tau+".csv";
		
		FileWriter fstream;
		try {
			// FileWriter without the append flag truncates an existing file. Any exception while
			// opening or writing is caught below, so a failed write loses this summary but the
			// sweep continues.
			fstream = new FileWriter(outputFile);
			BufferedWriter out = new BufferedWriter(fstream);
			//writes the header
			out.write("#D avg_GSMN_HD stddev_GSMN_HD avg_HHC_HD stddev_HHC_HD avg_GSMNC2_HD stddev_GSMNC2_HD avg_HHCC2_HD stddev_HHCC2_HD avg_GSMNG2_HD stddev_GSMNG2_HD avg_HHCG2_HD stddev_HHCG2_HD " +
					"avg_GSMN_fm stddev_GSMN_fm avg_HHC_fm stddev_HHC_fm avg_GSMNC2_fm stddev_GSMNC2_fm avg_HHCC2_fm stddev_HHCC2_fm avg_GSMNG2_fm stddev_GSMNG2_fm avg_HHCG2_fm stddev_HHCG2_fm " +
					"avg_GSMN_rt stddev_GSMN_rt avg_HHC_rt stddev_HHC_rt avg_GSMNC2_rt stddev_GSMNC2_rt avg_HHCC2_rt stddev_HHCC2_rt avg_GSMNG2_rt stddev_GSMNG2_rt avg_HHCG2_rt stddev_HHCG2_rt " +
					"avg_GSMN_fp stddev_GSMN_fp avg_HHC_fp stddev_HHC_fp avg_GSMNC2_fp stddev_GSMNC2_fp avg_HHCC2_fp stddev_HHCC2_fp avg_GSMNG2_fp stddev_GSMNG2_fp avg_HHCG2_fp stddev_HHCG2_fp " +
					"avg_GSMN_fn stddev_GSMN_fn avg_HHC_fn stddev_HHC_fn avg_GSMNC2_fn stddev_GSMNC2_fn avg_HHCC2_fn stddev_HHCC2_fn avg_GSMNG2_fn stddev_GSMNG2_fn avg_HHCG2_fn stddev_HHCG2_fn " +
					"avg_GSMN_p stddev_GSMN_p avg_HHC_p stddev_HHC_p avg_GSMNC2_p stddev_GSMNC2_p avg_HHCC2_p stddev_HHCC2_p avg_GSMNG2_p stddev_GSMNG2_p avg_HHCG2_p stddev_HHCG2_p " +
					"avg_GSMN_r stddev_GSMN_r avg_HHC_r stddev_HHC_r avg_GSMNC2_r stddev_GSMNC2_r avg_HHCC2_r stddev_HHCC2_r avg_GSMNG2_r stddev_GSMNG2_r avg_HHCG2_r stddev_HHCG2_r \n");
			// Rows follow the order of Ds. D comes from Ds[k], while entries [k][1] and [k][2] of
			// every argument supply the mean and standard deviation.
			for(int k=0; k<Ds.length; k++){
				int D = Ds[k];
				// Every row ends with a space before the newline written next, the same as the
				// header line.
				out.write(D+" "+ hammingGSMN[k][1] +" "+hammingGSMN[k][2] + " " +hammingHHC[k][1] +" "+hammingHHC[k][2]+" "+
									 hammingGSMNC2[k][1] +" " +hammingGSMNC2[k][2] + " " +hammingHHCC2[k][1] +" "+hammingHHCC2[k][2]+" "+
									 hammingGSMNG2[k][1] +" " +hammingGSMNG2[k][2] + " " +hammingHHCG2[k][1] +" "+hammingHHCG2[k][2]+" "+
					//F- measure
									 fMeasuresGSMN[k][1] +" "+ fMeasuresGSMN[k][2] + " " +fMeasuresHHC[k][1] +" "+fMeasuresHHC[k][2]+" "+
									 fMeasuresGSMNC2[k][1] +" "+ fMeasuresGSMNC2[k][2] + " " +fMeasuresHHCC2[k][1] +" "+fMeasuresHHCC2[k][2]+" "+
									 fMeasuresGSMNG2[k][1] +" "+ fMeasuresGSMNG2[k][2] + " " +fMeasuresHHCG2[k][1] +" "+fMeasuresHHCG2[k][2]+" "+
					//Runtime
									 runtimeGSMNResults[k][1]+" "+runtimeGSMNResults[k][2]+" "+
									 runtimeHHCResults[k][1]+" "+runtimeHHCResults[k][2]+" "+
									 runtimeGSMNC2Results[k][1]+" "+runtimeGSMNC2Results[k][2]+" "+
									 runtimeHHCC2Results[k][1]+" "+runtimeHHCC2Results[k][2]+" "+
									 runtimeGSMNG2Results[k][1]+" "+runtimeGSMNG2Results[k][2]+" "+
									 runtimeHHCG2Results[k][1]+" "+runtimeHHCG2Results[k][2]+" "+
					//False positives
									 falsePositivesGSMNResults[k][1]+" "+falsePositivesGSMNResults[k][2]+" "+
									 falsePositivesHHCResults[k][1]+" "+falsePositivesHHCResults[k][2]+" "+
									 falsePositivesGSMNC2Results[k][1]+" "+falsePositivesGSMNC2Results[k][2]+" "+
									 falsePositivesHHCC2Results[k][1]+" "+falsePositivesHHCC2Results[k][2]+" "+
									 falsePositivesGSMNG2Results[k][1]+" "+falsePositivesGSMNG2Results[k][2]+" "+
									 falsePositivesHHCG2Results[k][1]+" "+falsePositivesHHCG2Results[k][2]+" "+
					//False negatives
									 falseNegativesGSMNResults[k][1]+" "+falseNegativesGSMNResults[k][2]+" "+
									 falseNegativesHHCResults[k][1]+" "+falseNegativesHHCResults[k][2]+" "+
									 falseNegativesGSMNC2Results[k][1]+" "+falseNegativesGSMNC2Results[k][2]+" "+
									 falseNegativesHHCC2Results[k][1]+" "+falseNegativesHHCC2Results[k][2]+" "+
									 falseNegativesGSMNG2Results[k][1]+" "+falseNegativesGSMNG2Results[k][2]+" "+
									 falseNegativesHHCG2Results[k][1]+" "+falseNegativesHHCG2Results[k][2]+" "+
					//Precision
									 precisionGSMNResults[k][1]+" "+precisionGSMNResults[k][2]+" "+
									 precisionHHCResults[k][1]+" "+precisionHHCResults[k][2]+" "+
									 precisionGSMNC2Results[k][1]+" "+precisionGSMNC2Results[k][2]+" "+
									 precisionHHCC2Results[k][1]+" "+precisionHHCC2Results[k][2]+" "+
									 precisionGSMNG2Results[k][1]+" "+precisionGSMNG2Results[k][2]+" "+
									 precisionHHCG2Results[k][1]+" "+precisionHHCG2Results[k][2]+" "+
					//Recall
									 recallGSMNResults[k][1]+" "+recallGSMNResults[k][2]+" "+
									 recallHHCResults[k][1]+" "+recallHHCResults[k][2]+" "+
									 recallGSMNC2Results[k][1]+" "+recallGSMNC2Results[k][2]+" "+
									 recallHHCC2Results[k][1]+" "+recallHHCC2Results[k][2]+" "+
									 recallGSMNG2Results[k][1]+" "+recallGSMNG2Results[k][2]+" "+
									 recallHHCG2Results[k][1]+" "+recallHHCG2Results[k][2]+" "

				);
				
				//adds newline (rows)
          out.write("\n");
			}
			
			//close buffer writer
			out.close();
		} catch (Exception e) {
			// The message goes to standard error and the exception is swallowed, so run moves on
			// to the next (n, tau).
			System.err.println("Error: " + e.getMessage());
		} 
		
	}
	
	
	/**
	 * Saves the raw results of one repetition for the given D; the first D of the list starts a new file
	 */
	private static void saveRawResults(final int n, final int tau, final int repetition, final int D, 
			final double fMeasuresGSMN, final double fMeasuresHHC, 
			 final double fMeasuresGSMNC2, final double fMeasuresHHCC2, 
			 final double fMeasuresGSMNG2, final double fMeasuresHHCG2, 
			final double hammingGSMN,final double hammingHHC, 
			 final double hammingGSMNC2, final double hammingHHCC2, 
			 final double hammingGSMNG2, final double hammingHHCG2, 
			final double runtimeGSMNResults,final double runtimeHHCResults, 
			 final double runtimeGSMNC2Results, final double runtimeHHCC2Results, 
			 final double runtimeGSMNG2Results, final double runtimeHHCG2Results, 
			final double falsePositivesGSMNResults,final double falsePositivesHHCResults, 
			 final double falsePositivesGSMNC2Results, final double falsePositivesHHCC2Results, 
			 final double falsePositivesGSMNG2Results, final double falsePositivesHHCG2Results, 
			final double falseNegativesGSMNResults,final double falseNegativesHHCResults, 
			 final double falseNegativesGSMNC2Results, final double falseNegativesHHCC2Results, 
			 final double falseNegativesGSMNG2Results, final double falseNegativesHHCG2Results, 
			final double precisionGSMNResults,final double precisionHHCResults,
			 final double precisionGSMNC2Results,final double precisionHHCC2Results,
			 final double precisionGSMNG2Results,final double precisionHHCG2Results,
			final double recallGSMNResults,final double recallHHCResults,
			 final double recallGSMNC2Results,final double recallHHCC2Results,
			 final double recallGSMNG2Results,final double recallHHCG2Results
) {
		
		// For n=12, tau=1, r=3 the file is rawResults_n12_tau1_rep3.csv. One file per repetition
		// collects the rows for all values of D.
		String outputFile = resultsDir+"rawResults_n"+n + "_tau"+tau+"_rep"+repetition+".csv";
		
		FileWriter fstream;
		try {
			// The writer opened in either branch is closed after its single row is written. Each
			// call therefore opens, writes and closes the file on its own.
			BufferedWriter out;
			
			//if is a new file, then we write the header
			if(D == Ds[0]){
				// Truncating on the first D makes a rerun start the file fresh instead of
				// appending to rows from an earlier run.
				fstream = new FileWriter(outputFile, false);//overwrites any previous file
				out = new BufferedWriter(fstream);
				//writes the header
				out.write("#D GSMN_HD HHC_HD GSMNC2_HD HHCC2_HD GSMNG2_HD HHCG2_HD GSMN_fm HHC_fm GSMNC2_fm HHCC2_fm GSMNG2_fm HHCG2_fm GSMN_rt HHC_rt GSMNC2_rt HHCC2_rt GSMNG2_rt HHCG2_rt GSMN_fp HHC_fp GSMNC2_fp HHCC2_fp GSMNG2_fp HHCG2_fp GSMN_fn HHC_fn GSMNC2_fn HHCC2_fn GSMNG2_fn HHCG2_fn GSMN_p HHC_p GSMNC2_p HHCC2_p GSMNG2_p HHCG2_p GSMN_r HHC_r GSMNC2_r HHCC2_r GSMNG2_r HHCG2_r \n");
			}else{
				//writes a new line
				fstream = new FileWriter(outputFile, true);//appends the results of the remaining Ds
				// Appending relies on the call for Ds[0] of the same repetition having already
				// run. With the append flag, FileWriter creates a missing file, which then has no
				// header.
				out = new BufferedWriter(fstream);
			}
			
			// Each row has 1 + 7*6 = 43 values: D, then the six configurations for each metric.
			// Hamming columns come before f-measure even though the parameters list f-measures
			// first. Unlike summary rows, there is no trailing space.
			out.write(
					    //DS
					    D +" "+
							//Hamming
							hammingGSMN +" " + hammingHHC +" "+ hammingGSMNC2 +" " + hammingHHCC2 +" "+ hammingGSMNG2 +" " + hammingHHCG2 +" "+
							//F-measure
							fMeasuresGSMN +" " + fMeasuresHHC +" "+ fMeasuresGSMNC2 +" " + fMeasuresHHCC2 +" "+ fMeasuresGSMNG2 +" " + fMeasuresHHCG2 +" "+ 
							//Runtime
							runtimeGSMNResults +" " + runtimeHHCResults +" "+ runtimeGSMNC2Results +" " + runtimeHHCC2Results +" "+ runtimeGSMNG2Results +" " + runtimeHHCG2Results +" "+ 
							//False positives
							falsePositivesGSMNResults +" " + falsePositivesHHCResults +" "+  falsePositivesGSMNC2Results +" " + falsePositivesHHCC2Results +" "
							+  falsePositivesGSMNG2Results +" " + falsePositivesHHCG2Results +" "+ 
							//False negatives
							falseNegativesGSMNResults +" " + falseNegativesHHCResults +" "+ falseNegativesGSMNC2Results +" " + falseNegativesHHCC2Results +" "
							+ falseNegativesGSMNG2Results +" " + falseNegativesHHCG2Results +" "+ 
							//Precision
							precisionGSMNResults +" " + precisionHHCResults +" "+ precisionGSMNC2Results +" " + precisionHHCC2Results +" "
							+ precisionGSMNG2Results +" " + precisionHHCG2Results +" "+
							//recall
							recallGSMNResults +" " + recallHHCResults +" "+ recallGSMNC2Results +" " + recallHHCC2Results +" "
							+ recallGSMNG2Results +" " + recallHHCG2Results 
			);
			
			//add newline
            out.write("\n");
			//close buffer writer
			out.close();
		} catch (Exception e) {
			// The error is printed and swallowed, so a failed raw write does not stop the sweep.
			// Later Ds of that repetition still try to append.
			System.err.println("Error: " + e.getMessage());
		} 
		
	}
	/**
	 * Overrides the Experiment2 hook with an empty body. All work in this class happens in run,
	 * which main calls directly.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {

	}
}
