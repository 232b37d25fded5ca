/*
 * Runs a structure-learning comparison over sampled datasets and writes the outcomes as
 * space-separated CSV files. For each lower-upper bound pair, node count, tau, repetition and data
 * size, it loads a dataset and its true Markov network. It then runs four learners (GSMN, HHC,
 * IBMAPHC and IBMAPHC_HITONBounded) against one shared Bayesian independence test and scores each
 * learned network against the true one on seven metrics. Every run is appended to a per-repetition
 * raw file. Once all repetitions for an (n, tau) pair are done, a mean and a standard deviation
 * across repetitions are computed per data size and written to a summary file. All working state
 * is held in static arrays that `run` fills and both save methods read, so the save methods depend
 * on `currentResultsDir` as `run` last set it.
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
import machineLearning.independenceBased.ibmap.IBMAPHC_HITONBounded;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

import moa.utility.Mathutil;

/**
 * All state and logic are static; the single instance exists only so that controls and outputs can
 * be registered on the Experiment2 base.
 */
public class TestHITONClosureForRandomNetworks extends Experiment2 
{		
	/**
	 * Created first in main, because addControls and addOutputs both dereference it and would
	 * throw a NullPointerException if called earlier.
	 */
	private static TestHITONClosureForRandomNetworks experiment;
	
	public BayesianTest IT = null;
	
	/**
	 * Replaced on every inner iteration by a new network filled from the current dataset file;
	 * every metric compares a learned network against it.
	 */
	public static MarkovNet trueNet; 

	// directory containing the sampled datasets.
	private static String dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
	
	// Possible values for the number of nodes
	private static int ns[] = { 20};		

	// Possible values for tau
	private static int taus[] = { 1, 2, 4, 8 };		
	
	// Possible values for the sizes of the in data, from which the structures are recovered  
	private static int Ds[] = { 10, 25, 50, 100, 200, 400, 800, 1600 };		

	// number of repetitions
	private static int repetitions = 2;

	// GSMN algorithm to compare

	private static double[][][][][] gsmnResults;
	/**
	 * The 5-D results arrays are indexed [n][tau][rep-1][data size][metric], with metric slots
	 * 0=D, 1=Hamming, 2=F-measure, 3=runtime, 4=false positives, 5=false negatives, 6=precision,
	 * 7=recall. Each final* array is indexed [n][tau][data size] and holds {D, mean, stddev}
	 * across repetitions for one metric. The other three algorithm groups follow the same layout.
	 */
	private static double[][][][] finalGSMNHDs;
	private static double[][][][] finalGSMNFMeasures;
	private static double[][][][] finalGSMNRuntimes;
	private static double[][][][] finalGSMNFalsePositives;
	private static double[][][][] finalGSMNFalseNegatives;
	private static double[][][][] finalGSMNPrecision;
	private static double[][][][] finalGSMNRecall;
	
	
	// HHC algorithm to compare	
	
	private static double[][][][][] hhcResults;
	/**
	 * Same layout as the GSMN group, filled from the HHC runs.
	 */
	private static double[][][][] finalHHCHDs;
	private static double[][][][] finalHHCFMeasures;
	private static double[][][][] finalHHCRuntimes;
	private static double[][][][] finalHHCFalsePositives;
	private static double[][][][] finalHHCFalseNegatives;
	private static double[][][][] finalHHCPrecision;
	private static double[][][][] finalHHCRecall;
		
	
	// IBMAP algorithm to compare
	
	private static double[][][][][] ibmapResults;
	/**
	 * Same layout as the GSMN group, filled from the IBMAPHC runs; the summary and raw headers
	 * label these columns IBMAP.
	 */
	private static double[][][][] finalIBMAPHDs;
	private static double[][][][] finalIBMAPFMeasures;
	private static double[][][][] finalIBMAPRuntimes;
	private static double[][][][] finalIBMAPFalsePositives;
	private static double[][][][] finalIBMAPFalseNegatives;
	private static double[][][][] finalIBMAPPrecision;
	private static double[][][][] finalIBMAPRecall;
	

	// IBMAPHC_HITONBounded algorithm to compare
	
	private static double[][][][][] Ibmap2Results;
	/**
	 * Same layout, filled from IBMAPHC_HITONBounded; the file headers label these columns
	 * IBMAP_SD.
	 */
	private static double[][][][] finalIbmap2HDs;
	private static double[][][][] finalIbmap2FMeasures;
	private static double[][][][] finalIbmap2Runtimes;
	private static double[][][][] finalIbmap2FalsePositives;
	private static double[][][][] finalIbmap2FalseNegatives;
	private static double[][][][] finalIbmap2Precision;
	private static double[][][][] finalIbmap2Recall;

	/**
	 * Each bounds set gets its own subdirectory here. File.mkdir creates only the last path
	 * element, so the parent of this directory must already exist for the outputs to be written.
	 */
	private static String resultsDir = "/home/researcher/projects/DOI-IBMAP2012/results/HITON-closure3/";
	/**
	 * Set at the start of each bounds iteration and read by saveResults and saveRawResults, so
	 * both are only valid when called inside that iteration.
	 */
	private static String currentResultsDir;			
	// "lower-upper" bounds for IBMAPHC_HITONBounded
	private static String[] boundsSets = { "100-100", "2-2", "3-3"};
	
	/**
	 * Entry point: builds the instance, registers the parameters, then runs the whole sweep. Only
	 * IllegalAccessException is caught here, and it ends the process with exit status 1; unchecked
	 * exceptions from loading or learning propagate out of main.
	 */
	public static void main(String[] args) {
		
		try {
			experiment = new TestHITONClosureForRandomNetworks();
			addControls();
			addOutputs();
			run(args);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}
		
	}
	/**
	 * Add the necessary Controls.
	 */
	private static void addControls() {
		// Registers the dataset folder as a named parameter; run itself reads the static dir field
		// directly when building file paths.
		experiment.addControl(new ParameterSingleValue<String>("dir",dir,
				"Folder containing dataset and truenet info."));		
			}
	
