/*
 * Measures how many fitness evaluations MOAforIBMAP needs on a chosen benchmark at a given
 * population size. main registers controls and outputs on the static experiment, then parses the
 * arguments, or a default string when none are given, and runs. Each iteration builds the fitness
 * function named by the problem control and derives MOA settings from the population size. runMOA
 * then repeats the algorithm times times with seeds 0 to times-1, storing the average and spread
 * of evaluations, per-run runtime, best fitness and success rate as outputs.
 */
package moa.optimtools.test.ijcai.popsizes;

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

/**
 * Runs MOA with the different parameters.
 */
public class TestMOACriticalPopSize extends Experiment2 {
	
	/**
	 * Default for the MN control, passed to MOA as maxNeighbours.
	 */
	private static int MN = 3; // maximum number of neighbours
	
	//GENERAL PARAMETERS
	private static TestMOACriticalPopSize experiment;
	private static int problemSize = 32;
	private static int populationSize = 400;
	private static String[] technique = {"ToFindHITON"};
	private static String[] problem = {"RoyalRoad4"};
	private boolean permute = false;
	/**
	 * Folder holding Ising instances named SG_<problemSize>_<isingInstance>.txt.
	 */
	private String isingInstancesPath = "/home/researcher/IsingInstances/";
	private static int isingInstance = 1;
	private static int times	= 10;	
	private static Integer maxGen = 1000;
	
