/*
 * Command-line driver that, for each combination of score case, dataset and D value, loads a true
 * Markov network and its data, builds a Bayesian independence test and runs one of four IBMAP
 * scoring functions through ScoringFunctionInspector. main parses options into static fields and
 * loops over the combinations. runExperiment does one run and saves the best structure as .mn and
 * .ugraph files. saveRawResults compares that structure with the true network and appends one line
 * of metrics to a per-dataset .dat file.
 */
package exp.scoring;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.BayesianTestProportional;
import machineLearning.independenceBased.IndependenceTestOnData;

import scoring.IBMAPComposedClosure;
import scoring.IBMAPComposedClosure_OnlyIndependences;
import scoring.IBMAPFullIndependence;
import scoring.IBMAPFullIndependence_OnlyIndependences;
import scoring.ScoringFunction;
import scoring.ScoringFunctionInspector;

public class ExperimentScoring {

	/**
	 * Options and per-run state are static: main fills the lists, and each runExperiment call
	 * overwrites fastDataset, trueNet, trainIT and n. saveRawResults reads trueNet and n, so it
	 * must run after them.
	 */
	private static List<String> scoreCases = new ArrayList<String>();
	private static List<String> dataset = new ArrayList<String>();
	private static String dir;
	private static String outputDir;
	private static List<Integer> Ds = new ArrayList<Integer>();
	private static String test;
	private static Double threshold = .5;
	private static UGraphSimple trueNet;
	private static int n;
	private static IndependenceTestOnData trainIT;
	private static int seed;
	/**
	 * Fixed at 1, so the true network is read from a Markov net file and the independence and edge
	 * metrics are computed; 0 would load a plain dataset instead.
	 */
	private static int trueNetwork = 1;
	private static FastDataset fastDataset;

