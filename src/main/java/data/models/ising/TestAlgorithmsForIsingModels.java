/*
 * Loads a sampled dataset and its true Markov network, then learns a structure with GSMN, IBMAPHC
 * and HHC from one shared Bayesian independence test. For each learner it records Hamming
 * distance, precision, recall, F-measure and runtime against the true network. main creates the
 * single static experiment, registers controls and outputs, and hands arguments to the Experiment2
 * run loop. The per-iteration hook, computeValuesForIteration, reloads the data and the test
 * before setOutputs runs the three learners in order.
 */
package data.models.ising;

import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.Parameter;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.Utils.Utils;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

/** Runs GSMN, IBMAPHC and HHC on a sampled Ising dataset and compares
 * their output networks against the true network.
 */
public class TestAlgorithmsForIsingModels extends Experiment2 {
	/**
	 * The single experiment instance: the static setup methods register on it and the instance
	 * methods write outputs through it, so main must assign it before calling addControls or
	 * addOutputs.
	 */
	private static TestAlgorithmsForIsingModels experiment; 
	public BayesianTest IT = null;
	private FastDataset dataset;
	/**
	 * n, tau, rep and D feed the default argument string built in run.
	 */
	private static int n = 12;
	private static int tau = 1;
	private static int rep = 1;

	private static int D = 1000;
	
	
	private static String dir = "/home/user1/experiments/datasets/sampled/undirected/ising/";
	/**
	 * Static fields initialize in order, so n is already 12 here and the default dataset name
	 * contains n12.
	 */
	private static String[] datasets = new String[]{"sampledData_output_n"+n+"_sigma0.3_burnin10000_m10000_r"+1};
	private static MarkovNet trueNet;



	public static void main(String[] args) {

		try {
			experiment = new TestAlgorithmsForIsingModels(); 
			addControls();
			addOutputs();
			run(args);
		} 
		catch (IllegalAccessException e) {
			// A failure while registering or running prints the trace and exits with status 1.
			e.printStackTrace(System.err);

			System.exit(1);
		}
	}

