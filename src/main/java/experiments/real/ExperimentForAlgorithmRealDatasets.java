/*
 * Runs one structure-learning algorithm on each listed real dataset and writes the learned graph
 * and its runtime to disk. main parses command-line flags into static fields, seeds the shared
 * random, registers a control and an output on the experiment, then calls run. For each dataset,
 * run loads the CSV and builds the independence test chosen by test with threshold. It then
 * dispatches on algorithm to a runX helper and saves three files named from the dataset,
 * algorithm, D, test and threshold. Each helper fills its row of algorithmResults before run reads
 * the runtime back from it, so all state passes through static fields.
 */
package experiments.real;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Random;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.GSquare;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.PCAlgorithm;
import machineLearning.independenceBased.chiSquare;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmap.IBMAPHC;

public class ExperimentForAlgorithmRealDatasets extends Experiment2{


	private static ExperimentForAlgorithmRealDatasets experiment;
	public BayesianTest IT=null;
	private static String dir = "/home/user/experiments/datasets/real/auxiliary/";
	private static String resultsDir = "/home/user/tmp/";
	public static String algorithm = "ibmaphc";
	private static String[] datasetNames={"hayes-roth.csv"};
	/**
	 * One row per dataset, allocated in run: column 0 gets D and column 2 the algorithm's runtime.
	 */
	private static double[][] algorithmResults;
	private static int seed = 123456;
	private static FastDataset dataset;
	/**
	 * Attribute count of the current dataset, set in run before the helpers that pass it to their
	 * constructors, and written by saveRawResults.
	 */
	private static int n;
	
