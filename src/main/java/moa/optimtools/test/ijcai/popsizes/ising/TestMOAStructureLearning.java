/*
 * Runs one configuration of the MOA structure-learning experiment on top of the Experiment2
 * framework, with every step going through the static experiment instance. main creates that
 * instance, registers the control parameters with their defaults and the output parameters, then
 * hands the arguments (or a built-in default string) to the framework. computeValuesForIteration
 * builds the fitness function named by the problem control and derives the MOA settings from the
 * controls. runMOA then executes the algorithm once per repetition and records averages and counts
 * as outputs.
 */
package moa.optimtools.test.ijcai.popsizes.ising;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.GregorianCalendar;
import java.util.Random;

import machineLearning.Utils.Experiment2;
import machineLearning.Utils.Parameter;
import machineLearning.Utils.ParameterSingleValue;

import moa.optimtools.algorithms.moa.MOAforIBMAP;
import moa.optimtools.problems.FitnessFunction;
import moa.optimtools.problems.desc3.Deceptive3;
import moa.optimtools.problems.ising2d.Ising2d;
import moa.optimtools.problems.onemax.OneMax;
import moa.optimtools.problems.royalroad.RoyalRoad;
import moa.optimtools.problems.trap.Trap;
import moa.utility.Mathutil;

public class TestMOAStructureLearning extends Experiment2 {
	
	private static int MN = 4;
	/**
	 * Shared by the static helpers and by runMOA, so main must assign it before addControls,
	 * addOutputs or run.
	 */
	private static TestMOAStructureLearning experiment;
	
	private static int problemSize = 64;
	private static int populationSize = 500;
	private static String[] technique = new String[]{"ToFindIBMAPHC-EMPTY"};
	private static String[] problem = new String[]{"Ising"};
	private String isingInstancesPath = "/home/jdoe/IsingInstances/";
	
	private boolean optFitKnown = true;
	/**
	 * Reset to the problem size each iteration and replaced by the instance optimum for Ising.
	 */
	private int optFit; 
	
	private static int isingInstance = 1;
	
	private static int times = 1;
	
