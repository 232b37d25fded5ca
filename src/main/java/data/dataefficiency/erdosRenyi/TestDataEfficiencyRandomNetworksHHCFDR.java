/*
 * Benchmarks four Markov network structure learners (GSMN, HHC, IBMAP-HC and HHC-FDR) against a
 * known network as the data size D grows, for every variable count in ns, every tau in taus and
 * every sampled repetition. main registers the experiment's parameters and then calls run. For
 * each configuration, run reloads the true network and its data, runs the four learners on one
 * shared BayesianTest and stores eight numbers per learner in static five-dimensional arrays.
 * After each tau's repetitions finish, run collapses those arrays into a mean and standard
 * deviation per D, writes them to a space-separated table through saveResults and draws EPS charts
 * with the plot methods. With the current settings that is 1 × 4 × 10 × 10 = 400 dataset loads and
 * 1600 learner runs.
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
import machineLearning.independenceBased.hiton.HHC_FDR;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

import moa.utility.Mathutil;

/**
 * Test data efficiency of HHC for random networks inputs: D, the size of
 * the dataset truenetN, the true network
 */
public class TestDataEfficiencyRandomNetworksHHCFDR extends Experiment2 {

	/**
	 * Held statically so main and the static helpers can share it; addControls and addOutputs call
	 * methods on it, so it must be assigned before either of them runs.
	 */
	private static TestDataEfficiencyRandomNetworksHHCFDR experiment;
	public BayesianTest IT = null;

	/**
	 * Replaced by a new MarkovNet on every inner iteration. It is the reference every learner is
	 * scored against and is also handed to the IBMAPHC constructor, so it must be read before any
	 * learner of that iteration runs.
	 */
	private static MarkovNet trueNet;
	/**
	 * Prefix joined directly to the dataset file name with no separator added, so it needs its
	 * trailing slash.
	 */
	private static String dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
	/**
	 * Output folder for the table and every EPS chart. Like dir, it is concatenated with file
	 * names without a separator, and FileWriter needs the folder to exist already.
	 */
	private static String resultsDir = "/home/researcher/projects/ibmap-experiments/results/randomFDR/";

	/**
	 * Variable counts. Each value goes into the dataset file name and is passed as n to HHC,
	 * HHC_FDR and IBMAPHC, so a matching file must exist for every combination with taus and
	 * repetitions.
	 */
	private static int[] ns = { 20 };
	/**
	 * Each tau selects a different family of dataset files through the "_t" part of the name and
	 * gets its own table and set of charts.
	 */
	private static int[] taus = { 1, 2, 4, 8 };
	/**
	 * Sample sizes tried on each dataset file, in the order they appear as table rows and along
	 * every chart's x axis. Its length sets the D index of all result arrays and the number of
	 * data lines per output file.
	 */
	private static int[] Ds = { 10, 25, 50, 75, 100, 250, 500, 750, 1000, 2500 };
	/**
	 * Repetitions are numbered from 1 in file names (the R part) but stored at index rep - 1, so
	 * each raw array has exactly this many repetition slots.
	 */
	private static int repetitions = 10;

	/**
	 * Raw per-run metrics indexed [n][tau][rep - 1][D][slot]. Slot 0 holds D, 1 Hamming distance,
	 * 2 F-measure, 3 runtime, 4 false positives, 5 false negatives, 6 precision and 7 recall; the
	 * other three raw arrays use the same layout.
	 */
	private static double[][][][][] gsmnResults;
	/**
	 * Summaries indexed [n][tau][D][col], where each row is D, mean and standard deviation over
	 * the repetitions. The error-line charts and the table both read this three-column row, and
	 * every other final array has the same shape.
	 */
	private static double[][][][] finalGSMNHDs;
	private static double[][][][] finalGSMNFMeasures;
	private static double[][][][] finalGSMNRuntimes;
	private static double[][][][] finalGSMNFalsePositives;
	private static double[][][][] finalGSMNFalseNegatives;
	private static double[][][][] finalGSMNPrecision;
	private static double[][][][] finalGSMNRecall;

	/**
	 * Raw HHC scores, filled in the same inner iteration as GSMN from the same dataset and the
	 * same test object.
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
	 * Raw IBMAP-HC scores. Unlike the other learners, this one receives trueNet when it is
	 * constructed.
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
	 * Raw HHC-FDR scores. The table and charts compare them against HHC, which runs on identical
	 * input two steps earlier in the same iteration.
	 */
	private static double[][][][][] hhcFDRResults;
	private static double[][][][] finalHHCFDRHDs;
	private static double[][][][] finalHHCFDRFMeasures;
	private static double[][][][] finalHHCFDRRuntimes;
	private static double[][][][] finalHHCFDRFalsePositives;
	private static double[][][][] finalHHCFDRFalseNegatives;
	private static double[][][][] finalHHCFDRPrecision;
	private static double[][][][] finalHHCFDRRecall;

	/**
	 * Entry point. The object must be built before the two registration helpers, since both go
	 * through the static experiment field; run then does all computation and output.
	 */
	public static void main(String[] args) {

		// initialize main class of this experiment
		try {
			experiment = new TestDataEfficiencyRandomNetworksHHCFDR();
			addControls();
			addOutputs();
			// run the whole experiment
			run(args);

		} catch (IllegalAccessException e) {
			// An IllegalAccessException from registration or from run prints its trace and ends
			// the process with status 1. Other exception types are not caught here.
			e.printStackTrace(System.err);
			System.exit(1);
		}

	}

	/**
	 * output parameters definition
	 * */
	private static void addOutputs() throws IllegalAccessException {
		// Registration can throw IllegalAccessException, which is why this helper declares it and
		// main catches it.
		experiment.addOutput(new ParameterSingleValue<Double>("success", -1.0));
	}

	/**
	 * Input parameters definition
	 */
	private static void addControls() {
		// folder containing data and true net files
		experiment.addControl(new ParameterSingleValue<String>("dir", dir,
				"Folder containing dataset and truenet info."));
	}

