/*
 * Learns a network from each dataset with the algorithm chosen on the command line, then saves the
 * learned graph in two formats and appends its test accuracy and runtime to a results file. main
 * fills the static parameters, registers controls and outputs with the base class, and calls run.
 * For each dataset, run sets n and a BayesianTest before dispatching to one runX method. Each
 * runner stores D, accuracy and runtime in row i of algorithmResults, which saveRawResults then
 * reads.
 */
package experiments.cspc;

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
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmap.IBMAPHC;

/**
* Runs a structure learning algorithm on real datasets, saves the learned
* network and records its tests accuracy and runtime.
*/
public class ExperimentForAlgorithmRealDatasets extends Experiment2
{
	//program parameters
	private static ExperimentForAlgorithmRealDatasets experiment;
	public BayesianTest IT = null;		
	private static String dir = "/home/researcher/ibmap/datasets/models-diagonal-principal/";
	private static String resultsDir = "/home/researcher/tmp/";
	
	/**
	 * Accepted values are gsmn, pc, hhc, ibmaphc and gssl; gssl throws.
	 */
	public static String algorithm = "ibmaphc";
	
	private static String[] datasetNames = { "final_n9_e0.5_r0.csv"};
	
	private static double[][] algorithmResults;
	
	//input parameters
	private static int seed = 123456;
	private static FastDataset dataset;
	private static int n;
	private static int D;
	
	//testing parameters
	private static int numTests = 2000;
	