	public static void main(String[] args) {
		try {
			experiment = new TestMOACriticalPopSize();
			addControls();
			addOutputs();
			run(args);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue<Double>("evalsAvg", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("evalsStdDev", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("runtime", -1.0));
		experiment.addOutput(new ParameterSingleValue<Double>("optimumFound",0.0));
		experiment.addOutput(new ParameterSingleValue<Double>("outOfMemory",0.0));
		experiment.addOutput(new ParameterSingleValue<Double>("maxFit", -1.0));
	}
		


	private static void addControls() {
		//add controls
		experiment.addControl(new ParameterSingleValue<Integer>("problemSize", problemSize,""));
		experiment.addControl(new ParameterSingleValue<Integer>("populationSize",populationSize,""));
		experiment.addControl(new ParameterSingleValue<Integer>("MN", MN,""));
		experiment.addControl(new Parameter<String>("technique","",technique));
		experiment.addControl(new Parameter<String>("problem","",problem));
		experiment.addControl(new ParameterSingleValue<Integer>("isingInstance", isingInstance,""));
		experiment.addControl(new ParameterSingleValue<Integer>("times", times,""));
		experiment.addControl(new ParameterSingleValue<Integer>("repetition", 0,""));
		experiment.addControl(new ParameterSingleValue<Integer>("maxGen", maxGen,""));
	}

	private static void run(String[] args) throws IllegalAccessException {

		// Built from the static defaults, e.g. -problemSize 32 -populationSize 400 -times 10
		// -technique ToFindHITON -MN 3; problem and maxGen are absent, so their control defaults
		// RoyalRoad4 and 1000 apply.
		String argsS = "-verbose 2 -seed 123456 -problemSize " + problemSize + " -populationSize " + populationSize + " -times " + times  + " -technique " + technique[0] + " -MN " + MN;
		
		// Fall back to the default settings when no arguments are given
		if(args.length == 0){
			// Splitting on single spaces is enough because none of the default values contain
			// spaces.
			args = argsS.split(" ");
		}
		
		experiment.readValues(args);
    	experiment.run();
		
	}


	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
		
		int probSize = getIntValue("problemSize");
		int solLength = probSize;
		FitnessFunction<Boolean> fitnessFunction = null;

		// Any problem name outside this chain throws a RuntimeException, which
		// computeValuesForIteration does not catch.
		if(getStringValue("problem").equals("OneMax")) {			
			fitnessFunction = new OneMax(probSize);
		}
		else if(getStringValue("problem").equals("Trap5")) {
			int orderSize = 5;
			fitnessFunction = new Trap(probSize, orderSize, permute);
		}
		else if(getStringValue("problem").equals("Trap4")) {
			int orderSize = 4;
			fitnessFunction = new Trap(probSize, orderSize, permute);
		}
		else if(getStringValue("problem").equals("RoyalRoad4")) {
			// Block size 4; with the default 32 bits this gives 8 blocks, so an all-true solution
			// scores 8 x 4 = 32, equal to optFit.
			fitnessFunction = new RoyalRoad(probSize, 4);
		}
		else if(getStringValue("problem").equals("RoyalRoad5")) {
			fitnessFunction = new RoyalRoad(probSize, 5);
		}
		else if(getStringValue("problem").equals("Dec3")) {
			fitnessFunction = new Deceptive3(probSize);
		}
		else if(getStringValue("problem").equals("Ising")) {
			// If the instance file cannot be read, an empty or partial string is passed to
			// Ising2d.
			String ss = createFileContentString(isingInstancesPath, probSize);
			fitnessFunction = new Ising2d(ss);
		}
		else {
			throw new RuntimeException("bad problem parameter");
		}
		int maxGen = getIntValue("maxGen");
		int popSize = getIntValue("populationSize");
		// ss and eliteSol are both half the population, truncated: 1600 gives 800, 51 gives 25.
		int ss = (int)(popSize * 0.5);
		int eliteSol = (int)(popSize * 0.5);
		double cr = 0.5;
		int it = 4;
		String structureType = getStringValue("technique");	
		String statType = "CrossEntropy";
		int maxNeighbours = getIntValue("MN");
		double thresholdCoeff = 1.5;
		
		// The optimum is taken as probSize for every problem; runMOA counts a run as successful
		// only when the best fitness equals the optimum the results report.
		double optFit = probSize;
		boolean optFitKnown = true;
		int times = getIntValue("times");

		// One slot per repetition; runMOA fills index i from run i.
		double[] bestFitness = new double[times];
		double[] fitEval = new double[times];
		runMOA(fitnessFunction, solLength, maxGen, popSize, ss, eliteSol, cr, it, structureType, statType, maxNeighbours, thresholdCoeff, optFit, optFitKnown, times, bestFitness, fitEval);		
	}


	/**
	 * Reads the whole instance file into one string, appending a newline after each line; on any
	 * exception it prints the message and returns what was read so far.
	 */
	private String createFileContentString(String isingInstancesPath2, int probSize) throws IllegalAccessException {
		String instance = isingInstancesPath2 + "SG_" + probSize + "_" +  getIntValue("isingInstance")  + ".txt";

		//read instance
		BufferedReader reader;
		String fileContentString = "";
		try {
			reader = null;
			reader = new BufferedReader(new FileReader(instance));
			String line = reader.readLine();
			while(line != null){
				fileContentString += line + "\n";
				line = reader.readLine();
			}
			reader.close();
		}
		catch (Exception ioe) {
			System.err.println(ioe.getMessage());
		}		
		return fileContentString;
	}

	/**
	 * trap5FitFunc is whichever fitness function the iteration built. On success all five result
	 * outputs are set; on any exception or OutOfMemoryError only outOfMemory is set, to 1.0.
	 */
	private void runMOA(FitnessFunction<Boolean> trap5FitFunc, int solLength, int maxGen, int popSize, int ss, int eliteSol, double cr, int it, String structureType, String statType, int maxNeighbours, double thresholdCoeff, double optFit, boolean optFitKnown,
			int times, double[] bestFitness, double[] fitEval) throws IllegalAccessException {
		MOAforIBMAP moa = null;
		long initRuntime = new GregorianCalendar().getTimeInMillis();
		double optimumFound = 0;
		// Starts at Integer.MIN_VALUE so the first run's best fitness always replaces it.
		double maxFit = Integer.MIN_VALUE;
		try {	
			for (int i = 0; i < times; i++) {
				// Seeding with the run index makes repetition i reproducible across experiments.
				Random rand = new Random(i);
				moa =   new MOAforIBMAP(trap5FitFunc, solLength, popSize, ss, cr, it, maxGen, eliteSol, rand, optFitKnown, optFit, structureType, statType, maxNeighbours, thresholdCoeff);

				moa.runAlgorithm();


				bestFitness[i] = moa.getResults().getBestSolFitness();
				fitEval[i] = moa.getResults().getFitEval();
				
				// Adds 1 only on exact equality of reported optimum and best fitness; dividing by
				// times later gives the success rate, e.g. 7 of 10 gives 0.7.
				optimumFound += moa.getResults().getOptFitness() == moa.getResults().getBestSolFitness() ? 1 : 0;
				double bestFit = moa.getResults().getBestSolFitness();
				maxFit = bestFit > maxFit ? bestFit : maxFit;
				System.out.println("#time: " + i);
			}

			//End timer
			long endRuntime = new GregorianCalendar().getTimeInMillis();
			
			experiment.setOutput("evalsAvg", Mathutil.findMean(fitEval)+"");
			experiment.setOutput("evalsStdDev", Mathutil.findStDev(fitEval)+"");
			// Average wall-clock milliseconds per run, using long integer division: 12345 ms over
			// 10 runs gives 1234.
			experiment.setOutput("runtime", (endRuntime - initRuntime) / getIntValue("times")+"");
			experiment.setOutput("maxFit", maxFit+"");
			experiment.setOutput("optimumFound", (optimumFound / times) + "");
		} catch (Exception | OutOfMemoryError e) {
			e.printStackTrace();
			experiment.setOutput("outOfMemory", "1.0");
		}
	}
}