	/**
	 * Sweeps bounds × n × tau × repetition × data size. Each innermost step runs all four
	 * learners, scores them and appends one raw row. After all repetitions of an (n, tau) pair, it
	 * reshapes the stored values per data size, reduces them to mean and stddev, and writes one
	 * summary file.
	 */
	@SuppressWarnings("unchecked")
	private static void run(String[] args) throws IllegalAccessException  {

		// Allocated once, before the bounds loop and not indexed by bounds, so each bounds set
		// overwrites the values of the previous one. Here that is 1×4×2×8 runs with 8 slots each.
		gsmnResults = new double[ns.length][taus.length][repetitions][Ds.length][8];
		// Slot 2 of the last dimension is 3 wide: [0]=data size, [1]=mean, [2]=stddev.
		finalGSMNHDs = new double[ns.length][taus.length][Ds.length][3];	
		finalGSMNFMeasures = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNRuntimes = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNFalsePositives = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNFalseNegatives = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNPrecision = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNRecall = new double[ns.length][taus.length][Ds.length][3];
		

		hhcResults = new double[ns.length][taus.length][repetitions][Ds.length][8];
		finalHHCHDs = new double[ns.length][taus.length][Ds.length][3];
		finalHHCFMeasures = new double[ns.length][taus.length][Ds.length][3];
		finalHHCRuntimes = new double[ns.length][taus.length][Ds.length][3];
		finalHHCFalsePositives = new double[ns.length][taus.length][Ds.length][3];		
		finalHHCFalseNegatives = new double[ns.length][taus.length][Ds.length][3];		
		finalHHCPrecision = new double[ns.length][taus.length][Ds.length][3];		
		finalHHCRecall = new double[ns.length][taus.length][Ds.length][3];		
		

		ibmapResults = new double[ns.length][taus.length][repetitions][Ds.length][8];
		finalIBMAPHDs = new double[ns.length][taus.length][Ds.length][3];	
		finalIBMAPFMeasures = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPRuntimes = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPFalsePositives = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPFalseNegatives = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPPrecision = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPRecall = new double[ns.length][taus.length][Ds.length][3];
		

		Ibmap2Results = new double[ns.length][taus.length][repetitions][Ds.length][8];
		finalIbmap2HDs = new double[ns.length][taus.length][Ds.length][3];	
		finalIbmap2FMeasures = new double[ns.length][taus.length][Ds.length][3];
		finalIbmap2Runtimes = new double[ns.length][taus.length][Ds.length][3];
		finalIbmap2FalsePositives = new double[ns.length][taus.length][Ds.length][3];
		finalIbmap2FalseNegatives = new double[ns.length][taus.length][Ds.length][3];
		finalIbmap2Precision = new double[ns.length][taus.length][Ds.length][3];
		finalIbmap2Recall = new double[ns.length][taus.length][Ds.length][3];		
		
		(new File(resultsDir)).mkdir();
		
	// Only IBMAPHC_HITONBounded uses the bounds. GSMN, HHC and IBMAPHC are rerun in every bounds
	// set, so their numbers appear again in each bounds subdirectory.
	for (String bounds : boundsSets ) {
		
		// Each entry must be exactly "lower-upper" with integer parts. For example, "2-2" gives
		// lowerBound "2" and upperBound "2"; an entry without a hyphen would fail at b[1].
		String[] b = bounds.split("-");
		String lowerBound = b[0];  
		String upperBound = b[1];
		// For "100-100" this yields resultsDir followed by "100-100/", and every raw and summary
		// file of this bounds set goes there.
		currentResultsDir = resultsDir + lowerBound +"-" + upperBound +"/";
		
		 (new File(currentResultsDir)).mkdir();
		
		for (int nIdx = 0; nIdx < ns.length; nIdx++){
		
			int n = ns[nIdx];
			
			for (int j = 0; j < taus.length; j++) {
				
				int tau = taus[j];
							
				// Repetitions are counted from 1 to match the file suffix, and stored at index
				// rep-1. For n=20, tau=1, rep=1 the file is sampledData_n20_t1_E100_M500_R1.csv.
				for (int rep = 1; rep <= repetitions; rep++) {
					String datasetName = "sampledData_n" + n + "_t" + tau + "_E100_M500_R" + rep + ".csv";
					
					// Data sizes must be visited starting at Ds[0], because saveRawResults
					// truncates the raw file and writes its header only when D equals Ds[0], then
					// appends for the rest.
					for (int k = 0; k < Ds.length; k++) {	
						
						int dataSize = Ds[k];
						
						// Progress line with the current configuration and the wall-clock hour and
						// minute.
						System.out.println("bounds" + bounds + "n=" + n + ", tau=" + tau + ", rep=" + rep + ", D=" + dataSize + ", (hora:" + Calendar.getInstance().getTime().getHours() + ":" + Calendar.getInstance().getTime().getMinutes() + ")");
						
						String fileNameToLoad = dir + datasetName;      
						
						// Dataset loading
						FastDataset dataset = new FastDataset();

						// A fresh dataset and true network are built for every data size; the same
						// CSV file is reread each time, with dataSize as the argument that changes
						// across k.
						trueNet = new MarkovNet();
						    						
						trueNet.read(dataset, fileNameToLoad, 5, dataSize);
						
						// This one test object is handed to all four learners of this iteration,
						// so they all query the same data through it.
						IndependenceTestOnData IT = new BayesianTest(dataset, true);
						GSMN gsmn = new GSMN(IT);
						gsmn.run();

						// Every metric rebuilds UGraphSimple views of the learned network and of
						// trueNet, then compares them. The order of the slot writes does not
						// matter, because each slot is written exactly once per run.
						gsmnResults[nIdx][j][rep-1][k][0] = (double)dataSize;
						gsmnResults[nIdx][j][rep-1][k][1] = (new UGraphSimple(gsmn.getOutputNetwork())).hamming(new UGraphSimple(trueNet));
						gsmnResults[nIdx][j][rep-1][k][2] = (new UGraphSimple(gsmn.getOutputNetwork())).fMeasure(new UGraphSimple(trueNet));
						// Runtime is stored as whatever getRuntime returns, cast to double; the
						// summary averages it in the same unit.
						gsmnResults[nIdx][j][rep-1][k][3] = (double)gsmn.getRuntime();
						gsmnResults[nIdx][j][rep-1][k][4] = (double)(new UGraphSimple(gsmn.getOutputNetwork())).falsePositives(new UGraphSimple(trueNet));
						gsmnResults[nIdx][j][rep-1][k][5] = (double)(new UGraphSimple(gsmn.getOutputNetwork())).falseNegatives(new UGraphSimple(trueNet));
						gsmnResults[nIdx][j][rep-1][k][6] = (new UGraphSimple(gsmn.getOutputNetwork())).precision(new UGraphSimple(trueNet));
						gsmnResults[nIdx][j][rep-1][k][7] = (new UGraphSimple(gsmn.getOutputNetwork())).recall(new UGraphSimple(trueNet));

						// HHC is given the node count n explicitly, in addition to the shared
						// test.
						HHC hhc = new HHC(n, IT);
						hhc.run();

						hhcResults[nIdx][j][rep-1][k][0] = (double)dataSize;
						hhcResults[nIdx][j][rep-1][k][1] = (new UGraphSimple(hhc.getOutputNetwork())).hamming(new UGraphSimple(trueNet));
						hhcResults[nIdx][j][rep-1][k][2] = (new UGraphSimple(hhc.getOutputNetwork())).fMeasure(new UGraphSimple(trueNet));
						hhcResults[nIdx][j][rep-1][k][3] = (double)hhc.getRuntime();
						hhcResults[nIdx][j][rep-1][k][4] = (double)(new UGraphSimple(hhc.getOutputNetwork())).falsePositives(new UGraphSimple(trueNet));
						hhcResults[nIdx][j][rep-1][k][5] = (double)(new UGraphSimple(hhc.getOutputNetwork())).falseNegatives(new UGraphSimple(trueNet));
						hhcResults[nIdx][j][rep-1][k][6] = (new UGraphSimple(hhc.getOutputNetwork())).precision(new UGraphSimple(trueNet));
						hhcResults[nIdx][j][rep-1][k][7] = (new UGraphSimple(hhc.getOutputNetwork())).recall(new UGraphSimple(trueNet));
						
						// Unlike the other learners, IBMAPHC receives trueNet at construction,
						// with logging turned off.
						IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);						
												
						// These options are fields read by run, so they must be assigned before
						// run is called on the next lines.
						ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
						ibmaphc.incrementalScoreComputing = true;

						ibmaphc.run(n, IT);

						ibmapResults[nIdx][j][rep-1][k][0] = (double)dataSize;
						ibmapResults[nIdx][j][rep-1][k][1] = (new UGraphSimple(ibmaphc.outputNetwork)).hamming(new UGraphSimple(trueNet));
						ibmapResults[nIdx][j][rep-1][k][2] = (new UGraphSimple(ibmaphc.outputNetwork)).fMeasure(new UGraphSimple(trueNet));
						ibmapResults[nIdx][j][rep-1][k][3] = (double)ibmaphc.getRuntime();
						ibmapResults[nIdx][j][rep-1][k][4] = (double)(new UGraphSimple(ibmaphc.outputNetwork)).falsePositives(new UGraphSimple(trueNet));
						ibmapResults[nIdx][j][rep-1][k][5] = (double)(new UGraphSimple(ibmaphc.outputNetwork)).falseNegatives(new UGraphSimple(trueNet));
						ibmapResults[nIdx][j][rep-1][k][6] = (new UGraphSimple(ibmaphc.outputNetwork)).precision(new UGraphSimple(trueNet));
						ibmapResults[nIdx][j][rep-1][k][7] = (new UGraphSimple(ibmaphc.outputNetwork)).recall(new UGraphSimple(trueNet));

						// Bounded variant: it is built from n and the shared test, then receives
						// this bounds set's limits.
						IBMAPHC_HITONBounded ibmap2 = new IBMAPHC_HITONBounded(n, IT);
												
						// The bounds strings are parsed into Integers here; a non-numeric part
						// throws NumberFormatException, which main does not catch.
						ibmap2.lowerBound = new Integer(lowerBound);
				ibmap2.upperBound = new Integer(upperBound);

						ibmap2.run();
						
						Ibmap2Results[nIdx][j][rep-1][k][0] = (double)dataSize;
						Ibmap2Results[nIdx][j][rep-1][k][1] = (new UGraphSimple(ibmap2.outputNetwork)).hamming(new UGraphSimple(trueNet));
						Ibmap2Results[nIdx][j][rep-1][k][2] = (new UGraphSimple(ibmap2.outputNetwork)).fMeasure(new UGraphSimple(trueNet));
						Ibmap2Results[nIdx][j][rep-1][k][3] = (double)ibmap2.getRuntime();
						Ibmap2Results[nIdx][j][rep-1][k][4] = (double)(new UGraphSimple(ibmap2.outputNetwork)).falsePositives(new UGraphSimple(trueNet));
						Ibmap2Results[nIdx][j][rep-1][k][5] = (double)(new UGraphSimple(ibmap2.outputNetwork)).falseNegatives(new UGraphSimple(trueNet));
						Ibmap2Results[nIdx][j][rep-1][k][6] = (new UGraphSimple(ibmap2.outputNetwork)).precision(new UGraphSimple(trueNet));
						Ibmap2Results[nIdx][j][rep-1][k][7] = (new UGraphSimple(ibmap2.outputNetwork)).recall(new UGraphSimple(trueNet));

						
						
						// The arguments are passed in groups of four (GSMN, HHC, IBMAPHC, bounded)
						// for metric slots 2,1,3,4,5,6,7 in that order, matching saveRawResults'
						// parameter list. The file row itself is written with Hamming before
						// F-measure.
						saveRawResults(n, tau, rep, dataSize, gsmnResults[nIdx][j][rep-1][k][2], hhcResults[nIdx][j][rep-1][k][2], ibmapResults[nIdx][j][rep-1][k][2], Ibmap2Results[nIdx][j][rep-1][k][2],
								gsmnResults[nIdx][j][rep-1][k][1], hhcResults[nIdx][j][rep-1][k][1], ibmapResults[nIdx][j][rep-1][k][1], Ibmap2Results[nIdx][j][rep-1][k][1],
								gsmnResults[nIdx][j][rep-1][k][3], hhcResults[nIdx][j][rep-1][k][3], ibmapResults[nIdx][j][rep-1][k][3], Ibmap2Results[nIdx][j][rep-1][k][3],
								gsmnResults[nIdx][j][rep-1][k][4], hhcResults[nIdx][j][rep-1][k][4], ibmapResults[nIdx][j][rep-1][k][4], Ibmap2Results[nIdx][j][rep-1][k][4],
								gsmnResults[nIdx][j][rep-1][k][5], hhcResults[nIdx][j][rep-1][k][5], ibmapResults[nIdx][j][rep-1][k][5], Ibmap2Results[nIdx][j][rep-1][k][5],
								gsmnResults[nIdx][j][rep-1][k][6], hhcResults[nIdx][j][rep-1][k][6], ibmapResults[nIdx][j][rep-1][k][6], Ibmap2Results[nIdx][j][rep-1][k][6],
								gsmnResults[nIdx][j][rep-1][k][7], hhcResults[nIdx][j][rep-1][k][7], ibmapResults[nIdx][j][rep-1][k][7], Ibmap2Results[nIdx][j][rep-1][k][7]);

					}									
					
				}
				
				
				
                // Per-metric buffers indexed [data size][rep-1], the transpose of the stored
                // layout, so that row k holds every repetition's value for one data size as input
                // to findMean/findStDev.
                double[][] HDsGSMN = new double[Ds.length][repetitions];
                double[][] fMeasuresGSMN = new double[Ds.length][repetitions];
                double[][] runtimesGSMN = new double[Ds.length][repetitions];
                double[][] falsePositivesGSMN = new double[Ds.length][repetitions];
                double[][] falseNegativesGSMN = new double[Ds.length][repetitions];
                double[][] precisionGSMN = new double[Ds.length][repetitions];
                double[][] recallGSMN = new double[Ds.length][repetitions];
                
                double[][] HDsHHC = new double[Ds.length][repetitions];
                double[][] fMeasuresHHC = new double[Ds.length][repetitions];
                double[][] runtimesHHC = new double[Ds.length][repetitions];
                double[][] falsePositivesHHC = new double[Ds.length][repetitions];
                double[][] falseNegativesHHC = new double[Ds.length][repetitions];
                double[][] precisionHHC = new double[Ds.length][repetitions];
                double[][] recallHHC = new double[Ds.length][repetitions];

                double[][] HDsIBMAP = new double[Ds.length][repetitions];
                double[][] fMeasuresIBMAP = new double[Ds.length][repetitions];
                double[][] runtimesIBMAP = new double[Ds.length][repetitions];
                double[][] falsePositivesIBMAP = new double[Ds.length][repetitions];
                double[][] falseNegativesIBMAP = new double[Ds.length][repetitions];
                double[][] precisionIBMAP = new double[Ds.length][repetitions];
                double[][] recallIBMAP = new double[Ds.length][repetitions];
                
                double[][] HDsIbmap2 = new double[Ds.length][repetitions];
                double[][] fMeasuresIbmap2 = new double[Ds.length][repetitions];
                double[][] runtimesIbmap2 = new double[Ds.length][repetitions];
                double[][] falsePositivesIbmap2 = new double[Ds.length][repetitions];
                double[][] falseNegativesIbmap2 = new double[Ds.length][repetitions];
                double[][] precisionIbmap2 = new double[Ds.length][repetitions];
                double[][] recallIbmap2 = new double[Ds.length][repetitions];

                // Transposes stored values: with repetitions = 2, HDsGSMN[k] becomes {value of rep
                // 1, value of rep 2} for data size Ds[k].
                for (int k = 0; k < Ds.length; k++) {

						for (int rep = 1; rep <= repetitions; rep++) {
							HDsGSMN[k][rep-1] = gsmnResults[nIdx][j][rep-1][k][1];
							fMeasuresGSMN[k][rep-1] = gsmnResults[nIdx][j][rep-1][k][2];
							runtimesGSMN[k][rep-1] = gsmnResults[nIdx][j][rep-1][k][3];
							falsePositivesGSMN[k][rep-1] = gsmnResults[nIdx][j][rep-1][k][4];
							falseNegativesGSMN[k][rep-1] = gsmnResults[nIdx][j][rep-1][k][5];
							precisionGSMN[k][rep-1] = gsmnResults[nIdx][j][rep-1][k][6];
							recallGSMN[k][rep-1] = gsmnResults[nIdx][j][rep-1][k][7];
							
							HDsHHC[k][rep-1] = hhcResults[nIdx][j][rep-1][k][1];
							fMeasuresHHC[k][rep-1] = hhcResults[nIdx][j][rep-1][k][2];
							runtimesHHC[k][rep-1] = hhcResults[nIdx][j][rep-1][k][3];
							falsePositivesHHC[k][rep-1] = hhcResults[nIdx][j][rep-1][k][4];
							falseNegativesHHC[k][rep-1] = hhcResults[nIdx][j][rep-1][k][5];
							precisionHHC[k][rep-1] = hhcResults[nIdx][j][rep-1][k][6];
							recallHHC[k][rep-1] = hhcResults[nIdx][j][rep-1][k][7];
							
							HDsIBMAP[k][rep-1] = ibmapResults[nIdx][j][rep-1][k][1];
							fMeasuresIBMAP[k][rep-1] = ibmapResults[nIdx][j][rep-1][k][2];
							runtimesIBMAP[k][rep-1] = ibmapResults[nIdx][j][rep-1][k][3];
							falsePositivesIBMAP[k][rep-1] = ibmapResults[nIdx][j][rep-1][k][4];
							falseNegativesIBMAP[k][rep-1] = ibmapResults[nIdx][j][rep-1][k][5];
							precisionIBMAP[k][rep-1] = ibmapResults[nIdx][j][rep-1][k][6];
							recallIBMAP[k][rep-1] = ibmapResults[nIdx][j][rep-1][k][7];

							HDsIbmap2[k][rep-1] = Ibmap2Results[nIdx][j][rep-1][k][1];
							fMeasuresIbmap2[k][rep-1] = Ibmap2Results[nIdx][j][rep-1][k][2];
							runtimesIbmap2[k][rep-1] = Ibmap2Results[nIdx][j][rep-1][k][3];
							falsePositivesIbmap2[k][rep-1] = Ibmap2Results[nIdx][j][rep-1][k][4];
							falseNegativesIbmap2[k][rep-1] = Ibmap2Results[nIdx][j][rep-1][k][5];
							precisionIbmap2[k][rep-1] = Ibmap2Results[nIdx][j][rep-1][k][6];
							recallIbmap2[k][rep-1] = Ibmap2Results[nIdx][j][rep-1][k][7];
						}
                    }

						// Reduces each row to mean and stddev. For example, Hamming distances 4
						// and 6 at D=10 give slot 1 = 5 from findMean and slot 2 from findStDev
						// over those two values. With only two repetitions, each stddev rests on
						// two samples.
						for (int k = 0; k < Ds.length; k++) {

							int dataSize = Ds[k];
							
							finalGSMNHDs[nIdx][j][k][0] = (double)dataSize;
							finalGSMNHDs[nIdx][j][k][1] = Mathutil.findMean(HDsGSMN[k]);
							finalGSMNHDs[nIdx][j][k][2] = Mathutil.findStDev(HDsGSMN[k]);
	
							finalGSMNFMeasures[nIdx][j][k][0] = (double)dataSize;
							finalGSMNFMeasures[nIdx][j][k][1] = Mathutil.findMean(fMeasuresGSMN[k]);
							finalGSMNFMeasures[nIdx][j][k][2] = Mathutil.findStDev(fMeasuresGSMN[k]);
							
							finalGSMNRuntimes[nIdx][j][k][0] = (double)dataSize;
							finalGSMNRuntimes[nIdx][j][k][1] = Mathutil.findMean(runtimesGSMN[k]);
							finalGSMNRuntimes[nIdx][j][k][2] = Mathutil.findStDev(runtimesGSMN[k]);
	
							finalGSMNFalsePositives[nIdx][j][k][0] = (double)dataSize;
							finalGSMNFalsePositives[nIdx][j][k][1] = Mathutil.findMean(falsePositivesGSMN[k]);
							finalGSMNFalsePositives[nIdx][j][k][2] = Mathutil.findStDev(falsePositivesGSMN[k]);
							
							finalGSMNFalseNegatives[nIdx][j][k][0] = (double)dataSize;
							finalGSMNFalseNegatives[nIdx][j][k][1] = Mathutil.findMean(falseNegativesGSMN[k]);
							finalGSMNFalseNegatives[nIdx][j][k][2] = Mathutil.findStDev(falseNegativesGSMN[k]);
	
							finalGSMNPrecision[nIdx][j][k][0] = (double)dataSize;
							finalGSMNPrecision[nIdx][j][k][1] = Mathutil.findMean(precisionGSMN[k]);
							finalGSMNPrecision[nIdx][j][k][2] = Mathutil.findStDev(precisionGSMN[k]);
							
							finalGSMNRecall[nIdx][j][k][0] = (double)dataSize;
							finalGSMNRecall[nIdx][j][k][1] = Mathutil.findMean(recallGSMN[k]);
							finalGSMNRecall[nIdx][j][k][2] = Mathutil.findStDev(recallGSMN[k]);
							
							finalHHCHDs[nIdx][j][k][0] = (double)dataSize;
							finalHHCHDs[nIdx][j][k][1] = Mathutil.findMean(HDsHHC[k]);
							finalHHCHDs[nIdx][j][k][2] = Mathutil.findStDev(HDsHHC[k]);
	
							finalHHCFMeasures[nIdx][j][k][0] = (double)dataSize;
							finalHHCFMeasures[nIdx][j][k][1] = Mathutil.findMean(fMeasuresHHC[k]);
							finalHHCFMeasures[nIdx][j][k][2] = Mathutil.findStDev(fMeasuresHHC[k]);
							
							finalHHCRuntimes[nIdx][j][k][0] = (double)dataSize;
							finalHHCRuntimes[nIdx][j][k][1] = Mathutil.findMean(runtimesHHC[k]);
							finalHHCRuntimes[nIdx][j][k][2] = Mathutil.findStDev(runtimesHHC[k]);
	
							finalHHCFalsePositives[nIdx][j][k][0] = (double)dataSize;
							finalHHCFalsePositives[nIdx][j][k][1] = Mathutil.findMean(falsePositivesHHC[k]);
							finalHHCFalsePositives[nIdx][j][k][2] = Mathutil.findStDev(falsePositivesHHC[k]);

							finalHHCFalseNegatives[nIdx][j][k][0] = (double)dataSize;
							finalHHCFalseNegatives[nIdx][j][k][1] = Mathutil.findMean(falseNegativesHHC[k]);
							finalHHCFalseNegatives[nIdx][j][k][2] = Mathutil.findStDev(falseNegativesHHC[k]);
	
							finalHHCPrecision[nIdx][j][k][0] = (double)dataSize;
							finalHHCPrecision[nIdx][j][k][1] = Mathutil.findMean(precisionHHC[k]);
							finalHHCPrecision[nIdx][j][k][2] = Mathutil.findStDev(precisionHHC[k]);
							
							finalHHCRecall[nIdx][j][k][0] = (double)dataSize;
							finalHHCRecall[nIdx][j][k][1] = Mathutil.findMean(recallHHC[k]);
							finalHHCRecall[nIdx][j][k][2] = Mathutil.findStDev(recallHHC[k]);
														
							finalIBMAPHDs[nIdx][j][k][0] = (double)dataSize;
							finalIBMAPHDs[nIdx][j][k][1] = Mathutil.findMean(HDsIBMAP[k]);
							finalIBMAPHDs[nIdx][j][k][2] = Mathutil.findStDev(HDsIBMAP[k]);

							finalIBMAPFMeasures[nIdx][j][k][0] = (double)dataSize;
							finalIBMAPFMeasures[nIdx][j][k][1] = Mathutil.findMean(fMeasuresIBMAP[k]);
							finalIBMAPFMeasures[nIdx][j][k][2] = Mathutil.findStDev(fMeasuresIBMAP[k]);
	
							finalIBMAPRuntimes[nIdx][j][k][0] = (double)dataSize;
							finalIBMAPRuntimes[nIdx][j][k][1] = Mathutil.findMean(runtimesIBMAP[k]);
							finalIBMAPRuntimes[nIdx][j][k][2] = Mathutil.findStDev(runtimesIBMAP[k]);
						
							finalIBMAPFalsePositives[nIdx][j][k][0] = (double)dataSize;
							finalIBMAPFalsePositives[nIdx][j][k][1] = Mathutil.findMean(falsePositivesIBMAP[k]);
							finalIBMAPFalsePositives[nIdx][j][k][2] = Mathutil.findStDev(falsePositivesIBMAP[k]);

							finalIBMAPFalseNegatives[nIdx][j][k][0] = (double)dataSize;
							finalIBMAPFalseNegatives[nIdx][j][k][1] = Mathutil.findMean(falseNegativesIBMAP[k]);
							finalIBMAPFalseNegatives[nIdx][j][k][2] = Mathutil.findStDev(falseNegativesIBMAP[k]);
							
							finalIBMAPPrecision[nIdx][j][k][0] = (double)dataSize;
							finalIBMAPPrecision[nIdx][j][k][1] = Mathutil.findMean(precisionIBMAP[k]);
							finalIBMAPPrecision[nIdx][j][k][2] = Mathutil.findStDev(precisionIBMAP[k]);
							
							finalIBMAPRecall[nIdx][j][k][0] = (double)dataSize;
							finalIBMAPRecall[nIdx][j][k][1] = Mathutil.findMean(recallIBMAP[k]);
							finalIBMAPRecall[nIdx][j][k][2] = Mathutil.findStDev(recallIBMAP[k]);

							finalIbmap2HDs[nIdx][j][k][0] = (double)dataSize;
							finalIbmap2HDs[nIdx][j][k][1] = Mathutil.findMean(HDsIbmap2[k]);
							finalIbmap2HDs[nIdx][j][k][2] = Mathutil.findStDev(HDsIbmap2[k]);

							finalIbmap2FMeasures[nIdx][j][k][0] = (double)dataSize;
							finalIbmap2FMeasures[nIdx][j][k][1] = Mathutil.findMean(fMeasuresIbmap2[k]);
							finalIbmap2FMeasures[nIdx][j][k][2] = Mathutil.findStDev(fMeasuresIbmap2[k]);
	
							finalIbmap2Runtimes[nIdx][j][k][0] = (double)dataSize;
							finalIbmap2Runtimes[nIdx][j][k][1] = Mathutil.findMean(runtimesIbmap2[k]);
							finalIbmap2Runtimes[nIdx][j][k][2] = Mathutil.findStDev(runtimesIbmap2[k]);
							
							finalIbmap2FalsePositives[nIdx][j][k][0] = (double)dataSize;
							finalIbmap2FalsePositives[nIdx][j][k][1] = Mathutil.findMean(falsePositivesIbmap2[k]);
							finalIbmap2FalsePositives[nIdx][j][k][2] = Mathutil.findStDev(falsePositivesIbmap2[k]);
							
							finalIbmap2FalseNegatives[nIdx][j][k][0] = (double)dataSize;
							finalIbmap2FalseNegatives[nIdx][j][k][1] = Mathutil.findMean(falseNegativesIbmap2[k]);
							finalIbmap2FalseNegatives[nIdx][j][k][2] = Mathutil.findStDev(falseNegativesIbmap2[k]);
							
							finalIbmap2Precision[nIdx][j][k][0] = (double)dataSize;
							finalIbmap2Precision[nIdx][j][k][1] = Mathutil.findMean(precisionIbmap2[k]);
							finalIbmap2Precision[nIdx][j][k][2] = Mathutil.findStDev(precisionIbmap2[k]);

							finalIbmap2Recall[nIdx][j][k][0] = (double)dataSize;
							finalIbmap2Recall[nIdx][j][k][1] = Mathutil.findMean(recallIbmap2[k]);
							finalIbmap2Recall[nIdx][j][k][2] = Mathutil.findStDev(recallIbmap2[k]);
						}

						// Guardar en file:
						double[][] hammingGSMNResults = finalGSMNHDs[nIdx][j];
						// These are references into the final* arrays, not copies; each is a [data
						// size][3] table for the current n and tau.
						double[][] fMeasureGSMNResults = finalGSMNFMeasures[nIdx][j];	
						double[][] runtimeGSMNResults = finalGSMNRuntimes[nIdx][j];
						double[][] falsePositivesGSMNResults = finalGSMNFalsePositives[nIdx][j];
						double[][] falseNegativesGSMNResults = finalGSMNFalseNegatives[nIdx][j];
						double[][] precisionGSMNResults = finalGSMNPrecision[nIdx][j];
						double[][] recallGSMNResults = finalGSMNRecall[nIdx][j];
						
						double[][] hammingHHCResults = finalHHCHDs[nIdx][j];
						double[][] fMeasureHHCResults = finalHHCFMeasures[nIdx][j];
						double[][] runtimeHHCResults = finalHHCRuntimes[nIdx][j];
						double[][] falsePositivesHHCResults = finalHHCFalsePositives[nIdx][j];
						double[][] falseNegativesHHCResults = finalHHCFalseNegatives[nIdx][j];
						double[][] precisionHHCResults = finalHHCPrecision[nIdx][j];
						double[][] recallHHCResults = finalHHCRecall[nIdx][j];
						
						double[][] hammingIBMAPResults = finalIBMAPHDs[nIdx][j];
						double[][] fMeasureIBMAPResults = finalIBMAPFMeasures[nIdx][j];
						double[][] runtimeIBMAPResults = finalIBMAPRuntimes[nIdx][j];
						double[][] falsePositiveIBMAPResults = finalIBMAPFalsePositives[nIdx][j];
						double[][] falseNegativeIBMAPResults = finalIBMAPFalseNegatives[nIdx][j];
						double[][] precisionIBMAPResults = finalIBMAPPrecision[nIdx][j];
						double[][] recallIBMAPResults = finalIBMAPRecall[nIdx][j];
						
						double[][] hammingIbmap2Results = finalIbmap2HDs[nIdx][j];
						double[][] fMeasureIbmap2Results = finalIbmap2FMeasures[nIdx][j];
						double[][] runtimeIbmap2Results = finalIbmap2Runtimes[nIdx][j];
						double[][] falsePositiveIbmap2Results = finalIbmap2FalsePositives[nIdx][j];
						double[][] falseNegativeIbmap2Results = finalIbmap2FalseNegatives[nIdx][j];
						double[][] precisionIbmap2Results = finalIbmap2Precision[nIdx][j];
						double[][] recallIbmap2Results = finalIbmap2Recall[nIdx][j];
						
						// Called once per (n, tau) within a bounds set, after all repetitions are
						// stored, so the summary file reflects every repetition.
						saveResults(n, tau, fMeasureGSMNResults, fMeasureHHCResults, fMeasureIBMAPResults, fMeasureIbmap2Results,
								hammingGSMNResults, hammingHHCResults, hammingIBMAPResults, hammingIbmap2Results,
								runtimeGSMNResults, runtimeHHCResults, runtimeIBMAPResults, runtimeIbmap2Results,
								falsePositivesGSMNResults, falsePositivesHHCResults, falsePositiveIBMAPResults, falsePositiveIbmap2Results,
								falseNegativesGSMNResults, falseNegativesHHCResults, falseNegativeIBMAPResults, falseNegativeIbmap2Results,
								precisionGSMNResults, precisionHHCResults, precisionIBMAPResults, precisionIbmap2Results,
								recallGSMNResults, recallHHCResults, recallIBMAPResults, recallIbmap2Results);

			}
															
		}
	
	}
	
	}
	
	/**
	 * Writes one header plus one row per data size. Each row is D followed by mean/stddev pairs
	 * for GSMN, HHC, IBMAPHC and the bounded variant, grouped by metric in the order Hamming,
	 * F-measure, runtime, FP, FN, precision, recall: 1 + 7×4×2 = 57 columns. Only slots 1 and 2 of
	 * each [k] entry are read.
	 */
	@SuppressWarnings("unchecked")
	private static void saveResults(int n, int tau,
			double[][] fMeasuresGSMN, double[][] fMeasuresHHC, double[][] fMeasuresIBMAP, double[][] fMeasuresIBMAP2,
			double[][] hammingGSMN, double[][] hammingHHC, double[][] hammingIBMAP, double[][] hammingIBMAP2,
			double[][] runtimeGSMNResults, double[][] runtimeHHCResults, double[][] runtimeIBMAPResults, double[][] runtimeIBMAP2Results,
			double[][] falsePositivesGSMNResults, double[][] falsePositivesHHCResults, double[][] falsePositiveIBMAPResults, double[][] falsePositiveIBMAP2Results,
			double[][] falseNegativesGSMNResults, double[][] falseNegativesHHCResults, double[][] falseNegativesIBMAPResults, double[][] falseNegativesIBMAP2Results,
			double[][] precisionGSMNResults, double[][] precisionHHCResults, double[][] precisionIBMAPResults, double[][] precisionIBMAP2Results,
			double[][] recallGSMNResults, double[][] recallHHCResults, double[][] recallIBMAPResults, double[][] recallIBMAP2Results) {

		
		// For example, n=20 and tau=4 give results_n20_tau4.csv inside the current bounds
		// directory.
		String outputFile = currentResultsDir + "results_n" + n + "_tau" + tau + ".csv";
				
		try{

			// Opened without append, so any earlier file with this name is replaced.
			FileWriter fstream = new FileWriter(outputFile);
			BufferedWriter out = new BufferedWriter(fstream);
		
			// The header is prefixed with '#', unlike the raw header. Its column order must stay
			// in step with the concatenation below.
			out.write("#D avg_GSMN_HD stddev_GSMN_HD avg_HHC_HD stddev_HHC_HD avg_IBMAP_HD stddev_IBMAP_HD avg_IBMAP_SD_HD stddev_IBMAP_SD_HD avg_GSMN_fm stddev_GSMN_fm avg_HHC_fm stddev_HHC_fm avg_IBMAP_fm stddev_IBMAP_fm avg_IBMAP_SD_fm stddev_IBMAP_SD_fm avg_GSMN_rt stddev_GSMN_rt avg_HHC_rt stddev_HHC_rt avg_IBMAP_rt stddev_IBMAP_rt avg_IBMAP_SD_rt stddev_IBMAP_SD_rt avg_GSMN_fp stddev_GSMN_fp avg_HHC_fp stddev_HHC_fp avg_IBMAP_fp stddev_IBMAP_fp avg_IBMAP_SD_fp stddev_IBMAP_SD_fp avg_GSMN_fn stddev_GSMN_fn avg_HHC_fn stddev_HHC_fn avg_IBMAP_fn stddev_IBMAP_fn avg_IBMAP_SD_fn stddev_IBMAP_SD_fn avg_GSMN_p stddev_GSMN_p avg_HHC_p stddev_HHC_p avg_IBMAP_p stddev_IBMAP_p avg_IBMAP_SD_p stddev_IBMAP_SD_p avg_GSMN_r stddev_GSMN_r avg_HHC_r stddev_HHC_r avg_IBMAP_r stddev_IBMAP_r avg_IBMAP_SD_r stddev_IBMAP_SD_r \n");
			
			// Rows follow Ds order, so row k of every input table must correspond to Ds[k].
			for (int k = 0; k < Ds.length; k++) {
			
				int dataSize = Ds[k];
				
				// Values are joined with single spaces; doubles print in Java's default decimal
				// form.
				out.write(dataSize + " " + hammingGSMN[k][1] + " " + hammingGSMN[k][2] + " " + hammingHHC[k][1] + " " + hammingHHC[k][2] + " " + hammingIBMAP[k][1] + " " + hammingIBMAP[k][2] + " " + hammingIBMAP2[k][1] + " " + hammingIBMAP2[k][2] + 
					                    " " + fMeasuresGSMN[k][1] + " " + fMeasuresGSMN[k][2] + " " + fMeasuresHHC[k][1] + " " + fMeasuresHHC[k][2] + " " + fMeasuresIBMAP[k][1] + " " + fMeasuresIBMAP[k][2] + " " + fMeasuresIBMAP2[k][1] + " " + fMeasuresIBMAP2[k][2] +
					                    " " + runtimeGSMNResults[k][1] + " " + runtimeGSMNResults[k][2] + " " + runtimeHHCResults[k][1] + " " + runtimeHHCResults[k][2] + " " + runtimeIBMAPResults[k][1] + " " + runtimeIBMAPResults[k][2] + " " + runtimeIBMAP2Results[k][1] + " " + runtimeIBMAP2Results[k][2] + 
					                    " " + falsePositivesGSMNResults[k][1] + " " + falsePositivesGSMNResults[k][2] + " " + falsePositivesHHCResults[k][1] + " " + falsePositivesHHCResults[k][2] + " " + falsePositiveIBMAPResults[k][1] + " " + falsePositiveIBMAPResults[k][2] + " " + falsePositiveIBMAP2Results[k][1] + " " + falsePositiveIBMAP2Results[k][2] +
					                    " " + falseNegativesGSMNResults[k][1] + " " + falseNegativesGSMNResults[k][2] + " " + falseNegativesHHCResults[k][1] + " " + falseNegativesHHCResults[k][2] + " " + falseNegativesIBMAPResults[k][1] + " " + falseNegativesIBMAPResults[k][2] + " " + falseNegativesIBMAP2Results[k][1] + " " + falseNegativesIBMAP2Results[k][2] + 
					                    " " + precisionGSMNResults[k][1] + " " + precisionGSMNResults[k][2] + " " + precisionHHCResults[k][1] + " " + precisionHHCResults[k][2] + " " + precisionIBMAPResults[k][1] + " " + precisionIBMAPResults[k][2] + " " + precisionIBMAP2Results[k][1] + " " + precisionIBMAP2Results[k][2] +
					                    " " + recallGSMNResults[k][1] + " " + recallGSMNResults[k][2] + " " + recallHHCResults[k][1] + " " + recallHHCResults[k][2] + " " + recallIBMAPResults[k][1] + " " + recallIBMAPResults[k][2] + " " + recallIBMAP2Results[k][1] + " " + recallIBMAP2Results[k][2]);
				
				out.write("\n");
				
			}
				
			// Closing flushes the buffered writer; rows are only guaranteed on disk after this.
			out.close();
			
		
		} catch (Exception e) {
		
			// Any I/O failure is only reported to stderr and the sweep continues with the next
			// configuration.
			System.err.println("Error: " + e.getMessage());
			
		}
		
	}

	
	/**
	 * Writes one line for a single run, with D followed by the four learners' values per metric,
	 * grouped Hamming, F-measure, runtime, FP, FN, precision, recall: 1 + 7×4 = 29 columns. One
	 * file per (n, tau, rep) collects all data sizes of that repetition.
	 */
	@SuppressWarnings("unchecked")
	private static void saveRawResults(int n, int tau, int rep, int D,
			double fMeasuresGSMN, double fMeasuresHHC, double fMeasuresIBMAP, double fMeasuresIBMAP_SD,
			double hammingGSMN, double hammingHHC, double hammingIBMAP, double hammingIBMAP_SD,
			double runtimeGSMNResults, double runtimeHHCResults, double runtimeIBMAPResults, double runtimeIBMAP_SDResults,
			double falsePositivesGSMNResults, double falsePositivesHHCResults, double falsePositivesIBMAPResults, double falsePositivesIBMAP_SDResults,
			double falseNegativesGSMNResults, double falseNegativesHHCResults, double falseNegativesIBMAPResults, double falseNegativesIBMAP_SDResults,
			double precisionGSMNResults, double precisionHHCResults, double precisionIBMAPResults, double precisionIBMAP_SDResults,
			double recallGSMNResults, double recallHHCResults, double recallIBMAPResults, double recallIBMAP_SDResults) {

			// For example, n=20, tau=1, rep=2 gives rawResults_n20_tau1_rep2.csv in the current
			// bounds directory.
			String outputFile = currentResultsDir + "rawResults_n" + n + "_tau" + tau + "_rep"+rep+".csv";
				
			BufferedWriter out;

			try{

				// the first data size starts a new file with a header, the rest are appended
				if (D == Ds[0]) {
					
					// Truncating open for the first data size. A fresh run of a repetition
					// therefore starts a new file instead of appending to one left by an earlier
					// bounds set or execution.
					FileWriter fstream = new FileWriter(outputFile, false);
					out = new BufferedWriter(fstream);				
					
					out.write("D GSMN_HD HHC_HD IBMAP_HD IBMAP_SD_HD GSMN_fm HHC_fm IBMAP_fm IBMAP_SD_fm GSMN_rt HHC_rt IBMAP_rt IBMAP_SD_rt GSMN_fp HHC_fp IBMAP_fp IBMAP_SD_fp GSMN_fn HHC_fn IBMAP_fn IBMAP_SD_fn GSMN_p HHC_p IBMAP_p IBMAP_SD_p GSMN_r HHC_r IBMAP_r IBMAP_SD_r \n");
					
				} else {

					// Append mode for the later sizes; with Ds as given, a finished file holds the
					// header and 8 rows.
					FileWriter fstream = new FileWriter(outputFile, true);
					out = new BufferedWriter(fstream);		
					
				}
		
			// Column order here must match the header written on the truncating branch.
			out.write(D + " " + hammingGSMN + " " + hammingHHC + " " + hammingIBMAP + " " + hammingIBMAP_SD + 
					                    " " + fMeasuresGSMN + " " + fMeasuresHHC + " " + fMeasuresIBMAP + " " + fMeasuresIBMAP_SD +
					                    " " + runtimeGSMNResults + " " + runtimeHHCResults + " " + runtimeIBMAPResults + " " + runtimeIBMAP_SDResults +
					                    " " + falsePositivesGSMNResults + " " + falsePositivesHHCResults + " " + falsePositivesIBMAPResults + " " + falsePositivesIBMAP_SDResults + 
					                    " " + falseNegativesGSMNResults + " " + falseNegativesHHCResults + " " + falseNegativesIBMAPResults + " " + falseNegativesIBMAP_SDResults +
					                    " " + precisionGSMNResults + " " + precisionHHCResults + " " + precisionIBMAPResults + " " + precisionIBMAP_SDResults +
					                    " " + recallGSMNResults + " " + recallHHCResults + " " + recallIBMAPResults + " " + recallIBMAP_SDResults);
				
				out.write("\n");
				
			// Each call opens and closes the file, so rows written so far remain on disk if a
			// later run throws.
			out.close();
			
		
		} catch (Exception e) {
		
			// Failures are only printed; the caller carries on, and the raw file for that
			// repetition may end up shorter.
			System.err.println("Error: " + e.getMessage());
			
		}
		
	}

	/**
	 * Add the result variables. (here, only a variable to see if the run was successful)
	 * @throws IllegalAccessException 
	 */
	private static void addOutputs() throws IllegalAccessException {
		// Registers a single output named "success" with initial value -1.0.
		experiment.addOutput(new ParameterSingleValue<Double>("success", -1.0));
	}

	/**
	 * Empty: all the work happens in run, which main calls directly.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
	}
	
}
