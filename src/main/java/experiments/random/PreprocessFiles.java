/*
 * Prepares auxiliary data files for sampled Markov network datasets. For each tau, repetition and
 * data size it loads a dataset and its true network, shuffles the data with a fixed seed, and cuts
 * it into train (75%), tune (10%) and test (15%) slices. The full data and the three slices are
 * then written as comma-separated files into resultsDir. main may replace n and dir, registers a
 * control and an output with Experiment2, and then calls the static run that does the work.
 */
package experiments.random;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestOnData;

public class PreprocessFiles extends Experiment2
{
	private static PreprocessFiles experiment;
	public BayesianTest IT = null;
	private static MarkovNet trueNet;
	
	/**
	 * These defaults apply unless main receives -n and -dir. resultsDir has no command-line
	 * override.
	 */
	private static String dir = "/home/user/experiments/datasets/sampled/undirected/datasets/";
	private static String resultsDir = "/home/user/experiments/datasets/sampled/undirected/datasets/auxiliary/";
	
	private static int n = 4;// number of variables
	private static int[] taus = {1,2,4,8};// tau
	private static int[] Ds = {25,50,100,200,400,800,1600,3200};// dataset data sizes
	private static int repetitions = 10; //r
	
	private static int seed = 123456;// seed

	private static FastDataset dataset;
	private static FastDataset datasetTune;
	private static FastDataset datasetTrain;
	private static FastDataset datasetTest;
	
	private static double trainFragment = 0.75;
	private static double testFragment = 0.15;
	private static double tuneFragment = 0.1;