	/**
	 * Allocates every result array up front, then loops over n, tau, repetition and D. Everything
	 * for one tau is summarised, saved and plotted as soon as that tau's repetitions are done, so
	 * output files for finished taus already exist if a later tau fails.
	 */
	private static void run(String[] args) throws IllegalAccessException {
		// initialize arrays for the final results
		gsmnResults = new double[ns.length][taus.length][repetitions][Ds.length][8];
		// Sizes follow the parameter arrays: with one n, four taus, ten repetitions and ten Ds,
		// each raw array holds 1 × 4 × 10 × 10 × 8 = 3200 doubles and each final array 1 × 4 × 10
		// × 3 = 120.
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

		hhcFDRResults = new double[ns.length][taus.length][repetitions][Ds.length][8];
		finalHHCFDRHDs = new double[ns.length][taus.length][Ds.length][3];
		finalHHCFDRFMeasures = new double[ns.length][taus.length][Ds.length][3];
		finalHHCFDRRuntimes = new double[ns.length][taus.length][Ds.length][3];
		finalHHCFDRFalsePositives = new double[ns.length][taus.length][Ds.length][3];
		finalHHCFDRFalseNegatives = new double[ns.length][taus.length][Ds.length][3];
		finalHHCFDRPrecision = new double[ns.length][taus.length][Ds.length][3];
		finalHHCFDRRecall = new double[ns.length][taus.length][Ds.length][3];

		// Loop scratch values. dValue is reused later when the summary rows and table lines are
		// built.
		int n, tau, dValue;
		String datasetName;

		// compute all results for all parameter configurations
		for (int i = 0; i < ns.length; i++) { // for each size of variable set
			n = ns[i];
			for (int j = 0; j < taus.length; j++) { // for each tau
				tau = taus[j];
				// rep starts at 1 so it can go straight into the file name, and every array access
				// subtracts 1 to get back to a zero-based index.
				for (int rep = 1; rep <= repetitions; rep++) { // for each
																// repetition

					// /////////////////LOAD DATASET

					// filename to load dataset and truenet
					datasetName = "sampledData_n" + n + "_t" + tau
							+ "_E100_M500_R" + rep + ".csv";

					// Every D in this repetition reads the same file. For example, n=20, tau=1,
					// rep=3 gives sampledData_n20_t1_E100_M500_R3.csv, and only the size argument
					// passed to read changes from 10 up to 2500.
					for (int k = 0; k < Ds.length; k++) { // for each dataset
															// size
						dValue = Ds[k];

						// notify
						System.out.println("#n=" + n + ", tau=" + tau + ", rep="
								+ rep + ", D=" + dValue + ", " + "(hora:"
								+ Calendar.getInstance().getTime().getHours()
								+ ":"
								+ Calendar.getInstance().getTime().getMinutes()
								+ ")");

						// name for file to load
						String fileNameToLoad = dir + datasetName;

						// read dataset
						FastDataset dataset = new FastDataset();
						// read
						trueNet = new MarkovNet();
						// A fresh FastDataset and MarkovNet are built for each D and both go into
						// read. Afterwards the dataset is what the test consults and trueNet is
						// the scoring reference, so nothing carries over from the previous D.
						trueNet.read(dataset, fileNameToLoad, 5, dValue);

						// One test object serves all four learners in this iteration, called in
						// the order GSMN, HHC, IBMAP-HC, HHC-FDR; any state it keeps between calls
						// is seen by the later learners. This local variable hides the instance
						// field of the same name.
						IndependenceTestOnData IT = new BayesianTest(dataset,
								true);

						// // run GSMN
						GSMN gsmn = new GSMN(IT);
						// run must finish before getOutputNetwork and getRuntime are read below,
						// because every stored metric comes from this learner's final output.
						gsmn.run();

						// // store results
						gsmnResults[i][j][rep - 1][k][0] = (double) dValue;
						// Each metric wraps the learned network and the true network in new
						// UGraphSimple objects and compares them, with the learned graph as
						// receiver and the true graph as argument. Slot 0 holds D as a double so
						// each raw row records its own sample size.
						gsmnResults[i][j][rep - 1][k][1] = new UGraphSimple(
								gsmn.getOutputNetwork())
								.hamming(new UGraphSimple(trueNet));
						gsmnResults[i][j][rep - 1][k][2] = new UGraphSimple(
								gsmn.getOutputNetwork())
								.fMeasure(new UGraphSimple(trueNet));
						// Runtime is cast to double so it fits the same array as the graph
						// metrics; its unit is whatever getRuntime reports, and the runtime chart
						// and table columns use it unchanged.
						gsmnResults[i][j][rep - 1][k][3] = (double) gsmn
								.getRuntime();
						gsmnResults[i][j][rep - 1][k][4] = new UGraphSimple(
								gsmn.getOutputNetwork())
								.falsePositives(new UGraphSimple(trueNet));
						gsmnResults[i][j][rep - 1][k][5] = new UGraphSimple(
								gsmn.getOutputNetwork())
								.falseNegatives(new UGraphSimple(trueNet));
						gsmnResults[i][j][rep - 1][k][6] = new UGraphSimple(
								gsmn.getOutputNetwork())
								.precision(new UGraphSimple(trueNet));
						gsmnResults[i][j][rep - 1][k][7] = new UGraphSimple(
								gsmn.getOutputNetwork())
								.recall(new UGraphSimple(trueNet));

						// // create and runs HHC over the given dataset
						HHC hhc = new HHC(n, IT);
						// HHC receives the variable count n in its constructor along with the
						// shared test. Its scores go into hhcResults in the same slot order used
						// for GSMN.
						hhc.run();

						// // store results
						hhcResults[i][j][rep - 1][k][0] = (double) dValue;
						hhcResults[i][j][rep - 1][k][1] = new UGraphSimple(
								hhc.getOutputNetwork())
								.hamming(new UGraphSimple(trueNet));
						hhcResults[i][j][rep - 1][k][2] = new UGraphSimple(
								hhc.getOutputNetwork())
								.fMeasure(new UGraphSimple(trueNet));
						hhcResults[i][j][rep - 1][k][3] = (double) hhc
								.getRuntime();
						hhcResults[i][j][rep - 1][k][4] = new UGraphSimple(
								hhc.getOutputNetwork())
								.falsePositives(new UGraphSimple(trueNet));
						hhcResults[i][j][rep - 1][k][5] = new UGraphSimple(
								hhc.getOutputNetwork())
								.falseNegatives(new UGraphSimple(trueNet));
						hhcResults[i][j][rep - 1][k][6] = new UGraphSimple(
								hhc.getOutputNetwork())
								.precision(new UGraphSimple(trueNet));
						hhcResults[i][j][rep - 1][k][7] = new UGraphSimple(
								hhc.getOutputNetwork())
								.recall(new UGraphSimple(trueNet));

						// // run IBMAPHC
						IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);

						// aqui se puede elegir estrategia basada en heuristica
						// o en algoritmos
						ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;

						// en este caso, activar la computacion incremental del
						// score
						ibmaphc.incrementalScoreComputing = true;

						// Unlike the other learners, IBMAP-HC gets n and the test at run time and
						// is configured through public fields that must be set before this call.
						// Its result is read from the public outputNetwork field rather than
						// through a getter.
						ibmaphc.run(n, IT);

						// // save results
						ibmapResults[i][j][rep - 1][k][0] = (double) dValue;
						ibmapResults[i][j][rep - 1][k][1] = new UGraphSimple(
								ibmaphc.outputNetwork)
								.hamming(new UGraphSimple(trueNet));
						ibmapResults[i][j][rep - 1][k][2] = new UGraphSimple(
								ibmaphc.outputNetwork)
								.fMeasure(new UGraphSimple(trueNet));
						ibmapResults[i][j][rep - 1][k][3] = (double) ibmaphc
								.getRuntime();
						ibmapResults[i][j][rep - 1][k][4] = new UGraphSimple(
								ibmaphc.outputNetwork)
								.falsePositives(new UGraphSimple(trueNet));
						ibmapResults[i][j][rep - 1][k][5] = new UGraphSimple(
								ibmaphc.outputNetwork)
								.falseNegatives(new UGraphSimple(trueNet));
						ibmapResults[i][j][rep - 1][k][6] = new UGraphSimple(
								ibmaphc.outputNetwork)
								.precision(new UGraphSimple(trueNet));
						ibmapResults[i][j][rep - 1][k][7] = new UGraphSimple(
								ibmaphc.outputNetwork)
								.recall(new UGraphSimple(trueNet));

						// // create and runs HHC-FDR over the given dataset
						HHC_FDR hhcFDR = new HHC_FDR(n, IT, 1);
						// Built with the same n and shared test as HHC, plus one extra constructor
						// argument, so its scores can be compared with HHC's on identical input.
						hhcFDR.run();

						// // store results
						hhcFDRResults[i][j][rep - 1][k][0] = (double) dValue;
						// Slots mirror hhcResults exactly, which lets the aggregation loop copy
						// both with the same indices.
						hhcFDRResults[i][j][rep - 1][k][1] = new UGraphSimple(
								hhcFDR.getOutputNetwork())
								.hamming(new UGraphSimple(trueNet));
						hhcFDRResults[i][j][rep - 1][k][2] = new UGraphSimple(
								hhcFDR.getOutputNetwork())
								.fMeasure(new UGraphSimple(trueNet));
						hhcFDRResults[i][j][rep - 1][k][3] = (double) hhcFDR
								.getRuntime();
						hhcFDRResults[i][j][rep - 1][k][4] = new UGraphSimple(
								hhcFDR.getOutputNetwork())
								.falsePositives(new UGraphSimple(trueNet));
						hhcFDRResults[i][j][rep - 1][k][5] = new UGraphSimple(
								hhcFDR.getOutputNetwork())
								.falseNegatives(new UGraphSimple(trueNet));
						hhcFDRResults[i][j][rep - 1][k][6] = new UGraphSimple(
								hhcFDR.getOutputNetwork())
								.precision(new UGraphSimple(trueNet));
						hhcFDRResults[i][j][rep - 1][k][7] = new UGraphSimple(
								hhcFDR.getOutputNetwork())
								.recall(new UGraphSimple(trueNet));

						// Diagnostic only: prints the Hamming distance between the HHC-FDR and HHC
						// outputs, calling hamming on the learner outputs directly rather than
						// through UGraphSimple. The value is neither stored nor written to the
						// table.
						System.out.println("hd: "
								+ hhcFDR.getOutputNetwork().hamming(
										hhc.getOutputNetwork()));

					}
				}

				// //////////////////FINAL RESULTS
				double[][] HDsGSMN = new double[Ds.length][repetitions];
				// These per-tau tables are indexed [D][rep - 1], transposing the raw layout so
				// each row gathers all repetitions' values for one D. That row is the array handed
				// to findMean and findStDev.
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

				double[][] HDsHHCFDR = new double[Ds.length][repetitions];
				double[][] fMeasuresHHCFDR = new double[Ds.length][repetitions];
				double[][] runtimesHHCFDR = new double[Ds.length][repetitions];
				double[][] falsePositivesHHCFDR = new double[Ds.length][repetitions];
				double[][] falseNegativesHHCFDR = new double[Ds.length][repetitions];
				double[][] precisionHHCFDR = new double[Ds.length][repetitions];
				double[][] recallHHCFDR = new double[Ds.length][repetitions];

				// /create array of results for each tested dataset size D
				for (int k = 0; k < Ds.length; k++) {
					// Copies slot m of raw[i][j][rep - 1][k] into table[k][rep - 1]. Slot 0 is
					// skipped because D is taken from Ds again when the summaries are built.
					for (int rep = 1; rep <= repetitions; rep++) {

						HDsGSMN[k][rep - 1] = gsmnResults[i][j][rep - 1][k][1];
						fMeasuresGSMN[k][rep - 1] = gsmnResults[i][j][rep - 1][k][2];
						runtimesGSMN[k][rep - 1] = gsmnResults[i][j][rep - 1][k][3];
						falsePositivesGSMN[k][rep - 1] = gsmnResults[i][j][rep - 1][k][4];
						falseNegativesGSMN[k][rep - 1] = gsmnResults[i][j][rep - 1][k][5];
						precisionGSMN[k][rep - 1] = gsmnResults[i][j][rep - 1][k][6];
						recallGSMN[k][rep - 1] = gsmnResults[i][j][rep - 1][k][7];

						HDsHHC[k][rep - 1] = hhcResults[i][j][rep - 1][k][1];
						fMeasuresHHC[k][rep - 1] = hhcResults[i][j][rep - 1][k][2];
						runtimesHHC[k][rep - 1] = hhcResults[i][j][rep - 1][k][3];
						falsePositivesHHC[k][rep - 1] = hhcResults[i][j][rep - 1][k][4];
						falseNegativesHHC[k][rep - 1] = hhcResults[i][j][rep - 1][k][5];
						precisionHHC[k][rep - 1] = hhcResults[i][j][rep - 1][k][6];
						recallHHC[k][rep - 1] = hhcResults[i][j][rep - 1][k][7];

						HDsHHCFDR[k][rep - 1] = hhcFDRResults[i][j][rep - 1][k][1];
						fMeasuresHHCFDR[k][rep - 1] = hhcFDRResults[i][j][rep - 1][k][2];
						runtimesHHCFDR[k][rep - 1] = hhcFDRResults[i][j][rep - 1][k][3];
						falsePositivesHHCFDR[k][rep - 1] = hhcFDRResults[i][j][rep - 1][k][4];
						falseNegativesHHCFDR[k][rep - 1] = hhcFDRResults[i][j][rep - 1][k][5];
						precisionHHCFDR[k][rep - 1] = hhcFDRResults[i][j][rep - 1][k][6];
						recallHHCFDR[k][rep - 1] = hhcFDRResults[i][j][rep - 1][k][7];

						// IBMAP values are copied last here even though IBMAP-HC runs before
						// HHC-FDR; the order inside this loop has no effect because each table is
						// filled independently.
						HDsIBMAP[k][rep - 1] = ibmapResults[i][j][rep - 1][k][1];
						fMeasuresIBMAP[k][rep - 1] = ibmapResults[i][j][rep - 1][k][2];
						runtimesIBMAP[k][rep - 1] = ibmapResults[i][j][rep - 1][k][3];
						falsePositivesIBMAP[k][rep - 1] = ibmapResults[i][j][rep - 1][k][4];
						falseNegativesIBMAP[k][rep - 1] = ibmapResults[i][j][rep - 1][k][5];
						precisionIBMAP[k][rep - 1] = ibmapResults[i][j][rep - 1][k][6];
						recallIBMAP[k][rep - 1] = ibmapResults[i][j][rep - 1][k][7];
					}
				}

				// crate results arrays
				for (int k = 0; k < Ds.length; k++) {
					// Each summary row becomes {D, mean, stdev} over the repetitions for this D.
					// For example, i = 0, j = 2 and k = 4 give finalHHCHDs[0][2][4], the row for
					// n=20, tau=4 and D=100.
					dValue = Ds[k];
					finalGSMNHDs[i][j][k][0] = dValue;
					finalGSMNHDs[i][j][k][1] = Mathutil.findMean(HDsGSMN[k]);
					finalGSMNHDs[i][j][k][2] = Mathutil.findStDev(HDsGSMN[k]);

					finalGSMNFMeasures[i][j][k][0] = dValue;
					finalGSMNFMeasures[i][j][k][1] = Mathutil
							.findMean(fMeasuresGSMN[k]);
					finalGSMNFMeasures[i][j][k][2] = Mathutil
							.findStDev(fMeasuresGSMN[k]);

					finalGSMNRuntimes[i][j][k][0] = dValue;
					finalGSMNRuntimes[i][j][k][1] = Mathutil
							.findMean(runtimesGSMN[k]);
					finalGSMNRuntimes[i][j][k][2] = Mathutil
							.findStDev(runtimesGSMN[k]);

					finalGSMNFalsePositives[i][j][k][0] = dValue;
					finalGSMNFalsePositives[i][j][k][1] = Mathutil
							.findMean(falsePositivesGSMN[k]);
					finalGSMNFalsePositives[i][j][k][2] = Mathutil
							.findStDev(falsePositivesGSMN[k]);

					finalGSMNFalseNegatives[i][j][k][0] = dValue;
					finalGSMNFalseNegatives[i][j][k][1] = Mathutil
							.findMean(falseNegativesGSMN[k]);
					finalGSMNFalseNegatives[i][j][k][2] = Mathutil
							.findStDev(falseNegativesGSMN[k]);

					finalGSMNPrecision[i][j][k][0] = dValue;
					finalGSMNPrecision[i][j][k][1] = Mathutil
							.findMean(precisionGSMN[k]);
					finalGSMNPrecision[i][j][k][2] = Mathutil
							.findStDev(precisionGSMN[k]);

					finalGSMNRecall[i][j][k][0] = dValue;
					finalGSMNRecall[i][j][k][1] = Mathutil
							.findMean(recallGSMN[k]);
					finalGSMNRecall[i][j][k][2] = Mathutil
							.findStDev(recallGSMN[k]);

					finalHHCHDs[i][j][k][0] = dValue;
					finalHHCHDs[i][j][k][1] = Mathutil.findMean(HDsHHC[k]);
					finalHHCHDs[i][j][k][2] = Mathutil.findStDev(HDsHHC[k]);

					finalHHCFMeasures[i][j][k][0] = dValue;
					finalHHCFMeasures[i][j][k][1] = Mathutil
							.findMean(fMeasuresHHC[k]);
					finalHHCFMeasures[i][j][k][2] = Mathutil
							.findStDev(fMeasuresHHC[k]);

					finalHHCRuntimes[i][j][k][0] = dValue;
					finalHHCRuntimes[i][j][k][1] = Mathutil
							.findMean(runtimesHHC[k]);
					finalHHCRuntimes[i][j][k][2] = Mathutil
							.findStDev(runtimesHHC[k]);

					finalHHCFalsePositives[i][j][k][0] = dValue;
					finalHHCFalsePositives[i][j][k][1] = Mathutil
							.findMean(falsePositivesHHC[k]);
					finalHHCFalsePositives[i][j][k][2] = Mathutil
							.findStDev(falsePositivesHHC[k]);

					finalHHCFalseNegatives[i][j][k][0] = dValue;
					finalHHCFalseNegatives[i][j][k][1] = Mathutil
							.findMean(falseNegativesHHC[k]);
					finalHHCFalseNegatives[i][j][k][2] = Mathutil
							.findStDev(falseNegativesHHC[k]);

					finalHHCPrecision[i][j][k][0] = dValue;
					finalHHCPrecision[i][j][k][1] = Mathutil
							.findMean(precisionHHC[k]);
					finalHHCPrecision[i][j][k][2] = Mathutil
							.findStDev(precisionHHC[k]);

					finalHHCRecall[i][j][k][0] = dValue;
					finalHHCRecall[i][j][k][1] = Mathutil
							.findMean(recallHHC[k]);
					finalHHCRecall[i][j][k][2] = Mathutil
							.findStDev(recallHHC[k]);

					finalIBMAPHDs[i][j][k][0] = dValue;
					finalIBMAPHDs[i][j][k][1] = Mathutil.findMean(HDsIBMAP[k]);
					finalIBMAPHDs[i][j][k][2] = Mathutil.findStDev(HDsIBMAP[k]);

					finalIBMAPFMeasures[i][j][k][0] = dValue;
					finalIBMAPFMeasures[i][j][k][1] = Mathutil
							.findMean(fMeasuresIBMAP[k]);
					finalIBMAPFMeasures[i][j][k][2] = Mathutil
							.findStDev(fMeasuresIBMAP[k]);

					finalIBMAPRuntimes[i][j][k][0] = dValue;
					finalIBMAPRuntimes[i][j][k][1] = Mathutil
							.findMean(runtimesIBMAP[k]);
					finalIBMAPRuntimes[i][j][k][2] = Mathutil
							.findStDev(runtimesIBMAP[k]);

					finalIBMAPFalsePositives[i][j][k][0] = dValue;
					finalIBMAPFalsePositives[i][j][k][1] = Mathutil
							.findMean(falsePositivesIBMAP[k]);
					finalIBMAPFalsePositives[i][j][k][2] = Mathutil
							.findStDev(falsePositivesIBMAP[k]);

					finalIBMAPFalseNegatives[i][j][k][0] = dValue;
					finalIBMAPFalseNegatives[i][j][k][1] = Mathutil
							.findMean(falseNegativesIBMAP[k]);
					finalIBMAPFalseNegatives[i][j][k][2] = Mathutil
							.findStDev(falseNegativesIBMAP[k]);

					finalIBMAPPrecision[i][j][k][0] = dValue;
					finalIBMAPPrecision[i][j][k][1] = Mathutil
							.findMean(precisionIBMAP[k]);
					finalIBMAPPrecision[i][j][k][2] = Mathutil
							.findStDev(precisionIBMAP[k]);

					finalIBMAPRecall[i][j][k][0] = dValue;
					finalIBMAPRecall[i][j][k][1] = Mathutil
							.findMean(recallIBMAP[k]);
					finalIBMAPRecall[i][j][k][2] = Mathutil
							.findStDev(recallIBMAP[k]);

					/* hhc fdr */
					finalHHCFDRHDs[i][j][k][0] = dValue;
					finalHHCFDRHDs[i][j][k][1] = Mathutil
							.findMean(HDsHHCFDR[k]);
					finalHHCFDRHDs[i][j][k][2] = Mathutil
							.findStDev(HDsHHCFDR[k]);

					finalHHCFDRFMeasures[i][j][k][0] = dValue;
					finalHHCFDRFMeasures[i][j][k][1] = Mathutil
							.findMean(fMeasuresHHCFDR[k]);
					finalHHCFDRFMeasures[i][j][k][2] = Mathutil
							.findStDev(fMeasuresHHCFDR[k]);

					finalHHCFDRRuntimes[i][j][k][0] = dValue;
					finalHHCFDRRuntimes[i][j][k][1] = Mathutil
							.findMean(runtimesHHCFDR[k]);
					finalHHCFDRRuntimes[i][j][k][2] = Mathutil
							.findStDev(runtimesHHCFDR[k]);

					finalHHCFDRFalsePositives[i][j][k][0] = dValue;
					finalHHCFDRFalsePositives[i][j][k][1] = Mathutil
							.findMean(falsePositivesHHCFDR[k]);
					finalHHCFDRFalsePositives[i][j][k][2] = Mathutil
							.findStDev(falsePositivesHHCFDR[k]);

					finalHHCFDRFalseNegatives[i][j][k][0] = dValue;
					finalHHCFDRFalseNegatives[i][j][k][1] = Mathutil
							.findMean(falseNegativesHHCFDR[k]);
					finalHHCFDRFalseNegatives[i][j][k][2] = Mathutil
							.findStDev(falseNegativesHHCFDR[k]);

					finalHHCFDRPrecision[i][j][k][0] = dValue;
					finalHHCFDRPrecision[i][j][k][1] = Mathutil
							.findMean(precisionHHCFDR[k]);
					finalHHCFDRPrecision[i][j][k][2] = Mathutil
							.findStDev(precisionHHCFDR[k]);

					finalHHCFDRRecall[i][j][k][0] = dValue;
					finalHHCFDRRecall[i][j][k][1] = Mathutil
							.findMean(recallHHCFDR[k]);
					finalHHCFDRRecall[i][j][k][2] = Mathutil
							.findStDev(recallHHCFDR[k]);
				}

				// /////PLOT RESULTS

				// create plots and save to file
				double[][] hammingGSMNResults = finalGSMNHDs[i][j];
				// These are references to the [i][j] slices, not copies, so they carry exactly the
				// rows just filled: Ds.length rows of three columns each.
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

				/* HHC FDR */
				double[][] hammingHHCFDRResults = finalHHCFDRHDs[i][j];
				double[][] fMeasureHHCFDRResults = finalHHCFDRFMeasures[i][j];
				double[][] runtimeHHCFDRResults = finalHHCFDRRuntimes[i][j];
				double[][] falsePositivesHHCFDRResults = finalHHCFDRFalsePositives[i][j];
				double[][] falseNegativesHHCFDRResults = finalHHCFDRFalseNegatives[i][j];
				double[][] precisionHHCFDRResults = finalHHCFDRPrecision[i][j];
				double[][] recallHHCFDRResults = finalHHCFDRRecall[i][j];

				// //////////SAVE TO FILES
				saveResults(n, tau, fMeasureGSMNResults, fMeasureHHCResults,
						fMeasureIBMAPResults, fMeasureHHCFDRResults,
						hammingGSMNResults, hammingHHCResults,
						hammingIBMAPResults, hammingHHCFDRResults,
						runtimeGSMNResults, runtimeHHCResults,
						runtimeIBMAPResults, runtimeHHCFDRResults,
						falsePositivesGSMNResults, falsePositivesHHCResults,
						falsePositiveIBMAPResults, falsePositivesHHCFDRResults,
						falseNegativesGSMNResults, falseNegativesHHCResults,
						falseNegativeIBMAPResults, falseNegativesHHCFDRResults,
						precisionGSMNResults, precisionHHCResults,
						precisionIBMAPResults, precisionHHCFDRResults,
						recallGSMNResults, recallHHCResults,
						recallIBMAPResults, recallHHCFDRResults);

				// //////////////PLOT
				plotHammingDistances(hammingGSMNResults, hammingHHCResults,
						hammingIBMAPResults, hammingHHCFDRResults, n, tau);
				// Charts are drawn after the table is written, one EPS file per metric. False
				// positives and false negatives appear only in the table, since no chart call
				// receives them.
				plotFMeasures(fMeasureGSMNResults, fMeasureHHCResults,
						fMeasureIBMAPResults, fMeasureHHCFDRResults, n, tau);
				// Each chart call opens its own file, so the call order only decides which files
				// exist if a later call fails.
				plotRuntimes(runtimeGSMNResults, runtimeHHCResults,
						runtimeIBMAPResults, runtimeHHCFDRResults, n, tau);
				plotPrecisions(precisionGSMNResults, precisionHHCResults,
						precisionIBMAPResults, precisionHHCFDRResults, n, tau);
				plotRecalls(recallGSMNResults, recallHHCResults,
						recallIBMAPResults, recallHHCFDRResults, n, tau);
			}
		}

	}

	// only HHC and HHC-FDR are added to the plot
	private static void plotHammingDistances(double[][] hammingsGSMN,
			double[][] hammingsHHC, double[][] hammingsIBMAP,
			double[][] hammingsHHCFDR, int n, int tau)
			throws IllegalAccessException {
		// Draws one gnuplot chart through JavaPlot. The same steps repeat in every plot method
		// below, differing only in title, axis label and file name.
		JavaPlot plot = new JavaPlot();
		plot.setTitle("Hamming distances - n=" + n + ", tau=" + tau);

		// The name encodes n and tau, for example HammingDs_n20_tau1.eps, so each configuration
		// gets its own chart and a rerun with the same settings targets the same file.
		String filename = "HammingDs_n" + n + "_tau" + tau + ".eps";
		// Colour PostScript terminal attached to this plot only, so each chart writes to its own
		// file.
		PostscriptTerminal epsf = new PostscriptTerminal(resultsDir + filename);
		epsf.setColor(true);
		plot.setTerminal(epsf);

		plot.getAxis("x").setLabel("D");
		plot.getAxis("y").setLabel("Hammming distance");

		// A single style object is shared by every series, so changing it affects them all.
		// ERRORLINES reads each row as x, y and error, which matches the D, mean and stdev columns
		// of the summary rows.
		PlotStyle plotStyle = new PlotStyle(Style.ERRORLINES);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);

		// Series titles become entries in the top-left legend. The GSMN and IBMAP-HC series
		// objects are built here but never passed to addPlot.
		DataSetPlot datasetPlotGSMN = new DataSetPlot(hammingsGSMN);
		datasetPlotGSMN.setPlotStyle(plotStyle);
		datasetPlotGSMN.setTitle("GSMN");

		DataSetPlot datasetPlotHHC = new DataSetPlot(hammingsHHC);
		datasetPlotHHC.setPlotStyle(plotStyle);
		datasetPlotHHC.setTitle("HHC");

		DataSetPlot datasetPlotIBMAP = new DataSetPlot(hammingsIBMAP);
		datasetPlotIBMAP.setPlotStyle(plotStyle);
		datasetPlotIBMAP.setTitle("IBMAP-HC");

		DataSetPlot datasetPlotHHCFDR = new DataSetPlot(hammingsHHCFDR);
		datasetPlotHHCFDR.setPlotStyle(plotStyle);
		datasetPlotHHCFDR.setTitle("HHC-FDR");

		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotHHCFDR);
		// plot runs gnuplot with the collected series and the EPS terminal, which is what actually
		// produces the file. This needs a gnuplot installation that JavaPlot can reach.
		plot.plot();
	}

	/**
	 * Same construction as the Hamming chart, for F-measure, written for example to
	 * FMeasures_n20_tau1.eps. Here the IBMAP series title is IBMAP rather than IBMAP-HC.
	 */
	private static void plotFMeasures(double[][] fMeasuresGSMN,
			double[][] fMeasuresHHC, double[][] fMeasuresIBMAP,
			double[][] fMeasuresHHCFDR, int n, int tau)

	throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		plot.setTitle("F-measure - n=" + n + ", tau=" + tau);

		String filename = "FMeasures_n" + n + "_tau" + tau + ".eps";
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
		datasetPlotIBMAP.setTitle("IBMAP");

		DataSetPlot datasetPlotHHCFDR = new DataSetPlot(fMeasuresHHCFDR);
		datasetPlotHHCFDR.setTitle("HHC-FDR");
		datasetPlotHHCFDR.setPlotStyle(plotStyle);

		// As in the Hamming chart, only two of the four built series are added.
		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotHHCFDR);
		plot.plot();
	}

	/**
	 * Precision chart written for example to precisions_n20_tau1.eps, with the same series
	 * handling as the other charts.
	 */
	private static void plotPrecisions(double[][] precisionGSMN,
			double[][] precisionHHC, double[][] precisionIBMAP,
			double[][] precisionHHCFDR, int n, int tau)

	throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		plot.setTitle("Precision - n=" + n + ", tau=" + tau);

		String filename = "precisions_n" + n + "_tau" + tau + ".eps";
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
		datasetPlotIBMAP.setTitle("IBMAP");

		DataSetPlot datasetPlotHHCFDR = new DataSetPlot(precisionHHCFDR);
		datasetPlotHHCFDR.setPlotStyle(plotStyle);
		datasetPlotHHCFDR.setTitle("HHC-FDR");

		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotHHCFDR);
		plot.plot();
	}

	/**
	 * Recall chart written for example to recall_n20_tau1.eps; y values are the mean recall per D
	 * with its standard deviation as the error bar.
	 */
	private static void plotRecalls(double[][] recallGSMN,
			double[][] recallHHC, double[][] recallIBMAP,
			double[][] recallHHCFDR, int n, int tau)

	throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		plot.setTitle("Recall - n=" + n + ", tau=" + tau);

		String filename = "recall_n" + n + "_tau" + tau + ".eps";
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
		datasetPlotIBMAP.setTitle("IBMAP");

		DataSetPlot datasetPlotHHCFDR = new DataSetPlot(recallHHCFDR);
		datasetPlotHHCFDR.setPlotStyle(plotStyle);
		datasetPlotHHCFDR.setTitle("HHC-FDR");

		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotHHCFDR);
		plot.plot();
	}

	/**
	 * Runtime chart written for example to runtimes_n20_tau1.eps, with the mean getRuntime value
	 * per D on the y axis.
	 */
	private static void plotRuntimes(double[][] runtimesGSMN,
			double[][] runtimesHHC, double[][] runtimesIBMAP,
			double[][] runtimesHHCFDR, int n, int tau)
			throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		plot.setTitle("Runtime - n=" + n + ", tau=" + tau);

		String filename = "runtimes_n" + n + "_tau" + tau + ".eps";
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
		datasetPlotIBMAP.setTitle("IBMAP");

		DataSetPlot datasetPlotHHCFDR = new DataSetPlot(runtimesHHCFDR);
		datasetPlotHHCFDR.setPlotStyle(plotStyle);
		datasetPlotHHCFDR.setTitle("HHC-FDR");

		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotHHCFDR);
		plot.plot();
	}

	/**
	 * Writes mean and standard deviation of every measure, one line per
	 * dataset size, to a space-separated file in the results folder.
	 */
	private static void saveResults(int n, int tau,

	double[][] fMeasuresGSMN, double[][] fMeasuresHHC,
			double[][] fMeasuresIBMAP, double[][] fMeasuresHHCFDR,

			double[][] hammingGSMN, double[][] hammingHHC,
			double[][] hammingIBMAP, double[][] hammingHHCFDR,

			double[][] runtimeGSMNResults, double[][] runtimeHHCResults,
			double[][] runtimeIBMAPResults, double[][] runtimeHHCFDRResults,

			double[][] falsePositivesGSMNResults,
			double[][] falsePositivesHHCResults,
			double[][] falsePositivesIBMAPResults,
			double[][] falsePositivesHHCFDRResults,

			double[][] falseNegativesGSMNResults,
			double[][] falseNegativesHHCResults,
			double[][] falseNegativesIBMAPResults,
			double[][] falseNegativesHHCFDRResults,

			double[][] precisionGSMNResults, double[][] precisionHHCResults,
			double[][] precisionIBMAPResults, double[][] precisionHHCFDRResults,

			double[][] recallGSMNResults, double[][] recallHHCResults,
			double[][] recallIBMAPResults, double[][] recallHHCFDRResults) {

		// name of the output file
		String outputFile = resultsDir + "results_n" + n + "tau" + tau + ".csv";
		// Output goes to results_n20tau1.csv for n=20 and tau=1, with no separator between the n
		// and tau parts, and FileWriter truncates any existing file first. Any exception while
		// opening or writing is caught below, so run still goes on to draw the charts.
		try {
			// create the file
			FileWriter fstream = new FileWriter(outputFile);
			// The header names 57 space-separated columns: D, then for each of seven metrics (HD,
			// fm, rt, fp, fn, p, r) a mean and standard deviation for GSMN, HHC, IBMAP and HHCFDR
			// in that order. The data line must keep this column order, which differs from the
			// parameter order, where F-measure comes before Hamming distance.
			BufferedWriter out = new BufferedWriter(fstream);
			// CSV header
			out.write("D avg_GSMN_HD stddev_GSMN_HD avg_HHC_HD stddev_HHC_HD avg_IBMAP_HD stddev_IBMAP_HD avg_HHCFDR_HD stddev_HHCFDR_HD "
					+ "avg_GSMN_fm stddev_GSMN_fm avg_HHC_fm stddev_HHC_fm avg_IBMAP_fm stddev_IBMAP_fm avg_HHCFDR_fm stddev_HHCFDR_fm "
					+ "avg_GSMN_rt stddev_GSMN_rt avg_HHC_rt stddev_HHC_rt avg_IBMAP_rt stddev_IBMAP_rt avg_HHCFDR_rt stddev_HHCFDR_rt "
					+ "avg_GSMN_fp stddev_GSMN_fp avg_HHC_fp stddev_HHC_fp avg_IBMAP_fp stddev_IBMAP_fp avg_HHCFDR_fp stddev_HHCFDR_fp "
					+ "avg_GSMN_fn stddev_GSMN_fn avg_HHC_fn stddev_HHC_fn avg_IBMAP_fn stddev_IBMAP_fn avg_HHCFDR_fn stddev_HHCFDR_fn "
					+ "avg_GSMN_p stddev_GSMN_p avg_HHC_p stddev_HHC_p avg_IBMAP_p stddev_IBMAP_p avg_HHCFDR_p stddev_HHCFDR_p "
					+ "avg_GSMN_r stddev_GSMN_r avg_HHC_r stddev_HHC_r avg_IBMAP_r stddev_IBMAP_r avg_HHCFDR_r stddev_HHCFDR_r \n");

			int dValue;
			// for each sample size given
			for (int k = 0; k < Ds.length; k++) {

				// One line per entry in Ds, using only columns 1 and 2 of each summary row. Column
				// 0 repeats D, which is written from Ds instead, so the summary rows must stay in
				// the same order as Ds.
				dValue = Ds[k];
				// write data line
				out.write(dValue + " " + hammingGSMN[k][1] + " "
						+ hammingGSMN[k][2] + " " + hammingHHC[k][1] + " "
						+ hammingHHC[k][2] + " " + hammingIBMAP[k][1] + " "
						+ hammingIBMAP[k][2] + " " + hammingHHCFDR[k][1] + " "
						+ hammingHHCFDR[k][2] + " "
						+ fMeasuresGSMN[k][1]
						+ " "
						+ fMeasuresGSMN[k][2]
						+ " "
						+ fMeasuresHHC[k][1]
						+ " "
						+ fMeasuresHHC[k][2]
						+ " "
						+ fMeasuresIBMAP[k][1]
						+ " "
						+ fMeasuresIBMAP[k][2]
						+ " "
						+ fMeasuresHHCFDR[k][1]
						+ " "
						+ fMeasuresHHCFDR[k][2]
						+ " "
						+ runtimeGSMNResults[k][1]
						+ " "
						+ runtimeGSMNResults[k][2]
						+ " "
						+ runtimeHHCResults[k][1]
						+ " "
						+ runtimeHHCResults[k][2]
						+ " "
						+ runtimeIBMAPResults[k][1]
						+ " "
						+ runtimeIBMAPResults[k][2]
						+ " "
						+ runtimeHHCFDRResults[k][1]
						+ " "
						+ runtimeHHCFDRResults[k][2]
						+ " "
						+ falsePositivesGSMNResults[k][1]
						+ " "
						+ falsePositivesGSMNResults[k][2]
						+ " "
						+ falsePositivesHHCResults[k][1]
						+ " "
						+ falsePositivesHHCResults[k][2]
						+ " "
						+ falsePositivesIBMAPResults[k][1]
						+ " "
						+ falsePositivesIBMAPResults[k][2]
						+ " "
						+ falsePositivesHHCFDRResults[k][1]
						+ " "
						+ falsePositivesHHCFDRResults[k][2]
						+ " "
						+ falseNegativesGSMNResults[k][1]
						+ " "
						+ falseNegativesGSMNResults[k][2]
						+ " "
						+ falseNegativesHHCResults[k][1]
						+ " "
						+ falseNegativesHHCResults[k][2]
						+ " "
						+ falseNegativesIBMAPResults[k][1]
						+ " "
						+ falseNegativesIBMAPResults[k][2]
						+ " "
						+ falseNegativesHHCFDRResults[k][1]
						+ " "
						+ falseNegativesHHCFDRResults[k][2]
						+ " "
						+ precisionGSMNResults[k][1]
						+ " "
						+ precisionGSMNResults[k][2]
						+ " "
						+ precisionHHCResults[k][1]
						+ " "
						+ precisionHHCResults[k][2]
						+ " "
						+ precisionIBMAPResults[k][1]
						+ " "
						+ precisionIBMAPResults[k][2]
						+ " "
						+ precisionHHCFDRResults[k][1]
						+ " "
						+ precisionHHCFDRResults[k][2]
						+ " "
						+ recallGSMNResults[k][1]
						+ " "
						+ recallGSMNResults[k][2]
						+ " "
						+ recallHHCResults[k][1]
						+ " "
						+ recallHHCResults[k][2]
						+ " "
						+ recallIBMAPResults[k][1]
						+ " "
						+ recallIBMAPResults[k][2]
						+ " "
						+ recallHHCFDRResults[k][1]
						+ " "
						+ recallHHCFDRResults[k][2]);
				// The newline is written separately after each data line, so the file also ends
				// with a newline after the last D.
				out.write("\n");
			}

			// close after writing
			out.close();
		} catch (Exception e) {// Catch exception if any
			// Only the exception message is printed, without the stack trace or the file name.
			System.err.println("Error: " + e.getMessage());
		}
	}

	/**
	 * Overrides the base-class hook with an empty body. All iterations are driven by the static
	 * run that main calls.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
	}

}
