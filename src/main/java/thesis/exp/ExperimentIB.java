/*
 * Runs a batch of structure-learning experiments for undirected Markov networks and appends one
 * line of quality and cost figures per run. main reads command-line flags into static fields, then
 * calls runExperiment once for each algorithm, dataset and sample size. Each runExperiment call
 * reloads the data and the generating graph, builds a shared independence test in trainIT, and
 * dispatches to a run* method by algorithm name. Every run* method copies runtime and test counts
 * onto the returned UGraphSimple. saveRawResults then scores that graph against the true graph.
 * All state is held in static fields, so runs must happen one at a time.
 */
package thesis.exp;

import data.Dataset;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.BayesianTestProportional;
import machineLearning.independenceBased.GSquare;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.PCAlgorithm;
import machineLearning.independenceBased.TestsAccuracy;
import machineLearning.independenceBased.VertexSeparation;
import machineLearning.independenceBased.chiSquare;
import machineLearning.independenceBased.ga.IBMAPGA;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;
import machineLearning.independenceBased.ibmaphc.IBMAPHC_ComposedClosure;
import machineLearning.independenceBased.ibmapsa.IBMAPSA;
import machineLearning.independenceBased.ibmapsa.Scheduler;

import mn.rep.UndirectedGraph;
import mn.rep.UndirectedGraphParser;

import scoring.IBMAPFullIndependence;
import scoring.ScoringFunction;
import scoring.ScoringFunctionInspector;

public class ExperimentIB {

	/** participating algorithms */
	private static List<String> algorithms = new ArrayList<>();
	
	/** participating datasets */
	private static List<String> dataset = new ArrayList<>();
	
	/** directory where the data is stored */
	private static String dir;
	
	/** directory where the output is stored */
	private static String outputDir;
	
	/** sample sizes */
	private static List<Integer> Ds = new ArrayList<>();
	
	/** tests to use (valid only when results are from independence based methods.) */
	private static String test;
	
	/** test thresholds (valid only when results are from independence based methods.) */
	private static Double threshold;
	
	/** true network */
	private static UndirectedGraph trueGraph;
	/**
	 * Markov net holding the edges of trueGraph. It is rebuilt on every runExperiment call and
	 * passed to the learners that take a reference network.
	 */
	private static MarkovNet trueNet;
	
	/** number of variables */
	private static int n;
	
	/** independence tests object */
	private static IndependenceTestOnData trainIT;
	
	/** number of tests used to evaluate the accuracy */
	private static int numTests = 2000;
	
	/** seed to initialize random number generators */
	private static int seed;
	
	/** number of restars */
	private static Integer restarts;
	
	/** number of restarts given with -restarts */
	private static Integer userRestarts;
	
	/** true network 1:existent 0:nil */
	private static int trueNetwork = 1;
	
	/**
	 * Data for the current run. trainIT reads from it, and runExperiment switches it to a binary
	 * schema before the tests are built.
	 */
	private static FastDataset fastDataset;
	
	/**
	 * Graph file read on every run. The -trueModelFile flag replaces this default.
	 */
	private static String trueModelFile = "/home/researcher/experiments/datasets/sampled/undirected/mpl/generatingModel2.n5.graph";
	
	/**
	 * Second copy of the current dataset, read with uniform binary domains.
	 */
	private static Dataset jibmapDataset;
	
