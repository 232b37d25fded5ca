/*
 * Reads one comma-separated dataset and builds two Bayesian independence tests: a reference test
 * over all rows and a learner test over the first fifth of the rows. GSMN, IBMAPHC and HHC then
 * run in that order on the learner test. Each learned network is wrapped in a VertexSeparation
 * test and scored against the reference test with TestsAccuracy, and the accuracy and runtime are
 * recorded as outputs. The learners share the IT and trueNetTest fields and one Random, and
 * computeValuesForIteration sets all three before setOutputs runs the learners.
 */
package machineLearning.independenceBased.ibmaphc.test.real;

import java.util.Random;
import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.Parameter;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTest;
import machineLearning.independenceBased.TestsAccuracy;
import machineLearning.independenceBased.VertexSeparation;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

/**
 * This class tests the accuracy of the test of the trained structure versus 
 * the tests of the original structure.
 * 
 * It is an example on how to run one of the structure learning algorithms and 
 * compute some accuracy measurements.
 */
public class TestStructureLearningAlgorithms extends Experiment2 {
	
	/**
	 * Default for the dir control. run replaces it with another folder only when it is empty.
	 */
	public static String dir = "/home/researcher/experiments/datasets/real/";
	public static String[] datasets = {"dermatology_R1.csv"};
	/**
	 * Used only in the default argument string. computeValuesForIteration declares its own local D
	 * from the row count.
	 */
	public static int D = 12;

	/**
	 * Single shared instance. The static setup methods and the instance methods both write
	 * controls and outputs through it.
	 */
	private static TestStructureLearningAlgorithms experiment;
	
	/**
	 * Sent as -n only through the default argument string, so it takes effect only when main gets
	 * no arguments.
	 */
	private static int n = 5; //the number of nodes in our graph
	
	//Specify test to compute accuracy in current iteration
	IndependenceTest trueNetTest;
	
	/**
	 * Controls and outputs are registered before run reads the arguments. An
	 * IllegalAccessException is printed and main then returns normally.
	 */
	public static void main(String[] args) {
		try {
			experiment = new TestStructureLearningAlgorithms ();
			
			addControls();
			
			addOutputs();
			
			run(args);
		} catch (IllegalAccessException e)	{
			e.printStackTrace();
			
		}		
	}

