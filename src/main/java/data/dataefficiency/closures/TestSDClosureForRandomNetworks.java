/*
 * Runs a structure-learning benchmark over network size n, parameter tau, repetition and sample
 * size D. For each combination it loads a sampled dataset together with its true Markov network.
 * It then learns a structure with GSMN, HHC, IBMAPHC and IBMAPHC_SD2, all using one shared
 * Bayesian independence test, and scores each learned graph against the true one. main registers a
 * control and an output on a single static instance before calling run, because both helpers reach
 * the class through that static field. run fills static per-learner result arrays and writes one
 * raw row per D through saveRawResults as it goes; after all repetitions for an (n, tau) pair it
 * reduces them to a mean and deviation per D and hands them to saveResults.
 */
package data.dataefficiency.closures;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmap.IBMAPHC_SD2;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

import moa.utility.Mathutil;

/**
 * This is the experiment designed for the Experiment2 base class.
 *
 */
public class TestSDClosureForRandomNetworks extends Experiment2 {

	
	/**
	 * test object to be used in experiment.
	 */
	private static TestSDClosureForRandomNetworks experiment;
	public BayesianTest IT=null;
	/**
	 * Ground-truth network of the current dataset; run replaces it with a new MarkovNet for every
	 * D before reading the file, and IBMAPHC also receives it in its constructor.
	 */
	public static MarkovNet trueNet;


	/**
	 * Folder the dataset files are read from; run concatenates it directly with the file name, so
	 * it must end with a path separator.
	 */
	private static String dir =  "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
	/**
	 * Folder both CSV writers put their files in; it is also joined without a separator, and
	 * saveRawResults creates its last directory level when it is missing.
	 */
	private static String resultsDir = "/home/researcher/projects/myApproach/results/sd/random/";
	/**
	 * Network sizes to sweep; each value appears in the dataset file name and is passed to HHC,
	 * IBMAPHC and IBMAPHC_SD2. With the single entry 20, the first index of every result array is
	 * 0.
	 */
	private static int[] ns =  { 20};
	/**
	 * Values of tau swept for each n; each value yields its own averaged results file.
	 */
	private static int[] taus =  { 1, 2, 4, 8};
	/**
	 * Sample sizes tried per dataset, in this order. saveRawResults treats D equal to Ds[0] as the
	 * start of a new raw file, so the first entry must be the one visited first and must not
	 * reappear later in the array.
	 */
	private static int[] Ds = {10, 25, 50, 100, 250, 1000, 1500, 2500 };
	/**
	 * Datasets per (n, tau); file suffixes run R1 to R3 while array indices run 0 to 2. With 1 n,
	 * 4 taus, 3 repetitions and 8 sizes the loop loads 96 datasets and performs 384 learner runs.
	 */
	private static int repetitions = 3;
	

	/**
	 * The repetition index is rep-1 because repetitions are numbered from 1; the HHC, IBMAPHC and
	 * IBMAPHC_SD2 raw arrays use the same five-level layout and the same eight metric slots.
	 */
	private static double[][][][][] gsmnResults;  //indexed by n, tau, repetition, D and metric
	/**
	 * Summary arrays are indexed [n][tau][D] with three slots: sample size, mean over repetitions
	 * and standard deviation. The seven GSMN summaries, and the matching sets for the other
	 * learners, all follow this layout.
	 */
	private static double[][][][] finalGSMNHDs;
	private static double[][][][] finalGSMNFMeasures;
	private static double[][][][] finalGSMNRuntimes;
	private static double[][][][] finalGSMNFalsePositives;
	private static double[][][][] finalGSMNFalseNegatives;
	private static double[][][][] finalGSMNPrecision;
	private static double[][][][] finalGSMNRecall;
	
	/**
	 * HHC raw metrics, same layout and slot meaning as gsmnResults.
	 */
	private static double[][][][][] hhcResults;
	/**
	 * HHC summaries, one [n][tau][D][3] array per metric.
	 */
	private static double[][][][] finalHHCHDs;
	private static double[][][][] finalHHCFMeasures;
	private static double[][][][] finalHHCRuntimes;
	private static double[][][][] finalHHCFalsePositives;
	private static double[][][][] finalHHCFalseNegatives;
	private static double[][][][] finalHHCPrecision;
	private static double[][][][] finalHHCRecall;
	
	/**
	 * IBMAPHC raw metrics, same layout as gsmnResults.
	 */
	private static double[][][][][] ibmapResults;
	/**
	 * IBMAPHC summaries, one [n][tau][D][3] array per metric.
	 */
	private static double[][][][] finalIBMAPHDs;
	private static double[][][][] finalIBMAPFMeasures;
	private static double[][][][] finalIBMAPRuntimes;
	private static double[][][][] finalIBMAPFalsePositives;
	private static double[][][][] finalIBMAPFalseNegatives;
	private static double[][][][] finalIBMAPPrecision;
	private static double[][][][] finalIBMAPRecall;
	
	/**
	 * IBMAPHC_SD2 raw metrics, same layout as gsmnResults.
	 */
	private static double[][][][][] Ibmap2Results;
	/**
	 * IBMAPHC_SD2 summaries, one [n][tau][D][3] array per metric.
	 */
	private static double[][][][] finalIbmap2HDs;
	private static double[][][][] finalIbmap2FMeasures;
	private static double[][][][] finalIbmap2Runtimes;
	private static double[][][][] finalIbmap2FalsePositives;
	private static double[][][][] finalIbmap2FalseNegatives;
	private static double[][][][] finalIbmap2Precision;
	private static double[][][][] finalIbmap2Recall;
	
