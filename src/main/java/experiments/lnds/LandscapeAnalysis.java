/*
 * Runs independence-based Markov network structure learning over every combination of test,
 * dataset and data size given on the command line, and records how well each learned network
 * matches the true one. main parses options into static fields, then calls runExperiment once per
 * combination. runExperiment sets the shared static state (fastDataset, trueNet, trainIT, n) that
 * runIBMAPHC_RR and saveRawResults read afterwards, so it must run first for each combination.
 * Each run overwrites its own search-debug file, appends one metrics line to a per-dataset .dat
 * file, and rewrites header.txt.
 */
package experiments.lnds;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.BayesianTestProportional;
import machineLearning.independenceBased.GSquare;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.chiSquare;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;
import machineLearning.independenceBased.ibmaphc.IBMAPHCForLandscapeAnalysis;

import scoring.IBMAPFullIndependence;

public class LandscapeAnalysis {

	private static List<String> dataset = new ArrayList<String>();	
	private static String dir; // dataset dir	
	private static String outputDir; // output results dir
	private static List<Integer> Ds = new ArrayList<Integer>();// dataset data sizes
	private static List<String> tests= new ArrayList<String>();// tests to compare {btp, bt, chi, g2}
	private static Double threshold;// threshold used by the independence test
	private static MarkovNet trueNet;
	private static int n; // number of variables
	private static IndependenceTestOnData trainIT;// train independence test Object
	private static int seed; // seed
	private static Integer restarts;
	private static int trueNetwork = 1;// {0: real datasets, 1: random datasets}	
	private static FastDataset fastDataset;

	public static void main(String[] args) {
		// get parameters from command line
		for (int i = 0; i < args.length; i++) {
			// Single-value options read the argument that follows them; arguments that match no
			// option are skipped by the loop.
			if (args[i].equals("-dir")) {
				dir = args[i + 1];
			} else if (args[i].equals("-dataset")) {
				// Takes every following argument up to the first one starting with a hyphen, so
				// "-dataset a b -o out" collects a and b; the last argument is taken even if it
				// starts with a hyphen.
				for (int dIndex = i + 1; dIndex < args.length && (!args[dIndex].startsWith("-")
						|| dIndex == args.length - 1); dIndex++) {
					dataset.add(args[dIndex]);
				}
			} else if (args[i].equals("-o")) {
				outputDir = args[i + 1];
			} else if (args[i].equals("-D")) {
				// Unlike -dataset, this stops at any argument that contains a hyphen anywhere, so
				// "-D 100 200 -test bt" collects 100 and 200. The last argument is still taken
				// even if it contains a hyphen.
				for (int dIndex = i + 1; dIndex < args.length && (!args[dIndex].contains("-")
						|| dIndex == args.length - 1); dIndex++) {
					// A non-numeric size throws NumberFormatException here, which main does not
					// catch.
					Ds.add(new Integer(args[dIndex]));
				}
			} else if (args[i].equals("-test")) {
				for (int dIndex = i + 1; dIndex < args.length && (!args[dIndex].contains("-")
						|| dIndex == args.length - 1); dIndex++) {
					tests.add(args[dIndex]);
				}
			} else if (args[i].equals("-restarts")) {
				restarts = new Integer(args[i + 1]);
			} else if (args[i].equals("-threshold")) {
				threshold = new Double(args[i + 1]);
			} else if (args[i].equals("-seed")) {
				seed = new Integer(args[i + 1]);
			} else if (args[i].equals("-trueNetwork")) {
				trueNetwork = new Integer(args[i + 1]);
			}				
		}

		// Tests form the outer loop, then datasets, then sizes. Every combination reloads its data
		// and rebuilds its test from scratch, so runs share no state except the static fields that
		// runExperiment resets.
		for (String test : tests) {
			for (String aDataset : dataset) {
				for (Integer integer : Ds) {
					int D = integer;
					
					System.out.println("###### running for Dataset "+ aDataset + " and D " + D);

					runExperiment(aDataset, D, test);

				}
			}
		}
	}
	
