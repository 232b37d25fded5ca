/*
 * Loads a sampled dataset and its true Markov network, learns an undirected structure from the
 * data with GSMN and with IBMAPHC, and records each learner's Hamming distance to the true graph
 * and its runtime as outputs, plus the climb count for IBMAPHC. main fills one static experiment
 * instance with controls and outputs, then run supplies default arguments when none are given and
 * hands control to Experiment2. For each iteration, computeValuesForIteration reads the data and
 * true net into shared fields, and setOutputs runs GSMN first and then IBMAPHC. An exception
 * inside either learner prints its stack trace and exits with status 1.
 */
package moa.optimtools.test.ijcai.strlrn;

import java.util.Random;
import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.Factor;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.Factors;
import machineLearning.Utils.Parameter;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.Utils.Utils;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

public  class TestStructureLearningAlgorithms  extends Experiment2 {

	/**
	 * Kept static so the static setup helpers and the instance methods all write to the same
	 * control and output tables.
	 */
	private static TestStructureLearningAlgorithms experiment;
	public BayesianTest IT=null;
	private FastDataset dataset;
	private Random random;
	private UGraphSimple structureFoundBYMI;
	/**
	 * Passed as the -seed argument and also used to seed the Random in setOutputs, so the
	 * generated factors are the same on every run.
	 */
	private static int seed = 123456;


	/**
	 * These static values only feed the default argument string in run; n is later overwritten per
	 * dataset.
	 */
	private static int n = 6;
	private static int tau = 2;
	private static int rep = 9;
	private static int E = 100;
	private static int D = 1000;
	private static String dir = "";
	private static String[] datasets = {"sampledData_n12_t5_D500K_M500.csv"};
	private static double hiper_ = 0.0;
	private static double threshold_ = 0.01;
	// Parameters
	private int[] variables;
	private Factor[] initial;
	private Factor[] all;

	
	/**
	 * The instance must be created before addControls and addOutputs, because both dereference the
	 * static experiment field.
	 */
	public static void main(final String[] args) {

		try {

			experiment = new TestStructureLearningAlgorithms();
			addControls();
			addOutputs();
            run(args);

		} catch (final IllegalAccessException e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	/**
	 * Each output starts at -1, and that value stays in the table for any name an iteration does
	 * not set.
	 */
	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue<>("GSMNHammingDistance", (double) -1));
		experiment.addOutput(new ParameterSingleValue<>("GSMNRuntime", (double) -1));
		experiment.addOutput(new ParameterSingleValue<>("GSMN_KL", (double) -1));


		experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_HammingDistance", (double) -1));
		experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_runtime", (double) -1));
		experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_ascents", (double) -1));

		experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_HammingDistanceALL", (double) -1));
		experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_runtimeALL", (double) -1));
		experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_ascentsALL", (double) -1));


		experiment.addOutput(new ParameterSingleValue<>("IBMAPHC2_HammingDistance", (double) -1));
		experiment.addOutput(new ParameterSingleValue<>("IBMAPHC2_runtime", (double) -1));
		experiment.addOutput(new ParameterSingleValue<>("IBMAPHC2_ascents", (double) -1));

		experiment.addOutput(new ParameterSingleValue<>("IBMAPHC2_HammingDistanceALL", (double) -1));
		experiment.addOutput(new ParameterSingleValue<>("IBMAPHC2_runtimeALL", (double) -1));
		experiment.addOutput(new ParameterSingleValue<>("IBMAPHC2_ascentsALL", (double) -1));


	}

	/**
	 * Defaults declared here, such as D = 50, are replaced by whatever values run's argument
	 * string supplies, for example D = 1000.
	 */
	private static void addControls() {
		experiment.addControl(new ParameterSingleValue<>("dir", dir, "Folder containing dataset and truenet info."));
		experiment.addControl(new Parameter<>("dataset", "Dataset/s separated by spaces. If the value is \"artificial\" it runs the exact case.", datasets));
		experiment.addControl(new ParameterSingleValue<>("D", (int) 50, "Number of rows to read from dataset. If <= 0 then do exact case."));
		experiment.addControl(new ParameterSingleValue<>("n", 10, "Number of variables in the domain. Used only by exact case, o.w. it's read from data file."));
		experiment.addControl(new ParameterSingleValue<>("tau", 1, "Connectivity parameter. Used only by exact case, o.w. it's read from data file. "));
		experiment.addControl(new ParameterSingleValue<>("repetition", 1, "Used when the repetitions are done externally."));
		experiment.addControl(new ParameterSingleValue<>("hasTrueModel", true, "Used e.g., for real experiments."));
		experiment.addControl(new ParameterSingleValue<>("hiper", hiper_, "Hiperparameter used at regularization."));
		experiment.addControl(new ParameterSingleValue<>("threshold", threshold_, "Threshold to remove features."));

	}

