/*
 * Learns an undirected graph from one or more CSV datasets with a chosen independence-based
 * algorithm, scores it with vertex separation against the same independence test, and writes the
 * graph in two file formats. main reads flag pairs into the static settings, seeds the shared
 * random generator, registers the control and output parameters, then calls run. For each dataset,
 * run loads the data, builds the independence test, calls one runX method chosen by the algorithm
 * name and saves the graph it returns. Each runX fills one row of algorithmResults with D,
 * accuracy and runtime. All state is static, so flags must be parsed before run reads them.
 */
package experiments.cspc;

import java.io.File;
import java.io.IOException;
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

/**
 * Runs an independence-based structure learning algorithm on a dataset
 * and saves the learned structure.
 */
public class ExperimentIB_FOR_CSPC extends Experiment2 {
	private static ExperimentIB_FOR_CSPC experiment;
	public BayesianTest IT = null;
    
    private static String dir = "/home/user/ibmap/datasets/models-diagonal-principal/";
    private static String test = "chi";
    private static double threshold = 0.5;
    private static String resultsDir = "/home/user/tmp/";
    public static String algorithm = "ibmaphc";
    /**
     * Replaced by a one-element array when -dataset is given, so a command line selects a single
     * file; run loops over whatever this array holds.
     */
    private static String[] datasetNames = {"final_n9_e0.5_r0.csv"};
    /**
     * One row per dataset with three columns: D, vertex-separation accuracy and the runtime
     * reported by the learner; sized in run.
     */
    private static double algorithmResults[][];
    private static int seed = 123456;
    private static FastDataset dataset;
    /**
     * Attribute count of the dataset being processed; run sets it before calling a runX method,
     * and every runX reads it.
     */
    private static int n;
    /**
     * Set only by -D and stays 0 when the flag is absent; passed to the dataset reader and used in
     * the results and output file names.
     */
    private static int D;
    private static int numTests = 2000; // number of accuracy tests between true dependencies and learned dependencies using vertex-separation
    private static String fileNameToLoad;