	public static void main(String[] args)
	{
		try
		{
			// Arguments are positional and must appear in exactly the order -alg, -dataset, -dir,
			// -o, -D, each followed by its value. Otherwise the defaults are kept, and D stays at
			// 0.
			if(args.length>=10&&args[0].equals("-alg")&&args[2].equals("-dataset")&&args[4].equals("-dir")&&args[6].equals("-o")&&args[8].equals("-D"))
			{
				algorithm = args[1];
				datasetNames = new String[1];
				datasetNames[0] = args[3];
				dir = args[5];
				resultsDir = args[7];
				D = new Integer(args[9]);
			}
			else
			{
				// Reports only the dataset and dir defaults, although algorithm, resultsDir and D
				// also keep their defaults.
				System.out.println("WARNING ! wrong parameters!. Using defaults: dataset:"+datasetNames[0]+", dir: "+dir);
			}
						
			random = new Random(seed);
			
			experiment = new ExperimentForAlgorithmRealDatasets();
			addControls();
			addOutputs();
			run(args);
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}
	
	private static void addOutputs() throws IllegalAccessException
	{
		// Registers a "success" output with the base class, starting at -1.0.
		experiment.addOutput(new ParameterSingleValue<Double>("success", -1.0));
	}
	
	private static void addControls()
	{		
		experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));	
	}
	
	private static void run(String[] args) throws IllegalAccessException
	{	
		// One row per dataset: column 0 holds D, column 1 the accuracy and column 2 the runtime.
		algorithmResults = new double[datasetNames.length][3];
		
		for(int i = 0; i < datasetNames.length; i++)
		{ 
			String datasetName = datasetNames[i];
			
			String fileNameToLoad = dir+File.separator+datasetName;
			
			dataset = new FastDataset(fileNameToLoad);	
			dataset.readAllWSchema(fileNameToLoad,1,D,',');
		
			// The same test object is passed as both trainIT and tuneTestIT, so accuracy is
			// measured on the same data the learner used.
			IndependenceTestOnData trainIT = new BayesianTest(dataset, true);
			
			// n must be set before dispatch, because the runners read it for the learner and for
			// the n-2 argument to TestsAccuracy.
			n = dataset.numberOfAttributes();
						
			System.out.println("#dataset="+datasetName+", D="+D+", (hora:"+Calendar.getInstance().getTime().getHours()+":"+Calendar.getInstance().getTime().getMinutes()+")");
			
			
			UGraphSimple outputNetwork = null;
			// The gssl branch throws a RuntimeException, which the IllegalAccessException catch in
			// main does not handle.
			if(algorithm.equals("gsmn"))
			{
				outputNetwork = runGSMN(i,trainIT,trainIT);
			}
			else if(algorithm.equals("pc"))
			{
				outputNetwork = runPC(i,trainIT,trainIT);
			}
			else if(algorithm.equals("hhc"))
			{
				outputNetwork = runHHC(i,trainIT,trainIT);
			}	
			else if(algorithm.equals("ibmaphc"))
			{
				outputNetwork = runIBMAPHC(i,trainIT,trainIT);
			}	
			else if(algorithm.equals("gssl"))
			{
				outputNetwork = runGSSL(i,trainIT,trainIT);
			}
			//save max-cliques structure
			String featuresFile = resultsDir+File.separator+datasetName+"."+algorithm+"."+D+".mn";
			outputNetwork.saveLibraMaxCliquesStructure(featuresFile,trainIT.data().schema());
			
			//save complete graph structure
			String graphFile = resultsDir+File.separator+datasetName+"."+algorithm+"."+D+".ugraph";
			outputNetwork.saveGraphInFile(graphFile);					
			
			//save result to file
			String resultsFile = resultsDir+File.separator+datasetName+".accuracy."+algorithm+"."+D+"."+datasetName;
			saveRawResults(resultsFile,algorithmResults[i][1],algorithmResults[i][2]);		
		}			
	}
	
	private static UGraphSimple runGSSL(int i,IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT)
	{
		throw new RuntimeException("not yet implemented !");
	}
	
	/**
	 * Every runner follows the same steps: learn a graph, record D, score vertex separation on the
	 * learned graph against tuneTestIT over numTests tests drawn with the shared random, and
	 * record accuracy and runtime in row i.
	 */
	private static UGraphSimple runIBMAPHC(int i,IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT)
	{
		IBMAPHC ibmaphc;
		ibmaphc = new IBMAPHC(n,trainIT);
		ibmaphc.run();
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		algorithmResults[i][0] = D;
		VertexSeparation tuneTest = new VertexSeparation(new UGraphSimple(outputNetwork));
		// Accuracy consumes the shared random, so results depend on the seed and on how many
		// datasets were processed before this one.
		TestsAccuracy testAccuracy = new TestsAccuracy(tuneTest, tuneTestIT, n-2, numTests, random);
		algorithmResults[i][1] = testAccuracy.accuracy();
		algorithmResults[i][2] = ibmaphc.getRuntime();
		return outputNetwork;
	}
	
	private static UGraphSimple runHHC(int i,IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT)
	{
		HHC hhc;
		hhc = new HHC(n,trainIT);
		hhc.run();
		UGraphSimple outputNetwork = hhc.getOutputNetwork();
		algorithmResults[i][0] = D;
		VertexSeparation tuneTest = new VertexSeparation(new UGraphSimple(outputNetwork));
		TestsAccuracy testAccuracy = new TestsAccuracy(tuneTest, tuneTestIT, n-2, numTests, random);
		algorithmResults[i][1] = testAccuracy.accuracy();
		algorithmResults[i][2] = hhc.getRuntime();
		return outputNetwork;
	}
	
	private static UGraphSimple runGSMN(int i,IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT)
	{
		GSMN gsmn = new GSMN(trainIT);
		gsmn.run();
		UGraphSimple outputNetwork = gsmn.getOutputNetwork();
		algorithmResults[i][0] = D;
		VertexSeparation tuneTest = new VertexSeparation(new UGraphSimple(outputNetwork));
		TestsAccuracy testAccuracy = new TestsAccuracy(tuneTest, tuneTestIT, n-2, numTests, random);
		algorithmResults[i][1] = testAccuracy.accuracy();
		algorithmResults[i][2] = gsmn.getRuntime();
		return outputNetwork;
	}
	
	private static UGraphSimple runPC(int i,IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT)
	{
		// PC is the only learner that also receives the seed.
		PCAlgorithm gsmn = new PCAlgorithm(trainIT, seed);
		gsmn.run();
		UGraphSimple outputNetwork = gsmn.getOutputNetwork();
		algorithmResults[i][0] = D;
		VertexSeparation tuneTest = new VertexSeparation(new UGraphSimple(outputNetwork));
		TestsAccuracy testAccuracy = new TestsAccuracy(tuneTest, tuneTestIT, n-2, numTests, random);
		algorithmResults[i][1] = testAccuracy.accuracy();
		algorithmResults[i][2] = gsmn.getRuntime();
		return outputNetwork;
	}

	/**
	 * Appends to the file, and the header line is written on every call, so each record follows
	 * its own header. The n and D values come from the static fields, not from parameters. Errors
	 * are printed and then ignored.
	 */
	private static void saveRawResults(String outputFile, double accuracyAlgorithm, double runtimeAlgorithm)
    {
        try(FileWriter fstream = new FileWriter(outputFile, true);//false to delete
            BufferedWriter out = new BufferedWriter(fstream)){
            out.write("#n D accuracy runtime\n");
            out.write(n+" "+D+" "+accuracyAlgorithm+" "+runtimeAlgorithm);
            out.write("\n");
            out.close();
        }catch (Exception e){
            System.err.println("Error: " + e.getMessage());
        }
    }
	
	/**
	 * Empty hook; all work runs from main through run.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException
	{}
}