	public static void main(String[] args)
	{
		// get parameters from command line
		try {
			// Arguments are only accepted in the exact form "-n <n> -dir <dir>"; any other layout
			// prints a warning and keeps the defaults.
			if (args.length < 4 || !args[0].equals("-n") || 
					!args[2].equals("-dir")) {
				System.out.println("WARNING ! wrong parameters! " +
						java.util.Arrays.toString(args) + " . XXXUsing defaults: n:" + n + ", dir: " + dir);
			} else {
				// A non-numeric n throws NumberFormatException, which the IllegalAccessException
				// handler below does not catch.
				n = new Integer(args[1]);
				dir = args[3];
			}				
			experiment = new PreprocessFiles();
			addControls();
			addOutputs();
			run(args);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	private static void addOutputs() throws IllegalAccessException
	{
		experiment.addOutput(new ParameterSingleValue<Double>("success",-1.0));
	}

	private static void addControls() {
		experiment.addControl(new ParameterSingleValue<String>("dir", dir, 
		"Folder containing dataset and truenet info."));
	}

	private static void run(String[] args) throws IllegalAccessException
	{
	// Auxiliary variables
	FastDataset datasetShuffle = null;//data shuffled for subsetting

	// run for each tau on each Data Set Size
   	for (int j=0; j < taus.length; j++) {
  		int tau = taus[j];

  		for (int rep=1; rep <= repetitions; rep++) {
		// For n 4, tau 2 and rep 3 this is sampledData_n4_t2_E100_M500_R3.csv. Because dir is
		// joined to it directly, dir must end with a path separator.
		String datasetName = "sampledData_n" + n + "_t" + tau + "_E100_M500_R" + rep + ".csv";
  			for (int k=0; k < Ds.length; k++) {
  				int D = Ds[k];

  				System.out.println("#n=" + n + 
  						", tau=" + tau + 
  						", rep=" + rep + 
  						", D=" + D +
  						", (hora:" + Calendar.getInstance().getTime().getHours() +
  						":" + Calendar.getInstance().getTime().getMinutes() + ")");

  				String fileNameToLoad = dir + datasetName;

  				// load dataset and true network
  				dataset = new FastDataset();
  				trueNet = new MarkovNet();
  				// Fills the fresh dataset along with the true network, using the data size D.
  				trueNet.read(dataset, fileNameToLoad, 5, D);

  				// Write down auxiliary files

  				// read and shuffle all the data
  				IndependenceTestOnData IT = new BayesianTest(dataset, true);
  				FastDataset data = IT.data;
  				// The subsets are consecutive, non-overlapping slices of one shuffle seeded from the
  				// seed field, so they are disjoint and the same between runs.
  				datasetShuffle = FastDataset.shuffle(dataset,new Random(seed));// shuffle data
  				// The slice ends are truncated separately, so a few rows can be left out. With 25
  				// rows: trainEnd 18, tuneEnd 18+2=20, testEnd 20+3=23, so rows 23 and 24 fall in
  				// no slice. With 100 rows the ends are 75, 85 and 100.
  				int trainEnd = (int)(IT.data.size()*trainFragment);
  				int tuneEnd = trainEnd + (int)(IT.data.size()*tuneFragment);
  				int testEnd = tuneEnd + (int)(IT.data.size()*testFragment);
  				datasetTrain = datasetShuffle.subsetHorizontal(0, trainEnd);// get train data

  				data = IT.data;
  				datasetTune = datasetShuffle.subsetHorizontal(trainEnd, tuneEnd);// get tuning data

  				data = IT.data;
  				datasetTest = datasetShuffle.subsetHorizontal(tuneEnd, testEnd);// get test data

  				// save the full, train, tune and test datasets in the results directory as NO_HEADER
  				String newDatasetName;
  				String datasetContent;
  				// D is added to the output name. For example, n 4, tau 2, D 100 and rep 3 give
  				// sampledDataNOHEADER_n4_t2_D100_E100_M500_R3.data, and the slices add .train,
  				// .tune and .test before .data.
  				newDatasetName = "sampledDataNOHEADER" +
  						"_n"+n+
  						"_t"+tau+
  						"_D"+D+
  						"_E100_M500"+
  						"_R" + rep + ".data";

  				// The full file is taken from the test's data in its unshuffled order, while the
  				// three slices come from the shuffled copy.
  				datasetContent = IT.data().toARFF(true, ",");
  				saveDataset(newDatasetName, datasetContent);

  				newDatasetName = "sampledDataNOHEADER" +
  						"_n"+n+
  						"_t"+tau+
  						"_D"+D+
  						"_E100_M500"+
  						"_R" + rep + ".train.data";

  				datasetContent = datasetTrain.toARFF(true, ",");
  				saveDataset(newDatasetName, datasetContent);

  				newDatasetName = "sampledDataNOHEADER" +
  						"_n"+n+
  						"_t"+tau+
  						"_D"+D+
  						"_E100_M500"+
  						"_R" + rep + ".tune.data";

  				datasetContent = datasetTune.toARFF(true, ",");
  				saveDataset(newDatasetName, datasetContent);

  				newDatasetName = "sampledDataNOHEADER" +
  						"_n"+n+
  						"_t"+tau+
  						"_D"+D+
  						"_E100_M500"+
  						"_R" + rep + ".test.data";

  				datasetContent = datasetTest.toARFF(true, ",");
  				saveDataset(newDatasetName, datasetContent);
  			}

  		}
  	}
	}

	/**
	 * Overrides Experiment2's hook with an empty body; all the work is done in run.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException
	{
	}

	/**
	 * The name is prefixed with resultsDir, and an existing file of that name is overwritten. A
	 * write failure, such as a missing directory, is only printed, so the remaining files are
	 * still attempted.
	 */
	private static void saveDataset(String outputFile, String datasetContent) {// save dataset content

		// add resultsDir
		outputFile = resultsDir+outputFile;

		try
		{
			FileWriter fstream = new FileWriter(outputFile);
			BufferedWriter out = new BufferedWriter(fstream);

			out.write(datasetContent);

			out.close();
		} catch (Exception e)
		{// Catch exception if any
			System.err.println("Error: " + e.getMessage());
		}

	}
}
