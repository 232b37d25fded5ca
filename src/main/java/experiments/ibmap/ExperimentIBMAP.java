/*
 * Learns an undirected graph from a dataset with a chosen independence-based algorithm, compares
 * it with the true network read from the same file, and appends the scores as one line to a
 * results file. main reads flag pairs into static settings and calls run, which reads the data
 * rows and the true graph, builds the independence test, calls one runX method and writes its
 * outputs. Each runX measures wall-clock milliseconds around the learner and fills one
 * seven-column row of algorithmResults: Hamming distance, false positives, false negatives,
 * precision, recall, F-measure and runtime. trueGraph and n are static and must be set in run
 * before any runX is called.
 */
package experiments.ibmap;

import data.Dataset;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.PCAlgorithm;
import machineLearning.independenceBased.chiSquare;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmap.IBMAPHC;

/**
 * Runs an independence-based structure learning algorithm on a dataset and
 * appends its quality measures against the true network to a results file.
 */
public class ExperimentIBMAP extends Experiment2 {
	private static ExperimentIBMAP experiment;
	public BayesianTest IT = null;
    
    private static String dir = "/home/user/ibmap/datasets/models-diagonal-principal/";
    private static String test = "chi";
    private static double threshold = 0.5;
    private static String resultsDir = "/home/user/tmp/";
    public static String algorithm = "ibmaphc";
    private static String[] datasetNames = {"final_n9_e0.5_r0.csv"};
    private static double algorithmResults[][];
    private static int seed = 123456;
    private static FastDataset dataset;
    private static int n;
    private static int D;
    private static int numTests = 2000; // number of accuracy tests between true dependencies and learned dependencies using vertex-separation
    private static String fileNameToLoad;
    /**
     * True network for the current dataset; replaced on each pass of run and read by every runX to
     * score the learned graph.
     */
    private static UGraphSimple trueGraph;
    /**
     * Set by -firstLine and 0 when absent; passed to both dataset readers, and the FastDataset
     * reader gets firstLine and firstLine+D as its two bounds.
     */
    private static int firstLine;

