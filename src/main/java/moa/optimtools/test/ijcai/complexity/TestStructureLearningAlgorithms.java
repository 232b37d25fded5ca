/*
 * Learns a Markov network structure with IBMAPHC from one sampled dataset and records the climb
 * count and runtime. main creates the static experiment, registers controls and outputs, parses
 * the arguments and runs. Each iteration reads the data and true net, then ibmapHC sets the
 * outputs. outputFile is set during the iteration and written only after the run returns.
 */
package moa.optimtools.test.ijcai.complexity;

import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.Parameter;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.Utils.Run;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

import utils.FileUtils;

/**
 * Runs the IBMAPHC algorithm to learn a Markov network structure.
 */
public class TestStructureLearningAlgorithms extends Experiment2 {
	public BayesianTest IT = null;
	/**
	 * Filled by trueNet.read and shared by every BayesianTest built afterwards in the same
	 * iteration.
	 */
	private FastDataset dataset;
	//GENERAL PARAMETERS
	private static int n = 50; // number of variables, default
	private static int tau = 4; // connectivity, default
	private static int rep = 1; // repetition
	private static int E = 100;
	private static int D = 300; // number of rows
	private static String dir = "";
	/**
	 * Static, so its value survives across repeated main calls in one process and becomes the
	 * default of the next outputFile control.
	 */
	private static String outputFile = "";
	private static String[] datasets = new String[] { "sampledData_n12_t5_D500K_M500.csv" };
	
	/**
	 * addControls and addOutputs write into this instance, so main assigns it before calling them.
	 */
	private static TestStructureLearningAlgorithms experiment;

	public static void main(String[] args) {
		try {
			experiment = new TestStructureLearningAlgorithms();
			addControls();
			addOutputs();
			experiment.run(args);
			// The Run is sized by the number of registered outputs; its decorated and CSV text is
			// what gets written.
			final Run run = new Run(experiment.outputParams.size(), 1);
			String x = experiment.toStringDecorated(run);
			x += run.CVSoutput(20, experiment.getControlArray(20));
			FileUtils.write(outputFile, x);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Both outputs start at -1.0; if ibmapHC throws, setOutputs swallows the exception and these
	 * are never set for that iteration.
	 */
	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_climbs", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_runtime", -1.0));
	}

	private static void addControls() {
    	//add controls
		experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));
		experiment.addControl(new ParameterSingleValue<String>("outputFile", outputFile, "Folder containing dataset and truenet info."));
		experiment.addControl(new Parameter<String>("dataset", "Dataset/s separated by spaces. If the value is \"artificial\" it runs the exact case.", datasets));
    	experiment.addControl(new ParameterSingleValue<Integer>("D", 50, "Number of rows to read from dataset. If <= 0 then do exact case."));
    	experiment.addControl(new ParameterSingleValue<Integer>("n", 10, "Number of variables in the domain. Used only by exact case, o.w. it's read from data file."));
    	experiment.addControl(new ParameterSingleValue<Integer>("tau", 1, "Connectivity parameter. Used only by exact case, o.w. it's read from data file. "));
    	experiment.addControl(new ParameterSingleValue<Integer>("repetition", 1, "Used when the repetitions are done externally."));
    	experiment.addControl(new ParameterSingleValue<Boolean>("hasTrueModel", true, "Used e.g., for real experiments."));
	}

	private void run(String[] args) throws IllegalAccessException {
		getStringValue("dataset");
		experiment.readValues(args, "dataset");
		experiment.run();
	}
	
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
		outputFile = experiment.getStringValue("outputFile");

		int printModulo = 5;
		
		// dir must end with a separator, since it is joined to the dataset name as is.
		String fileNameToLoad = getStringValue("dir") + getStringValue("dataset");
		dataset = new FastDataset();
		MarkovNet trueNet = new MarkovNet();
		// dataset goes in empty and the BayesianTest objects are built over it only after this
		// read, so the read must come first; the D control is passed as the row count.
		trueNet.read(dataset, fileNameToLoad, printModulo, getIntValue("D"));
		IT = new BayesianTest(dataset);
		setOutputs(trueNet);

	}

	/**
	 * Catching here keeps one failing dataset from aborting the caller's loops.
	 */
	private void setOutputs(MarkovNet trueNet) throws IllegalAccessException {
		System.out.println("");
		try {			
		    ibmapHC(trueNet);
		} catch (Exception e) {
			e.printStackTrace();
		}				
	}
	
	@SuppressWarnings("unchecked")
	private void ibmapHC(MarkovNet trueNet) throws IllegalAccessException {
		// IBMAPHC runs with logging off, the all-neighbours strategy and incrementalScoreComputing
		// on, over its own BayesianTest built with the extra true flag; the n control goes to run.
		IBMAPHC ibmapHC = new IBMAPHC(java.util.logging.Level.OFF, trueNet);
		ibmapHC.neighborsStrategy  = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
		
		ibmapHC.incrementalScoreComputing = true;
		BayesianTest btDagger3 = new BayesianTest(dataset, true);
		ibmapHC.run(getIntValue("n"), btDagger3);
		experiment.setOutput("IBMAPHC_climbs", ibmapHC.climbs + "");
		experiment.setOutput("IBMAPHC_runtime", ibmapHC.getRuntime() + "");
	}
}