	private static Integer maxGen = 1000;
	
	
	@SuppressWarnings("unchecked")
	public static void main(String[] args) {
		
		// Controls and outputs are registered before run, which reads the arguments and starts the
		// experiment.
		try {
			experiment = new TestMOAStructureLearning();
			addControls();
			addOutputs();
			run(args);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
	}

	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue<Object>("evalsAvg", -1d));
		experiment.addOutput(new ParameterSingleValue<Object>("evalsStdDev", -1d));
		experiment.addOutput(new ParameterSingleValue<Object>("runtime", -1d));
		experiment.addOutput(new ParameterSingleValue<Object>("optimumFound", 0d));
		experiment.addOutput(new ParameterSingleValue<Object>("outOfMemory", 0d));
		experiment.addOutput(new ParameterSingleValue<Object>("maxFit", -1d));
	}

	private static void addControls() {
		experiment.addControl(new ParameterSingleValue<Object>("problemSize", problemSize, ""));
		experiment.addControl(new ParameterSingleValue<Object>("populationSize", populationSize, ""));
		experiment.addControl(new ParameterSingleValue<Object>("MN", MN, ""));
		experiment.addControl(new Parameter<Object>("technique", "", technique));
		experiment.addControl(new Parameter<Object>("problem", "", problem));
		experiment.addControl(new ParameterSingleValue<Object>("isingInstance", isingInstance, ""));
		experiment.addControl(new ParameterSingleValue<Object>("times", times, ""));
		experiment.addControl(new ParameterSingleValue<Object>("repetition", 0, ""));
		experiment.addControl(new ParameterSingleValue<Object>("maxGen", maxGen, ""));
	}

	private static void run(String[] args) throws IllegalAccessException {
		// Used only when no arguments are given, and it does not mention problem, isingInstance or
		// maxGen.
		String argsS = new String("-verbose 2 -seed 1 -problemSize "+problemSize+
				" -populationSize "+populationSize+" -times "+times+
				" -technique "+technique[0]+" -MN "+MN);    
		if(args.length == 0)
			args = argsS.split(" ");
		
		experiment.readValues(args);
		experiment.run();
	}
	
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
		
		/** number of variables */
		int probSize = getIntValue("problemSize");
		FitnessFunction<Boolean> fitnessFunction = null;
		// For the non-Ising problems, the optimum passed to MOA is the problem size, e.g. 64.
		optFit = probSize;
		// Problem names must match exactly; any other name ends in the RuntimeException below.
		if(getStringValue("problem").equals("OneMax")){
			fitnessFunction = new OneMax(probSize);
		}else if(getStringValue("problem").equals("Trap5")){
			int orderSize = 5;
			boolean permute = false;
			fitnessFunction = new Trap(probSize, orderSize,permute); 
		}else if(getStringValue("problem").equals("Trap4")){
			int orderSize = 4;
			boolean permute = false;
			fitnessFunction = new Trap(probSize, orderSize,permute); 
		}else if(getStringValue("problem").equals("RoyalRoad")){
			fitnessFunction = new RoyalRoad(probSize, 4); 
		}else if(getStringValue("problem").equals("Dec3")){
			fitnessFunction = new Deceptive3(probSize);
		}else if(getStringValue("problem").equals("Ising")){
			// The instance file's text is passed whole to Ising2d, and that object's optFit
			// becomes the target optimum.
			String ss = createFileContentString(isingInstancesPath, probSize);
			fitnessFunction = new Ising2d(ss);
			optFit = ((Ising2d)fitnessFunction).optFit;
		}else
			throw new RuntimeException("bad problem parameter");
		
		int  solLength = probSize; 
		/** maximum number of generations */
		int  maxGen = getIntValue("maxGen");
		/** size of population */
		int  popSize = getIntValue("populationSize");
		/** population selection size of promising solutions */
		int ss = (int)(popSize * 0.5);
		/** elite solutions */
		int eliteSol = (int)(popSize*0.5);
		/** crossover rate */
		double cr = 0.5d;
		/**number of iterations of the local search procedure to perform*/
		int it = 4;
		/** technique */
		String structureType = getStringValue("technique");
		String statType = "CrossEntropy";
		int maxNeighbours =  getIntValue("MN");
		
		/*** threshold for the cross-entropy method */
		double thresholdCoeff = 1.5;
		/** how many times each algorithm is executed */
		int times = getIntValue("times");

		// One slot per run, filled by runMOA and later averaged for the outputs.
		double[] bestFitness = new double[times];
		double[] fitEval = new double[times];

		//algorithm execution.
		runMOA(fitnessFunction, solLength, maxGen, popSize, ss, eliteSol, cr, it, structureType,
				statType, maxNeighbours, thresholdCoeff, optFit, optFitKnown, times, bestFitness, fitEval);  

	}

	private String createFileContentString(String isingInstancesPath2,
			int probSize) throws IllegalAccessException {
		// For probSize 64 and isingInstance 1, the file read is the base path followed by
		// SG_64_1.txt.
		String instance = isingInstancesPath2+"SG_"+probSize+"_"+getIntValue("isingInstance")+".txt";
		String fileContentString ="";
		try{
			BufferedReader reader = null;
			reader = new BufferedReader(new FileReader(instance));
			String line = reader.readLine();
			while(line != null){
				fileContentString+=line+"\n";
				line = reader.readLine();
			}
			reader.close();
		}catch(Exception ioe){
			System.err.println(ioe.getMessage());
			return fileContentString;
		}
		
		return fileContentString;
	}

	private void runMOA(FitnessFunction<Boolean> trap5FitFunc, int solLength,
			int maxGen, int popSize, int ss, int eliteSol, double cr, int it,
			String structureType, String statType, int maxNeighbours, double thresholdCoeff, double optFit, boolean optFitKnown, int times,
			double[] bestFitness, double []fitEval) throws IllegalAccessException {
		MOAforIBMAP moa1 = null;
		
		// The timer spans all runs, so the time is averaged per run later.
		long initRuntime = new GregorianCalendar().getTimeInMillis();
		double optimumFound = 0;
		// Starting at Integer.MIN_VALUE means the first run's best fitness always replaces it.
		double maxFit = Integer.MIN_VALUE;
		try{
			for(int i=0;i<times;i++){
				
				// Each run is seeded with its index, not with any argument, so the runs differ
				// from each other but repeat identically across executions.
				Random rand = new Random(i);
				moa1 = new MOAforIBMAP(trap5FitFunc, solLength, popSize, ss, cr, it, maxGen, eliteSol, rand, optFitKnown, optFit,  structureType, statType, maxNeighbours, thresholdCoeff);
				
				moa1.runAlgorithm();
				bestFitness[i] = moa1.getResults().getBestSolFitness();
				fitEval[i] = moa1.getResults().getFitEval(); 
				
				// A run counts as a hit only when its best fitness exactly equals the optimum
				// reported by the results.
				optimumFound += (moa1.getResults().getOptFitness() == moa1.getResults().getBestSolFitness()? 1 : 0);
				double bestFit = moa1.getResults().getBestSolFitness(); 
				maxFit = (bestFit > maxFit)? bestFit : maxFit;
			}
			long endRuntime = new GregorianCalendar().getTimeInMillis();
			experiment.setOutput("evalsAvg", ""+Mathutil.findMean(fitEval));
			experiment.setOutput("evalsStdDev", ""+Mathutil.findStDev(fitEval));
			// Milliseconds are divided as longs, so 1050 ms over 2 runs gives 525.
			experiment.setOutput("runtime", ""+(endRuntime-initRuntime)/getIntValue("times"));
			experiment.setOutput("maxFit", ""+maxFit);
			// Gives the fraction of runs that reached the optimum: 3 hits in 4 runs gives 0.75.
			experiment.setOutput("optimumFound", ""+(optimumFound/times));
		}  
		catch(Exception | OutOfMemoryError e){
			// Any Exception from the runs, or running out of heap, is reported under this output,
			// and the loop stops there.
			experiment.setOutput("outOfMemory", "1.0");
			e.printStackTrace();
		}
	}

	

}