	/**
	 * Scans every argument for a known flag and ignores anything else. Single-value flags read
	 * args[i+1], so each one must be followed by a value. Values collected by a list flag are
	 * scanned again, but they match no flag name and are skipped.
	 */
	public static void main(String[] args) throws IOException {
		for(int i = 0; i < args.length; i++){
			if(args[i].equals("-alg")){
				// Collects the arguments after -alg until one contains a hyphen. The final
				// argument is always taken. For example, "-alg pc gsmn -D 500" collects pc and
				// gsmn and stops at "-D".
				for(int d = i+1; d < args.length && (!args[d].contains("-") || d == args.length - 1); d++){
					algorithms.add(args[d]);
				}
			}
			else if(args[i].equals("-dir")){
				dir = args[i+1];
			}
			else if(args[i].equals("-dataset")){
				// Uses startsWith here, where -alg and -D use contains. A dataset name may
				// therefore have a hyphen inside it, but not at its start.
				for(int d = i+1; d < args.length && (!args[d].startsWith("-") || d == args.length - 1); d++){
					dataset.add(args[d]);
				}
			}
			else if(args[i].equals("-o")){
				outputDir = args[i+1];
			}
			else if(args[i].equals("-D")){
				for(int d = i+1; d < args.length && (!args[d].contains("-") || d == args.length - 1); d++){
					// Each sample size must parse as an integer, or the Integer constructor throws
					// NumberFormatException.
					Ds.add(new Integer(args[d]));
				}
			}
			else if(args[i].equals("-test")){
				test = args[i+1];
			}
			else if(args[i].equals("-restarts")){
				restarts = new Integer(args[i+1]);
				// Keeps the user's value apart from restarts, because the *_RR100/500/1000 cases
				// overwrite restarts during a run.
				userRestarts = restarts;
			}
			else if(args[i].equals("-threshold")){
				threshold = new Double(args[i+1]);
			}
			else if(args[i].equals("-seed")){
				seed = new Integer(args[i+1]);
			}
			else if(args[i].equals("-trueNetwork")){
				// A value of 1 enables the independence and edge precision/recall/F-measure
				// columns in saveRawResults; any other value writes 0 in those columns.
				trueNetwork = new Integer(args[i+1]);
			}
			else if(args[i].equals("-trueModelFile")){
				trueModelFile = args[i+1];
			}
		}
		// Loop order is algorithm, then dataset, then sample size. Each combination is an
		// independent run that rereads its inputs.
		for(String algorithm : algorithms){
			for(String aDataset : dataset){
				for(int D : Ds){
					System.out.println("###### running for Dataset " + aDataset + " and D " + D);
					runExperiment(algorithm, aDataset, D);
				}
			}
		}
	}