	public static void main(String[] args) {
		try {
			// Same name/value flag reading as the other experiment, plus -firstLine; there is no
			// flag for the number of accuracy tests.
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
		        } else if (args[i].equals("-firstLine")) {
		        	firstLine = new Integer(args[i+1]);
		        } else if (args[i].equals("-threshold")) {
		        	threshold = new Double(args[i+1]);
		        } 		        
			}
			random = new Random(seed);
			experiment = new ExperimentIBMAP();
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
		// Columns in order: Hamming distance, false positives, false negatives, precision, recall,
		// F-measure, runtime in milliseconds.
		algorithmResults = new double[datasetNames.length][7];
		for (int i = 0; i < datasetNames.length; i++) {
			String datasetName = datasetNames[i];
			//Load dataset
			fileNameToLoad = dir + File.separator + datasetName;
			dataset = new FastDataset(fileNameToLoad);
			// With firstLine 19 and D 10, the reader gets 19 and 29.
			dataset.readAllWSchema(fileNameToLoad, firstLine, firstLine+D, ',');
			
			//read true graph
			MarkovNet trueNet = new MarkovNet();
			// The true network is read from the same file, using the dataset already loaded;
			// trueGraph must be ready before dispatch, since every runX scores against it.
			trueNet.read(dataset, fileNameToLoad, 5, D);
			trueGraph = new UGraphSimple(trueNet);
			
			IndependenceTestOnData trainIT = null;
			// Only "chi" builds a chi-square test; "bt" and any other value build a BayesianTest
			// with the threshold set afterwards.
			if (test.equals("chi")) {
				trainIT = new chiSquare(dataset, threshold);
			} else if (test.equals("bt")) {
				trainIT = new BayesianTest(dataset, true);
				trainIT.setThreshold(threshold);
			} else {
				trainIT = new BayesianTest(dataset, true);
				trainIT.setThreshold(threshold);
			}
			// n must be set here, before dispatch; runIBMAPHC2013 also uses it to size the domain
			// array.
			n = dataset.numberOfAttributes();
			System.out.println("#dataset=" + datasetName + ", D="+ D +", (hora:"+Calendar.getInstance().getTime().getHours()+":" + Calendar.getInstance().getTime().getMinutes() + ")");
			
			UGraphSimple outputNetwork = null;
			if (algorithm.equals("gsmn")) {
				outputNetwork = runGSMN(i, trainIT, trainIT);
			} else if (algorithm.equals("pc")) {
				outputNetwork = runPC(i, trainIT, trainIT);
			} else if (algorithm.equals("hhc")) {
				outputNetwork = runHHC(i, trainIT, trainIT);
			} else if (algorithm.equals("ibmaphc")) {
				outputNetwork = runIBMAPHC(i, trainIT, trainIT);
			} else if (algorithm.equals("ibmaphc2013")) {
				outputNetwork = runIBMAPHC2013(i, trainIT, trainIT);
			} else if (algorithm.equals("gssl")) {
				outputNetwork = runGSSL(i, trainIT, trainIT);
			}
			
			//Save the learned feature file
			String featuresFile = resultsDir + File.separator + "learned_structure_" + algorithm + "_d" + D + "_test" 
					+ test + "_threshold" + threshold + "_" + datasetName + ".mn";
			outputNetwork.saveLibraMaxCliquesStructure(featuresFile, trainIT.data().schema());
			
			//Save the results
			String outputFile = resultsDir + File.separator + "results_" + algorithm + "_D" + D + "_test" 
					+ test + "_threshold" + threshold + "_" + datasetName + ".data";
			// Opened in append mode, so repeated runs with the same settings add lines to one file
			// instead of replacing it.
			FileWriter fstream = new FileWriter(outputFile, true);
			BufferedWriter out = new BufferedWriter(fstream);
			// Turns the argument array back into a command line: ["-alg","pc"] prints as "[-alg,
			// pc]", loses its brackets, and then each comma becomes a space, giving "-alg  pc";
			// commas inside an argument are replaced too.
			String input = Arrays.toString(args).substring(1, Arrays.toString(args).length()-1);
			input = input.replace(",", " ");
			double hd = algorithmResults[i][0];
			double fp = algorithmResults[i][1];
			double fn = algorithmResults[i][2];
			double p = algorithmResults[i][3];
			double r = algorithmResults[i][4];
			double fm = algorithmResults[i][5];
			// The runtime is stored as a double in the row and cast back to whole milliseconds for
			// output.
			long runtime = (long) algorithmResults[i][6];
			// Produces, for example, "... -HD 3.0 -fp 1.0 -fn 2.0 -p 0.9 -r 0.8 -fm 0.85 -runtime
			// 120".
			out.write(input + " -HD " + hd + " -fp " + fp + " -fn " + fn + " -p " + p + " -r " + r + " -fm " + fm + " -runtime " + runtime);
			out.write("\n");
			out.close();

		} //end for i (each dataset to test)

	}

	private static UGraphSimple runGSSL(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
		throw new RuntimeException("not yet implemented !");
		
	}

	private static UGraphSimple runIBMAPHC(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) throws IOException {
		IBMAPHC ibmaphc = new IBMAPHC(n, trainIT);
		// Timing starts after the learner is built and stops right after run, so only the search
		// is measured.
		long runtime = new GregorianCalendar().getTimeInMillis();
		ibmaphc.run();
		runtime = new GregorianCalendar().getTimeInMillis() - runtime;
		UGraphSimple outputNetwork = ibmaphc.outputNetwork;
		algorithmResults[i][0] = outputNetwork.hamming(trueGraph);
		algorithmResults[i][1] = outputNetwork.falsePositives(trueGraph);
		algorithmResults[i][2] = outputNetwork.falseNegatives(trueGraph);
		algorithmResults[i][3] = outputNetwork.precision(trueGraph);
		algorithmResults[i][4] = outputNetwork.recall(trueGraph);
		algorithmResults[i][5] = outputNetwork.fMeasure(trueGraph);
		algorithmResults[i][6] = runtime;
		return outputNetwork;
	}

	private static UGraphSimple runIBMAPHC2013(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) throws IOException {
		// Reloads the file through data.Dataset, giving each of the n attributes a domain size of
		// 2 and reading D rows from firstLine; the learner below works on this object.
		Dataset dataset = new Dataset(D, Dataset.getUniformDomainSizes(n, 2));			
		dataset = dataset.readDataset(new File(fileNameToLoad), D, firstLine);
		
		// Here the timed span also covers constructing the learner, but not reloading the data.
		long runtime = new GregorianCalendar().getTimeInMillis();
		mn.learn.ib.algs.ibmap.IBMAPHC ibmaphc2 = new mn.learn.ib.algs.ibmap.IBMAPHC(n, dataset);
		ibmaphc2.run();
		runtime = new GregorianCalendar().getTimeInMillis() - runtime;
		// Wrapped in a UGraphSimple so the same scoring methods against trueGraph apply.
		UGraphSimple outputNetwork = new UGraphSimple(ibmaphc2.getOutputNetwork());
		algorithmResults[i][0] = outputNetwork.hamming(trueGraph);
		algorithmResults[i][1] = outputNetwork.falsePositives(trueGraph);
		algorithmResults[i][2] = outputNetwork.falseNegatives(trueGraph);
		algorithmResults[i][3] = outputNetwork.precision(trueGraph);
		algorithmResults[i][4] = outputNetwork.recall(trueGraph);
		algorithmResults[i][5] = outputNetwork.fMeasure(trueGraph);
		algorithmResults[i][6] = runtime;
		return outputNetwork;
	}

	private static UGraphSimple runHHC(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
		HHC hhc = new HHC(n, trainIT);
		long runtime = new GregorianCalendar().getTimeInMillis();
		hhc.run();
		runtime = new GregorianCalendar().getTimeInMillis() - runtime;
		UGraphSimple outputNetwork = hhc.getOutputNetwork();
		algorithmResults[i][0] = outputNetwork.hamming(trueGraph);
		algorithmResults[i][1] = outputNetwork.falsePositives(trueGraph);
		algorithmResults[i][2] = outputNetwork.falseNegatives(trueGraph);
		algorithmResults[i][3] = outputNetwork.precision(trueGraph);
		algorithmResults[i][4] = outputNetwork.recall(trueGraph);
		algorithmResults[i][5] = outputNetwork.fMeasure(trueGraph);
		algorithmResults[i][6] = runtime;
		return outputNetwork;
	}

	private static UGraphSimple runGSMN(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
		GSMN gsmn = new GSMN(trainIT);
		long runtime = new GregorianCalendar().getTimeInMillis();
		gsmn.run();
		runtime = new GregorianCalendar().getTimeInMillis() - runtime;
		UGraphSimple outputNetwork = gsmn.getOutputNetwork();
		algorithmResults[i][0] = outputNetwork.hamming(trueGraph);
		algorithmResults[i][1] = outputNetwork.falsePositives(trueGraph);
		algorithmResults[i][2] = outputNetwork.falseNegatives(trueGraph);
		algorithmResults[i][3] = outputNetwork.precision(trueGraph);
		algorithmResults[i][4] = outputNetwork.recall(trueGraph);
		algorithmResults[i][5] = outputNetwork.fMeasure(trueGraph);
		algorithmResults[i][6] = runtime;
		return outputNetwork;
	}


	private static UGraphSimple runPC(int i, IndependenceTestOnData trainIT, IndependenceTestOnData tuneTestIT) {
		// PC gets the fixed seed directly, so its own random choices repeat between runs.
		PCAlgorithm gsmn = new PCAlgorithm(trainIT, seed);
		long runtime = new GregorianCalendar().getTimeInMillis();
		gsmn.run();
		runtime = new GregorianCalendar().getTimeInMillis() - runtime;
		UGraphSimple outputNetwork = gsmn.getOutputNetwork();
		algorithmResults[i][0] = outputNetwork.hamming(trueGraph);
		algorithmResults[i][1] = outputNetwork.falsePositives(trueGraph);
		algorithmResults[i][2] = outputNetwork.falseNegatives(trueGraph);
		algorithmResults[i][3] = outputNetwork.precision(trueGraph);
		algorithmResults[i][4] = outputNetwork.recall(trueGraph);
		algorithmResults[i][5] = outputNetwork.fMeasure(trueGraph);
		algorithmResults[i][6] = runtime;
		return outputNetwork;
	}

}