	private static void run(String[] args) throws IllegalAccessException {

		// With n=6, tau=2, E=100 and rep=9 this gives "sampledData_n6_t2_E100_M500_R9.csv ", and
		// the trailing space separates it from the next flag.
		String T = "sampledData_n" + n + "_t" + tau + "_E" + E + "_M500_R" + rep + ".csv ";

		if(dir.isEmpty())
		dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";

		String argsS = "-verbose 2 "
				+ "-seed " + seed + " "
				+ "-dir " + dir + " "
				+ "-dataset " + T
				+ "-repetition " + rep + " "
				+ "-n " + n + " " + "-tau " + tau + " "
				+ "-D " +  D + " "
				+ "-hasTrueModel true "
				+ "-hiper " +  hiper_ + " "
				+ "-threshold " +  threshold_ + " ";

		// Defaults are used only when there are no command-line arguments; split drops the
		// trailing empty token left by the final space.
		if(args.length==0)
			args = argsS.split(" ");

		experiment.readValues(args,"dataset");
		experiment.run();
	}



	@SuppressWarnings("Duplicates")
	@Override
    protected void computeValuesForIteration() throws IllegalAccessException {

		// This overwrites the static n, but run() has already built its default arguments. The
		// IBMAPHC below reads this value.
		n = Utils.getNumVariablesFromFilename(getStringValue("dataset"));

		// dir is joined to the file name without a separator, so it has to end with one.
		String fileNameToLoad = this.getStringValue("dir") + this.getStringValue("dataset");
       dataset = new FastDataset();
		trueNet =  new MarkovNet();
		// Reads the true network and fills the dataset from the same file, taking at most D rows.
		trueNet.read(dataset, fileNameToLoad, 5,this.getIntValue("D"));
		// The test is built after read so that it works on the loaded rows; GSMN receives this
		// instance.
		IT = new BayesianTest(this.dataset); 
		
		setOutputs(trueNet, this.dataset);

	}
	private static MarkovNet trueNet;
	private double timeCache_;
	private static Factor real_;
	/**
	 * A new Random with the fixed seed is created on every call, so each dataset gets the same
	 * random sequence for its initial factors.
	 */
	private void setOutputs(MarkovNet trueNet, FastDataset dataset) throws IllegalAccessException {
		
		System.out.println("");
		random = new Random(seed);
		variables = dataset.scope();
		initial = Factors.generateInitial(variables, random);
		all = Factors.generateFactors(variables, initial);
		
		hiper_ = this.getDoubleValue("hiper");
		threshold_ = this.getDoubleValue("threshold");
		
		// Both learners use the dataset and true net that computeValuesForIteration has just
		// loaded.
		try {
			gsmn(trueNet);
			ibmapg(trueNet, true);
			

		} catch (Exception e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	/**
	 * Runs GSMN with the shared test and compares the learned network with the true one,
	 * converting both to simple undirected graphs, then stores the distance and runtime.
	 */
	private GSMN gsmn(MarkovNet trueNet) throws IllegalAccessException, Exception {

		// set structure learner (GSMN)
		GSMN gsmn = new GSMN(this.IT);
		gsmn.run();

		// set results
		// structure
		this.experiment.setOutput("GSMNHammingDistance", String.valueOf(new UGraphSimple(gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet))));
		// runtime
		this.experiment.setOutput("GSMNRuntime", String.valueOf(gsmn.getRuntime()));
	    
		return gsmn;
	}

	
	/**
	 * useHeuristic chooses the neighbor strategy and also which group of output names receives the
	 * results, so the two settings never overwrite each other's values.
	 */
	private void ibmapg(MarkovNet trueNet, boolean useHeuristic) throws IllegalAccessException, Exception {

		// set structure learner (IBMAPHC)
		IBMAPHC ibmapg = new IBMAPHC(Level.OFF, trueNet);
		if(useHeuristic){
			ibmapg.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
		}else{
			ibmapg.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
		}
		// Turns on incremental scoring in the learner.
		ibmapg.incrementalScoreComputing=true;
		
		// A separate BayesianTest over the same dataset, built with the extra flag set, is used
		// only by IBMAPHC.
		BayesianTest btDagger3 = new BayesianTest(dataset, true);

		// n here is the variable count parsed from the dataset file name, not the static default.
		ibmapg.run(n, btDagger3);

		// set results
	    if(useHeuristic){
	    	// structure
			this.experiment.setOutput("IBMAPHC_HammingDistance", String.valueOf(ibmapg.outputNetwork.hamming(new UGraphSimple(trueNet))));
			// runtime
			this.experiment.setOutput("IBMAPHC_runtime", String.valueOf(ibmapg.getRuntime()));
			// number of ascents
			this.experiment.setOutput("IBMAPHC_ascents", String.valueOf(ibmapg.climbs));
	    }else{
	    	// structure
			this.experiment.setOutput("IBMAPHC_HammingDistanceALL", String.valueOf(ibmapg.outputNetwork.hamming(new UGraphSimple(trueNet))));
			// runtime
			this.experiment.setOutput("IBMAPHC_runtimeALL", String.valueOf(ibmapg.getRuntime()));
			// number of ascents
			this.experiment.setOutput("IBMAPHC_ascentsALL", String.valueOf(ibmapg.climbs));
	    }
		
	}
}