	private static void addOutputs() throws IllegalAccessException {

		// Each output starts at -1.0 until a learner sets it.
		experiment.addOutput(new ParameterSingleValue<Double>("GSMNHammingDistance", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("GSMN_P", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("GSMN_R", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("GSMN_F", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("GSMNRuntime", -1.0));

		experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_HammingDistance", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_P", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_R", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_F", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_runtime", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_ascents", -1.0));

		experiment.addOutput(new ParameterSingleValue<Double>("HHC_HammingDistance", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("HHC_P", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("HHC_R", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("HHC_F", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("HHC_runtime", -1.0));

	}

	private static void addControls() {
		experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));

		experiment.addControl(new Parameter<String>("dataset", "Dataset/s separated by spaces. If the value is \"artificial\" it runs the exact case.", datasets));
		experiment.addControl(new ParameterSingleValue<Integer>("D", 50, "Number of rows to read from dataset. If <= 0 then do exact case."));
		experiment.addControl(new ParameterSingleValue<Integer>("n", 10, "Number of variables in the domain. Used only by exact case, o.w. it's read from data file."));
		experiment.addControl(new ParameterSingleValue<Integer>("tau", 1, "Connectivity parameter. Used only by exact case, o.w. it's read from data file. "));
		experiment.addControl(new ParameterSingleValue<Integer>("rep", 1, "Used when the repetitions are done externally."));
		experiment.addControl(new ParameterSingleValue<Boolean>("hasTrueModel", true, "Used e.g., for real experiments."));
	}

	private static void run(String[] args) throws IllegalAccessException {


		String T = datasets[0];
		if(dir.isEmpty()){
			dir = "/home/user1/experiments/datasets/sampled/undirected/wattsstrogatz/";
		}



		// Used only when no arguments are given. It is split on single spaces, so none of its
		// values may contain a space.
		String argsS = "-verbose 2 -seed 123456 -dir "+dir+" -dataset "+T+" -rep "+rep+" -n "+n+" -tau "+tau+" -D "+D+" -hasTrueModel true "+" ";


		if(args.length==0){
			args = argsS.split(" ");
		}

		experiment.readValues(args, "dataset");
		
		experiment.run();
	}


	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
		
		// The static n is overwritten from the dataset name on every iteration. hhc and
		// ibmaphc use this value.
		n = Utils.getNumVariablesFromFilename(getStringValue("dataset"));
		// Read dataset
		String fileNameToLoad = getStringValue("dir")+getStringValue("dataset");
		dataset = new FastDataset();
		trueNet = new MarkovNet();
		// read fills both the empty dataset and trueNet from the file, with the D control value
		// passed along.
		trueNet.read(dataset, fileNameToLoad, 5, getIntValue("D"));
		// The test is built only after read has filled dataset, and all three learners share this
		// one IT.
		IT = new BayesianTest(dataset, true);
			
		setOutputs(trueNet, dataset);	
	}


	private void setOutputs(MarkovNet trueNet, FastDataset dataset) throws IllegalAccessException {

		System.out.println("");

		// Learners run in the order GSMN, IBMAPHC, HHC. Any exception prints its trace and exits
		// with status 1, so the later learners are skipped and their outputs stay unset.
		try {
			gsmn(trueNet);
			ibmaphc(trueNet, true);
			hhc(trueNet);
		} 
		catch (Exception e) {
			e.printStackTrace(System.err);
			System.exit(1);

		}	

	}


	private GSMN gsmn(MarkovNet trueNet) throws IllegalAccessException, Exception {	
		GSMN gsmn = new GSMN(IT);
		gsmn.run();

		// Each metric wraps the learned network and the true net in fresh UGraphSimple objects and
		// compares them, and the result is stored as a string.
		experiment.setOutput("GSMNHammingDistance", new UGraphSimple(gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet))+"");
		experiment.setOutput("GSMN_P", new UGraphSimple(gsmn.getOutputNetwork()).precision(new UGraphSimple(trueNet))+"");
		experiment.setOutput("GSMN_R",  new UGraphSimple(gsmn.getOutputNetwork()).recall(new UGraphSimple(trueNet))+"");
		experiment.setOutput("GSMN_F", new UGraphSimple(gsmn.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet))+"");
		experiment.setOutput("GSMNRuntime", gsmn.getRuntime()+"");
		return gsmn;
	}


	private void ibmaphc(MarkovNet trueNet, boolean useHeuristic) throws IllegalAccessException, Exception {
		IBMAPHC ibmaphc;

		ibmaphc = new IBMAPHC(Level.OFF, trueNet);
		// setOutputs passes true, so the heuristic neighbor strategy is the one used in this
		// experiment.
		if(useHeuristic)
			ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
		else
			ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
		
		ibmaphc.incrementalScoreComputing=true;
	
		// The number of variables comes from the static n read from the file
		// name.
		ibmaphc.run(n, this.IT);
		
		
		// outputNetwork is already a UGraphSimple, so only the true net is wrapped. For F, the
		// true graph is the receiver and the learned one is the argument.
		experiment.setOutput("IBMAPHC_HammingDistance", ibmaphc.outputNetwork.hamming(new UGraphSimple(trueNet))+"");
		experiment.setOutput("IBMAPHC_P", ibmaphc.outputNetwork.precision(new UGraphSimple(trueNet))+"");
		experiment.setOutput("IBMAPHC_R", ibmaphc.outputNetwork.recall(new UGraphSimple(trueNet))+"");
		experiment.setOutput("IBMAPHC_F", new UGraphSimple(trueNet).fMeasure(ibmaphc.outputNetwork)+"");	
		experiment.setOutput("IBMAPHC_runtime", ibmaphc.getRuntime()+"");
		experiment.setOutput("IBMAPHC_ascents", ibmaphc.climbs+"");
	}


	private void hhc(MarkovNet trueNet) throws IllegalAccessException, Exception {
		HHC hhc;

		// HHC takes the variable count from the static n set in computeValuesForIteration.
		hhc = new HHC(n, this.IT);
		hhc.run();

		experiment.setOutput("HHC_HammingDistance", new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet))+"");
		experiment.setOutput("HHC_P", new UGraphSimple(hhc.getOutputNetwork()).precision(new UGraphSimple(trueNet))+"");
		experiment.setOutput("HHC_R", new UGraphSimple(hhc.getOutputNetwork()).recall(new UGraphSimple(trueNet))+"");
		experiment.setOutput("HHC_F", new UGraphSimple(hhc.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet))+"");
		experiment.setOutput("HHC_runtime", hhc.getRuntime()+"");
	}



}
