/*
 * Compares three structure learners on sampled datasets whose true network is known. Controls and
 * outputs are registered on a single static Experiment2 instance, a built-in argument string is
 * used when none are given, and control then passes to the framework. In each iteration,
 * computeValuesForIteration loads the data and the true network from one file and builds a
 * Bayesian independence test. It then runs GSMN, IBMAPHC and HHC in turn, recording each one's
 * Hamming distance, precision, recall, F-measure and runtime against the true graph. The test IT
 * and the static n are shared by all three learners.
 */
package data.models.wattsstrogatz;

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

public class TestAlgorithmsForSmallWorlds extends Experiment2 {
	
	/**
	 * Single instance that main builds and the static helpers register on; the learner methods
	 * also write their outputs through it.
	 */
	private static TestAlgorithmsForSmallWorlds experiment;
	
	/**
	 * Rebuilt for each iteration from the loaded dataset and shared by all three learners.
	 */
	public BayesianTest IT = null;
	
	private FastDataset dataset;
	
	/**
	 * Used in the built-in argument string; computeValuesForIteration then replaces it with the
	 * count parsed from the dataset file name.
	 */
	private static int n = 6;
	private static int tau = 1;

	private static int rep = 1;

	private static int D = 100;
	
	private static String dir 	= "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
	private static String[] datasets 	= {
		"sampledData_n6_t4_E100_M500_R1.csv"
	};
	
	
	private static MarkovNet trueNet;
	
	public static void main(String[] args) {
		try {
			experiment = new TestAlgorithmsForSmallWorlds();
			
			addControls();
			addOutputs();

			run(args);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}
	

	/**
	 * Each output is registered with -1.0 as its starting value before any learner runs.
	 */
	private static void addOutputs() throws IllegalAccessException {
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
		// The dataset control is a Parameter over the whole datasets array, and its name is the
		// one passed to readValues in run.
		experiment.addControl(new Parameter<String>("dataset", "Dataset/s separated by spaces. If the value is \"artificial\" it runs the exact case.", datasets));
		
		experiment.addControl(new ParameterSingleValue<Integer>("D", 50, "Number of rows to read from dataset. If <= 0 then do exact case."));
		experiment.addControl(new ParameterSingleValue<Integer>("n", 10, "Number of variables in the domain. Used only by exact case, o.w. it's read from data file."));
		experiment.addControl(new ParameterSingleValue<Integer>("tau", 1, "Connectivity parameter. Used only by exact case, o.w. it's read from data file. "));
		
		experiment.addControl(new ParameterSingleValue<Integer>("rep", 1, "Used when the repetitions are done externally."));
		
		experiment.addControl(new ParameterSingleValue<Boolean>("hasTrueModel", true, "Used e.g., for real experiments."));

	}

	
	private static void run(String[] args) throws IllegalAccessException {

		String T = datasets[0];

		// Fallback for an empty dir; with the value set above, this branch is not taken.
		if (dir.isEmpty()) {
			dir = "/home/researcher/experiments/datasets/sampled/undirected/wattsstrogatz/";
		}
		// Default arguments, used only when main receives none; each value comes from a static
		// field, giving -n 6 -tau 1 -D 100 -rep 1. split(" ") drops the trailing empty pieces left
		// by the final spaces.
		String argsS = "-verbose 2"
			+" -seed 123456"
		
			+" -dir "+dir
			+" -dataset "+T 
			
			+" -rep "+rep
			
			+" -n "+n
			+" -tau "+tau
			+" -D "+D
			
			+" -hasTrueModel true "
			
			+" ";	
		
		if(args.length==0){
			args = argsS.split(" ");
		}
		
		// The controls must be filled by readValues before experiment.run() is called.
		experiment.readValues(args, "dataset");
		experiment.run();
	}

	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
		// n is taken from the dataset file name and overwrites the static field. hhc and ibmaphc
		// both use this n.
		n = Utils.getNumVariablesFromFilename(getStringValue("dataset"));
		String fileNameToLoad = getStringValue("dir") + getStringValue("dataset");
		
		dataset = new FastDataset();
		trueNet = new MarkovNet();
		
		// One read fills both the empty dataset and the true network from the file, with the row
		// count taken from the D control. The dataset must be filled before the BayesianTest below
		// is built from it.
		trueNet.read(dataset, fileNameToLoad, 5, getIntValue("D"));
		
		IT = new BayesianTest(dataset, true);
		
		setOutputs(trueNet, dataset);
	}

