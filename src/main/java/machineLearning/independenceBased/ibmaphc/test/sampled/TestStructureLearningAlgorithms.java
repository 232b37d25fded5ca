/*
 * Runs four structure learners on one sampled dataset and scores each against the true network
 * stored with it. computeValuesForIteration takes n from the file name, fills a FastDataset and a
 * MarkovNet from the same file, and builds one Bayesian test. setOutputs then runs GSMN, HHC,
 * IBMAPHC and IBMAPGA in that order on that test. Each learned graph is compared with the true
 * graph by Hamming distance, precision, recall and F-measure, and its runtime is recorded. IBMAPHC
 * also reports its score and ascents, and IBMAPGA its best score. Any exception prints a stack
 * trace and calls System.exit(1), which also stops ExperimentStructureLearningAlgorithms, because
 * that class calls main in the same JVM.
 */
package machineLearning.independenceBased.ibmaphc.test.sampled;

import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.Parameter;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.Utils.Utils;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.ga.IBMAPGA;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

/**
 * This class is run by machineLearning.independenceBased.ibmaphc.test.sampled.ExperimentStructureLearningAlgorithms and<br/>
 * is an example on how to run one of the structure learning algorithms and compute some accuracy measurements.
 */
public class TestStructureLearningAlgorithms extends Experiment2
{
	/**
	 * Each call of main, including each one from the batch driver, replaces this instance with a
	 * new one.
	 */
	private static TestStructureLearningAlgorithms experiment;
	
	/**
	 * Rebuilt every iteration, and all four learners use it.
	 */
	public BayesianTest IT = null;
	private FastDataset dataset;
	    
	/**
	 * Overwritten from the file name in every iteration. This starting value appears only in the
	 * default file name built by run.
	 */
	private static int n = 4; //the number of nodes in our graph
	private static int tau = 2;//the tree like distribution
	private static int rep = 1;
	/**
	 * Used only to build the default file name in run.
	 */
	private static int E = 100; //weight concentration factor
	private static int D = 10;// number of tuples in sampled dataset
	private static String dir = "";
	/**
	 * Declared default of the dataset control. The argument list that run builds names a different
	 * file.
	 */
	private static String[] datasets = {"sampledData_n12_t5_D500K_M500.csv"};
	private static double hiper_ = 0.0;
	private static double threshold_ = 0.5;
	/**
	 * Reassigned in every iteration and passed to each learner method.
	 */
	private static MarkovNet trueNet;
	
	public static void main(String[] args) 
	{				
		try {
			experiment = new TestStructureLearningAlgorithms ();
			
			addControls();
			
			addOutputs();
			
			run(args);
		} catch (IllegalAccessException e)	{
			e.printStackTrace(System.err);
			// The exit status is 1, so the JVM stops, including any batch loop that is still
			// calling main.
			System.exit(1);
		}		
	}