	/**
	 * List of possible arguments:
	 * 
	 *            <ul>
	 *            <li>-dir dir </li>
	 *            <li>-dataset dataset1 dataset2 ... </li>
	 *            <li>-test statistical_test </li>
	 *            <li>-scoreCase scoreCase1 scoreCase2 ... </li>
	 *            <li>-D D1 D2 ...</li>
	 *            <li>-o output_dir </li>
	 *            </ul>
	 */
	public static void main(String[] args) {

		// Read arguments
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-scoreCase")) {
				int j = i + 1;
				// Takes the following arguments until one contains '-', but the last argument is
				// always taken; e.g. "-scoreCase bruteForce_CaseI -dir d" adds only
				// bruteForce_CaseI, because -dir stops it.
				while (j < args.length && (!args[j].contains("-") || j == (args.length - 1)))
					scoreCases.add(args[j++]);
			} else if (args[i].equals("-dir")) {
				dir = args[i + 1];
			} else if (args[i].equals("-dataset")) {
				int j = i + 1;
				// Unlike the other lists, only a leading '-' ends this one, so dataset names may
				// contain hyphens.
				while (j < args.length && (!args[j].startsWith("-") || j == (args.length - 1)))
					dataset.add(args[j++]);
			} else if (args[i].equals("-o")) {
				outputDir = args[i + 1];
			} else if (args[i].equals("-D")) {
				int j = i + 1;
				// Each D is parsed as an Integer; a non-numeric value throws and ends the program.
				while (j < args.length && (!args[j].contains("-") || j == (args.length - 1)))
					Ds.add(new Integer(args[j++]));
			} else if (args[i].equals("-test")) {
				test = args[i + 1];
			}
		}

		// Run experiment for each combination of score case, input-dataset and D
		for (String scoreCase : scoreCases) {
			for (String aDataset : dataset) {
				// Runs nest as score case, dataset, D; e.g. 2 cases, 1 dataset and 3 D values give
				// 6 runs, each appending one result line.
				for (int D : Ds) {
					System.out.println("###### running for Dataset " + aDataset
							+ " and D " + D);
					runExperiment(scoreCase, aDataset, D);
				}
			}
		}
	}

	private static void runExperiment(String scoreCase, String aDataset, int D) {
		fastDataset = new FastDataset();
		MarkovNet trueMarkovNet = new MarkovNet();
		
		if(trueNetwork == 0){
			fastDataset = new FastDataset(dir+File.separator+aDataset);
			fastDataset.readAllWSchema(dir+File.separator+aDataset, 1, D, ',');
			
		}else{
			// fastDataset is passed in here and later supplies n and the data for the independence
			// test.
			trueMarkovNet.read(fastDataset, dir+File.separator+aDataset, 5, D); 
		}
		
		trueNet = new UGraphSimple(trueMarkovNet); 

		fastDataset.setBinarySchema(); 

		// set training independence test
		trainIT = null;
		// Any test name other than bt or btp, including none, falls back to BayesianTest; every
		// choice uses the 0.5 threshold.
		if ("bt".equals(test)) {
			trainIT = new BayesianTest(fastDataset, true);
			trainIT.setThreshold(threshold);
		} else if ("btp".equals(test)) {
			trainIT = new BayesianTestProportional(fastDataset, true);
			trainIT.setThreshold(threshold);
		} else {
			trainIT = new BayesianTest(fastDataset, true);
			trainIT.setThreshold(threshold);
		}

		n = fastDataset.numberOfAttributes();
		
		// Execute the search algorithms
		UGraphSimple outputNetwork;

		try {

			ScoringFunction sf = null;
			ScoringFunctionInspector ibmapValues = null;

			// All four cases score in log-probability mode. An unknown name throws, is caught
			// below, and the run still writes a result line of -1 metrics.
			if (scoreCase.equals("bruteForce_CaseI")) {
				sf = new IBMAPFullIndependence(n, trainIT);
				sf.setLogProbsScoringMode();
			} else if (scoreCase.equals("bruteForce_CaseII")) {
				sf = new IBMAPFullIndependence_OnlyIndependences(n, trainIT);
				sf.setLogProbsScoringMode();
			} else if (scoreCase.equals("bruteForce_CaseIII")) {
				sf = new IBMAPComposedClosure(n, trainIT);
				sf.setLogProbsScoringMode();
			} else if (scoreCase.equals("bruteForce_CaseIV")) {
				sf = new IBMAPComposedClosure_OnlyIndependences(n, trainIT);
				sf.setLogProbsScoringMode();
			} else {
				throw new RuntimeException("wrong scoreCase value ! ");
			}
			
			ibmapValues = new ScoringFunctionInspector(n, sf, trueNet);
			
			ibmapValues.run();
			outputNetwork = ibmapValues.outputNetwork;
			outputNetwork.runtime = ibmapValues.runtime;
			// Ascents are fixed at 0 for these runs.
			outputNetwork.ascents = 0;
			outputNetwork.testCounts = ibmapValues.numberOfTests;
			outputNetwork.weightedTestCounts = ibmapValues.weightedNumberOfTests;
			outputNetwork.score = ibmapValues.bestScore;
			trueNet.score = ibmapValues.trueNetScore;
			
			// Save the results
			(new File(outputDir+File.separator+"structures")).mkdirs();
			// Names join dataset, score case, D, test and threshold, so runs that differ in any of
			// these keep separate structure files.
			String featuresFile = outputDir+File.separator+"structures"+File.separator
					+ aDataset + "." + scoreCase + 
					".D_"+D 
					+ ".test_" + test 
					+ ".thresh_" + threshold 
					+ ".mn";
			outputNetwork.saveLibraMaxCliquesStructure(featuresFile, trainIT.data().schema()); // Generate the file .mn
			String graphFile = outputDir+File.separator+"structures"+File.separator
					+ aDataset + "." + scoreCase + 
					".D_"+D 
					+ ".test_" + test 
					+ ".thresh_" + threshold 
					+ ".ugraph";
			outputNetwork.saveGraphInFile(graphFile); // Generate the file .ugraph

		}

		catch (Exception e) {
			e.printStackTrace();
			outputNetwork = null;
		}

		// One .dat file per dataset, appended across score cases and D values.
		String resultsFile = outputDir+File.separator+aDataset + ".dat";
		saveRawResults(scoreCase, aDataset,
				D, resultsFile, outputNetwork);

		
	}

	private static void saveRawResults(String algorithm, String aDataset,
			int D, String outputFile, UGraphSimple network) {
		// Determine the metric's values
		double hammingDistance = (network != null ? network.hamming(trueNet)
				: -1);
		double falsePositives = (network != null ? network
				.falsePositives(trueNet) : -1);
		double falseNegatives = (network != null ? network
				.falseNegatives(trueNet) : -1);
		double indFMeasure = (network != null ? 
								(trueNetwork == 1 ? network.independencesFMeasure(trueNet) : 0)
								: -1);
		double indPrecision = (network != null ? 
								(trueNetwork == 1 ? network.independencesPrecision(trueNet) : 0)
								: -1);
		double indRecall = (network != null ? 
								(trueNetwork == 1 ? network.independencesRecall(trueNet) : 0)
								: -1);
		double depFMeasure = (network != null ? 
								(trueNetwork == 1 ? network.edgesFMeasure(trueNet) : 0)
								: -1);
		double edgePrecision = (network != null ? 
								(trueNetwork == 1 ? network.edgesPrecision(trueNet) : 0)
								: -1);
		double edgeRecall = (network != null ? 
								(trueNetwork == 1 ? network.edgesRecall(trueNet) : 0)
								: -1);
		long runtime = network != null ? network.runtime : -1;
		int ascents = network != null ? network.ascents : -1;
		int testCounts = network != null ? network.testCounts : -1;
		int weightedTestCounts = network != null ? network.weightedTestCounts
				: -1;
		double ibscore = network != null ? network.score : -1;
		double trueNetIBscore = trueNet.score;

		try {
			// Create output file
			FileWriter fstream = new FileWriter(outputFile, true);
			BufferedWriter out = new BufferedWriter(fstream);
			// Write the results
			out.write(algorithm + " " + aDataset + " " + test + " " + threshold
					+ " " + seed + " " + 0
					+ " " + n + " " + D + " " + hammingDistance + " "
					+ falsePositives + " " + falseNegatives + " " + indFMeasure
					+ " " + indPrecision + " " + indRecall + " "
					+ depFMeasure + " " + edgePrecision + " " + edgeRecall + " " + runtime
					+ " " + ascents + " " + testCounts + " "
					+ weightedTestCounts + " " + ibscore + " " + trueNetIBscore);
			out.write("\n");

			out.close();

			// header.txt is rewritten on every call with the same content, overwriting rather than
			// appending.
			fstream = new FileWriter(outputDir+File.separator+"header.txt", false);
			out = new BufferedWriter(fstream);
			out.write("#alg dataset test threshold seed restarts n D hammingDistance falsePositives falseNegatives"
					+ " indFMeasure indPrecision indRecall depFMeasure edgePrecision edgeRecall runtime ascents testCounts weightedTestCounts IB-score trueNet_IB-score");
			out.write("\n");
			out.close();
			// Catch exception if any
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}

	}

}