	public static void main(String[] args) {
		try {
			// Flags are read as name/value pairs: a recognised name takes the next argument as its
			// value, tokens matching no name are skipped, and a repeated flag keeps its last
			// value.
			for (int i = 0; i < args.length; i++) {
				if (args[i].equals("-alg")) algorithm = args[i+1];
				else if (args[i].equals("-dataset")) {
		        	datasetNames = new String[1];
		        	datasetNames[0] = args[i+1];
		        } else if (args[i].equals("-dir")) {
		        	dir = args[i+1];
		        } else if (args[i].equals("-o")) {
		        	resultsDir = args[i+1];
		        } else if (args[i].equals("-D")) {
		        	D = new Integer(args[i+1]);
		        } else if (args[i].equals("-test")) {
		        	test = args[i+1];
		        } else if (args[i].equals("-threshold")) {
		        	threshold = new Double(args[i+1]);
		        } else if (args[i].equals("-accuracyTests")) {
		        	numTests = new Integer(args[i+1]);
		        }
			}
			// Seeded with a fixed value before any run, so the random draws handed to
			// TestsAccuracy repeat between invocations with the same settings.
			random = new Random(seed);
			experiment = new ExperimentIB_FOR_CSPC();
			// Called after parsing, so the recorded dir control holds the -dir value rather than
			// the default.
			addControls();
			addOutputs();
			run(args);
			
		} catch (IllegalAccessException e) { 
			e.printStackTrace(System.err);
			System.exit(1);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}// end main
	
	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue("success", new Double(-1.0)));
	}
	
	private static void addControls() {
		experiment.addControl(new ParameterSingleValue("dir", dir, "Folder containing dataset and truenet info."));
	}

	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
	}
	
	private static void run(String[] args) throws IllegalAccessException, IOException {
		algorithmResults = new double[datasetNames.length][3];
		for (int i = 0; i < datasetNames.length; i++) {
			String datasetName = datasetNames[i];
			
			//Load dataset
			fileNameToLoad = dir + File.separator + datasetName;
			dataset = new FastDataset(fileNameToLoad);
			dataset.readAllWSchema(fileNameToLoad, 1, D, ',');
			IndependenceTestOnData trainIT = null;
			// Only "chi" builds a chi-square test, which gets the threshold through its
			// constructor; "bt" and any other value build a BayesianTest and set the threshold
			// afterwards.
			if (test.equals("chi")) {
				trainIT = new chiSquare(dataset, threshold);
			} else if (test.equals("bt")) {
				trainIT = new BayesianTest(dataset, true);
				trainIT.setThreshold(threshold);
			} else {
				trainIT = new BayesianTest(dataset, true);
				trainIT.setThreshold(threshold);
			}
			// Must be set before the runX call below, because each learner and accuracy test is
			// given n.
			n = dataset.numberOfAttributes();
			System.out.println("#dataset=" + datasetName + ", D="+ D +", (hora:"+Calendar.getInstance().getTime().getHours()+":" + Calendar.getInstance().getTime().getMinutes() + ")");
			
			UGraphSimple outputNetwork = null;
			if (algorithm.equals("gsmn")) {
				// The same test object is passed as both the training test and the tuning test, so
				// accuracy measures how well the learned graph agrees with the test that built it.
				outputNetwork = runGSMN(i, trainIT, trainIT);
			} else if (algorithm.equals("pc")) {
				outputNetwork = runPC(i, trainIT, trainIT);
			} else if (algorithm.equals("hhc")) {
				outputNetwork = runHHC(i, trainIT, trainIT);
			} else if (algorithm.equals("ibmaphc")) {
				outputNetwork = runIBMAPHC(i, trainIT, trainIT);
			} else if (algorithm.equals("gssl")) {
				outputNetwork = runGSSL(i, trainIT, trainIT);
			}
			
			//Save the learned feature file
			String featuresFile = resultsDir + File.separator + "learned_structure_" + algorithm + "_d" + D + "_test" 
					+ test + "_threshold" + threshold + "_" + datasetName + ".mn";
			outputNetwork.saveLibraMaxCliquesStructure(featuresFile, trainIT.data().schema());
			
			//Save the graph
			String graphFile = resultsDir + File.separator + "learned_structure_" + algorithm + "_d" + D + "_test" 
					+ test + "_threshold" + threshold + "_" + datasetName + ".ugraph";
			outputNetwork.saveGraphInFile(graphFile);
			
		} //end for i (each dataset to test)

	}

	private static UGraphSimple runGSSL(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
		throw new RuntimeException("not yet implemented !");
		
	}

	private static UGraphSimple runIBMAPHC(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) throws IOException {
		IBMAPHC ibmaphc = new IBMAPHC(n, trainIT);
		ibmaphc.run();
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		algorithmResults[i][0] = D;
		VertexSeparation tuneTest = new VertexSeparation(new UGraphSimple(outputNetwork));
		// Compares vertex separation in the learned graph with tuneTestIT over numTests draws,
		// passing n-2 as the third argument (7 for a 9-attribute dataset); random is shared, so
		// the draws also depend on how many runs came earlier in this process.
		TestsAccuracy testAccuracy = new TestsAccuracy(tuneTest, tuneTestIT, n-2, numTests, random);
		algorithmResults[i][1] = testAccuracy.accuracy();
		algorithmResults[i][2] = ibmaphc.getRuntime();
		return outputNetwork;
	}

	private static UGraphSimple runHHC(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
		HHC hhc = new HHC(n, trainIT);
		hhc.run();
		UGraphSimple outputNetwork = hhc.getOutputNetwork();
		algorithmResults[i][0] = D;
		VertexSeparation tuneTest = new VertexSeparation(new UGraphSimple(outputNetwork));
		TestsAccuracy testAccuracy = new TestsAccuracy(tuneTest, tuneTestIT, n-2, numTests, random);
		algorithmResults[i][1] = testAccuracy.accuracy();
		algorithmResults[i][2] = hhc.getRuntime();
		return outputNetwork;
	}

	private static UGraphSimple runGSMN(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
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


	private static UGraphSimple runPC(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
		// Unlike the other learners, PC gets the fixed seed directly instead of the shared random
		// generator.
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

}