	private static void runExperiment(String aDataset, int D, String test) {

		UGraphSimple outputNetwork;
		// An empty dataset is created first because in the random-network branch trueNet.read is
		// given this object to fill; the real-data branch replaces it instead.
		fastDataset = new FastDataset();
				
		// read data
		trueNet = new MarkovNet();
		// With trueNetwork 0 the data comes from a CSV with schema, and trueNet stays an empty
		// MarkovNet that the metrics are still compared against.
		if (trueNetwork == 0) {

			fastDataset = new FastDataset(dir + File.separator + aDataset);
			fastDataset.readAllWSchema(dir + File.separator + aDataset, 
					1, D, ',');
		} else {
			trueNet.read(fastDataset, dir  + File.separator +
					aDataset, 5, D );
		}
		// convert data to binary
		fastDataset.setBinarySchema();			
		
		// initialize aux parameters
		trainIT = null;
		// Chi-square and G-square take the threshold in their constructor, while the Bayesian
		// tests get it through setThreshold. Any test name other than chi, g2 or btp falls back to
		// the Bayesian test.
		if (test.equals("chi"))
			trainIT = new chiSquare(fastDataset,threshold);
		else if (test.equals("g2"))
			trainIT = new GSquare(fastDataset,threshold);
		else if (test.equals("bt"))
		{
			trainIT = new BayesianTest(fastDataset, true);
			trainIT.setThreshold(threshold);
		}
		else if (test.equals("btp"))
		{
			trainIT = new BayesianTestProportional(fastDataset, true);
			trainIT.setThreshold(threshold);
		}
		else { // default is bt test
			trainIT = new BayesianTest(fastDataset, true);
			trainIT.setThreshold(threshold);
		}
		// The variable count is read after binarisation, so it matches the schema the test and the
		// search work on.
		n=fastDataset.numberOfAttributes();


		// run IBMAPHC. Protect against failures
		try {
			// For dataset d1, D 100, test bt, 5 restarts and threshold 0.5 this gives
			// outputDir/localSearchDebugd1.ibmaphc_RR.D_100.test_bt.restarts_5.thresh_0.5.dat,
			// which is recreated on each run.
			String outputFile = outputDir + File.separator + "localSearchDebug" + aDataset + ".ibmaphc_RR.D_"+D+".test_"
			+ test + ".restarts_" + restarts + ".thresh_" + threshold + ".dat";
			outputNetwork = runIBMAPHC_RR(outputFile);
		} catch (Exception e) {
			outputNetwork = null;
		}

		// print results
		String resultsFile = outputDir + File.separator +
		aDataset + ".dat";
		saveRawResults(aDataset, D, resultsFile, outputNetwork, test);

	}

