/*
 * Runs a data-efficiency benchmark that learns undirected network structure from sampled datasets
 * with four learners and scores each learned graph against a reference network read from the same
 * input file. For every n, tau, repetition and sample size D, one Bayesian independence test feeds
 * GSMN, HHC and IBMAP-HC, while a mutual information learner reads the dataset directly. Each
 * learner's eight-slot record (D plus seven scores) goes into static five-dimensional arrays, and
 * a raw row for that D is written to a per-repetition file straight away. When every repetition of
 * an (n, tau) pair is done, the records are regrouped by D, reduced to mean and standard
 * deviation, written to a summary file and drawn as five EPS charts. The settings and result
 * arrays are static fields that run allocates, so main registers its control and output first and
 * then calls run.
 */
package data.dataefficiency.erdosRenyi;

import com.panayotis.gnuplot.JavaPlot;
import com.panayotis.gnuplot.plot.DataSetPlot;
import com.panayotis.gnuplot.style.PlotStyle;
import com.panayotis.gnuplot.style.Style;
import com.panayotis.gnuplot.terminal.PostscriptTerminal;

import java.io.BufferedWriter;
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
import machineLearning.independenceBased.ibmaphc.IBMAPHC;
import machineLearning.independenceBased.mutualinformation.MutualInformationStructureLearner;

import moa.utility.Mathutil;

/**
 * Compares GSMN, HHC, IBMAP-HC and a mutual information structure learner
 * on data sampled from random networks.
 */
