/*
 * Learns a graph with one chosen algorithm on each dataset's training split, then scores it
 * against held-out data and records accuracy and runtime. main parses flags into static fields,
 * seeds the shared random, registers a control and an output, and calls run. For each dataset, run
 * loads <name>.train.data for learning and merges the .test.data and .tune.data files into one
 * dataset for a reference BayesianTest. It then dispatches on algorithm and saves the network, the
 * graph and a results file. Each runX helper writes D, accuracy and runtime into its row of
 * algorithmResults, which run then hands to saveRawResults.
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
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.PCAlgorithm;
import machineLearning.independenceBased.TestsAccuracy;
import machineLearning.independenceBased.VertexSeparation;
import machineLearning.independenceBased.chiSquare;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmap.IBMAPHC;

public class ExperimentForAlgorithmRealDatasets_Accuracy extends Experiment2{


	private static ExperimentForAlgorithmRealDatasets_Accuracy experiment;
	public BayesianTest IT=null;
	private static String dir = "/home/user/experiments/datasets/real/auxiliary/";
	private static String resultsDir = "/home/user/tmp/";
	public static String algorithm = "ibmaphc";
	private static String[] datasetNames={"hayes-roth.csv"};
	/**
	 * One row per dataset: column 0 is D, column 1 the accuracy and column 2 the runtime.
	 */
	private static double[][] algorithmResults;
	private static int seed = 123456;
	private static FastDataset dataset;
	private static int n;
	
	//CHANGING PARAMETERS...
	private static int D=1000;
	/**
	 * "chi" picks chiSquare; "bt" and any other value, "g2" included, build a BayesianTest.
	 */
	private static String test="chi";
	private static double threshold=0.5;
	/**
	 * Passed to each TestsAccuracy as its fourth argument; set with -accuracyTests.
	 */
	private static int numTests=2000;

	
	public static void main(String args[]) {
		try {
			//handling of command line arguments
			for(int i=0;i<args.length;i++){
				// Each flag takes the next argument as its value; that value is also compared
				// against the flag names, since the loop does not skip it.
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
				else if (args[i].equals("-accuracyTests") ) 	 numTests = new Integer(args[i+1]);
			}
			
			//set seed
			random = new Random(seed);	   
			
			//initialize experiment
			experiment =  new ExperimentForAlgorithmRealDatasets_Accuracy();    
			// Registered after parsing, so the control holds the dir given by -dir.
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
		algorithmResults=new double[datasetNames.length][3];
		for(int i=0; i<datasetNames.length; i++){
			
			//Loading dataset
			String datasetName = datasetNames[i];
			String fileNameToLoad=dir+File.separator+datasetName;
			// These suffixes match the files PreprocessFiles writes: <dataset>.train.data,
			// .tune.data and .test.data.
			dataset=new FastDataset(fileNameToLoad+".train.data");	
			// Unlike the tune and test files below, the training file is read with 1 and D as
			// extra arguments.
			dataset.readAllWSchema(fileNameToLoad+".train.data", 1, D, ',');
			
			//Generating the IT
			IndependenceTestOnData trainIT=null;
			if(test.equals("chi")) trainIT= new chiSquare(dataset, threshold);
			else if(test.equals("bt")) {
				trainIT= new BayesianTest(dataset, true);
				trainIT.setThreshold(threshold);
			}
			else {
				trainIT= new BayesianTest(dataset, true);
				trainIT.setThreshold(threshold);
			}
			
			//Loading TUNE and TEST fragments
			FastDataset tuneDataset=new FastDataset(fileNameToLoad+".tune.data");	
			tuneDataset.readAllWSchema(fileNameToLoad+".tune.data", ',');
			FastDataset testDataset=new FastDataset(fileNameToLoad+".test.data");	
			testDataset.readAllWSchema(fileNameToLoad+".test.data", ',');
			// Tune instances are added to the test dataset, so tuneTestIT works on both held-out
			// fragments together, separate from the training data.
			testDataset.addAllInstances(tuneDataset.instances);
			// Always a BayesianTest, whatever -test says, and no setThreshold call is made on it.
			IndependenceTestOnData tuneTestIT= new BayesianTest(testDataset, true);
			
			//saving info for results file name
			n=dataset.numberOfAttributes();
			System.out.println("#dataset="+datasetName+", D="+D+"(time:"+Calendar.getInstance().get(Calendar.HOUR_OF_DAY)+":"+Calendar.getInstance().get(Calendar.MINUTE)+")");			

			//Run Algorithm and get output & features network
			UGraphSimple outputNetwork=null;
			// Names are matched by exact, case-sensitive equality; "gssl" reaches runGSSL, which
			// throws a RuntimeException.
			if(algorithm.equals("gsmn")) 		outputNetwork=runGSMN(i, trainIT, tuneTestIT);
			else if(algorithm.equals("pc")) 	outputNetwork=runPC(i, trainIT, tuneTestIT);
			else if(algorithm.equals("hhc")) 	outputNetwork=runHHC(i, trainIT, tuneTestIT);
			else if(algorithm.equals("ibmaphc")) 	outputNetwork=runIBMAPHC(i, trainIT, tuneTestIT);
			else if(algorithm.equals("gssl"))	outputNetwork=runGSSL(i, trainIT, tuneTestIT);
			
			//MARKOV NETS
			String featuresFile=resultsDir+File.separator+datasetName+"."+algorithm+".D_"+D+".test_"+test+".thresh_"+threshold+".mn";
			// Example: hayes-roth.csv with algorithm ibmaphc, D 1000, test chi and threshold 0.5
			// gives hayes-roth.csv.ibmaphc.D_1000.test_chi.thresh_0.5.mn under resultsDir.
			outputNetwork.saveLibraMaxCliquesStructure(featuresFile, trainIT.data().schema());

			//GRAPH STRUCTURE
			String graphFile=resultsDir+File.separator+datasetName+"."+algorithm+".D_"+D+".test_"+test+".thresh_"+threshold+".ugraph";
			outputNetwork.saveGraphInFile(graphFile);
	
			//Results file
			String resultsFile=resultsDir+File.separator+datasetName+"."+D+"."+algorithm+".D_"+D+".test_"+test+".thresh_"+threshold+".txt";
			saveRawResults(resultsFile, algorithmResults[i][1], algorithmResults[i][2]);			

		}
		
	}
	
	private static UGraphSimple runGSSL(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
		/**TODO::> implement GSSL**/
		throw new RuntimeException("not yet implemented !");
	}

	private static UGraphSimple runIBMAPHC(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
		// This runner accepts whatever test run built.
		IBMAPHC ibmaphc= new IBMAPHC(n, trainIT);
		ibmaphc.run();
		UGraphSimple outputNetwork=ibmaphc.outputNetwork;
		algorithmResults[i][0]=D;
		// VertexSeparation is built over a new UGraphSimple made from outputNetwork. TestsAccuracy
		// receives it along with tuneTestIT, n-2, numTests and the shared random, and its
		// accuracy() fills column 1.
		VertexSeparation tuneTest=new VertexSeparation(new UGraphSimple(outputNetwork));
		// random is the one seeded in main, so equal flags give repeated runs the same draws,
		// while each call here advances it.
		TestsAccuracy testAccuracy= new TestsAccuracy(tuneTest, tuneTestIT, n-2, numTests, random);
		algorithmResults[i][1]=testAccuracy.accuracy();
		algorithmResults[i][2]=ibmaphc.getRuntime();
		return outputNetwork;
	}


	/**
	 * Same steps as runIBMAPHC with HHC, except the network comes from getOutputNetwork.
	 */
	private static UGraphSimple runHHC(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
		HHC hhc= new HHC(n, trainIT);
		hhc.run();
		UGraphSimple outputNetwork = hhc.getOutputNetwork();
		algorithmResults[i][0]=D;
		VertexSeparation tuneTest=new VertexSeparation(new UGraphSimple(outputNetwork));
		TestsAccuracy testAccuracy= new TestsAccuracy(tuneTest, tuneTestIT, n-2, numTests, random);
		algorithmResults[i][1]=testAccuracy.accuracy();
		algorithmResults[i][2]=hhc.getRuntime();
		return outputNetwork;
	}

	/**
	 * GSMN takes only the training test; n is used here only for the TestsAccuracy argument.
	 */
	private static UGraphSimple runGSMN(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
		GSMN gsmn=new GSMN(trainIT);
		gsmn.run();
		UGraphSimple outputNetwork = gsmn.getOutputNetwork();
		algorithmResults[i][0]=D;
		VertexSeparation tuneTest=new VertexSeparation(new UGraphSimple(outputNetwork));
		TestsAccuracy testAccuracy= new TestsAccuracy(tuneTest, tuneTestIT, n-2, numTests, random);
		algorithmResults[i][1]=testAccuracy.accuracy();
		algorithmResults[i][2]=gsmn.getRuntime();
		return outputNetwork;
	}

	/**
	 * PCAlgorithm also gets the fixed seed; the local named gsmn holds the PC instance.
	 */
	private static UGraphSimple runPC(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
		PCAlgorithm gsmn=new PCAlgorithm(trainIT, seed);
		gsmn.run();
		UGraphSimple outputNetwork = gsmn.getOutputNetwork();
		algorithmResults[i][0]=D;
		VertexSeparation tuneTest=new VertexSeparation(new UGraphSimple(outputNetwork));
		TestsAccuracy testAccuracy= new TestsAccuracy(tuneTest, tuneTestIT, n-2, numTests, random);
		algorithmResults[i][1]=testAccuracy.accuracy();
		algorithmResults[i][2]=gsmn.getRuntime();
		return outputNetwork;
	}

	
	/**
	 * The file is opened in append mode, so each call adds a header and a row, e.g. "#n D accuracy
	 * runtime" then "12 1000 0.83 3.5"; any exception is printed to stderr, not thrown.
	 */
	private static void saveRawResults(String outputFile, double accuracyAlgorithm, double runtimeAlgorithm) {
		try(FileWriter fstream = new FileWriter(outputFile, true);
	        BufferedWriter out = new BufferedWriter(fstream)){
	    	 // Create file
	        out.write("#n D accuracy runtime\n");
	        out.write(n+" "+D+" "+accuracyAlgorithm+" "+runtimeAlgorithm);
	        out.write("\n");
	        out.close();;
	    }catch (Exception e){
	    	System.err.println("Error: " + e.getMessage());
	    }
	}
	
	/**
	 * Empty; the work is driven from main and run.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
	}

}