	/**
	 * Entry point: registers controls and outputs, then runs the experiment.
	 */
	public static void main(String[] args) {
		// The instance must exist before addControls and addOutputs, since both register on the
		// static field.
		try {
			experiment = new TestSDClosureForRandomNetworks();
			addControls();
			addOutputs();
			// Resolves to the private static run below, which takes its sweep settings from the
			// static fields.
			run(args);
		} catch (IllegalAccessException e) {
			// An IllegalAccessException from any step is printed and ends the process with status
			// 1; other exceptions propagate out of main.
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}
		
	
	/**
	 * Registers the dataset folder as a named control, using the current static value as its
	 * default; run itself builds paths from the static field dir.
	 */
	private static void addControls() {
		experiment.addControl(new ParameterSingleValue<>("dir", dir, "Folder containing dataset and truenet info."));
	}

	
	/**
	 * Runs GSMN, HHC, IBMAPHC and IBMAPHC_SD2 on every dataset and sample size, and saves raw and averaged results.
	 */
	private static void run(String[] args) throws IllegalAccessException {
				
		// Every result array is allocated fresh on each call and sized from ns, taus, repetitions
		// and Ds, so changing those fields reshapes all of them.
		gsmnResults= new double[ns.length][taus.length][repetitions][Ds.length][8]; //the 8 is for D, HD, F-measure, Runtime, FP, FN, precision and recall;
		finalGSMNHDs = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalGSMNFMeasures = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalGSMNRuntimes = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalGSMNFalsePositives = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalGSMNFalseNegatives = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalGSMNPrecision = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalGSMNRecall = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		
		// Allocated with the same dimensions as gsmnResults, so one set of indices addresses the
		// rows of all four learners.
		hhcResults= new double[ns.length][taus.length][repetitions][Ds.length][8]; //the 8 is for D, HD, F-measure, Runtime, FP, FN, precision and recall;
		finalHHCHDs = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalHHCFMeasures = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalHHCRuntimes = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalHHCFalsePositives = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalHHCFalseNegatives = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalHHCPrecision = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalHHCRecall = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
	
		
		ibmapResults= new double[ns.length][taus.length][repetitions][Ds.length][8]; //the 8 is for D, HD, F-measure, Runtime, FP, FN, precision and recall;
		finalIBMAPHDs= new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalIBMAPFMeasures= new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalIBMAPRuntimes= new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev		
		finalIBMAPFalsePositives = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalIBMAPFalseNegatives = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalIBMAPPrecision = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalIBMAPRecall = new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		
		Ibmap2Results= new double[ns.length][taus.length][repetitions][Ds.length][8]; //the 8 is for D, HD, F-measure, Runtime, FP, FN, precision and recall;
		finalIbmap2HDs= new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalIbmap2FMeasures= new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalIbmap2Runtimes= new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalIbmap2FalsePositives= new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalIbmap2FalseNegatives= new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalIbmap2Precision= new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		finalIbmap2Recall= new double[ns.length][taus.length][Ds.length][3]; //the 3 is for D, val, stDev
		
		
		// Outer sweep over network sizes; i indexes the first dimension of every result array.
		for (int i=0;i<ns.length;i++){
			int n = ns[i];
						
			
			// Everything from here through saveResults happens once per tau: raw runs for all
			// repetitions and sizes first, then the averages for this (n, tau).
			for (int j=0;j<taus.length;j++){
				
				int tau = taus[j];
				
				// Repetitions are numbered from 1 because the number goes into the file name;
				// array indices use rep-1.
				for (int rep=1; rep<=repetitions;rep++){
					
					// Example: n=20, tau=2, rep=3 gives sampledData_n20_t2_E100_M500_R3.csv; the
					// same file is reloaded for every D.
					String datasetName = "sampledData_n" + n + "_t" + tau + "_E100_M500_R" + rep + ".csv";
										
					// Inner sweep over sample sizes; k=0 visits Ds[0], which makes saveRawResults
					// start a new raw file for this repetition.
					for (int k=0;k< Ds.length;k++){
						
						int sampleSize = Ds[k];																
						// Progress line on standard output with the current hour and minute taken
						// from the Date of a fresh Calendar.
						System.out.println("#n=" + n + ", tau=" + tau + ", rep=" +rep +", D=" + sampleSize + ", (hora:" + Calendar.getInstance().getTime().getHours() + ":" +  Calendar.getInstance().getTime().getMinutes() + ")" );
						
						String fileNameToLoad = dir + datasetName; 
						// A new dataset and true network are created for every D, so nothing from
						// the previous size carries over into this load.
						FastDataset dataset = new FastDataset();
						trueNet = new MarkovNet();
						// read fills both the dataset passed in and trueNet itself from the one
						// file, taking sampleSize as its last argument so each D gets its own
						// load.
						trueNet.read(dataset,fileNameToLoad,5,sampleSize);
						
						// One BayesianTest over this dataset is shared by all four learners below,
						// so each of them queries the same loaded data; this local variable hides
						// the instance field of the same name.
						IndependenceTestOnData IT = new BayesianTest(dataset,true);
						
						
						//EXECUTE GSMN:
						GSMN gsmn = new GSMN (IT);
						// GSMN runs to completion here; its output network and runtime are read
						// only afterwards.
						gsmn.run();
						

						gsmnResults[i][j][rep-1][k][0]=sampleSize;							
						// Each metric wraps the learned network and trueNet in new UGraphSimple
						// objects and compares them; this slot holds the Hamming distance between
						// the learned graph and the true one.
						gsmnResults[i][j][rep-1][k][1]=(new UGraphSimple(gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet)));
						gsmnResults[i][j][rep-1][k][2]=(new UGraphSimple(gsmn.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet)));;
						// Runtime is read from the learner rather than timed in this loop.
						gsmnResults[i][j][rep-1][k][3]=gsmn.getRuntime();
						gsmnResults[i][j][rep-1][k][4]=(new UGraphSimple(gsmn.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet)));;
						gsmnResults[i][j][rep-1][k][5]=(new UGraphSimple(gsmn.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet)));;
						gsmnResults[i][j][rep-1][k][6]=(new UGraphSimple(gsmn.getOutputNetwork()).precision(new UGraphSimple(trueNet)));;
						gsmnResults[i][j][rep-1][k][7]=(new UGraphSimple(gsmn.getOutputNetwork()).recall(new UGraphSimple(trueNet)));;
						
						
						//EXECUTE HHC:
						HHC hhc = new HHC (n,IT);
						// HHC is built with the size n and the same test object that GSMN used.
						hhc.run();
											
						// Same eight-slot layout as the GSMN row, stored under the same indices in
						// hhcResults.
						hhcResults[i][j][rep-1][k][0]=sampleSize;							
						hhcResults[i][j][rep-1][k][1]=(new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet)));
						hhcResults[i][j][rep-1][k][2]=(new UGraphSimple(hhc.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet)));;
						hhcResults[i][j][rep-1][k][3]=hhc.getRuntime();
						hhcResults[i][j][rep-1][k][4]=(new UGraphSimple(hhc.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet)));;
						hhcResults[i][j][rep-1][k][5]=(new UGraphSimple(hhc.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet)));;
						hhcResults[i][j][rep-1][k][6]=(new UGraphSimple(hhc.getOutputNetwork()).precision(new UGraphSimple(trueNet)));;
						hhcResults[i][j][rep-1][k][7]=(new UGraphSimple(hhc.getOutputNetwork()).recall(new UGraphSimple(trueNet)));;
						
						
						//--- EXECUTE IBMAP1:
						IBMAPHC  ibmaphc=new IBMAPHC(Level.OFF,trueNet);
						// Strategy and incremental scoring are assigned after construction but
						// before run, so they are in place when this run executes; the constructor
						// already received Level.OFF and trueNet.
						ibmaphc.neighborsStrategy=IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
						ibmaphc.incrementalScoreComputing=true;
						
						// Unlike the other learners, IBMAPHC receives n and the test object at run
						// time, and its result is read from the public outputNetwork field.
						ibmaphc.run(n,IT);
						ibmapResults[i][j][rep-1][k][0]=sampleSize;							
						ibmapResults[i][j][rep-1][k][1]=(new UGraphSimple(ibmaphc.outputNetwork).hamming(new UGraphSimple(trueNet)));
						ibmapResults[i][j][rep-1][k][2]=(new UGraphSimple(ibmaphc.outputNetwork).fMeasure(new UGraphSimple(trueNet)));;
						ibmapResults[i][j][rep-1][k][3]=ibmaphc.getRuntime();
						ibmapResults[i][j][rep-1][k][4]=(new UGraphSimple(ibmaphc.outputNetwork).falsePositives(new UGraphSimple(trueNet)));;
						ibmapResults[i][j][rep-1][k][5]=(new UGraphSimple(ibmaphc.outputNetwork).falseNegatives(new UGraphSimple(trueNet)));;
						ibmapResults[i][j][rep-1][k][6]=(new UGraphSimple(ibmaphc.outputNetwork).precision(new UGraphSimple(trueNet)));;
						ibmapResults[i][j][rep-1][k][7]=(new UGraphSimple(ibmaphc.outputNetwork).recall(new UGraphSimple(trueNet)));;
												
						
						//--- EXECUTE IBMAP2: 						
						IBMAPHC_SD2  ibmap2=new IBMAPHC_SD2(n,IT);
						// IBMAPHC_SD2 takes n and the test object at construction and runs with no
						// arguments, like HHC.
						ibmap2.run();
					
						// After this block all four learners' rows for (i, j, rep-1, k) are
						// filled, which the raw save right after depends on.
						Ibmap2Results[i][j][rep-1][k][0]=sampleSize;							
						Ibmap2Results[i][j][rep-1][k][1]=(new UGraphSimple(ibmap2.outputNetwork).hamming(new UGraphSimple(trueNet)));
						Ibmap2Results[i][j][rep-1][k][2]=(new UGraphSimple(ibmap2.outputNetwork).fMeasure(new UGraphSimple(trueNet)));;
						Ibmap2Results[i][j][rep-1][k][3]=ibmap2.getRuntime();					
						Ibmap2Results[i][j][rep-1][k][4]=(new UGraphSimple(ibmap2.outputNetwork).falsePositives(new UGraphSimple(trueNet)));;
						Ibmap2Results[i][j][rep-1][k][5]=(new UGraphSimple(ibmap2.outputNetwork).falseNegatives(new UGraphSimple(trueNet)));;
						Ibmap2Results[i][j][rep-1][k][6]=(new UGraphSimple(ibmap2.outputNetwork).precision(new UGraphSimple(trueNet)));;
						Ibmap2Results[i][j][rep-1][k][7]=(new UGraphSimple(ibmap2.outputNetwork).recall(new UGraphSimple(trueNet)));;
						
																			
						//save the raw results for this size of D:
						saveRawResults(n,tau,rep,sampleSize,
								gsmnResults[i][j][rep-1][k][2],hhcResults[i][j][rep-1][k][2],ibmapResults[i][j][rep-1][k][2],Ibmap2Results[i][j][rep-1][k][2],                    //F-Measures 
								gsmnResults[i][j][rep-1][k][1],hhcResults[i][j][rep-1][k][1],ibmapResults[i][j][rep-1][k][1],Ibmap2Results[i][j][rep-1][k][1],                    //Hammings
								gsmnResults[i][j][rep-1][k][3],hhcResults[i][j][rep-1][k][3],ibmapResults[i][j][rep-1][k][3],Ibmap2Results[i][j][rep-1][k][3],                    //Runtimes 
								gsmnResults[i][j][rep-1][k][4],hhcResults[i][j][rep-1][k][4],ibmapResults[i][j][rep-1][k][4],Ibmap2Results[i][j][rep-1][k][4],                    //False Positives 
								gsmnResults[i][j][rep-1][k][5],hhcResults[i][j][rep-1][k][5],ibmapResults[i][j][rep-1][k][5],Ibmap2Results[i][j][rep-1][k][5],                    //False Negatives 
								gsmnResults[i][j][rep-1][k][6],hhcResults[i][j][rep-1][k][6],ibmapResults[i][j][rep-1][k][6],Ibmap2Results[i][j][rep-1][k][6],                    //Precision 
								gsmnResults[i][j][rep-1][k][7],hhcResults[i][j][rep-1][k][7],ibmapResults[i][j][rep-1][k][7],Ibmap2Results[i][j][rep-1][k][7]);                    //Recalls 
											
					}
				}
					
	//end all repetitions.
				
				// OBTAIN AVERAGES AND DEVIATIONS:
				double[][] HDsGSMN = new double [Ds.length][repetitions]; 
				// These per-tau buffers are [D][repetition], the transpose of the raw layout, so
				// row k holds each repetition's value for one sample size and can be passed whole
				// to Mathutil.
				double[][] fMeasuresGSMN = new double [Ds.length][repetitions];
				double[][] runtimesGSMN = new double [Ds.length][repetitions];
				double[][] falsePositivesGSMN = new double [Ds.length][repetitions];
				double[][] falseNegativesGSMN = new double [Ds.length][repetitions];
				double[][] precisionGSMN = new double [Ds.length][repetitions];
				double[][] recallGSMN = new double [Ds.length][repetitions];
				
				double[][] HDsHHC = new double [Ds.length][repetitions];						
				double[][] fMeasuresHHC = new double [Ds.length][repetitions];
				double[][] runtimesHHC = new double [Ds.length][repetitions];
				double[][] falsePositivesHHC = new double [Ds.length][repetitions];
				double[][] falseNegativesHHC = new double [Ds.length][repetitions];
				double[][] precisionHHC = new double [Ds.length][repetitions];
				double[][] recallHHC = new double [Ds.length][repetitions];
				
				double[][] HDsIBMAP = new double [Ds.length][repetitions];							
				double[][] fMeasuresIBMAP = new double [Ds.length][repetitions];
				double[][] runtimesIBMAP = new double [Ds.length][repetitions];
				double[][] falsePositivesIBMAP = new double [Ds.length][repetitions];
				double[][] falseNegativesIBMAP = new double [Ds.length][repetitions];
				double[][] precisionIBMAP = new double [Ds.length][repetitions];
				double[][] recallIBMAP = new double [Ds.length][repetitions];
				
				double[][] HDsIbmap2 = new double [Ds.length][repetitions];							
				double[][] fMeasuresIbmap2 = new double [Ds.length][repetitions];
				double[][] runtimesIbmap2 = new double [Ds.length][repetitions];
				double[][] falsePositivesIbmap2 = new double [Ds.length][repetitions];
				double[][] falseNegativesIbmap2 = new double [Ds.length][repetitions];
				double[][] precisionIbmap2 = new double [Ds.length][repetitions];
				double[][] recallIbmap2 = new double [Ds.length][repetitions];
				
				
				// Copies each metric for size k and repetition rep2 into column rep2-1 of buffer
				// row k. Example: with 3 repetitions, HDsGSMN[2] becomes the Hamming distances at
				// D=50 from repetitions 1, 2 and 3.
				for (int k=0;k<Ds.length;k++){
					// rep2 counts from 1 like rep, so every index subtracts one.
					for (int rep2=1; rep2<=repetitions;rep2++){
						HDsGSMN[k][rep2-1]= gsmnResults[i][j][rep2-1][k][1];
						fMeasuresGSMN[k][rep2-1]= gsmnResults[i][j][rep2-1][k][2];
						runtimesGSMN[k][rep2-1]= gsmnResults[i][j][rep2-1][k][3];
						falsePositivesGSMN[k][rep2-1]= gsmnResults[i][j][rep2-1][k][4];
						falseNegativesGSMN[k][rep2-1]= gsmnResults[i][j][rep2-1][k][5];
						precisionGSMN[k][rep2-1]= gsmnResults[i][j][rep2-1][k][6];
						recallGSMN[k][rep2-1]= gsmnResults[i][j][rep2-1][k][7];
						
						HDsHHC[k][rep2-1]= hhcResults[i][j][rep2-1][k][1];
						fMeasuresHHC[k][rep2-1]= hhcResults[i][j][rep2-1][k][2];
						runtimesHHC[k][rep2-1]= hhcResults[i][j][rep2-1][k][3];
						falsePositivesHHC[k][rep2-1]= hhcResults[i][j][rep2-1][k][4];
						falseNegativesHHC[k][rep2-1]= hhcResults[i][j][rep2-1][k][5];
						precisionHHC[k][rep2-1]= hhcResults[i][j][rep2-1][k][6];
						recallHHC[k][rep2-1]= hhcResults[i][j][rep2-1][k][7];
						
						HDsIBMAP[k][rep2-1]= ibmapResults[i][j][rep2-1][k][1];
						fMeasuresIBMAP[k][rep2-1]= ibmapResults[i][j][rep2-1][k][2];
						runtimesIBMAP[k][rep2-1]= ibmapResults[i][j][rep2-1][k][3];
						falsePositivesIBMAP[k][rep2-1]= ibmapResults[i][j][rep2-1][k][4];
						falseNegativesIBMAP[k][rep2-1]= ibmapResults[i][j][rep2-1][k][5];
						precisionIBMAP[k][rep2-1]= ibmapResults[i][j][rep2-1][k][6];
						recallIBMAP[k][rep2-1]= ibmapResults[i][j][rep2-1][k][7];
						
						HDsIbmap2[k][rep2-1]= Ibmap2Results[i][j][rep2-1][k][1];
						fMeasuresIbmap2[k][rep2-1]= Ibmap2Results[i][j][rep2-1][k][2];
						runtimesIbmap2[k][rep2-1]= Ibmap2Results[i][j][rep2-1][k][3];
						falsePositivesIbmap2[k][rep2-1]= Ibmap2Results[i][j][rep2-1][k][4];
						falseNegativesIbmap2[k][rep2-1]= Ibmap2Results[i][j][rep2-1][k][5];
						precisionIbmap2[k][rep2-1]= Ibmap2Results[i][j][rep2-1][k][6];
						recallIbmap2[k][rep2-1]= Ibmap2Results[i][j][rep2-1][k][7];
						
						
						
				}					
			}		
										
				//TESTS FINISHED, COMPUTE STATISTICS:
								
				for (int k=0;k<Ds.length;k++){
							// Reduces each buffer row to its mean and deviation. Example: if
							// GSMN's three Hamming distances at D=10 were 4, 6 and 8,
							// finalGSMNHDs[i][j][0] holds 10, mean 6, and the deviation Mathutil
							// computes for those three values.
							int sampleSize = Ds[k];
							//GSMN:
							finalGSMNHDs[i][j][k][0] = sampleSize;
							// findMean and findStDev each take one buffer row, so every summary is
							// computed over exactly repetitions values.
							finalGSMNHDs[i][j][k][1] = Mathutil.findMean(HDsGSMN[k]);
							finalGSMNHDs[i][j][k][2] = Mathutil.findStDev(HDsGSMN[k]);
							
							finalGSMNFMeasures[i][j][k][0] = sampleSize;
							finalGSMNFMeasures[i][j][k][1] =  Mathutil.findMean(fMeasuresGSMN[k]);
							finalGSMNFMeasures[i][j][k][2] =  Mathutil.findStDev(fMeasuresGSMN[k]);
							
							finalGSMNRuntimes[i][j][k][0] = sampleSize;
							finalGSMNRuntimes[i][j][k][1] =  Mathutil.findMean(runtimesGSMN[k]);
							finalGSMNRuntimes[i][j][k][2] =  Mathutil.findStDev(runtimesGSMN[k]);
							
							finalGSMNFalsePositives[i][j][k][0] = sampleSize;
							finalGSMNFalsePositives[i][j][k][1] =  Mathutil.findMean(falsePositivesGSMN[k]);
							finalGSMNFalsePositives[i][j][k][2] =  Mathutil.findStDev(falsePositivesGSMN[k]);
		
							finalGSMNFalseNegatives[i][j][k][0] = sampleSize;
							finalGSMNFalseNegatives[i][j][k][1] =  Mathutil.findMean(falseNegativesGSMN[k]);
							finalGSMNFalseNegatives[i][j][k][2] =  Mathutil.findStDev(falseNegativesGSMN[k]);
							
							finalGSMNPrecision[i][j][k][0] = sampleSize;
							finalGSMNPrecision[i][j][k][1] =  Mathutil.findMean(precisionGSMN[k]);
							finalGSMNPrecision[i][j][k][2] =  Mathutil.findStDev(precisionGSMN[k]);
							
							finalGSMNRecall[i][j][k][0] = sampleSize;
							finalGSMNRecall[i][j][k][1] =  Mathutil.findMean(recallGSMN[k]);
							finalGSMNRecall[i][j][k][2] =  Mathutil.findStDev(recallGSMN[k]);
							
							//HHC
							finalHHCHDs[i][j][k][0] = sampleSize;
							// HHC summaries follow the same three-slot pattern as GSMN.
							finalHHCHDs[i][j][k][1] = Mathutil.findMean(HDsHHC[k]);
							finalHHCHDs[i][j][k][2] = Mathutil.findStDev(HDsHHC[k]);
							
							finalHHCFMeasures[i][j][k][0] = sampleSize;
							finalHHCFMeasures[i][j][k][1] =  Mathutil.findMean(fMeasuresHHC[k]);
							finalHHCFMeasures[i][j][k][2] =  Mathutil.findStDev(fMeasuresHHC[k]);
							
							finalHHCRuntimes[i][j][k][0] = sampleSize;
							finalHHCRuntimes[i][j][k][1] =  Mathutil.findMean(runtimesHHC[k]);
							finalHHCRuntimes[i][j][k][2] =  Mathutil.findStDev(runtimesHHC[k]);
							
							finalHHCFalsePositives[i][j][k][0] = sampleSize;
							finalHHCFalsePositives[i][j][k][1] =  Mathutil.findMean(falsePositivesHHC[k]);
							finalHHCFalsePositives[i][j][k][2] =  Mathutil.findStDev(falsePositivesHHC[k]);
		
							finalHHCFalseNegatives[i][j][k][0] = sampleSize;
							finalHHCFalseNegatives[i][j][k][1] =  Mathutil.findMean(falseNegativesHHC[k]);
							finalHHCFalseNegatives[i][j][k][2] =  Mathutil.findStDev(falseNegativesHHC[k]);
							
							finalHHCPrecision[i][j][k][0] = sampleSize;
							finalHHCPrecision[i][j][k][1] =  Mathutil.findMean(precisionHHC[k]);
							finalHHCPrecision[i][j][k][2] =  Mathutil.findStDev(precisionHHC[k]);
							
							finalHHCRecall[i][j][k][0] = sampleSize;
							finalHHCRecall[i][j][k][1] =  Mathutil.findMean(recallHHC[k]);
							finalHHCRecall[i][j][k][2] =  Mathutil.findStDev(recallHHC[k]);
							
							//IBMAP:
							finalIBMAPHDs[i][j][k][0] = sampleSize;
							// IBMAPHC summaries, same pattern.
							finalIBMAPHDs[i][j][k][1] = Mathutil.findMean(HDsIBMAP[k]);
							finalIBMAPHDs[i][j][k][2] = Mathutil.findStDev(HDsIBMAP[k]);
						
							finalIBMAPFMeasures[i][j][k][0] = sampleSize;
							finalIBMAPFMeasures[i][j][k][1] =  Mathutil.findMean(fMeasuresIBMAP[k]);
							finalIBMAPFMeasures[i][j][k][2] =  Mathutil.findStDev(fMeasuresIBMAP[k]);
						
							finalIBMAPRuntimes[i][j][k][0] = sampleSize;
							finalIBMAPRuntimes[i][j][k][1] =  Mathutil.findMean(runtimesIBMAP[k]);
							finalIBMAPRuntimes[i][j][k][2] =  Mathutil.findStDev(runtimesIBMAP[k]);
							
							finalIBMAPFalsePositives[i][j][k][0] = sampleSize;
							finalIBMAPFalsePositives[i][j][k][1] =  Mathutil.findMean(falsePositivesIBMAP[k]);
							finalIBMAPFalsePositives[i][j][k][2] =  Mathutil.findStDev(falsePositivesIBMAP[k]);
		
							finalIBMAPFalseNegatives[i][j][k][0] = sampleSize;
							finalIBMAPFalseNegatives[i][j][k][1] =  Mathutil.findMean(falseNegativesIBMAP[k]);
							finalIBMAPFalseNegatives[i][j][k][2] =  Mathutil.findStDev(falseNegativesIBMAP[k]);
							
							finalIBMAPPrecision[i][j][k][0] = sampleSize;
							finalIBMAPPrecision[i][j][k][1] =  Mathutil.findMean(precisionIBMAP[k]);
							finalIBMAPPrecision[i][j][k][2] =  Mathutil.findStDev(precisionIBMAP[k]);
							
							finalIBMAPRecall[i][j][k][0] = sampleSize;
							finalIBMAPRecall[i][j][k][1] =  Mathutil.findMean(recallIBMAP[k]);
							finalIBMAPRecall[i][j][k][2] =  Mathutil.findStDev(recallIBMAP[k]);
								
							//IBMAP_SD2:
							finalIbmap2HDs[i][j][k][0] = sampleSize;
							// IBMAPHC_SD2 summaries, same pattern.
							finalIbmap2HDs[i][j][k][1] = Mathutil.findMean(HDsIbmap2[k]);
							finalIbmap2HDs[i][j][k][2] = Mathutil.findStDev(HDsIbmap2[k]);
						
							finalIbmap2FMeasures[i][j][k][0] = sampleSize;
							finalIbmap2FMeasures[i][j][k][1] =  Mathutil.findMean(fMeasuresIbmap2[k]);
							finalIbmap2FMeasures[i][j][k][2] =  Mathutil.findStDev(fMeasuresIbmap2[k]);
						
							finalIbmap2Runtimes[i][j][k][0] = sampleSize;
							finalIbmap2Runtimes[i][j][k][1] =  Mathutil.findMean(runtimesIbmap2[k]);
							finalIbmap2Runtimes[i][j][k][2] =  Mathutil.findStDev(runtimesIbmap2[k]);
							
							finalIbmap2FalsePositives[i][j][k][0] = sampleSize;
							finalIbmap2FalsePositives[i][j][k][1] =  Mathutil.findMean(falsePositivesIbmap2[k]);
							finalIbmap2FalsePositives[i][j][k][2] =  Mathutil.findStDev(falsePositivesIbmap2[k]);
						
							finalIbmap2FalseNegatives[i][j][k][0] = sampleSize;
							finalIbmap2FalseNegatives[i][j][k][1] =  Mathutil.findMean(falseNegativesIbmap2[k]);
							finalIbmap2FalseNegatives[i][j][k][2] =  Mathutil.findStDev(falseNegativesIbmap2[k]);
						
							finalIbmap2Precision[i][j][k][0] = sampleSize;
							finalIbmap2Precision[i][j][k][1] =  Mathutil.findMean(precisionIbmap2[k]);
							finalIbmap2Precision[i][j][k][2] =  Mathutil.findStDev(precisionIbmap2[k]);
							
							finalIbmap2Recall[i][j][k][0] = sampleSize;
							finalIbmap2Recall[i][j][k][1] =  Mathutil.findMean(recallIbmap2[k]);
							finalIbmap2Recall[i][j][k][2] =  Mathutil.findStDev(recallIbmap2[k]);
	}
	
		
				
		// These [D][3] slices are references into the static summary arrays, not copies.
		double[][] hammingGSMNResults = finalGSMNHDs[i][j];
		double[][] fMeasureGSMNResults = finalGSMNFMeasures[i][j];
		double[][] runtimeGSMNResults = finalGSMNRuntimes[i][j];
		double[][] falsePositivesGSMNResults = finalGSMNFalsePositives[i][j];
		double[][] falseNegativesGSMNResults = finalGSMNFalseNegatives[i][j];
		double[][] precisionGSMNResults = finalGSMNPrecision[i][j];
		double[][] recallGSMNResults = finalGSMNRecall[i][j];
		
		double[][] hammingHHCResults = finalHHCHDs[i][j];
		double[][] fMeasureHHCResults = finalHHCFMeasures[i][j];
		double[][] runtimeHHCResults = finalHHCRuntimes[i][j];
		double[][] falsePositivesHHCResults = finalHHCFalsePositives[i][j];
		double[][] falseNegativesHHCResults = finalHHCFalseNegatives[i][j];
		double[][] precisionHHCResults = finalHHCPrecision[i][j];
		double[][] recallHHCResults = finalHHCRecall[i][j];
		
		double[][] hammingIBMAPResults = finalIBMAPHDs[i][j];
		double[][] fMeasureIBMAPResults = finalIBMAPFMeasures[i][j];
		double[][] runtimeIBMAPResults = finalIBMAPRuntimes[i][j];
		double[][] falsePositiveIBMAPResults = finalIBMAPFalsePositives[i][j];
		double[][] falseNegativeIBMAPResults = finalIBMAPFalseNegatives[i][j];
		double[][] precisionIBMAPResults = finalIBMAPPrecision[i][j];
		double[][] recallIBMAPResults = finalIBMAPRecall[i][j];
		
		double[][] hammingIbmap2Results = finalIbmap2HDs[i][j];
		double[][] fMeasureIbmap2Results = finalIbmap2FMeasures[i][j];
		double[][] runtimeIbmap2Results = finalIbmap2Runtimes[i][j];
		double[][] falsePositiveIbmap2Results = finalIbmap2FalsePositives[i][j];
		double[][] falseNegativeIbmap2Results = finalIbmap2FalseNegatives[i][j];
		double[][] precisionIbmap2Results = finalIbmap2Precision[i][j];
		double[][] recallIbmap2Results = finalIbmap2Recall[i][j];
		
		
		// Writes the averaged file for this (n, tau) once all its repetitions and sizes are
		// reduced; it runs once per tau, inside both outer loops.
		saveResults(n, tau,fMeasureGSMNResults,fMeasureHHCResults,fMeasureIBMAPResults,fMeasureIbmap2Results,hammingGSMNResults,hammingHHCResults,hammingIBMAPResults,hammingIbmap2Results,
				runtimeGSMNResults,runtimeHHCResults,runtimeIBMAPResults,runtimeIbmap2Results,falsePositivesGSMNResults,falsePositivesHHCResults,falsePositiveIBMAPResults,falsePositiveIbmap2Results,
				falseNegativesGSMNResults, falseNegativesHHCResults, falseNegativeIBMAPResults, falseNegativeIbmap2Results, precisionGSMNResults,precisionHHCResults,precisionIBMAPResults,precisionIbmap2Results,
				recallGSMNResults, recallHHCResults, recallIBMAPResults, recallIbmap2Results);
		}				
	}
				
		
	}
	

	/**
	 * Writes results_n<n>_tau<tau>.csv in resultsDir with a header and one space-separated row per
	 * entry of Ds. Each row starts with Ds[k], followed by mean and deviation (slots 1 and 2) for
	 * GSMN, HHC, IBMAPHC and IBMAPHC_SD2 in turn, for each metric in the order Hamming, F-measure,
	 * runtime, false positives, false negatives, precision and recall. Slot 0 of the arrays is not
	 * read.
	 */
	private static void saveResults(int n, int tau, double[][] fMeasuresGSMN, double[][] fMeasuresHHC, double[][] fMeasuresIBMAP,  double[][] fMeasuresIBMAP2, double[][] hammingGSMN, double[][] hammingHHC, double[][] hammingIBMAP, double[][] hammingIBMAP2, double[][] runtimeGSMNResults, double[][] runtimeHHCResults, double[][] runtimeIBMAPResults, double[][] runtimeIBMAP2Results, double[][] falsePositivesGSMNResults, double[][] falsePositivesHHCResults, double[][] falsePositiveIBMAPResults,		
		double[][] falsePositiveIBMAP2Results, double[][] falseNegativesGSMNResults, double[][] falseNegativesHHCResults, double[][] falseNegativesIBMAPResults, double[][] falseNegativesIBMAP2Results, double[][] precisionGSMNResults, double[][] precisionHHCResults, double[][] precisionIBMAPResults, double[][] precisionIBMAP2Results,
		double[][] recallGSMNResults, double[][] recallHHCResults, double[][] recallIBMAPResults, double[][] recallIBMAP2Results) {
					
		// Example: n=20, tau=8 gives results_n20_tau8.csv.
		String outputFile = resultsDir + "results_n" + n + "_tau" + tau + ".csv";
		try {                  	        		
	        // Create file 
	        FileWriter fstream = new FileWriter(outputFile);
	        // The FileWriter is opened without append, so each call replaces the whole file.
	        BufferedWriter out = new BufferedWriter(fstream);
	        // The header starts with # and names 57 columns: D, plus avg and stddev for four
	        // learners across seven metrics.
	        out.write("#D avg_GSMN_HD stddev_GSMN_HD avg_HHC_HD stddev_HHC_HD avg_IBMAP_HD stddev_IBMAP_HD avg_IBMAP_SD_HD stddev_IBMAP_SD_HD avg_GSMN_fm stddev_GSMN_fm avg_HHC_fm stddev_HHC_fm avg_IBMAP_fm stddev_IBMAP_fm avg_IBMAP_SD_fm stddev_IBMAP_SD_fm avg_GSMN_rt stddev_GSMN_rt avg_HHC_rt stddev_HHC_rt avg_IBMAP_rt stddev_IBMAP_rt avg_IBMAP_SD_rt stddev_IBMAP_SD_rt avg_GSMN_fp stddev_GSMN_fp avg_HHC_fp stddev_HHC_fp avg_IBMAP_fp " +
	        		"stddev_IBMAP_fp avg_IBMAP_SD_fp stddev_IBMAP_SD_fp avg_GSMN_fn stddev_GSMN_fn avg_HHC_fn stddev_HHC_fn avg_IBMAP_fn stddev_IBMAP_fn avg_IBMAP_SD_fn stddev_IBMAP_SD_fn avg_GSMN_p stddev_GSMN_p avg_HHC_p stddev_HHC_p avg_IBMAP_p stddev_IBMAP_p avg_IBMAP_SD_p stddev_IBMAP_SD_p avg_GSMN_r stddev_GSMN_r avg_HHC_r stddev_HHC_r avg_IBMAP_r stddev_IBMAP_r avg_IBMAP_SD_r stddev_IBMAP_SD_r \n");
	        
	        // Rows are driven by Ds, so every array passed in needs at least Ds.length rows with
	        // three slots each.
	        for (int k=0;k<Ds.length;k++){
				int sampleSize = Ds[k];
	        out.write(sampleSize + " " + hammingGSMN[k][1] + " " + hammingGSMN[k][2] + 
	        		" " + hammingHHC[k][1] + " " + hammingHHC[k][2] + 
	        		" " + hammingIBMAP[k][1] + " " + hammingIBMAP[k][2] +
	        		" " + hammingIBMAP2[k][1] + " " + hammingIBMAP2[k][2] +
	        		" " + fMeasuresGSMN[k][1] + " " + fMeasuresGSMN[k][2] +
	        		" " + fMeasuresHHC[k][1] + " " + fMeasuresHHC[k][2] +
	        		" " + fMeasuresIBMAP[k][1] + " " + fMeasuresIBMAP[k][2] +
	        		" " + fMeasuresIBMAP2[k][1] + " " + fMeasuresIBMAP2[k][2] +
	        		" " + runtimeGSMNResults[k][1] + " " + runtimeGSMNResults[k][2] +
	        		" " + runtimeHHCResults[k][1] + " " + runtimeHHCResults[k][2] +
	        		" " + runtimeIBMAPResults[k][1] + " " + runtimeIBMAPResults[k][2] +
	        		" " + runtimeIBMAP2Results[k][1] + " " + runtimeIBMAP2Results[k][2] +
	        		" " + falsePositivesGSMNResults[k][1] + " " + falsePositivesGSMNResults[k][2] +
	        		" " + falsePositivesHHCResults[k][1] + " " + falsePositivesHHCResults[k][2] +
	        		" " + falsePositiveIBMAPResults[k][1] + " " + falsePositiveIBMAPResults[k][2] + 
	        		" " + falsePositiveIBMAP2Results[k][1] + " " + falsePositiveIBMAP2Results[k][2] + 
	        		" " + falseNegativesGSMNResults[k][1] + " " + falseNegativesGSMNResults[k][2] +
	        		" " + falseNegativesHHCResults[k][1] + " " + falseNegativesHHCResults[k][2] +
	        		" " + falseNegativesIBMAPResults[k][1] + " " + falseNegativesIBMAPResults[k][2] +
	        		" " + falseNegativesIBMAP2Results[k][1] + " " + falseNegativesIBMAP2Results[k][2] +
	        		" " + precisionGSMNResults[k][1] + " " + precisionGSMNResults[k][2] +
	        		" " + precisionHHCResults[k][1] + " " + precisionHHCResults[k][2] +
	        		" " + precisionIBMAPResults[k][1] + " " + precisionIBMAPResults[k][2] +
	        		" " + precisionIBMAP2Results[k][1] + " " + precisionIBMAP2Results[k][2] +
	        		" " + recallGSMNResults[k][1] + " " + recallGSMNResults[k][2] +
	        		" " + recallHHCResults[k][1] + " " + recallHHCResults[k][2] +
	        		" " + recallIBMAPResults[k][1] + " " + recallIBMAPResults[k][2] +
	        		" " + recallIBMAP2Results[k][1] + " " + recallIBMAP2Results[k][2]);
	         
	        // One newline per data row; the header string carries its own.
	        out.write('\n');
	        }
	        // Closing flushes the BufferedWriter's content to the file.
	        out.close();	                
	        
	   	} catch(Exception e){
	   		// Errors are reported by message, not rethrown, so run goes on with the next tau after
	   		// a failed write.
	   		System.err.println("Error: " + e.getMessage());
	   	}		
	}



	/**
	 * Writes one row of raw metrics for a single (n, tau, rep, D). The parameters take F-measures
	 * before Hamming distances, but the row is written Hamming first to match the header; inside
	 * each metric the order is GSMN, HHC, IBMAPHC, IBMAPHC_SD2.
	 */
	private static void saveRawResults(int n, int tau, int rep, int D, double fMeasuresGSMN, double fMeasuresHHC, double fMeasuresIBMAP,  double fMeasuresIBMAP_SD, double hammingGSMN, double hammingHHC, double hammingIBMAP, double hammingIBMAP_SD, double runtimeGSMNResults, double runtimeHHCResults, double runtimeIBMAPResults, double runtimeIBMAP_SDResults, double falsePositivesGSMNResults, double falsePositivesHHCResults, double falsePositivesIBMAPResults,		
			double falsePositivesIBMAP_SDResults, double falseNegativesGSMNResults, double falseNegativesHHCResults, double falseNegativesIBMAPResults, double falseNegativesIBMAP_SDResults, double precisionGSMNResults, double precisionHHCResults, double precisionIBMAPResults, double precisionIBMAP_SDResults,
			double recallGSMNResults, double recallHHCResults, double recallIBMAPResults, double recallIBMAP_SDResults) {
		
		// Example: n=20, tau=1, rep=2 gives rawResults_n20_tau1_rep2.csv, one file per repetition
		// that collects all eight sizes.
		String outputFile = resultsDir + "rawResults_n" + n + "_tau" + tau + "_rep" + rep + ".csv";
		try {                  	        		
	        // Create file 
	        FileWriter fstream;          
	        BufferedWriter out;
	        // File.mkdir creates only the last folder level and returns false, without an
	        // exception, when that folder already exists, so this is repeated on every call.
	        new File(resultsDir).mkdir();
	        // The first size visited resets the file: D equal to Ds[0] truncates it and writes the
	        // header, and every later size appends. A rerun therefore replaces each repetition's
	        // rows instead of duplicating them.
	        if (D==Ds[0]) 
	        	{fstream = new FileWriter(outputFile,false);// append=false to overwrite previous content 
	        	 out = new BufferedWriter(fstream);
	        	 // The header names 29 columns: D plus one value per learner for each of the seven
	        	 // metrics.
	        	 out.write("D GSMN_HD HHC_HD IBMAP_HD IBMAP_SD_HD GSMN_fm HHC_fm IBMAP_fm IBMAP_SD_fm GSMN_rt HHC_rt IBMAP_rt IBMAP_SD_rt GSMN_fp HHC_fp IBMAP_fp IBMAP_SD_fp GSMN_fn HHC_fn IBMAP_fn IBMAP_SD_fn GSMN_p HHC_p IBMAP_p IBMAP_SD_p GSMN_r HHC_r IBMAP_r IBMAP_SD_r \n");	        	
	        	}
	        else
	        	{fstream = new FileWriter(outputFile,true);// append=true 
	        	// Append mode keeps the rows already written for earlier sizes of this repetition.
	        	out = new BufferedWriter(fstream);
	        	}
	        	        
	        // Values use Java's default double-to-string formatting, separated by single spaces; D
	        // is written as an integer.
	        out.write(D + " " + hammingGSMN + " " + hammingHHC + " " + hammingIBMAP + " " + hammingIBMAP_SD + 
	        		" " + fMeasuresGSMN + " " + fMeasuresHHC + " " + fMeasuresIBMAP + " " + fMeasuresIBMAP_SD + 
	        		" " + runtimeGSMNResults + " " + runtimeHHCResults + " " + runtimeIBMAPResults + " " + runtimeIBMAP_SDResults + 
	        		" " + falsePositivesGSMNResults + " " + falsePositivesHHCResults + " " + falsePositivesIBMAPResults +  " " + falsePositivesIBMAP_SDResults + 
	        		" " + falseNegativesGSMNResults + " " + falseNegativesHHCResults + " " + falseNegativesIBMAPResults + " " + falseNegativesIBMAP_SDResults + 
	        		" " + precisionGSMNResults + " " + precisionHHCResults + " " + precisionIBMAPResults + " " + precisionIBMAP_SDResults + 
	        		" " + recallGSMNResults + " " + recallHHCResults + " " + recallIBMAPResults + " " + recallIBMAP_SDResults);
	                
	        out.write('\n');
	        // The file is opened and closed on every call, so each row is flushed to the file
	        // before the next dataset is loaded.
	        out.close();	                
	        
	   	} catch(Exception e){
	   		// Failures are reported by message only, and the caller's loop continues with the next
	   		// size.
	   		System.err.println("Error: " + e.getMessage());
	   	}
		
	}




	/**
	 * No per-iteration computation is done; the experiment runs entirely from main.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
	}
	
	/**
	 * Registers one output named success whose initial value is -1 as a double.
	 */
	private static void addOutputs() throws IllegalAccessException {
		
		experiment.addOutput(new ParameterSingleValue<>("success", (double) -1)); 
		
	}
	
}