	// saves results for experiments for further analysis
	private static void saveRawResults(String aDataset, int D, String outputFile, UGraphSimple network, String test) {

		// The local trueNetwork shadows the static mode flag, which is why the flag is written as
		// LandscapeAnalysis.trueNetwork below.
		UGraphSimple trueNetwork = new UGraphSimple(trueNet);
		// compute matching score (hammings, false positives, etc.)
		double hammingDistance = (network != null) ? network.hamming(trueNetwork) : -1;
		double falsePositives = (network != null) ? network.falsePositives(trueNetwork) : -1;
		double falseNegatives = (network != null) ? network.falseNegatives(trueNetwork) : -1;
		// f-measure, precision, recall for independences
		double indFMeasure = (network != null) ? ((LandscapeAnalysis.trueNetwork==1) ? network.independencesFMeasure(trueNetwork) : 0.0) : -1;
		// Every metric is -1 when the search returned no network. The independence and edge scores
		// are 0.0 for real datasets, where only Hamming distance, false positives and false
		// negatives are computed against the empty true network.
		double indPrecision = (network != null) ? ((LandscapeAnalysis.trueNetwork==1) ? network.independencesPrecision(trueNetwork) : 0.0) : -1;
		double indRecall = (network != null) ? ((LandscapeAnalysis.trueNetwork==1) ? network.independencesRecall(trueNetwork) : 0.0) : -1;
		// f-measure, precision, recall for dependences
		double depFMeasure = (network != null) ? ((LandscapeAnalysis.trueNetwork==1) ? network.edgesFMeasure(trueNetwork) : 0.0) : -1;
		double edgePrecision = (network != null) ? ((LandscapeAnalysis.trueNetwork==1) ? network.edgesPrecision(trueNetwork) : 0.0) : -1;
		double edgeRecall = (network != null) ? ((LandscapeAnalysis.trueNetwork==1) ? network.edgesRecall(trueNetwork) : 0.0) : -1;
		// runtime
		long runtime = (network != null) ? network.runtime : -1;
		// results from climbs (ascents, tests)
		int ascents = (network != null) ? network.ascents : -1;
		// These counters are the ones runIBMAPHC_RR copied from the search onto the graph. The
		// IB-score below is recomputed with the same trainIT that drove the search.
		int testCounts = (network != null) ? network.testCounts : -1;
		int weightedTestCounts = (network != null) ? network.weightedTestCounts : -1;
		// IB-score
		double ibscore = (network != null) ? new IBMAPFullIndependence(n, trainIT).computeScore(network) : -1;

		// The results file is opened in append mode, so earlier lines for this dataset are kept.
		try {
			// append to dat file
			FileWriter fstream = new FileWriter(outputFile, true);
			BufferedWriter out = new BufferedWriter(fstream);

			// Writes 22 space-separated fields in the same order as the 22 column names in
			// header.txt. Adding or moving a field means changing both writes.
			out.write("ibmaphc_RR " + aDataset + " " + test + " " +
					threshold + " " + seed + " " + restarts + " " +
					n + " " + D + " " + 
					hammingDistance + " " + falsePositives + 
					" " + falseNegatives + " " + indFMeasure + 
					" "  + indPrecision + 
					" " + indRecall + " " + depFMeasure + " " + 
					edgePrecision + " " + edgeRecall + " " +
					runtime + " " + ascents + " " + testCounts + " " + weightedTestCounts + " " +
					ibscore);
			out.write("\n");

			// Closing flushes the buffer; without it the line could stay unwritten.
			out.close();

			// header.txt is opened without append, so each call replaces it with the same single
			// line that begins with #.
			fstream = new FileWriter(outputDir + File.separator +
			"header.txt", false);

			out = new BufferedWriter(fstream);
			out.write("#" + "alg" + " " + "dataset" + " " + "test" + " " +
					"threshold" + " " + "seed" + " " + "restarts" + " " +
					"n" + " " + "D" + " " +
					"hammingDistance" + " " + "falsePositives" + " " + "falseNegatives" + " " + 
					"indFMeasure" + " " + "indPrecision"	+ " " +
					"indRecall" + " " + "depFMeasure" + " " + "edgePrecision" + " " + "edgeRecall" + " " +
					"runtime" + " " + "ascents" + " " + "testCounts" + " " + "weightedTestCounts" + " " + 
					"IB-score");

			out.write("\n");

			out.close();					
		} catch (Exception e) {// Catch exception if any
			System.err.println("Error: " + e.getMessage());			
		}

	}

	/**
	 * The search starts from an empty structure, considers all neighbours, computes the score
	 * incrementally and uses random restarts. It logs to the debug file, and its runtime, climb
	 * count and test counts are copied onto the returned graph so saveRawResults can read them
	 * from the network alone.
	 */
	private static UGraphSimple runIBMAPHC_RR(String outputFile) {
		try (FileWriter fstream = new FileWriter(outputFile);
				BufferedWriter bufferedWriter = new BufferedWriter(fstream)) {
			// Logging is turned off, and the true network is handed to the search along with the
			// debug writer.
			IBMAPHCForLandscapeAnalysis ibmaphc = new IBMAPHCForLandscapeAnalysis(Level.OFF, trueNet, bufferedWriter);
			ibmaphc.incrementalScoreComputing = true;
			ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
			ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
			ibmaphc.randomRestarts = true;
			ibmaphc.restarts = restarts;
			ibmaphc.run(n, trainIT);

			// Closing here flushes the debug output before the results are read. The later close
			// from try-with-resources on the already closed writer has no effect.
			bufferedWriter.close();

			// load output network, set stats
			UGraphSimple outputNetwork = ibmaphc.outputNetwork;
			outputNetwork.runtime = ibmaphc.getRuntime();
			outputNetwork.ascents = ibmaphc.climbs;
			outputNetwork.testCounts = ibmaphc.testsCounts;
			outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;

			return outputNetwork;
		} catch (Exception e) {// Catch exception if any
			System.err.println("Error: " + e.getMessage());
			return null;
		}
	}
}