	/**
	 * Loads the inputs, builds trainIT, runs one learner and records its results. A run never
	 * throws out of here for learner failures: any exception while learning or saving the
	 * structure leaves outputNetwork null, and a row of -1 values is still written.
	 */
	private static void runExperiment(String algorithm, String aDataset, int D) throws IOException{
		// Restores the -restarts value, which may still hold 100, 500 or 1000 from a previous
		// *_RR100/500/1000 run.
		restarts = userRestarts;
		fastDataset = new FastDataset();
		// read data
		fastDataset = new FastDataset(dir + File.separator + aDataset);
		// Reads D rows of the comma-separated file into fastDataset.
		fastDataset.readAllWSchema(dir + File.separator + aDataset, 1, D, ',');
		// read true network
		trueGraph = UndirectedGraphParser.readTrueGraph(trueModelFile);
		n = trueGraph.getNumberOfNodes();
		// Starts from the graph's nodes and then adds, for every unordered pair i<j, the edge
		// present in trueGraph. With n = 5, the nested loops check 10 pairs.
		trueNet = new MarkovNet(new UGraphSimple(trueGraph));
		for(int i=0;i<n-1;i++){
			for(int j=i+1;j<n;j++){
				if(trueGraph.existEdge(i, j)){
					trueNet.addEdge(i, j);
				}
			}
		}
		// Switches the data to a binary schema before any test object reads from it.
		fastDataset.setBinarySchema();
		// read dataset with uniform binary domains
		jibmapDataset = new Dataset(D, Dataset.getUniformDomainSizes(n, 2));
		jibmapDataset = jibmapDataset.readDataset(new File(aDataset), D, 1);
		trainIT = null;
		// Without -test, or with an unknown test name, BayesianTest is used, the same as "bt".
		if ("chi".equals(test)) {
			trainIT = new chiSquare(fastDataset, threshold);
		} else if ("g2".equals(test)) {
			trainIT = new GSquare(fastDataset, threshold);
		} else if ("bt".equals(test)) {
			trainIT = new BayesianTest(fastDataset, true);
			trainIT.setThreshold(threshold);
		} else if ("btp".equals(test)) {
			trainIT = new BayesianTestProportional(fastDataset, true);
			trainIT.setThreshold(threshold);
		} else{
			trainIT = new BayesianTest(fastDataset, true);
			trainIT.setThreshold(threshold);
		}
		// Overwrites the node count from the true graph with the dataset's attribute count. Every
		// learner and saveRawResults use this value.
		n = fastDataset.numberOfAttributes();
		// run algo:
		UGraphSimple outputNetwork = null;
		try {
			// An algorithm name that matches no branch leaves this null. The save call below then
			// throws, and the catch turns the run into a row of -1 values.
			outputNetwork = null;
			if(algorithm.equals("gsmn")){
				outputNetwork = runGSMN();
			}else if(algorithm.equals("pc")){
				outputNetwork = runPC();
			}else if(algorithm.equals("hhc")){
				outputNetwork = runHHC();
			}else if(algorithm.equals("ibmapbf")){
				outputNetwork = runIBMAPBF();
			}else if(algorithm.equals("ibmaphc_empty")){
				outputNetwork = runIBMAPHC_EMPTY();
			}else if(algorithm.equals("ibmaphhc_empty")){
				outputNetwork = runIBMAPHHC_EMPTY();
			}else if(algorithm.equals("ibmaphc_fully")){
				outputNetwork = runIBMAPHC_FULLY();
			}else if(algorithm.equals("ibmaphhc_fully")){
				outputNetwork = runIBMAPHHC_FULLY();
			}else if(algorithm.equals("ibmaphc_RR")){
				outputNetwork = runIBMAPHC_RR();
			}else if(algorithm.equals("ibmaphc_RR100")){
				// The assignment stays in the static field until the next runExperiment call
				// restores the -restarts value.
				restarts = 100;
				outputNetwork = runIBMAPHC_RR();
			}else if(algorithm.equals("ibmaphc_RR500")){
				restarts = 500;
				outputNetwork = runIBMAPHC_RR();
			}else if(algorithm.equals("ibmaphc_RR1000")){
				restarts = 1000;
				outputNetwork = runIBMAPHC_RR();
			}else if(algorithm.equals("ibmaphhc_RR")){
				outputNetwork = runIBMAPHHC_RR();
			}else if(algorithm.equals("ibmaphhc_RR100")){
				restarts = 100;
				outputNetwork = runIBMAPHHC_RR();
			}else if(algorithm.equals("ibmaphhc_RR500")){
				restarts = 500;
				outputNetwork = runIBMAPHHC_RR();
			}else if(algorithm.equals("ibmaphhc_RR1000")){
				restarts = 1000;
				outputNetwork = runIBMAPHHC_RR();
			}else if(algorithm.equals("ibmapga")){
				outputNetwork = runIBMAPGA();
			}else if(algorithm.equals("ibmapsa")){
				outputNetwork = runIBMAPSA(false);
			}else if(algorithm.equals("ibmaphsa")){
				outputNetwork = runIBMAPSA(true);
			}else if(algorithm.equals("ibmapbfhc")){
				outputNetwork = runIBMAPBFHC();
			}else if(algorithm.equals("ibmapbfhc_RR")){
				outputNetwork = runIBMAPBFHC_RR();
			}else if(algorithm.equals("ibmaphc_cc")){
				outputNetwork = runIBMAPHC_CC();
			}else if(algorithm.equals("ibmaphc_cc_RR")){
				outputNetwork = runIBMAPHC_CC_RR();
			}else if(algorithm.equals("ibmaphhc_cc")){
				outputNetwork = runIBMAPHHC_CC();
			}else if(algorithm.equals("ibmaphhc_cc_RR")){
				outputNetwork = runIBMAPHHC_CC_RR();
			}else if(algorithm.equals("ibmaphhc_cc_BF")){
				outputNetwork = runIBMAPHHC_CC_BF();
			}else if(algorithm.equals("ibmaphhc_cc_BF_RR")){
				outputNetwork = runIBMAPHHC_CC_BF_RR();
			}
			// Example: outputDir "out", dataset "d.csv", D 500 and algorithm "pc" give
			// "out/d.csv_D_500_alg_pc.mn".
			String featuresFile = outputDir + File.separator + aDataset + "_D_" + D + "_alg_" + algorithm + ".mn";
			outputNetwork.saveLibraMaxCliquesStructure(featuresFile, trainIT.data().schema());
		} catch (Exception e) {
			outputNetwork = null;
		}
		// One results file per dataset, shared by every algorithm and sample size, with rows
		// appended.
		String resultsFile = outputDir + File.separator + aDataset + ".dat";
		saveRawResults(algorithm, aDataset, D, resultsFile, outputNetwork);
	}