	/**
	 * Declare and initialize parameters declared as outputs
	 * 
	 * @throws IllegalAccessException
	 */
	private static void addOutputs ()
	throws IllegalAccessException {
		// Every output starts at -1, which stays in place until an iteration sets a value.
		experiment.addOutput(new ParameterSingleValue <Integer> ("n", -1));
		experiment.addOutput(new ParameterSingleValue <Integer> ("D", -1));
		experiment.addOutput(new ParameterSingleValue <Double> ("GSMNTestAccuracy", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("GSMNRuntime", -1.0));

		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPHCTestAccuracy", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("IBMAPHCRuntime", -1.0));

		experiment.addOutput(new ParameterSingleValue <Double> ("HHCTestAccuracy", -1.0));
		experiment.addOutput(new ParameterSingleValue <Double> ("HHCRuntime", -1.0));
	}

	/**
	 * Declare and initialize parameters declared as controls
	 */
	private static void addControls ()
	{
		experiment.addControl(new ParameterSingleValue <String> ("dir", dir, "Folder containing dataset and truenet info."));
		
		experiment.addControl(new Parameter <String> ("dataset", "Dataset/s separated by spaces. If the value is \"artificial\" it runs the exact case.", datasets));
		
		experiment.addControl(new ParameterSingleValue <Integer> ("numTests", 2000, "Number tests used to compute accuracy."));
		
		// computeValuesForIteration in this class does not read this control. It takes D from the
		// row count instead.
		experiment.addControl(new ParameterSingleValue <Integer> ("D", 50, "Number of rows to read from dataset. If <= 0 then do exact case."));
		
		experiment.addControl(new ParameterSingleValue <Integer> ("n", 10, "Number of variables in the domain. Used only by exact case, o.w. it's read from data file."));
		
		// setOutputs reads this value to seed the Random that all three accuracy computations
		// share.
		experiment.addControl(new ParameterSingleValue <Integer> ("seed", 123456, "Number of variables in the domain. Used only by exact case, o.w. it's read from data file."));
		
		experiment.addControl(new ParameterSingleValue <Integer> ("tau", 1, "Connectivity parameter. Used only by exact case, o.w. it's read from data file. "));//degree a priori information for the exact case. o.w. it's read from data file
		
		experiment.addControl(new ParameterSingleValue <Double> ("iThreshold", .5, "Used to decide if a dependence tests add the variable to the blanket. Threshold over (strictly) 0.5 strenghtens dependence."));
		
		experiment.addControl(new ParameterSingleValue <Integer> ("Dtrue", 100000, "Number of rows to read from dataset for ground truth."));
		
		experiment.addControl(new ParameterSingleValue <Boolean> ("hasTrueModel", true, "Used e.g., for real experiments."));
		
		experiment.addControl(new ParameterSingleValue <Boolean> ("heuristics", true, "Specifies to GSMNS if it has to use heuristics or not."));
		
		experiment.addControl(new ParameterSingleValue <Boolean> ("accuracyOnData", false, "Compute accuracy on data as ground truth."));
		
		experiment.addControl(new ParameterSingleValue <Boolean> ("artificial", false, "Queries true net instead of data, and sets likelihoods to 'e'."));
		
		
		
	}

	/**
	 * Default parameters configuration
	 * @param args
	 * @throws IllegalAccessException
	 */
	private static void run(String[] args) 
	throws IllegalAccessException {		


		if(dir.isEmpty())
			dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
		
		// With the defaults this gives "-verbose 2 -seed 123456 -dir …/real/ -dataset
		// dermatology_R1.csv -n 5 -D 12 -hasTrueModel true -numTests 5000". That replaces the
		// numTests default of 2000. Splitting on single spaces requires that dir and the dataset
		// name contain no spaces.
		String argsS = "-verbose 2 -seed 123456 -dir " + dir + " -dataset " + 
			datasets[0] + " -n " + n + " -D " + D + " -hasTrueModel true " + "-numTests " + 5000;
		
		if (args.length == 0)
			args = argsS.split(" ");
		
		// dataset is the only control declared with the multi-valued Parameter type, and it is the
		// name given here.
		experiment.readValues(args, "dataset");
		
		
		experiment.run();
	}
	
	@Override
	protected void computeValuesForIteration(
		)
	throws IllegalAccessException 
	{		
		// The path is a plain concatenation, so dir must end with a separator.
		FastDataset all_data = 
			new FastDataset(this.getStringValue("dir") + this.getStringValue("dataset"));
		
		all_data.readAllWSchema(this.getStringValue("dir") + this.getStringValue("dataset"), ',');
		
		// Integer division. For example, 1000 rows give D = 200, and fewer than 5 rows give D = 0.
		int D = all_data.instances.size() / 5;
		
		experiment.setOutput("D", (D) + "");
		//the ground truth test uses all the data, the learners only the first D rows
		trueNetTest = new BayesianTest(all_data);
		all_data = all_data.subsetHorizontal(0, D);
		// The learners' test gets the extra true argument. The reference test was built with the
		// one-argument constructor.
		IT = new BayesianTest(all_data, true);
		
		setOutputs();
		
	}
	
	private void setOutputs() 
		throws IllegalAccessException
	{		
		try
		{
			//if the experiment has more than 1-iteration it is better to seed outside of this method; we can use a different seed at each iteration
			random = new Random (this.getIntValue("seed"));			
							
			// The same Random instance goes to each TestsAccuracy in turn, so changing the order
			// or the number of these calls changes the random input seen by the later learners.
			gsmn();
			
			// No true network is given here, and the heuristic neighbour strategy is selected.
			ibmaphc(null, true);
			
			hhc(null);
		}
		catch( Exception e ) {
			// If a learner throws, the learners after it are skipped and their outputs are not set
			// in this iteration.
			e.printStackTrace();
		}
	}
	
	

	private void gsmn() 
		throws IllegalAccessException
	{
		GSMN gsmn = new GSMN(IT);
		gsmn.run();
				
		VertexSeparation gsmnNetTest = new VertexSeparation(new UGraphSimple(gsmn.getOutputNetwork()));
		
		// The third argument is the n control minus two. It comes from the control, not from the
		// dataset's column count.
		TestsAccuracy gsmnTestsAccuracy = new TestsAccuracy 
			(gsmnNetTest, trueNetTest, getIntValue("n") - 2, getIntValue("numTests"), random);
		
		experiment.setOutput("GSMNTestAccuracy", gsmnTestsAccuracy.accuracy() + "");
		experiment.setOutput("GSMNRuntime", gsmn.getRuntime() + "");
	}
	
	private void ibmaphc(MarkovNet trueNet, boolean useHeuristic) 
		throws 
			IllegalAccessException ,
			Exception
	{		
		// Logging is off, and trueNet is null when called from setOutputs.
		IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
		
		if(useHeuristic)
			ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
		else
			ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
		
		// Turned on before run so that the search uses incremental score computing.
		ibmaphc.incrementalScoreComputing = true;
		
		// n comes from the n control and is not derived from the dataset.
		ibmaphc.run(getIntValue("n"), IT);
		
		
		VertexSeparation gsmnNetTest = new VertexSeparation(new UGraphSimple(ibmaphc.outputNetwork));
		
		TestsAccuracy gsmnTestsAccuracy = new TestsAccuracy 
			(gsmnNetTest, trueNetTest, getIntValue("n") - 2, getIntValue("numTests"), random);
		
		experiment.setOutput("IBMAPHCTestAccuracy", gsmnTestsAccuracy.accuracy() + "");
		experiment.setOutput("IBMAPHCRuntime", ibmaphc.getRuntime() + "");		
	}
	

	/**
	 * 
	 * @param trueNet
	 * @throws IllegalAccessException
	 * @throws Exception
	 */
	private void hhc(MarkovNet trueNet) 
		throws 
			IllegalAccessException,
			Exception
	{
		// HHC takes the n control, the same value the other learners use.
		HHC hhc = new HHC(getIntValue("n"),IT);
		// hhc ignores its trueNet argument. HHC is given only n and the learner test.
		hhc.run();
		
		VertexSeparation gsmnNetTest = new VertexSeparation(new UGraphSimple(hhc.getOutputNetwork()));
		
		TestsAccuracy gsmnTestsAccuracy = new TestsAccuracy 
			(gsmnNetTest, trueNetTest, getIntValue("n") - 2, getIntValue("numTests"), random);
		
		experiment.setOutput("HHCTestAccuracy", gsmnTestsAccuracy.accuracy() + "");
		experiment.setOutput("HHCRuntime", hhc.getRuntime() + "");		
	}
}