	/**
	 * Declare and initialize parameters declared as outputs
	 * 
	 * @throws IllegalAccessException
	 */
	private static void addOutputs ()
	throws IllegalAccessException {
		// Every output starts at -1 until its learner sets a value.
		experiment.addOutput(new ParameterSingleValue <Double> ("GSMNHammingDistance", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("GSMN_P", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("GSMN_R", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("GSMN_F", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("GSMNRuntime", -1.0));

		experiment.addOutput(new ParameterSingleValue <Double> ("HHC_HammingDistance", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("HHC_P", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("HHC_R", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("HHC_F", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("HHC_runtime", -1.0));

		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPHC_HammingDistance", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPHC_P", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPHC_R", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPHC_F", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPHC_runtime", -1.0));		
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPHC_score", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPHC_ascents", -1.0));
		
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPGA_HammingDistance", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPGA_P", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPGA_R", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPGA_F", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPGA_runtime", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPGA_score", -1.0));
	}

	/**
	 * Declare and initialize parameters declared as controls
	 */
	private static void addControls ()
	{
		experiment.addControl(new ParameterSingleValue <String> ("dir", dir, "Folder containing dataset and truenet info."));
		
		experiment.addControl(new Parameter <String> ("dataset", "Dataset/s separated by spaces. If the value is \"artificial\" it runs the exact case.", datasets));
		
		experiment.addControl(new ParameterSingleValue <Integer> ("D", 50, "Number of rows to read from dataset. If <= 0 then do exact case."));
		
		experiment.addControl(new ParameterSingleValue <Integer> ("n", 10, "Number of variables in the domain. Used only by exact case, o.w. it's read from data file."));
		
		experiment.addControl(new ParameterSingleValue <Integer> ("tau", 1, "Connectivity parameter. Used only by exact case, o.w. it's read from data file. "));//degree a priori information for the exact case. o.w. it's read from data file
		
		// The batch driver passes its total repetition count here.
		experiment.addControl(new ParameterSingleValue <Integer> ("repetition", 1, "Used when the repetitions are done externally."));
		
		experiment.addControl(new ParameterSingleValue <Boolean> ("hasTrueModel", true, "Used e.g., for real experiments."));
		
		experiment.addControl(new ParameterSingleValue <Double> ("hiper", hiper_, "Hiperparameter used at regularization."));
		
		experiment.addControl(new ParameterSingleValue <Double> ("threshold", threshold_, "Threshold to remove features."));
	}

	/**
	 * Default parameters configuration
	 * @param args
	 * @throws IllegalAccessException
	 */
	private static void run(String[] args) 
	throws IllegalAccessException {		
		// With the defaults this is "sampledData_n4_t2_E100_M500_R1.csv ". The trailing space
		// keeps "-repetition" a separate token after split.
		String T = "sampledData_n"+n+"_t"+tau+"_E"+E+"_M500_R" + rep + ".csv ";

		if( dir.isEmpty() )
			dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";

		// hiper_ and threshold_ print as "0.0" and "0.5". Splitting on single spaces requires that
		// dir contain no spaces.
		String argsS = "-verbose 2 -seed 123456 -dir " + dir + 
				" -dataset " + T +
				"-repetition " + rep + 
				" -n " + n + 
				" -tau " + tau + 
				" -D " + D + 
				" -hasTrueModel " + "true "
				+ "-hiper " + hiper_ + " "
				+ "-threshold " + threshold_;

		if (args.length == 0)
			args = argsS.split(" ");
		
		experiment.readValues(args, "dataset");
		
		

		experiment.run();
	}
	
	/**
	 * Loads the true net and the sampled data, then runs the learners.
	 */
	@Override
	protected void computeValuesForIteration() 
	throws IllegalAccessException 
	{			
		// n comes from the file name, not from the n control. HHC, IBMAPHC and IBMAPGA read this
		// field.
		n = Utils.getNumVariablesFromFilename(getStringValue("dataset"));
		
		// The path is a plain concatenation, so dir must end with a separator.
		String fileNameToLoad = this.getStringValue("dir") + this.getStringValue("dataset");

		// Starts empty, and trueNet.read fills it in the next steps.
		dataset = new FastDataset();
		
		trueNet = new MarkovNet();
		
		// Loads the true network and the data rows from one file. The D control is the last
		// argument.
		trueNet.read(dataset, fileNameToLoad, 5, this.getIntValue("D"));
		
		// Built only after read has filled the dataset, because it is constructed from those rows.
		IT = new BayesianTest(dataset, true);
				
		setOutputs(trueNet, dataset);
	}
	
	private void setOutputs(MarkovNet trueNet, FastDataset dataset) 
	throws IllegalAccessException
	{		
		// Prints an empty line before each iteration's learners run.
		System.out.println("");
		try
		{
			// All four learners share IT. An exception in one of them exits the JVM before the
			// later learners run.
			gsmn(trueNet);			

			hhc(trueNet);

			ibmaphc(trueNet, true);

			ibmapga(trueNet, true);
		}
		catch( Exception e ) {
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}
	
	/**
	 * @param trueNet
	 * @return the GSMN instance that was run
	 */
	private GSMN gsmn(MarkovNet trueNet) 
	throws 
		IllegalAccessException,
		Exception
	{
		GSMN gsmn = new GSMN(IT);
		
		gsmn.run();
		
		// Each metric builds fresh graphs from the learned network and the true network, with the
		// learned graph as receiver and the true graph as argument.
		experiment.setOutput("GSMNHammingDistance", new UGraphSimple(gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("GSMN_P", new UGraphSimple(gsmn.getOutputNetwork()).precision(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("GSMN_R", new UGraphSimple(gsmn.getOutputNetwork()).recall(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("GSMN_F", new UGraphSimple(gsmn.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("GSMNRuntime", gsmn.getRuntime() + "");
		
		return gsmn;
	}
	
	/**
	 * @param trueNet
	 */
	private void hhc(MarkovNet trueNet) 
	throws 
		IllegalAccessException,
		Exception
	{
		// n here is the static field set from the file name, not the n control.
		HHC hhc = new HHC(n, IT);
		
		hhc.run();
		
		experiment.setOutput("HHC_HammingDistance", new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("HHC_P", new UGraphSimple(hhc.getOutputNetwork()).precision(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("HHC_R", new UGraphSimple(hhc.getOutputNetwork()).recall(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("HHC_F", new UGraphSimple(hhc.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("HHC_runtime", hhc.getRuntime() + "");				
	}
		
	private void ibmaphc(MarkovNet trueNet, boolean useHeuristic) 
	throws IllegalAccessException,
		Exception
	{
		// This variant passes the loaded true network to IBMAPHC.
		IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
		
		if(useHeuristic)
			ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
		else
			ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
		
		ibmaphc.incrementalScoreComputing = true;
		
		// Uses the n taken from the file name and the shared IT.
		ibmaphc.run(n, IT);
		
		experiment.setOutput("IBMAPHC_HammingDistance", ibmaphc.outputNetwork.hamming(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("IBMAPHC_P", ibmaphc.outputNetwork.precision(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("IBMAPHC_R", ibmaphc.outputNetwork.recall(new UGraphSimple(trueNet)) + "");
		// Here the true graph is the receiver and the learned network the argument. The P and R
		// lines use the opposite order.
		experiment.setOutput("IBMAPHC_F", new UGraphSimple(trueNet).fMeasure(ibmaphc.outputNetwork) + "");
		experiment.setOutput("IBMAPHC_runtime", ibmaphc.getRuntime() + "");
		experiment.setOutput("IBMAPHC_score", ibmaphc.outputNetwork.score + "");
		// climbs is a count the learner holds after run, and it is written out as a double-typed
		// output.
		experiment.setOutput("IBMAPHC_ascents", ibmaphc.climbs + "");
	}
	

	private void ibmapga(MarkovNet trueNet, boolean useHeuristic) 
	throws IllegalAccessException,
		Exception
	{
		// Built with logging off and the loaded true network.
		IBMAPGA ibmapga = new IBMAPGA (Level.OFF, trueNet);
		
		ibmapga.run(n, IT);
		
		experiment.setOutput("IBMAPGA_HammingDistance", ibmapga.outputNetwork.hamming(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("IBMAPGA_P", ibmapga.outputNetwork.precision(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("IBMAPGA_R", ibmapga.outputNetwork.recall(new UGraphSimple(trueNet)) + "");
		experiment.setOutput("IBMAPGA_F", new UGraphSimple(trueNet).fMeasure(ibmapga.outputNetwork) + "");
		experiment.setOutput("IBMAPGA_runtime", ibmapga.getRuntime() + "");
		// IBMAPGA reports bestScore, where IBMAPHC reports outputNetwork.score.
		experiment.setOutput("IBMAPGA_score", ibmapga.bestScore + "");
	}
	

}