	/**
	 * Hill climbing with the composed-closure variant. It starts from the empty graph, evaluates
	 * all neighbours and makes a single climb without restarts.
	 */
	private static UGraphSimple runIBMAPHC_CC() {
		IBMAPHC_ComposedClosure ibmaphc = new IBMAPHC_ComposedClosure(Level.OFF, trueNet);
		// All IBMAPHC-based runners enable incremental score computing. Only the start structure,
		// neighbour strategy and restart settings vary between them.
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
		ibmaphc.randomRestarts = false;
		ibmaphc.run(n, trainIT);
		
		// The learner's climbs, test count and weighted test cost go into the graph's fields, and
		// saveRawResults reads them back from there.
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Composed-closure hill climbing from the empty graph over all neighbours, with random
	 * restarts. The number of restarts is taken from the static restarts field.
	 */
	private static UGraphSimple runIBMAPHC_CC_RR() {
		IBMAPHC_ComposedClosure ibmaphc = new IBMAPHC_ComposedClosure(Level.OFF, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
		ibmaphc.randomRestarts = true;
		ibmaphc.restarts = restarts;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Composed-closure hill climbing from the empty graph, using the heuristic neighbour strategy
	 * instead of all neighbours. It makes no restarts.
	 */
	private static UGraphSimple runIBMAPHHC_CC() {
		IBMAPHC_ComposedClosure ibmaphc = new IBMAPHC_ComposedClosure(Level.OFF, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
		ibmaphc.randomRestarts = false;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Same as runIBMAPHHC_CC, with random restarts added using the current restarts value.
	 */
	private static UGraphSimple runIBMAPHHC_CC_RR() {
		IBMAPHC_ComposedClosure ibmaphc = new IBMAPHC_ComposedClosure(Level.OFF, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
		ibmaphc.randomRestarts = true;
		ibmaphc.restarts = restarts;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Composed-closure hill climbing from the empty graph, using the single-neighbour Bayes-factor
	 * heuristic. It makes no restarts.
	 */
	private static UGraphSimple runIBMAPHHC_CC_BF() {
		IBMAPHC_ComposedClosure ibmaphc = new IBMAPHC_ComposedClosure(Level.OFF, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor_singleNeighbor;
		ibmaphc.randomRestarts = false;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Same as runIBMAPHHC_CC_BF, with random restarts added using the current restarts value.
	 */
	private static UGraphSimple runIBMAPHHC_CC_BF_RR() {
		IBMAPHC_ComposedClosure ibmaphc = new IBMAPHC_ComposedClosure(Level.OFF, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor_singleNeighbor;
		ibmaphc.randomRestarts = true;
		ibmaphc.restarts = restarts;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Scores one learned network against the true graph and appends one row of results. When
	 * network is null, each metric is -1. When network is non-null but the trueNetwork flag is not
	 * 1, the independence and edge precision/recall/F-measure metrics are 0.
	 */
	private static void saveRawResults(String algorithm, String aDataset, int D, String outputFile, UGraphSimple network) {
		UGraphSimple trueNetwork = new UGraphSimple(trueGraph);
		
		// Structural counts compare edge sets between the learned and true graphs.
		double hammingDistance = network != null ? network.hamming(trueNetwork) : -1;
		
		double falsePositives = network != null ? network.falsePositives(trueNetwork) : -1;
		double falseNegatives = network != null ? network.falseNegatives(trueNetwork) : -1;
		
		double indFMeasure = network != null ? ExperimentIB.trueNetwork==1 ? network.independencesFMeasure(trueNetwork) : 0 : -1;
		double indPrecision = network != null ? ExperimentIB.trueNetwork==1 ?network.independencesPrecision(trueNetwork) : 0 : -1;
		double indRecall = network != null ? ExperimentIB.trueNetwork==1 ? network.independencesRecall(trueNetwork) : 0 : -1;
		
		double depFMeasure = network != null ? ExperimentIB.trueNetwork==1 ? network.edgesFMeasure(trueNetwork) : 0 : -1;
		double edgePrecision = network != null ? ExperimentIB.trueNetwork==1 ? network.edgesPrecision(trueNetwork) : 0 : -1;
		double edgeRecall = network != null ? ExperimentIB.trueNetwork==1 ? network.edgesRecall(trueNetwork) : 0 : -1;

		long runtime = network != null ? network.runtime : -1;
		
		int ascents = network != null ? network.ascents : -1;
		
		int testCounts = network != null ? network.testCounts : -1;
		int weightedTestCounts = network != null ? network.weightedTestCounts : -1;
		
		// Score of the learned structure under the full-independence scoring function, using the
		// same trainIT the learner used.
		double ibscore = network != null ? new IBMAPFullIndependence(n, trainIT).computeScore(network) : -1;
		
		VertexSeparation vertexSeparationTest = new VertexSeparation(network);
		// Accuracy of the learned graph's separation statements as tests, compared against
		// trainIT. It is computed from numTests queries, n-2 and a Random seeded with seed.
		TestsAccuracy testsAccuracy = new TestsAccuracy(vertexSeparationTest, trainIT, n-2, numTests, new Random(seed));
		double accuracy = testsAccuracy.accuracy();
		
        try {
        	// Opens in append mode, so repeated experiments add rows instead of replacing them.
        	FileWriter fstream = new FileWriter(outputFile,true);
        	BufferedWriter out = new BufferedWriter(fstream);
        	// Writes 23 space-separated fields in the same order as header.txt. If -test or
        	// -threshold was not given, string concatenation prints "null" for them. The restarts
        	// column shows the value in effect for this run, such as 100 for ibmaphc_RR100.
        	out.write(algorithm + " " + aDataset + " " + test + " " + threshold + " " + seed + " " + restarts + " " + n + " " + D + " " + hammingDistance + " " + falsePositives + " " + falseNegatives + " " + indFMeasure + " " + indPrecision + " " + indRecall+ " " + depFMeasure + " " + edgePrecision + " " + edgeRecall + " " + runtime + " " + ascents + " " + testCounts + " " + weightedTestCounts + " " + ibscore + " " + accuracy);
        	out.write("\n");
        	out.close();
        	// Opens without append, so the header file is rewritten with the same column names
        	// after every run.
        	fstream = new FileWriter(outputDir + File.separator + "header.txt",false);
        	out = new BufferedWriter(fstream);
        	out.write("#" + "alg" + " " + "dataset" + " " + "test" + " " + "threshold" + " " + "seed" + " " + "restarts" + " " + "n" + " " + "D" + " " + "hammingDistance" + " " + "falsePositives" + " " + "falseNegatives" + " " + "indFMeasure" + " " + "indPrecision" + " " + "indRecall"+ " " + "depFMeasure" + " " + "edgePrecision" + " " + "edgeRecall" + " " + "runtime" + " " + "ascents" + " " + "testCounts" + " " + "weightedTestCounts" + " " + "IB-score" + " " + "accuracy");
        	out.write("\n");
        	out.close();
        }catch (Exception e){
        	System.err.println("Error: " + e.getMessage());
        }
	}

	/**
	 * Gets its graph from ScoringFunctionInspector under the full-independence score in
	 * log-probability mode, with the true network passed to the inspector. It does no climbing, so
	 * ascents is fixed at 0.
	 */
	private static UGraphSimple runIBMAPBF() {
		ScoringFunction sf = new IBMAPFullIndependence(n, trainIT);
		sf.setLogProbsScoringMode();
		ScoringFunctionInspector ibmapValues = new ScoringFunctionInspector(n, sf, new UGraphSimple(trueNet));
		ibmapValues.run();
	
		UGraphSimple outputNetwork = ibmapValues.outputNetwork;
		outputNetwork.runtime = ibmapValues.runtime;
		outputNetwork.ascents = 0;
		outputNetwork.testCounts = ibmapValues.numberOfTests;
		outputNetwork.weightedTestCounts = ibmapValues.weightedNumberOfTests;
		
		return outputNetwork;
	}
	
	private static UGraphSimple runIBMAPHC_EMPTY() {
		// Plain IBMAPHC from the empty graph over all neighbours, making a single climb.
		IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
		ibmaphc.randomRestarts = false;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Plain IBMAPHC with random restarts over all neighbours from the empty graph. This runner
	 * logs at INFO, whereas the other IBMAPHC and composed-closure runners here use Level.OFF. It
	 * also serves the _RR100/500/1000 names, which differ only in restarts.
	 */
	private static UGraphSimple runIBMAPHC_RR() {
		IBMAPHC ibmaphc = new IBMAPHC(Level.INFO, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
		ibmaphc.randomRestarts = true;
		ibmaphc.restarts = restarts;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Plain IBMAPHC from the empty graph with the heuristic neighbour strategy, making no
	 * restarts.
	 */
	private static UGraphSimple runIBMAPHHC_EMPTY() {
		IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
		ibmaphc.randomRestarts = false;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Plain IBMAPHC from the empty graph with the single-neighbour Bayes-factor heuristic, making
	 * no restarts.
	 */
	private static UGraphSimple runIBMAPBFHC() {
		IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor_singleNeighbor;
		ibmaphc.randomRestarts = false;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Same as runIBMAPBFHC, with random restarts added using the current restarts value.
	 */
	private static UGraphSimple runIBMAPBFHC_RR() {
		IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS_BayesFactor_singleNeighbor;
		ibmaphc.randomRestarts = true;
		ibmaphc.restarts = restarts;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Plain IBMAPHC from the empty graph with the heuristic neighbour strategy and random
	 * restarts.
	 */
	private static UGraphSimple runIBMAPHHC_RR() {
		IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
		ibmaphc.randomRestarts = true;
		ibmaphc.restarts = restarts;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Plain IBMAPHC starting from the fully connected graph and evaluating all neighbours, making
	 * no restarts.
	 */
	private static UGraphSimple runIBMAPHC_FULLY() {
		IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_FULLY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
		ibmaphc.randomRestarts = false;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Plain IBMAPHC from the fully connected graph with the heuristic neighbour strategy, making
	 * no restarts.
	 */
	private static UGraphSimple runIBMAPHHC_FULLY() {
		IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_FULLY;
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
		ibmaphc.randomRestarts = false;
		ibmaphc.run(n, trainIT);
		
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		outputNetwork.runtime = ibmaphc.getRuntime();
		outputNetwork.ascents = ibmaphc.climbs;
		outputNetwork.testCounts = ibmaphc.testsCounts;
		outputNetwork.weightedTestCounts = ibmaphc.weightedTestsCost;
		
		return outputNetwork;
	}
	
	/**
	 * Runs the genetic search once per combination of mutation probability, crossover probability
	 * and population size. It keeps the run with the highest bestScore. Each array holds one
	 * value, so the grid has 1×1×1 = 1 configuration of 500 iterations.
	 */
	private static UGraphSimple runIBMAPGA() {
		double[] probMut = {.9};
		double[] probCruz = {.6};
		int[] popSize = {500};
		int N = 500;
		// Starts at the smallest int value, so the first run's bestScore wins unless it is lower
		// still. Later runs replace it only with a strictly higher score.
		double maxIBScore = Integer.MIN_VALUE;
		UGraphSimple outputNetwork = null;
		IBMAPGA bestIBMAPGA = null;
		for(double pM : probMut){
			for(double pC : probCruz){
				for(int ps : popSize){
					System.out.println("###running ibmapga. config: pm " + pM + " pC " + pC + " pS " + ps);
					IBMAPGA ibmapga = new IBMAPGA(Level.OFF, trueNet);
					ibmapga.iterations = N;
					ibmapga.populationSize = ps;
					ibmapga.crossOverProbability = pC;
					ibmapga.mutationProbability = pM;
					ibmapga.run(n, trainIT);
					if(ibmapga.bestScore > maxIBScore){
						maxIBScore = ibmapga.bestScore;
						outputNetwork = ibmapga.outputNetwork;
						bestIBMAPGA = ibmapga;
					}
				}
			}
		}
		// Runtime and test counts come from the winning run only, not summed over the grid.
		outputNetwork.runtime = bestIBMAPGA.getRuntime();
		outputNetwork.ascents = 0;
		outputNetwork.testCounts = bestIBMAPGA.numberOfTests;
		outputNetwork.weightedTestCounts = bestIBMAPGA.weightedNumberOfTests;
		
		return outputNetwork;
	}

	/**
	 * Simulated annealing, where the flag chooses between the heuristic and plain variants. The
	 * schedule is built from the fixed arguments 1, .01 and 1000.
	 */
	private static UGraphSimple runIBMAPSA(boolean heuristics) {
		IBMAPSA ibmapsa = new IBMAPSA(Level.OFF, heuristics);
		Scheduler scheduler = new Scheduler(1, .01, 1000);
		ibmapsa.run(n, trainIT, scheduler);
		UGraphSimple outputNetwork = ibmapsa.outputNetwork;
		outputNetwork.runtime = ibmapsa.getRuntime();
		outputNetwork.testCounts = ibmapsa.numberOfTests;
		outputNetwork.weightedTestCounts = ibmapsa.weightedNumberOfTests;
		return outputNetwork;
	}
	
	/**
	 * HHC takes the attribute count and the shared test object. Its runtime and test counts are
	 * copied onto its graph, and ascents is set to 0.
	 */
	private static UGraphSimple runHHC() {
		HHC hhc = new HHC(n, trainIT);
		hhc.run();
		UGraphSimple outputNetwork = hhc.getOutputNetwork();
		outputNetwork.runtime = hhc.getRuntime();
		outputNetwork.ascents = 0;
		outputNetwork.testCounts = hhc.getNumberOfTests();
		outputNetwork.weightedTestCounts = hhc.getWeightedNumberOfTests();
		
		return outputNetwork;
	}

	private static UGraphSimple runPC() {
		// PC receives the global seed, so -seed reaches this learner as well as the accuracy
		// sampling in saveRawResults.
		PCAlgorithm pc = new PCAlgorithm(trainIT, seed);
		pc.run();
		UGraphSimple outputNetwork = pc.getOutputNetwork();
		outputNetwork.runtime = pc.getRuntime();
		outputNetwork.ascents = 0;
		outputNetwork.testCounts = pc.numberOfTests;
		outputNetwork.weightedTestCounts = pc.weightedNumberOfTests;
		return outputNetwork;
	}

	/**
	 * GSMN uses only the shared test object. Its test cost and weighted cost become the graph's
	 * test counts.
	 */
	private static UGraphSimple runGSMN() {
		GSMN gsmn = new GSMN(trainIT);
		gsmn.run();
		UGraphSimple outputNetwork = gsmn.getOutputNetwork();
		outputNetwork.runtime = gsmn.getRuntime();
		outputNetwork.ascents = 0;
		outputNetwork.testCounts = gsmn.testsCost;
		outputNetwork.weightedTestCounts = gsmn.testsWeightedCost;
		return outputNetwork;
	}

}