	/**
	 * Runs the learners in a fixed order. Any exception ends the whole process with exit code 1,
	 * so later learners and later datasets are not run.
	 */
	private void setOutputs(MarkovNet trueNet, FastDataset dataset) throws IllegalAccessException {
		System.out.println("");
		
		try {
			gsmn(trueNet);
			ibmaphc(trueNet, true);
			hhc(trueNet);
		} catch (Exception e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	
	/**
	 * Each metric compares the learned network with the true one, both converted to UGraphSimple,
	 * and is stored as a string. The GSMN instance is returned to the caller.
	 */
	private GSMN gsmn(MarkovNet trueNet) throws IllegalAccessException, Exception {
		GSMN gsmn = new GSMN(IT);
		gsmn.run();
		
		experiment.setOutput("GSMNHammingDistance", ""+(new UGraphSimple(gsmn.getOutputNetwork())).hamming(new UGraphSimple(trueNet)));
		experiment.setOutput("GSMN_P", ""+(new UGraphSimple(gsmn.getOutputNetwork())).precision(new UGraphSimple(trueNet)));
		experiment.setOutput("GSMN_R", ""+(new UGraphSimple(gsmn.getOutputNetwork())).recall(new UGraphSimple(trueNet)));
		experiment.setOutput("GSMN_F", ""+(new UGraphSimple(gsmn.getOutputNetwork())).fMeasure(new UGraphSimple(trueNet)));
		experiment.setOutput("GSMNRuntime", ""+gsmn.getRuntime());
		
		return gsmn;
	}

	/**
	 * useHeuristic picks the neighbour strategy, and setOutputs passes true. Unlike the other
	 * learners, IBMAPHC gets the true network in its constructor and n in run. Its outputNetwork
	 * is compared directly without conversion, and climbs is stored as the ascents output.
	 */
	private void ibmaphc(MarkovNet trueNet, boolean useHeuristic) throws IllegalAccessException, Exception {
		IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
		if (useHeuristic) {
			ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
		} else {
			ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
		}
		ibmaphc.incrementalScoreComputing = true;
		
		ibmaphc.run(n, IT);
		
		experiment.setOutput("IBMAPHC_HammingDistance", ""+(ibmaphc.outputNetwork).hamming(new UGraphSimple(trueNet)));
		experiment.setOutput("IBMAPHC_P", ""+(ibmaphc.outputNetwork).precision(new UGraphSimple(trueNet)));
		experiment.setOutput("IBMAPHC_R", ""+(ibmaphc.outputNetwork).recall(new UGraphSimple(trueNet)));
		experiment.setOutput("IBMAPHC_F", ""+(new UGraphSimple(trueNet)).fMeasure(ibmaphc.outputNetwork));
		experiment.setOutput("IBMAPHC_runtime", ""+ibmaphc.getRuntime());
		experiment.setOutput("IBMAPHC_ascents", ""+ibmaphc.climbs);
	}

	/**
	 * HHC takes the shared n and test; its metrics are computed the same way as for GSMN.
	 */
	private void hhc(MarkovNet trueNet) throws IllegalAccessException, Exception {
		HHC hhc = new HHC(n, IT);
		hhc.run();
		
		experiment.setOutput("HHC_HammingDistance", ""+(new UGraphSimple(hhc.getOutputNetwork())).hamming(new UGraphSimple(trueNet)));
		experiment.setOutput("HHC_P", ""+(new UGraphSimple(hhc.getOutputNetwork())).precision(new UGraphSimple(trueNet)));
		experiment.setOutput("HHC_R", ""+(new UGraphSimple(hhc.getOutputNetwork())).recall(new UGraphSimple(trueNet)));
		experiment.setOutput("HHC_F", ""+(new UGraphSimple(hhc.getOutputNetwork())).fMeasure(new UGraphSimple(trueNet)));
		experiment.setOutput("HHC_runtime", ""+hhc.getRuntime());
	}
	
}