public class TestDataEfficiencyRandomNetworksWithSimmulatedAnnealing
		extends Experiment2
{
	/**
	 * Instance created in main; in this class it is used only to register the control and the
	 * output, while the benchmark itself runs in static code.
	 */
	private static TestDataEfficiencyRandomNetworksWithSimmulatedAnnealing experiment;
	/**
	 * The run loop declares a local variable with the same name, so the learners receive that
	 * local test object, not this field.
	 */
	public BayesianTest IT = null;
	/**
	 * Reference network for the current iteration. It is replaced by a new object for every D,
	 * passed to read together with the dataset, and then handed to IBMAP-HC and to every metric
	 * call, so it must be read before any learner runs.
	 */
	private static MarkovNet trueNet;
	
	/**
	 * Folder of input files. Each path is this prefix plus a name built from n, tau and rep with
	 * no separator added, so the trailing slash is required.
	 */
	private static String dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
	/**
	 * Folder that receives every raw file, summary file and EPS chart. File names are appended
	 * directly, so the trailing slash is required here as well.
	 */
	private static String resultsDir = "/home/researcher/projects/IBMAP2012-experiments/results/random/";
	
	/**
	 * Network sizes. Each value indexes the outer loop as i, is passed to HHC and IBMAP-HC, and
	 * appears in every input and output file name.
	 */
	private static int[] ns = { 20 };
	/**
	 * tau values. Each one indexes the loop as j, appears in the input and output file names, and
	 * is passed to the mutual information learner.
	 */
	private static int[] taus = { 4 };
	/**
	 * Sample sizes, tried and written in this order. Ds[0] decides when a raw file is restarted,
	 * so the first value must not appear again later in the array. The length (10) is the number
	 * of data rows in each summary and raw file.
	 */
	private static int[] Ds = { 10, 25, 50, 75, 100, 250, 500, 750, 1000, 2500 };
	/**
	 * Repetitions are numbered 1 to 10 in file names but stored at index rep-1. Each one reads its
	 * own input file, and every mean and standard deviation is taken over this many values.
	 */
	private static int repetitions = 10;
	private static int randomRestarts = 1000;
	
	/**
	 * Per-run GSMN scores indexed [n][tau][rep-1][D index][slot]. Slot 0 holds D, and slots 1 to 7
	 * hold Hamming distance, F-measure, runtime, false positives, false negatives, precision and
	 * recall. All repetitions are kept because the summaries are built only after the last one.
	 * Example: rep 3 at D=50 lands at [0][0][2][2].
	 */
	private static double[][][][][] gsmnResults;
	/**
	 * Summary rows indexed [n][tau][D index], each holding {D, mean, standard deviation}. The
	 * charts read this three-column layout as x, y and y error. All the other final arrays have
	 * the same shape.
	 */
	private static double[][][][] finalGSMNHDs;
	private static double[][][][] finalGSMNFMeasures;
	private static double[][][][] finalGSMNRuntimes;
	private static double[][][][] finalGSMNFalsePositives;
	private static double[][][][] finalGSMNFalseNegatives;
	private static double[][][][] finalGSMNPrecision;
	private static double[][][][] finalGSMNRecall;
	
	/**
	 * Same eight-slot layout as the GSMN array, filled from HHC.
	 */
	private static double[][][][][] hhcResults;
	private static double[][][][] finalHHCHDs;
	private static double[][][][] finalHHCFMeasures;
	private static double[][][][] finalHHCRuntimes;
	private static double[][][][] finalHHCFalsePositives;
	private static double[][][][] finalHHCFalseNegatives;
	private static double[][][][] finalHHCPrecision;
	private static double[][][][] finalHHCRecall;
	
	
	/**
	 * Same eight-slot layout, filled from IBMAP-HC run with the heuristic neighbor strategy.
	 */
	private static double[][][][][] ibmapResults;
	private static double[][][][] finalIBMAPHDs;
	private static double[][][][] finalIBMAPFMeasures;
	private static double[][][][] finalIBMAPRuntimes;
	private static double[][][][] finalIBMAPFalsePositives;
	private static double[][][][] finalIBMAPFalseNegatives;
	private static double[][][][] finalIBMAPPrecision;
	private static double[][][][] finalIBMAPRecall;
	
	/**
	 * Same eight-slot layout, for the fourth learner. Its series is labelled IBMAPRR in file
	 * headers and IBMAP-HC-RR in the charts.
	 */
	private static double[][][][][] ibmapRRResults;
	private static double[][][][] finalIBMAPRRHDs;
	private static double[][][][] finalIBMAPRRFMeasures;
	private static double[][][][] finalIBMAPRRRuntimes;
	private static double[][][][] finalIBMAPRRFalsePositives;
	private static double[][][][] finalIBMAPRRFalseNegatives;
	private static double[][][][] finalIBMAPRRPrecision;
	private static double[][][][] finalIBMAPRRRecall;
	
	/**
	 * Registers the control and the output on a new instance, then runs the whole grid. An
	 * IllegalAccessException from any of these steps prints its trace and ends the process with
	 * status 1, so all remaining work is skipped.
	 */
	public static void main (String[] args) {
		try {
			// Must be assigned before addControls and addOutputs run, because both dereference
			// this static field.
			experiment = new TestDataEfficiencyRandomNetworksWithSimmulatedAnnealing();
			addControls();
			addOutputs();
			run(args);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}
	
	/**
	 * Registers a Double output named success with starting value -1. The IllegalAccessException
	 * it may throw is handled by main.
	 */
	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue<Double>("success", -1.));
	}

	/**
	 * Exposes the input folder as a control named dir, seeded with the field's current value; run
	 * builds its paths from the static field itself.
	 */
	private static void addControls() {
		experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));
	}
	
	/**
	 * Allocates every result array from the current sizes of ns, taus, Ds and repetitions, then
	 * walks n, tau, rep and D in that nesting. Raw rows are written for each D, but averaging, the
	 * summary file and the charts happen only once per (n, tau), after all repetitions. An
	 * exception thrown before that point therefore leaves only the raw files on disk.
	 */
	private static void run (String[] args) throws IllegalAccessException {
		// The last dimension, 8, matches slots 0 to 7 written below. Adding a metric means
		// widening it here and in the three other raw arrays. With the current grid each raw array
		// holds 1×1×10×10×8 values.
		gsmnResults = new double[ns.length][taus.length][repetitions][Ds.length][8];
		// Final arrays drop the repetition dimension and keep three values per D.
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
		
		ibmapRRResults = new double[ns.length][taus.length][repetitions][Ds.length][8];
		finalIBMAPRRHDs = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPRRFMeasures = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPRRRuntimes = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPRRFalsePositives = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPRRFalseNegatives = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPRRPrecision = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPRRRecall = new double[ns.length][taus.length][Ds.length][3];
		
		// i and j index the result arrays, while n and tau are the actual values used in file
		// names and as learner arguments.
		for (int i = 0; i < ns.length; i ++) {
			int n = ns[i];
	
			for (int j = 0; j < taus.length; j ++) {
				int tau = taus[j];
			
				// rep starts at 1 so that file names read R1 to R10; every array access therefore
				// subtracts 1.
				for (int rep = 1;  rep <= repetitions; rep ++) {
					// Every D of one repetition reads this same file. Example: n=20, tau=4, rep=3
					// gives sampledData_n20_t4_E100_M500_R3.csv.
					String datasetName = "sampledData_n" + n + "_t" + tau + "_E100_M500_R" + rep + ".csv";
					
					// D is the innermost loop, so a repetition's raw rows are written in Ds order,
					// starting at Ds[0]. saveRawResults relies on this order to know when to start
					// a new file.
					for (int k = 0; k < Ds.length; k ++) {
						int D = Ds[k];
					
						// Progress line with the loop values and the current hour and minute of
						// the system clock.
						System.out.println("#n=" + n + ", tau=" + tau + ", rep=" + rep + ", D=" + D + ", (hora:" + Calendar.getInstance().getTime().getHours() + ":" + Calendar.getInstance().getTime().getMinutes() + ")");
						
						// dataset path
				        String fileNameToLoad = dir + datasetName;
				        
				        // read the dataset
						FastDataset dataset = new FastDataset();
				        // A new empty dataset and a new network are made for each D. read receives
				        // the dataset, the path, the value 5 and the current D, and the dataset is
				        // then used by all four learners.
				        trueNet = new MarkovNet();
						trueNet.read(dataset, fileNameToLoad, 5, D);
				
						// One test object over this dataset is shared by GSMN, HHC and IBMAP-HC,
						// in that order; the mutual information learner does not use it.
						IndependenceTestOnData IT = new BayesianTest(dataset, true);
						
						// GSMN
						GSMN gsmn = new GSMN(IT);
						// GSMN must finish running before its output network or runtime is read.
						gsmn.run();
						
						// Slot 0 stores D so that each record describes itself. Slots 1 to 7
						// compare the learned graph with trueNet, and each metric wraps both
						// networks in new UGraphSimple objects.
						gsmnResults[i][j][rep-1][k][0] = D;
						gsmnResults[i][j][rep-1][k][1] = new UGraphSimple(gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
						gsmnResults[i][j][rep-1][k][2] = new UGraphSimple(gsmn.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet));
						// The runtime is taken from the learner itself rather than timed in this
						// loop.
						gsmnResults[i][j][rep-1][k][3] = gsmn.getRuntime();
						gsmnResults[i][j][rep-1][k][4] = new UGraphSimple(gsmn.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
						gsmnResults[i][j][rep-1][k][5] = new UGraphSimple(gsmn.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));
						gsmnResults[i][j][rep-1][k][6] = new UGraphSimple(gsmn.getOutputNetwork()).precision(new UGraphSimple(trueNet));
						gsmnResults[i][j][rep-1][k][7] = new UGraphSimple(gsmn.getOutputNetwork()).recall(new UGraphSimple(trueNet));
						
						// HHC
						HHC hhc = new HHC(n, IT);
						// HHC receives n in addition to the shared test.
						hhc.run();
						
						// Same slot order as for GSMN; the saveRawResults call and the regrouping
						// loop both depend on it.
						hhcResults[i][j][rep-1][k][0] = D;
						hhcResults[i][j][rep-1][k][1] = new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
						hhcResults[i][j][rep-1][k][2] = new UGraphSimple(hhc.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet));
						hhcResults[i][j][rep-1][k][3] = hhc.getRuntime();
						hhcResults[i][j][rep-1][k][4] = new UGraphSimple(hhc.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
						hhcResults[i][j][rep-1][k][5] = new UGraphSimple(hhc.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));
						hhcResults[i][j][rep-1][k][6] = new UGraphSimple(hhc.getOutputNetwork()).precision(new UGraphSimple(trueNet));
						hhcResults[i][j][rep-1][k][7] = new UGraphSimple(hhc.getOutputNetwork()).recall(new UGraphSimple(trueNet));
						
						// IBMAP-HC 
						IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
						// Set before run: heuristic neighbor selection and incremental score
						// computing. This IBMAP-HC instance was built with logging off and a
						// reference to trueNet.
						ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
						ibmaphc.incrementalScoreComputing = true;
						
						// run takes n and the shared test, and the learned graph is then read from
						// the public outputNetwork field.
						ibmaphc.run(n, IT);
		
						ibmapResults[i][j][rep-1][k][0] = D;
						ibmapResults[i][j][rep-1][k][1] = new UGraphSimple(ibmaphc.outputNetwork).hamming(new UGraphSimple(trueNet));			
						ibmapResults[i][j][rep-1][k][2] = new UGraphSimple(ibmaphc.outputNetwork).fMeasure(new UGraphSimple(trueNet));
						ibmapResults[i][j][rep-1][k][3] = ibmaphc.getRuntime();
						ibmapResults[i][j][rep-1][k][4] = new UGraphSimple(ibmaphc.outputNetwork).falsePositives(new UGraphSimple(trueNet));
						ibmapResults[i][j][rep-1][k][5] = new UGraphSimple(ibmaphc.outputNetwork).falseNegatives(new UGraphSimple(trueNet));
						ibmapResults[i][j][rep-1][k][6] = new UGraphSimple(ibmaphc.outputNetwork).precision(new UGraphSimple(trueNet));
						ibmapResults[i][j][rep-1][k][7] = new UGraphSimple(ibmaphc.outputNetwork).recall(new UGraphSimple(trueNet));
		
						
						// "IBMAP-HC RR" slot, filled by the mutual information learner
						MutualInformationStructureLearner ibmaphcRR = new MutualInformationStructureLearner();
						// The fourth learner reads the dataset directly, with tau and the constant
						// 1.5; its output and runtime are public fields. Once its record is
						// filled, one raw row with all four learners' scores is written before the
						// next D starts, so every finished row is already on disk if the run stops
						// later.
						ibmaphcRR.run(dataset, tau, 1.5);
		
						// These values are written to the columns labelled IBMAPRR in files and
						// shown as IBMAP-HC-RR in charts.
						ibmapRRResults[i][j][rep-1][k][0] = D;
						ibmapRRResults[i][j][rep-1][k][1] = new UGraphSimple(ibmaphcRR.outputNetwork).hamming(new UGraphSimple(trueNet));			
						ibmapRRResults[i][j][rep-1][k][2] = new UGraphSimple(ibmaphcRR.outputNetwork).fMeasure(new UGraphSimple(trueNet));
						// Runtime is read from a field here rather than through a getter as for
						// the other learners.
						ibmapRRResults[i][j][rep-1][k][3] = ibmaphcRR.runtime;
						ibmapRRResults[i][j][rep-1][k][4] = new UGraphSimple(ibmaphcRR.outputNetwork).falsePositives(new UGraphSimple(trueNet));
						ibmapRRResults[i][j][rep-1][k][5] = new UGraphSimple(ibmaphcRR.outputNetwork).falseNegatives(new UGraphSimple(trueNet));
						ibmapRRResults[i][j][rep-1][k][6] = new UGraphSimple(ibmaphcRR.outputNetwork).precision(new UGraphSimple(trueNet));
						ibmapRRResults[i][j][rep-1][k][7] = new UGraphSimple(ibmaphcRR.outputNetwork).recall(new UGraphSimple(trueNet));
		
						// save results each time
						saveRawResults(
								n, 
								tau,
								rep,
								D,
								gsmnResults[i][j][rep-1][k][2],
								hhcResults[i][j][rep-1][k][2],
								ibmapResults[i][j][rep-1][k][2], 
								ibmapRRResults[i][j][rep-1][k][2], 
								gsmnResults[i][j][rep-1][k][1],
								hhcResults[i][j][rep-1][k][1],
								ibmapResults[i][j][rep-1][k][1], 
								ibmapRRResults[i][j][rep-1][k][1], 
								gsmnResults[i][j][rep-1][k][3],
								hhcResults[i][j][rep-1][k][3],
								ibmapResults[i][j][rep-1][k][3], 
								ibmapRRResults[i][j][rep-1][k][3], 
								gsmnResults[i][j][rep-1][k][4],
								hhcResults[i][j][rep-1][k][4],
								ibmapResults[i][j][rep-1][k][4], 
								ibmapRRResults[i][j][rep-1][k][4], 
								gsmnResults[i][j][rep-1][k][5],
								hhcResults[i][j][rep-1][k][5],
								ibmapResults[i][j][rep-1][k][5], 
								ibmapRRResults[i][j][rep-1][k][5], 
								gsmnResults[i][j][rep-1][k][6],
								hhcResults[i][j][rep-1][k][6],
								ibmapResults[i][j][rep-1][k][6], 
								ibmapRRResults[i][j][rep-1][k][6], 
								gsmnResults[i][j][rep-1][k][7],
								hhcResults[i][j][rep-1][k][7],
								ibmapResults[i][j][rep-1][k][7], 
								ibmapRRResults[i][j][rep-1][k][7]);
					}	
				}
		
				// extract results for plotting
				double[][] HDsGSMN 		= new double[Ds.length][repetitions]; 
				// Regroups the finished repetitions by D. Row k of each matrix holds the ten
				// repetition values of one metric at Ds[k], which is the input that the mean and
				// standard deviation calls need.
				double[][] fMeasuresGSMN 	= new double[Ds.length][repetitions];
				double[][] runtimesGSMN 	= new double[Ds.length][repetitions];
				double[][] falsePositivesGSMN 	= new double[Ds.length][repetitions];
				double[][] falseNegativesGSMN 	= new double[Ds.length][repetitions];
				double[][] precisionGSMN 	= new double[Ds.length][repetitions];
				double[][] recallGSMN 	= new double[Ds.length][repetitions];
				
				double[][] HDsHHC 		= new double[Ds.length][repetitions]; 
				double[][] fMeasuresHHC 	= new double[Ds.length][repetitions];
				double[][] runtimesHHC 	= new double[Ds.length][repetitions];
				double[][] falsePositivesHHC 	= new double[Ds.length][repetitions];
				double[][] falseNegativesHHC 	= new double[Ds.length][repetitions];
				double[][] precisionHHC 	= new double[Ds.length][repetitions];
				double[][] recallHHC 	= new double[Ds.length][repetitions];
				
				double[][] HDsIBMAP 		= new double[Ds.length][repetitions]; 
				double[][] fMeasuresIBMAP 	= new double[Ds.length][repetitions];
				double[][] runtimesIBMAP 	= new double[Ds.length][repetitions];
				double[][] falsePositivesIBMAP 	= new double[Ds.length][repetitions];
				double[][] falseNegativesIBMAP 	= new double[Ds.length][repetitions];
				double[][] precisionIBMAP 	= new double[Ds.length][repetitions];
				double[][] recallIBMAP 	= new double[Ds.length][repetitions];
				
				double[][] HDsIBMAPRR 		= new double[Ds.length][repetitions]; 
				double[][] fMeasuresIBMAPRR 	= new double[Ds.length][repetitions];
				double[][] runtimesIBMAPRR 	= new double[Ds.length][repetitions];
				double[][] falsePositivesIBMAPRR 	= new double[Ds.length][repetitions];
				double[][] falseNegativesIBMAPRR 	= new double[Ds.length][repetitions];
				double[][] precisionIBMAPRR 	= new double[Ds.length][repetitions];
				double[][] recallIBMAPRR 	= new double[Ds.length][repetitions];
				
				
				// Outer loop over D, inner loop over repetitions, copying slots 1 to 7 of each
				// learner. Slot 0 is not copied because the summary rows store D themselves.
				for (int k = 0; k < Ds.length; k ++) {
					
					for (int rep = 1;  rep <= repetitions; rep ++) {
		
						HDsGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][1];
						fMeasuresGSMN[k][rep-1] 	= gsmnResults[i][j][rep-1][k][2];
						runtimesGSMN[k][rep-1] 	= gsmnResults[i][j][rep-1][k][3];
						falsePositivesGSMN[k][rep-1] 	= gsmnResults[i][j][rep-1][k][4];
						falseNegativesGSMN[k][rep-1] 	= gsmnResults[i][j][rep-1][k][5];
						precisionGSMN[k][rep-1] 	= gsmnResults[i][j][rep-1][k][6];
						recallGSMN[k][rep-1] 	= gsmnResults[i][j][rep-1][k][7];
		
						HDsHHC[k][rep-1] = hhcResults[i][j][rep-1][k][1];
						fMeasuresHHC[k][rep-1] 	= hhcResults[i][j][rep-1][k][2];
						runtimesHHC[k][rep-1] 	= hhcResults[i][j][rep-1][k][3];
						falsePositivesHHC[k][rep-1] 	= hhcResults[i][j][rep-1][k][4];
						falseNegativesHHC[k][rep-1] 	= hhcResults[i][j][rep-1][k][5];
						precisionHHC[k][rep-1] 	= hhcResults[i][j][rep-1][k][6];
						recallHHC[k][rep-1] 	= hhcResults[i][j][rep-1][k][7];
						
						HDsIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][1];
						fMeasuresIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][2];
						runtimesIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][3];
						falsePositivesIBMAP[k][rep-1] 	= ibmapResults[i][j][rep-1][k][4];
						falseNegativesIBMAP[k][rep-1] 	= ibmapResults[i][j][rep-1][k][5];
						precisionIBMAP[k][rep-1] 	= ibmapResults[i][j][rep-1][k][6];
						recallIBMAP[k][rep-1] 	= ibmapResults[i][j][rep-1][k][7];
						
						HDsIBMAPRR[k][rep-1] = ibmapRRResults[i][j][rep-1][k][1];
						fMeasuresIBMAPRR[k][rep-1] = ibmapRRResults[i][j][rep-1][k][2];
						runtimesIBMAPRR[k][rep-1] = ibmapRRResults[i][j][rep-1][k][3];
						falsePositivesIBMAPRR[k][rep-1] 	= ibmapRRResults[i][j][rep-1][k][4];
						falseNegativesIBMAPRR[k][rep-1] 	= ibmapRRResults[i][j][rep-1][k][5];
						precisionIBMAPRR[k][rep-1] 	= ibmapRRResults[i][j][rep-1][k][6];
						recallIBMAPRR[k][rep-1] 	= ibmapRRResults[i][j][rep-1][k][7];
					}		
				}
				
				
				
				// get averages and standard deviations
				for (int k = 0; k < Ds.length; k ++) {
					// Each summary row becomes {D, mean, standard deviation} over the repetitions
					// at that D, computed by Mathutil. Example: with Ds[2]=50,
					// finalGSMNHDs[i][j][2] becomes {50, mean of 10 Hamming distances, their
					// standard deviation}.
					int D = Ds[k];
		
					finalGSMNHDs[i][j][k][0] = D;				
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
					
					// HHC
					finalHHCHDs[i][j][k][0] = D;				
					// HHC rows, built the same way as the GSMN rows above.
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
					
					// IBMAP
					finalIBMAPHDs[i][j][k][0] = D;				
					// IBMAP-HC rows, built the same way.
					finalIBMAPHDs[i][j][k][1] = Mathutil.findMean(HDsIBMAP[k]);
					finalIBMAPHDs[i][j][k][2] = Mathutil.findStDev(HDsIBMAP[k]);
					
					finalIBMAPFMeasures[i][j][k][0] = D;				
					finalIBMAPFMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresIBMAP[k]);
					finalIBMAPFMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresIBMAP[k]);
					
					finalIBMAPRuntimes[i][j][k][0] = D;				
					finalIBMAPRuntimes[i][j][k][1] = Mathutil.findMean(runtimesIBMAP[k]);
					finalIBMAPRuntimes[i][j][k][2] = Mathutil.findStDev(runtimesIBMAP[k]);
					
					finalIBMAPFalsePositives[i][j][k][0] = D;				
					finalIBMAPFalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesIBMAP[k]);
					finalIBMAPFalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesIBMAP[k]);
					
					finalIBMAPFalseNegatives[i][j][k][0] = D;				
					finalIBMAPFalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesIBMAP[k]);
					finalIBMAPFalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesIBMAP[k]);
					
					finalIBMAPPrecision[i][j][k][0] = D;				
					finalIBMAPPrecision[i][j][k][1] = Mathutil.findMean(precisionIBMAP[k]);
					finalIBMAPPrecision[i][j][k][2] = Mathutil.findStDev(precisionIBMAP[k]);
				
					finalIBMAPRecall[i][j][k][0] = D;				
					finalIBMAPRecall[i][j][k][1] = Mathutil.findMean(recallIBMAP[k]);
					finalIBMAPRecall[i][j][k][2] = Mathutil.findStDev(recallIBMAP[k]);
					
					// IBMAPRR
					finalIBMAPRRHDs[i][j][k][0] = D;				
					// Rows for the fourth learner, built the same way.
					finalIBMAPRRHDs[i][j][k][1] = Mathutil.findMean(HDsIBMAPRR[k]);
					finalIBMAPRRHDs[i][j][k][2] = Mathutil.findStDev(HDsIBMAPRR[k]);
					
					finalIBMAPRRFMeasures[i][j][k][0] = D;				
					finalIBMAPRRFMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresIBMAPRR[k]);
					finalIBMAPRRFMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresIBMAPRR[k]);
					
					finalIBMAPRRRuntimes[i][j][k][0] = D;				
					finalIBMAPRRRuntimes[i][j][k][1] = Mathutil.findMean(runtimesIBMAPRR[k]);
					finalIBMAPRRRuntimes[i][j][k][2] = Mathutil.findStDev(runtimesIBMAPRR[k]);
					
					finalIBMAPRRFalsePositives[i][j][k][0] = D;				
					finalIBMAPRRFalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesIBMAPRR[k]);
					finalIBMAPRRFalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesIBMAPRR[k]);
					
					finalIBMAPRRFalseNegatives[i][j][k][0] = D;				
					finalIBMAPRRFalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesIBMAPRR[k]);
					finalIBMAPRRFalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesIBMAPRR[k]);
					
					finalIBMAPRRPrecision[i][j][k][0] = D;				
					finalIBMAPRRPrecision[i][j][k][1] = Mathutil.findMean(precisionIBMAPRR[k]);
					finalIBMAPRRPrecision[i][j][k][2] = Mathutil.findStDev(precisionIBMAPRR[k]);
				
					finalIBMAPRRRecall[i][j][k][0] = D;				
					finalIBMAPRRRecall[i][j][k][1] = Mathutil.findMean(recallIBMAPRR[k]);
					finalIBMAPRRRecall[i][j][k][2] = Mathutil.findStDev(recallIBMAPRR[k]);
				}
		
				// Slices for this (n, tau). Each one is a Ds.length×3 matrix that both saveResults
				// and the chart methods read, and row k corresponds to position k in Ds.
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
				
				
				double[][] hammingIBMAPRRResults = finalIBMAPRRHDs[i][j];
				double[][] fMeasureIBMAPRRResults = finalIBMAPRRFMeasures[i][j];
				double[][] runtimeIBMAPRRResults = finalIBMAPRRRuntimes[i][j];
				double[][] falsePositiveIBMAPRRResults = finalIBMAPRRFalsePositives[i][j];
				double[][] falseNegativeIBMAPRRResults = finalIBMAPRRFalseNegatives[i][j];
				double[][] precisionIBMAPRRResults = finalIBMAPRRPrecision[i][j];
				double[][] recallIBMAPRRResults = finalIBMAPRRRecall[i][j];
				
					
				// save results
				saveResults(n, 
						tau,
						fMeasureGSMNResults, fMeasureHHCResults, fMeasureIBMAPResults, fMeasureIBMAPRRResults,
						hammingGSMNResults, hammingHHCResults, hammingIBMAPResults, hammingIBMAPRRResults, 
						runtimeGSMNResults, runtimeHHCResults, runtimeIBMAPResults, runtimeIBMAPRRResults,
						falsePositivesGSMNResults, falsePositivesHHCResults, falsePositiveIBMAPResults, falsePositiveIBMAPRRResults, 
						falseNegativesGSMNResults, falseNegativesHHCResults, falseNegativeIBMAPResults, falseNegativeIBMAPRRResults, 
						precisionGSMNResults, precisionHHCResults, precisionIBMAPResults, precisionIBMAPRRResults, 
						recallGSMNResults, recallHHCResults, recallIBMAPResults, recallIBMAPRRResults);
				
				// Five charts are drawn; the false positive and false negative summaries appear
				// only in the summary file. Each chart is an EPS file in resultsDir whose name
				// contains n and tau, so a later run with the same values overwrites it.
				plotHammingDistances(hammingGSMNResults, hammingHHCResults, hammingIBMAPResults, hammingIBMAPRRResults, n, tau);
				
				plotFMeasures(fMeasureGSMNResults, fMeasureHHCResults, fMeasureIBMAPResults, fMeasureIBMAPRRResults, n, tau);
				
				plotRuntimes(runtimeGSMNResults, runtimeHHCResults, runtimeIBMAPResults, runtimeIBMAPRRResults, n, tau);
				
				plotPrecisions(precisionGSMNResults, precisionHHCResults, precisionIBMAPResults, precisionIBMAPRRResults, n, tau);
				
				plotRecalls(recallGSMNResults, recallHHCResults, recallIBMAPResults, recallIBMAPRRResults, n, tau);
			}
		}
		
		
	}
	
	/**
	 * Draws one EPS chart of mean Hamming distance against D, with standard-deviation error bars,
	 * for the four learners. Each input must be a matrix of [D, mean, stddev] rows, which
	 * ERRORLINES reads as x, y and y error. The other four chart methods follow the same steps and
	 * differ only in title, file name, y label and data.
	 */
	private static void plotHammingDistances(double[][] hammingsGSMN, double[][] hammingsHHC,
			double[][] hammingsIBMAP, double[][] hammingsIBMAPRR, int n, int tau) throws IllegalAccessException {
		// A new JavaPlot is made for each chart, so no series carries over from one chart to
		// another.
		JavaPlot plot = new JavaPlot();
		
		// output file
		plot.setTitle("Hamming distances" + " - n=" + n + ", tau=" + tau);
		// Example: n=20 and tau=4 give HammingDs_n20_tau4.eps.
		String filename = "HammingDs_n"+n+"_tau"+tau+".eps";
		// A color PostScript terminal pointed at resultsDir; the file is produced only when plot()
		// runs.
		PostscriptTerminal epsf = new PostscriptTerminal(resultsDir + filename);		
		epsf.setColor(true);
		plot.setTerminal(epsf);
		plot.getAxis("x").setLabel("D");
		plot.getAxis("y").setLabel("Hammming distance");
		
		// One style object is shared by all four series, so every series is drawn as error lines
		// with point size 2.
		PlotStyle plotStyle = new PlotStyle(Style.ERRORLINES);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);
		DataSetPlot datasetPlotGSMN = new DataSetPlot(hammingsGSMN);
		datasetPlotGSMN.setPlotStyle(plotStyle);
		datasetPlotGSMN.setTitle("GSMN");
		
		DataSetPlot datasetPlotHHC = new DataSetPlot(hammingsHHC);
		datasetPlotHHC.setPlotStyle(plotStyle);
		datasetPlotHHC.setTitle("HHC");
		
		DataSetPlot datasetPlotIBMAP = new DataSetPlot(hammingsIBMAP);
		datasetPlotIBMAP.setPlotStyle(plotStyle);
		datasetPlotIBMAP.setTitle("IBMAP-HC");
		
		// The order of the addPlot calls below sets the order of entries in the top-left key.
		DataSetPlot datasetPlotIBMAPRR = new DataSetPlot(hammingsIBMAPRR);
		datasetPlotIBMAPRR.setPlotStyle(plotStyle);
		datasetPlotIBMAPRR.setTitle("IBMAP-HC-RR");
			
		plot.addPlot(datasetPlotGSMN);
		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotIBMAP);
		plot.addPlot(datasetPlotIBMAPRR);
	
		// Sends the accumulated chart to gnuplot; nothing is written to the EPS file before this
		// call.
		plot.plot();
	}
		
	/**
	 * Same chart layout as the Hamming chart, for mean F-measure per D.
	 */
	private static void plotFMeasures(double[][] fMeasuresGSMN, double[][] fMeasuresHHC,
			double[][] fMeasuresIBMAP, double[][] fMeasuresIBMAPRR, int n, int tau) throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		
		// output file
		plot.setTitle("F-measure" + " - n=" + n + ", tau=" + tau);
		// Example: n=20 and tau=4 give FMeasures_n20_tau4.eps.
		String filename = "FMeasures_n"+n+"_tau"+tau+".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(resultsDir + filename);		
		epsf.setColor(true);
		plot.setTerminal(epsf);
		plot.getAxis("x").setLabel("D");
		plot.getAxis("y").setLabel("f-measure");
		
		PlotStyle plotStyle = new PlotStyle(Style.ERRORLINES);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);
		DataSetPlot datasetPlotGSMN = new DataSetPlot(fMeasuresGSMN);
		datasetPlotGSMN.setPlotStyle(plotStyle);
		datasetPlotGSMN.setTitle("GSMN");
		
		DataSetPlot datasetPlotHHC = new DataSetPlot(fMeasuresHHC);
		datasetPlotHHC.setPlotStyle(plotStyle);
		datasetPlotHHC.setTitle("HHC");
		
		DataSetPlot datasetPlotIBMAP = new DataSetPlot(fMeasuresIBMAP);
		datasetPlotIBMAP.setPlotStyle(plotStyle);
		datasetPlotIBMAP.setTitle("IBMAP-HC");
		
		DataSetPlot datasetPlotIBMAPRR = new DataSetPlot(fMeasuresIBMAPRR);
		datasetPlotIBMAPRR.setPlotStyle(plotStyle);
		datasetPlotIBMAPRR.setTitle("IBMAP-HC-RR");
			
		plot.addPlot(datasetPlotGSMN);
		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotIBMAP);
		plot.addPlot(datasetPlotIBMAPRR);
	
		plot.plot();
	}

	/**
	 * Precision chart with the same construction; with the current grid it writes
	 * precisions_n20_tau4.eps.
	 */
	private static void plotPrecisions(double[][] precisionGSMN, double[][] precisionHHC,
			double[][] precisionIBMAP, double[][] precisionIBMAPRR, int n, int tau) throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		
		// output file
		plot.setTitle("Precision" + " - n=" + n + ", tau=" + tau);
		String filename = "precisions_n"+n+"_tau" + tau + ".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(resultsDir + filename);		
		epsf.setColor(true);
		plot.setTerminal(epsf);
		plot.getAxis("x").setLabel("D");
		plot.getAxis("y").setLabel("Precision");
		
		PlotStyle plotStyle = new PlotStyle(Style.ERRORLINES);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);
		DataSetPlot datasetPlotGSMN = new DataSetPlot(precisionGSMN);
		datasetPlotGSMN.setPlotStyle(plotStyle);
		datasetPlotGSMN.setTitle("GSMN");
		
		DataSetPlot datasetPlotHHC = new DataSetPlot(precisionHHC);
		datasetPlotHHC.setPlotStyle(plotStyle);
		datasetPlotHHC.setTitle("HHC");
		
		DataSetPlot datasetPlotIBMAP = new DataSetPlot(precisionIBMAP);
		datasetPlotIBMAP.setPlotStyle(plotStyle);
		datasetPlotIBMAP.setTitle("IBMAP-HC");
		
		DataSetPlot datasetPlotIBMAPRR = new DataSetPlot(precisionIBMAPRR);
		datasetPlotIBMAPRR.setPlotStyle(plotStyle);
		datasetPlotIBMAPRR.setTitle("IBMAP-HC-RR");
			
		plot.addPlot(datasetPlotGSMN);
		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotIBMAP);
		plot.addPlot(datasetPlotIBMAPRR);
	
		plot.plot();
	}

	/**
	 * Recall chart with the same construction; with the current grid it writes
	 * recall_n20_tau4.eps.
	 */
	private static void plotRecalls(double[][] recallGSMN, double[][] recallHHC,
			double[][] recallIBMAP, double[][] recallIBMAPRR, int n, int tau) throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		
		// output file
		plot.setTitle("Recall" + " - n=" + n + ", tau=" + tau);
		String filename = "recall_n"+n+"_tau" + tau + ".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(resultsDir + filename);		
		epsf.setColor(true);
		plot.setTerminal(epsf);
		plot.getAxis("x").setLabel("D");
		plot.getAxis("y").setLabel("recall");
		
		PlotStyle plotStyle = new PlotStyle(Style.ERRORLINES);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);
		DataSetPlot datasetPlotGSMN = new DataSetPlot(recallGSMN);
		datasetPlotGSMN.setPlotStyle(plotStyle);
		datasetPlotGSMN.setTitle("GSMN");
		
		DataSetPlot datasetPlotHHC = new DataSetPlot(recallHHC);
		datasetPlotHHC.setPlotStyle(plotStyle);
		datasetPlotHHC.setTitle("HHC");
		
		DataSetPlot datasetPlotIBMAP = new DataSetPlot(recallIBMAP);
		datasetPlotIBMAP.setPlotStyle(plotStyle);
		datasetPlotIBMAP.setTitle("IBMAP-HC");
		
		DataSetPlot datasetPlotIBMAPRR = new DataSetPlot(recallIBMAPRR);
		datasetPlotIBMAPRR.setPlotStyle(plotStyle);
		datasetPlotIBMAPRR.setTitle("IBMAP-HC-RR");
			
		plot.addPlot(datasetPlotGSMN);
		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotIBMAP);
		plot.addPlot(datasetPlotIBMAPRR);
	
		plot.plot();
	}

	
	/**
	 * Runtime chart with the same construction. Its y values are the runtimes the learners report,
	 * averaged per D, in whatever unit each learner returns.
	 */
	private static void plotRuntimes(double[][] runtimesGSMN, double[][] runtimesHHC,
			double[][] runtimesIBMAP, double[][] runtimesIBMAPRR, int n, int tau) throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		
		// output file
		plot.setTitle("Runtime" + " - n=" + n + ", tau=" + tau);
		// With the current grid this writes runtimes_n20_tau4.eps.
		String filename = "runtimes_n"+n+"_tau" + tau + ".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(resultsDir + filename);		
		epsf.setColor(true);
		plot.setTerminal(epsf);
		plot.getAxis("x").setLabel("D");
		plot.getAxis("y").setLabel("runtime");
		
		PlotStyle plotStyle = new PlotStyle(Style.ERRORLINES);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);
		DataSetPlot datasetPlotGSMN = new DataSetPlot(runtimesGSMN);
		datasetPlotGSMN.setPlotStyle(plotStyle);
		datasetPlotGSMN.setTitle("GSMN");
		
		DataSetPlot datasetPlotHHC = new DataSetPlot(runtimesHHC);
		datasetPlotHHC.setPlotStyle(plotStyle);
		datasetPlotHHC.setTitle("HHC");
		
		DataSetPlot datasetPlotIBMAP = new DataSetPlot(runtimesIBMAP);
		datasetPlotIBMAP.setPlotStyle(plotStyle);
		datasetPlotIBMAP.setTitle("IBMAP-HC");
		
		DataSetPlot datasetPlotIBMAPRR = new DataSetPlot(runtimesIBMAPRR);
		datasetPlotIBMAPRR.setPlotStyle(plotStyle);
		datasetPlotIBMAPRR.setTitle("IBMAP-HC-RR");
			
		plot.addPlot(datasetPlotGSMN);
		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotIBMAP);
		plot.addPlot(datasetPlotIBMAPRR);
	
		plot.plot();
	}
	
	/**
	 * Writes the summary table for one (n, tau): a header, then one row per D with the mean and
	 * standard deviation of seven metrics for four learners. Parameters arrive with F-measure
	 * first, but the columns are written with Hamming distance first. Every matrix must have
	 * Ds.length rows.
	 */
	private static void saveResults(int n, int tau,
			double[][] fMeasuresGSMN, 
			double[][] fMeasuresHHC, 
			double[][] fMeasuresIBMAP, 
			double[][] fMeasuresIBMAPRR, 
			double[][] hammingGSMN, 
			double[][] hammingHHC, 
			double[][] hammingIBMAP, 
			double[][] hammingIBMAPRR, 
			double[][] runtimeGSMNResults,
			double[][] runtimeHHCResults,
			double[][] runtimeIBMAPResults,
			double[][] runtimeIBMAPRRResults,
			double[][] falsePositivesGSMNResults,
			double[][] falsePositivesHHCResults,
			double[][] falsePositivesIBMAPResults,
			double[][] falsePositivesIBMAPRRResults,
			double[][] falseNegativesGSMNResults,
			double[][] falseNegativesHHCResults,
			double[][] falseNegativesIBMAPResults,
			double[][] falseNegativesIBMAPRRResults,
			double[][] precisionGSMNResults,
			double[][] precisionHHCResults,
			double[][] precisionIBMAPResults,
			double[][] precisionIBMAPRRResults,
			double[][] recallGSMNResults,
			double[][] recallHHCResults,
			double[][] recallIBMAPResults,
			double[][] recallIBMAPRRResults) {
		// Example: n=20 and tau=4 give results_n20tau4.csv, with no underscore before tau, unlike
		// the raw files. The file is replaced on each call.
		String outputFile = resultsDir + "results_n"+n+"tau"+tau+".csv";
		
		try{
			// Create file 
			FileWriter fstream = new FileWriter(outputFile);
			// Fields are separated by single spaces even though the name ends in .csv. The header
			// names 57 columns: D, then 7 metrics × 4 learners × 2 statistics.
			BufferedWriter out = new BufferedWriter(fstream);
	
			// header
			out.write("D" +
					" avg_GSMN_HD stddev_GSMN_HD" +
					" avg_HHC_HD stddev_HHC_HD" +
					" avg_IBMAP_HD stddev_IBMAP_HD" +
					" avg_IBMAPRR_HD stddev_IBMAPRR_HD" +
					" avg_GSMN_fm stddev_GSMN_fm" +
					" avg_HHC_fm stddev_HHC_fm" +
					" avg_IBMAP_fm stddev_IBMAP_fm" +
					" avg_IBMAPRR_fm stddev_IBMAPRR_fm" +
					" avg_GSMN_rt stddev_GSMN_rt" +
					" avg_HHC_rt stddev_HHC_rt" +
					" avg_IBMAP_rt stddev_IBMAP_rt" +
					" avg_IBMAPRR_rt stddev_IBMAPRR_rt" +
					" avg_GSMN_fp stddev_GSMN_fp" +
					" avg_HHC_fp stddev_HHC_fp" +
					" avg_IBMAP_fp stddev_IBMAP_fp" +
					" avg_IBMAPRR_fp stddev_IBMAPRR_fp" +
					" avg_GSMN_fn stddev_GSMN_fn" +
					" avg_HHC_fn stddev_HHC_fn" +
					" avg_IBMAP_fn stddev_IBMAP_fn" +
					" avg_IBMAPRR_fn stddev_IBMAPRR_fn" +
					" avg_GSMN_p stddev_GSMN_p" +
					" avg_HHC_p stddev_HHC_p" +
					" avg_IBMAP_p stddev_IBMAP_p" +
					" avg_IBMAPRR_p stddev_IBMAPRR_p" +
					" avg_GSMN_r stddev_GSMN_r" +
					" avg_HHC_r stddev_HHC_r" +
					" avg_IBMAP_r stddev_IBMAP_r" +
					" avg_IBMAPRR_r stddev_IBMAPRR_r" +	
					" \n");
	
			// data
			for (int k = 0; k < Ds.length; k ++) {
				int D = Ds[k];
				// Index 1 of each row is the mean and index 2 the standard deviation. Index 0 is
				// not read because D is taken from Ds[k], so the matrices must be in Ds order.
				// Each row ends with a trailing space.
				out.write(D +
						" " + hammingGSMN[k][1] +
						" " + hammingGSMN[k][2] +
						" " + hammingHHC[k][1] +
						" " + hammingHHC[k][2] +
						" " + hammingIBMAP[k][1] +
						" " + hammingIBMAP[k][2] +
						" " + hammingIBMAPRR[k][1] +
						" " + hammingIBMAPRR[k][2] +
						" " + fMeasuresGSMN[k][1] +
						" " + fMeasuresGSMN[k][2] +
						" " + fMeasuresHHC[k][1] +
						" " + fMeasuresHHC[k][2] +
						" " + fMeasuresIBMAP[k][1] +
						" " + fMeasuresIBMAP[k][2] +
						" " + fMeasuresIBMAPRR[k][1] +
						" " + fMeasuresIBMAPRR[k][2] +
						" " + runtimeGSMNResults[k][1] + 
						" " + runtimeGSMNResults[k][2] +
						" " + runtimeHHCResults[k][1] +
						" " + runtimeHHCResults[k][2] +
						" " + runtimeIBMAPResults[k][1] +
						" " + runtimeIBMAPResults[k][2] +
						" " + runtimeIBMAPRRResults[k][1] +
						" " + runtimeIBMAPRRResults[k][2] +
						" " + falsePositivesGSMNResults[k][1] +
						" " + falsePositivesGSMNResults[k][2] +
						" " + falsePositivesHHCResults[k][1] +
						" " + falsePositivesHHCResults[k][2] +
						" " + falsePositivesIBMAPResults[k][1] +
						" " + falsePositivesIBMAPResults[k][2] +
						" " + falsePositivesIBMAPRRResults[k][1] +
						" " + falsePositivesIBMAPRRResults[k][2] +
						" " + falseNegativesGSMNResults[k][1] +
						" " + falseNegativesGSMNResults[k][2] +
						" " + falseNegativesHHCResults[k][1] +
						" " + falseNegativesHHCResults[k][2] +
						" " + falseNegativesIBMAPResults[k][1] +
						" " + falseNegativesIBMAPResults[k][2] +
						" " + falseNegativesIBMAPRRResults[k][1] +
						" " + falseNegativesIBMAPRRResults[k][2] +
						" " + precisionGSMNResults[k][1] +
						" " + precisionGSMNResults[k][2] +
						" " + precisionHHCResults[k][1] +
						" " + precisionHHCResults[k][2] +
						" " + precisionIBMAPResults[k][1] +
						" " + precisionIBMAPResults[k][2] +
						" " + precisionIBMAPRRResults[k][1] +
						" " + precisionIBMAPRRResults[k][2] +
						" " + recallGSMNResults[k][1] +
						" " + recallGSMNResults[k][2] +
						" " + recallHHCResults[k][1] +
						" " + recallHHCResults[k][2] +
						" " + recallIBMAPResults[k][1] +
						" " + recallIBMAPResults[k][2] +
						" " + recallIBMAPRRResults[k][1] +
						" " + recallIBMAPRRResults[k][2] +
						" ");
				// The newline is written separately, after the trailing space.
				out.write("\n");
			}	
			
			//Close the output stream
			out.close();
			
		} catch (Exception e){//Catch exception if any
			// Any failure while opening or writing prints only its message; the method then
			// returns normally and run goes on to the charts.
			System.err.println("Error: " + e.getMessage());
		}

	}
	
	/**
	 * Writes the scores of one repetition at one D to rawResults_n<n>_tau<tau>_rep<rep>.csv. The
	 * call where D equals Ds[0] replaces the file and writes a header, and later calls append, so
	 * the loop must visit Ds in order starting at Ds[0]. With 10 values in Ds, each file ends up
	 * with a header and 10 rows of 29 space-separated fields.
	 */
	private static void saveRawResults(int n, int tau, int rep, int D,
			double fMeasuresGSMN, 
			double fMeasuresHHC, 
			double fMeasuresIBMAP, 
			double fMeasuresIBMAPRR, 
			double hammingGSMN, 
			double hammingHHC, 
			double hammingIBMAP, 
			double hammingIBMAPRR, 
			double runtimeGSMNResults,
			double runtimeHHCResults,
			double runtimeIBMAPResults,
			double runtimeIBMAPRRResults,
			double falsePositivesGSMNResults,
			double falsePositivesHHCResults,
			double falsePositivesIBMAPResults,
			double falsePositivesIBMAPRRResults,
			double falseNegativesGSMNResults,
			double falseNegativesHHCResults,
			double falseNegativesIBMAPResults,
			double falseNegativesIBMAPRRResults,
			double precisionGSMNResults,
			double precisionHHCResults,
			double precisionIBMAPResults,
			double precisionIBMAPRRResults,
			double recallGSMNResults,
			double recallHHCResults,
			double recallIBMAPResults,
			double recallIBMAPRRResults) {
		
		// Example: n=20, tau=4 and rep=3 give rawResults_n20_tau4_rep3.csv.
		String outputFile = resultsDir + "rawResults_n"+n+"_tau"+tau+"_rep"+rep+".csv";
		
		try{
			// Create file 
			FileWriter fstream; 
			// Both writer variables are assigned in each branch below, before the shared write of
			// the data row.
			BufferedWriter out;
			// first D starts a new file, later ones append
			if (D == Ds[0]) {
				// write header
				fstream = new FileWriter(outputFile, false);
				// false overwrites, so rerunning a repetition replaces its old rows instead of
				// adding to them.
				out = new BufferedWriter(fstream);
				out.write("D" +
						" GSMN_HD HHC_HD IBMAP_HD IBMAPRR_HD" +
						" GSMN_fm HHC_fm IBMAP_fm IBMAPRR_fm" +
						" GSMN_rt HHC_rt IBMAP_rt IBMAPRR_rt" +
						" GSMN_fp HHC_fp IBMAP_fp IBMAPRR_fp" +
						" GSMN_fn HHC_fn IBMAP_fn IBMAPRR_fn" +
						" GSMN_p HHC_p IBMAP_p IBMAPRR_p" +
						" GSMN_r HHC_r IBMAP_r IBMAPRR_r" +
						" \n");
			} else {
				// true appends. If the Ds[0] row was never written for this file, new rows are
				// added to whatever the file already holds, with no header.
				fstream = new FileWriter(outputFile, true);
				out = new BufferedWriter(fstream);
			}
			
			// data
			out.write(D +
						" " + hammingGSMN +
						" " + hammingHHC +
						" " + hammingIBMAP +
						" " + hammingIBMAPRR +
						" " + fMeasuresGSMN +
						" " + fMeasuresHHC +
						" " + fMeasuresIBMAP +
						" " + fMeasuresIBMAPRR +
						" " + runtimeGSMNResults + 
						" " + runtimeHHCResults +
						" " + runtimeIBMAPResults +
						" " + runtimeIBMAPRRResults +
						" " + falsePositivesGSMNResults +
						" " + falsePositivesHHCResults +
						" " + falsePositivesIBMAPResults +
						" " + falsePositivesIBMAPRRResults +
						" " + falseNegativesGSMNResults +
						" " + falseNegativesHHCResults +
						" " + falseNegativesIBMAPResults +
						" " + falseNegativesIBMAPRRResults +
						" " + precisionGSMNResults +
						" " + precisionHHCResults +
						" " + precisionIBMAPResults +
						" " + precisionIBMAPRRResults +
						" " + recallGSMNResults +
						" " + recallHHCResults +
						" " + recallIBMAPResults +
						" " + recallIBMAPRRResults);
			// Unlike summary rows, raw rows have no trailing space before the newline.
			out.write("\n");
			
			//Close the output stream
			out.close();
			
		} catch (Exception e){//Catch exception if any
			// A failure prints only its message and is otherwise ignored, so a lost row does not
			// stop the run.
			System.err.println("Error: " + e.getMessage());
		}

	}

	/**
	 * Hook required by Experiment2, left empty; all the work is done by the static run called from
	 * main.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
	}
}