	//CHANGING PARAMETERS...
	private static int D;
	/**
	 * Picks the independence test in run: "chi", "g2" or "bt"; any other value also builds a
	 * BayesianTest.
	 */
	private static String test="chi";
	private static double threshold=0.5;
	private static boolean verbose=false;

	
	public static void main(String args[]) {
		try {
			//handling of command line arguments
			for(int i=0;i<args.length;i++){
				if (args[i].equals("-alg") ) 	 algorithm = args[i+1];
				else if (args[i].equals("-dataset") ) 	 {
					datasetNames=new String[1];
					datasetNames[0] = args[i+1];
				}
				else if (args[i].equals("-dir") ) 	 dir = args[i+1];
				else if (args[i].equals("-o") ) 	 resultsDir = args[i+1];
				else if (args[i].equals("-D") ) 	 D = new Integer(args[i+1]);
				else if (args[i].equals("-test") ) 	 test = args[i+1];
				else if (args[i].equals("-threshold") ) 	 threshold = new Double(args[i+1]);
				else if (args[i].equals("-verbose") ) 	 verbose = new Boolean(args[i+1]);
			}
			
			//set seed
			random = new Random(seed);	   
			
			//initialize experiment
			experiment =  new ExperimentForAlgorithmRealDatasets();    
			// Registered after the argument loop, so the control holds the dir given by -dir.
			addControls();
			addOutputs();
			 
			run(args);

		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	
	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue<Double>("success", -1.0));
	}

	
	private static void addControls() {
		experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));
	}

	
	private static void run(String args[])  throws IllegalAccessException{
		// Rows are indexed by the loop's i, which each runX helper receives to write its own row.
		algorithmResults=new double[datasetNames.length][3];
		for(int i=0; i<datasetNames.length; i++){
			
			//Loading dataset
			String datasetName = datasetNames[i];
			String fileNameToLoad=dir+File.separator+datasetName;
			dataset=new FastDataset(fileNameToLoad);	
			// D is passed through unchanged; with no -D flag it is 0.
			dataset.readAllWSchema(fileNameToLoad, 1, D, ',');
			
			//Generating the IT
			IndependenceTestOnData trainIT=null;
			// chiSquare and GSquare take threshold in their constructors, while BayesianTest gets
			// it through setThreshold after construction.
			if(test.equals("chi")) trainIT= new chiSquare(dataset, threshold);
			else if(test.equals("g2")) trainIT= new GSquare(dataset, threshold);
			else if(test.equals("bt")) {
				trainIT= new BayesianTest(dataset, true);
				trainIT.setThreshold(threshold);
			}
			else {
				trainIT= new BayesianTest(dataset, true);
				trainIT.setThreshold(threshold);
			}
			
			//saving info for results file name
			n=dataset.numberOfAttributes();
			// Progress line with the hour and minute of the local clock.
			System.out.println("#dataset="+datasetName+", D="+D+"(time:"+Calendar.getInstance().get(Calendar.HOUR_OF_DAY)+":"+Calendar.getInstance().get(Calendar.MINUTE)+")");			

			//Run Algorithm and get output & features network
			UGraphSimple outputNetwork=null;
			// Names are matched by exact, case-sensitive equality, so "-alg PC" matches none of
			// these.
			if(algorithm.equals("gsmn")) 		outputNetwork=runGSMN(i, trainIT);
			else if(algorithm.equals("pc")) 	outputNetwork=runPC(i, trainIT);
			else if(algorithm.equals("hhc")) 	outputNetwork=runHHC(i, trainIT);
			else if(algorithm.equals("ibmaphc")) 	outputNetwork=runIBMAPHC(i, trainIT);
			
			//MARKOV NETS
			String featuresFile=resultsDir+File.separator+datasetName+"."+algorithm+".D_"+D+".test_"+test+".thresh_"+threshold+".mn";
			// The schema comes from the test's dataset, the same one the graph was learned from.
			outputNetwork.saveLibraMaxCliquesStructure(featuresFile, trainIT.data().schema());

			//GRAPH STRUCTURE
			String graphFile=resultsDir+File.separator+datasetName+"."+algorithm+".D_"+D+".test_"+test+".thresh_"+threshold+".ugraph";
			outputNetwork.saveGraphInFile(graphFile);
	
			//Results file
			String resultsFile=resultsDir+File.separator+datasetName+"."+algorithm+".D_"+D+".test_"+test+".thresh_"+threshold+".runtime";
			// Only the runtime column is passed; n and D are read from the static fields.
			saveRawResults(resultsFile, algorithmResults[i][2]);			

		}
		
	}
	
	private static UGraphSimple runIBMAPHC(int i, IndependenceTestOnData trainIT) {
		// Rejects every test but "bt", including unknown names that run already turned into a
		// BayesianTest.
		if(!test.equals("bt")) throw new RuntimeException("Use Bayesian test for running IBMAP-HC (-test bt) !");
		IBMAPHC ibmaphc= new IBMAPHC(n, trainIT);
		ibmaphc.verbose=verbose;
		ibmaphc.run();
		UGraphSimple outputNetwork=ibmaphc.outputNetwork;
		algorithmResults[i][0]=D;
		algorithmResults[i][2]=ibmaphc.getRuntime();
		return outputNetwork;
	}


	private static UGraphSimple runHHC(int i, IndependenceTestOnData trainIT) {
		HHC hhc= new HHC(n, trainIT);
		hhc.verbose=verbose;
		hhc.run();
		UGraphSimple outputNetwork = hhc.getOutputNetwork();
		algorithmResults[i][0]=D;
		algorithmResults[i][2]=hhc.getRuntime();
		return outputNetwork;
	}

	private static UGraphSimple runGSMN(int i, IndependenceTestOnData trainIT) {
		GSMN gsmn=new GSMN(trainIT);
		gsmn.print=verbose;
		gsmn.run();
		UGraphSimple outputNetwork = gsmn.getOutputNetwork();
		algorithmResults[i][0]=D;
		algorithmResults[i][2]=gsmn.getRuntime();
		return outputNetwork;
	}

	private static UGraphSimple runPC(int i, IndependenceTestOnData trainIT) {
		// PC is the one helper that is given the seed.
		PCAlgorithm pc=new PCAlgorithm(trainIT, seed);
		pc.verbose=verbose;
		pc.run();
		UGraphSimple outputNetwork = pc.getOutputNetwork();
		algorithmResults[i][0]=D;
		algorithmResults[i][2]=pc.getRuntime();
		return outputNetwork;
	}

	
	/**
	 * The file is opened in append mode, so each call adds a header line and a data row, e.g. "#n
	 * D runtime" then "12 0 3.5"; any exception is only printed to stderr.
	 */
	private static void saveRawResults(String outputFile, double runtimeAlgorithm) {
		try(FileWriter fstream = new FileWriter(outputFile, true);
	        BufferedWriter out = new BufferedWriter(fstream)){
	    	 // Create file
	        out.write("#n D runtime\n");
	        out.write(n+" "+D+" "+runtimeAlgorithm);
	        out.write("\n");
	        out.close();;
	    }catch (Exception e){
	    	System.err.println("Error: " + e.getMessage());
	    }
	}
	
	/**
	 * Empty; this class does its work from main and run.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
	}

}
