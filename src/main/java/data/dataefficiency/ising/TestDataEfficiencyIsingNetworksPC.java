/*
 * Measures how the PC algorithm's structure-learning quality changes with training size on sampled
 * Ising data. For every n, sigma and repetition, it loads the matching sampled file at each size
 * in Ds, learns a graph with PCAlgorithm over a Bayesian independence test, scores it against the
 * reference network, and appends a raw row to a per-repetition file. When all repetitions for an
 * (n, sigma) pair are done, it regroups the scores by size, computes the mean and standard
 * deviation across repetitions, and writes one summary file for that pair. The gsmn-prefixed
 * arrays and variables hold PC results.
 */
package data.dataefficiency.ising;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Calendar;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.PCAlgorithm;

import moa.utility.Mathutil;

public class TestDataEfficiencyIsingNetworksPC extends Experiment2 {

	private static TestDataEfficiencyIsingNetworksPC experiment;

	// test
	public BayesianTest IT = null;
	private static MarkovNet trueNet;

	private static String dir = "/home/researcher/experiments/datasets/sampled/undirected/ising/";
	private static String resultsDir = "/home/researcher/projects/IBMAP2012/results/ising/";
	/**
	 * With one n, one sigma, 10 repetitions and 8 sizes, a run performs 1*1*10*8 = 80 PC runs and
	 * writes 10 raw files and 1 summary file.
	 */
	private static int[] ns = { 200};
	private static double[] sigmas = { 0.9 };
	private static int[] Ds = { 25, 50, 100, 200, 400, 800, 1600, 3200 };
	private static int repetitions = 10;

	/* results containers: [n][sigma][rep][D] */
	private static double[][][][][] gsmnResults;
	
	/**
	 * Each is [n][sigma][D][3]: slot 0 holds D, slot 1 the mean across repetitions, and slot 2 the
	 * standard deviation.
	 */
	private static double[][][][] finalGSMNHDs, finalGSMNFMeasures,
			finalGSMNRuntimes, finalGSMNFalsePositives,
			finalGSMNFalseNegatives, finalGSMNPrecision, finalGSMNRecall;

	public static void main(String[] args) {

		// initialize
		try {
			experiment = new TestDataEfficiencyIsingNetworksPC();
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
		experiment.addControl(new ParameterSingleValue<String>("dir", dir,
				"Folder containing dataset and truenet info."));
	}

	/**
	 * gsmnResults is indexed [n][sigma][rep][D][metric], with metric slots 0 to 7 laid out as D,
	 * Hamming, F-measure, runtime, false positives, false negatives, precision and recall.
	 * Aggregation for an (n, sigma) pair happens only after its repetition loop ends, because it
	 * needs every repetition's row for each size.
	 */
	private static void run(String[] args) throws IllegalAccessException {

		// initialize containers
		finalGSMNHDs = new double[ns.length][sigmas.length][Ds.length][3];
		finalGSMNFMeasures = new double[ns.length][sigmas.length][Ds.length][3];
		finalGSMNRuntimes = new double[ns.length][sigmas.length][Ds.length][3];
		finalGSMNFalsePositives = new double[ns.length][sigmas.length][Ds.length][3];
		finalGSMNFalseNegatives = new double[ns.length][sigmas.length][Ds.length][3];
		finalGSMNPrecision = new double[ns.length][sigmas.length][Ds.length][3];
		finalGSMNRecall = new double[ns.length][sigmas.length][Ds.length][3];
		
		// short main results matrix
		gsmnResults = new double[ns.length][sigmas.length][repetitions][Ds.length][8];

		// loop in undirected structures
		for (int i = 0; i < ns.length; i++) {
			int n = ns[i];

			// loop in sigmas
			for (int j = 0; j < sigmas.length; j++) {
				double sigma = sigmas[j];

				// loop in repetitions
				for (int rep = 0; rep < repetitions; rep++) {

					// dataset name
					String datasetName = "sampledData_output_n" + n + "_sigma"
							+ sigma + "_burnin10000_m100000_r" + rep;
					
					// the following vector store the raw parameters -> evaluation in different Ds will be computed at the end 							
									
					// loop in train sizes
					for (int k = 0; k < Ds.length; k++) {

						int D1 = Ds[k];
										
						// time
						System.out.println("#n=" + n + ", tau=" + sigma + ", rep="
								+ rep + ", D=" + D1 + ", (hora:"
								+ Calendar.getInstance().getTime().getHours()
								+ ":"
								+ Calendar.getInstance().getTime().getMinutes()
								+ ")");

						// dataset to load name
						String fileNameToLoad = dir + datasetName;

						// read dataset and true network graph
						FastDataset dataset = new FastDataset();
						// Each size reloads the repetition's file from scratch with D1 as the size
						// argument. The dataset object passed to read is the one the Bayesian test
						// then uses.
						trueNet = new MarkovNet();
						trueNet.read(dataset, fileNameToLoad, 5, D1);

						// 1. PC
						IndependenceTestOnData IT = new BayesianTest(dataset, true);
						// The second constructor argument is a constant, the same for every n,
						// sigma, repetition and size.
						PCAlgorithm gsmn = new PCAlgorithm(IT, 12345);
						gsmn.run();

						// save results (runtime, index 3, is not measured and stays 0)
						gsmnResults[i][j][rep][k][0] = D1;
						// Unlike TestDataEfficiencyALE_FAVOR, which uses independence-based
						// F-measure, precision and recall, this scoring uses the graph's fMeasure,
						// precision and recall methods.
						gsmnResults[i][j][rep][k][1] = gsmn.outputSimple()
								.hamming(new UGraphSimple(trueNet));
						gsmnResults[i][j][rep][k][2] = new UGraphSimple(gsmn
								.outputSimple()).fMeasure(new UGraphSimple(trueNet));
						gsmnResults[i][j][rep][k][4] = new UGraphSimple(gsmn
								.outputSimple()).falsePositives(new UGraphSimple(
								trueNet));
						gsmnResults[i][j][rep][k][5] = new UGraphSimple(gsmn
								.outputSimple()).falseNegatives(new UGraphSimple(
								trueNet));
						gsmnResults[i][j][rep][k][6] = new UGraphSimple(gsmn
								.outputSimple()).precision(new UGraphSimple(
										trueNet));
						gsmnResults[i][j][rep][k][7] = new UGraphSimple(gsmn
								.outputSimple()).recall(new UGraphSimple(trueNet));

						// The raw row is written as soon as each size finishes, with F-measure
						// passed before Hamming to match saveRawResults' parameter order.
						saveRawResults(n, sigma, rep, D1, gsmnResults[i][j][rep][k][2],
								gsmnResults[i][j][rep][k][1],
								gsmnResults[i][j][rep][k][3],
								gsmnResults[i][j][rep][k][4],
								gsmnResults[i][j][rep][k][5],
								gsmnResults[i][j][rep][k][6],
								gsmnResults[i][j][rep][k][7]);

					} // end for k (Ds)
				} // end rep
					
				// compute mean +/- std errors
				double[][] HDsGSMN = new double[Ds.length][repetitions];
				double[][] fMeasuresGSMN = new double[Ds.length][repetitions];
				double[][] runtimesGSMN = new double[Ds.length][repetitions];
				double[][] falsePositivesGSMN = new double[Ds.length][repetitions];
				double[][] falseNegativesGSMN = new double[Ds.length][repetitions];
				double[][] precisionGSMN = new double[Ds.length][repetitions];
				double[][] recallGSMN = new double[Ds.length][repetitions];

				// loop in Ds to compute mean + /- std errors
				for(int k = 0; k < Ds.length; k++){
					// loop in repetitions
					for(int rep = 1; rep <= repetitions; rep++){
						// rep runs from 1 to repetitions and indexes rep-1, which covers slots 0
						// to 9. The copy transposes [rep][k] into [k][rep], so each row holds all
						// repetitions for one size; for example, HDsGSMN[2] holds the 10 Hamming
						// distances at D=100.
						HDsGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][1];
						fMeasuresGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][2];
						runtimesGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][3];
						falsePositivesGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][4];
						falseNegativesGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][5];
						precisionGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][6];
						recallGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][7];
					}
				}
				
				// Fills the three slots for each size, with the mean in slot 1 and the standard
				// deviation in slot 2, both taken over that size's row of repetition values.
				for (int k = 0; k < Ds.length; k++) {

					int D1 = Ds[k];

					finalGSMNHDs[i][j][k][0] = D1;
					finalGSMNHDs[i][j][k][1] = Mathutil
							.findMean(HDsGSMN[k]);
					finalGSMNHDs[i][j][k][2] = Mathutil
							.findStDev(HDsGSMN[k]);

					finalGSMNFMeasures[i][j][k][0] = D1;
					finalGSMNFMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresGSMN[k]);
					finalGSMNFMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresGSMN[k]);

					finalGSMNRuntimes[i][j][k][0] = D1;
					finalGSMNRuntimes[i][j][k][1] = Mathutil.findMean(runtimesGSMN[k]);
					finalGSMNRuntimes[i][j][k][2] = Mathutil.findStDev(runtimesGSMN[k]);

					finalGSMNFalsePositives[i][j][k][0] = D1;
					finalGSMNFalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesGSMN[k]);
					finalGSMNFalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesGSMN[k]);

					finalGSMNFalseNegatives[i][j][k][0] = D1;
					finalGSMNFalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesGSMN[k]);
					finalGSMNFalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesGSMN[k]);

					finalGSMNPrecision[i][j][k][0] = D1;
					finalGSMNPrecision[i][j][k][1] = Mathutil.findMean(precisionGSMN[k]);
					finalGSMNPrecision[i][j][k][2] = Mathutil.findStDev(precisionGSMN[k]);

					finalGSMNRecall[i][j][k][0] = D1;
					finalGSMNRecall[i][j][k][1] = Mathutil.findMean(recallGSMN[k]);
					finalGSMNRecall[i][j][k][2] = Mathutil.findStDev(recallGSMN[k]);
				}

				// save HDs
				double[][] hammingGSMNResults = finalGSMNHDs[i][j];
				
				// save F-measures
				double[][] fMeasureGSMNResults = finalGSMNFMeasures[i][j];
				
				// save compute time
				double[][] runtimeGSMNResults = finalGSMNRuntimes[i][j];
				
				// save false positives
				double[][] falsePositivesGSMNResults = finalGSMNFalsePositives[i][j];
				
				// save false negatives
				double[][] falseNegativesGSMNResults = finalGSMNFalseNegatives[i][j];
				
				// save precision
				double[][] precisionGSMNResults = finalGSMNPrecision[i][j];

				// save recall
				double[][] recallGSMNResults = finalGSMNRecall[i][j];

				// Called once per (n, sigma) pair, after all its repetitions and sizes are
				// complete.
				saveResults(n, sigma, fMeasureGSMNResults, hammingGSMNResults,
						runtimeGSMNResults, falsePositivesGSMNResults,
						falseNegativesGSMNResults, precisionGSMNResults, recallGSMNResults);

			} // end tau
		} // end undirected structures
	}

	/**
	 * Writes one header and then one row per size, giving the mean and standard deviation for each
	 * of the seven metrics.
	 */
	private static void saveResults(int n, double sigma,
			double[][] fMeasuresGSMN,
			double[][] hammingGSMN, 
			double[][] runtimeGSMNResults,
			double[][] falsePositivesGSMNResults, 
			double[][] falseNegativesGSMNResults, 
			double[][] precisionGSMNResults, 
			double[][] recallGSMNResults) {

		// For n=200 and sigma=0.9 this yields results_n200_sigma0.9PC.csv inside resultsDir.
		String outputFile = resultsDir + "results_n" + n + "_sigma" + sigma
				+ "PC.csv";

		try {

			FileWriter fstream;
			BufferedWriter out;

			// Opened without append, so rerunning the same (n, sigma) pair replaces the earlier
			// summary.
			fstream = new FileWriter(outputFile);

			out = new BufferedWriter(fstream);
			out.write("D avg_GSMN_HD stddev_GSMN_HD avg_GSMN_fm stddev_GSMN_fm avg_GSMN_rt stddev_GSMN_rt avg_GSMN_fp stddev_GSMN_fp avg_GSMN_fn stddev_GSMN_fn avg_GSMN_p stddev_GSMN_p avg_GSMN_r stddev_GSMN_r "
							 + "\n");

			for (int k = 0; k < Ds.length; k++) {

				int D1 = Ds[k];

				// Only slots 1 and 2 are read. The D column comes from Ds, not from slot 0, so
				// both must follow the same size order.
				out.write(D1 + " " +
					hammingGSMN[k][1] + " " + hammingGSMN[k][2]
					+ " " + fMeasuresGSMN[k][1] + " " + fMeasuresGSMN[k][2]
					+ " " + runtimeGSMNResults[k][1] + " " + runtimeGSMNResults[k][2]
					+ " " + falsePositivesGSMNResults[k][1] + " " + falsePositivesGSMNResults[k][2]
					+ " " + falseNegativesGSMNResults[k][1] + " " + falseNegativesGSMNResults[k][2]
					+ " " + precisionGSMNResults[k][1] + " " + precisionGSMNResults[k][2]
					+ " " + recallGSMNResults[k][1] + " " + recallGSMNResults[k][2] + " " );

				out.write("\n");
			}
			out.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}

	}

	/**
	 * Appends one row per size to a file for each repetition, so the separate repetitions of a
	 * pair never share a file.
	 */
	private static void saveRawResults(int n, double sigma, int rep, int D,
			double fMeasuresGSMN,double hammingGSMN,
			double runtimeGSMNResults, 
			double falsePositivesGSMNResults,
			double falseNegativesGSMNResults,
			double precisionGSMNResults, 
			double recallGSMNResults) {

		// For n=200, sigma=0.9 and rep=3 this yields rawResults_n200_sigma0.9_rep3PC.csv.
		String outputFile = resultsDir + "rawResults_n" + n + "_sigma" + sigma+ "_rep" + rep
				+ "PC.csv";

		try {

			FileWriter fstream;
			BufferedWriter out;

			// first time
			if (D == Ds[0])
				fstream = new FileWriter(outputFile, false);
			else
				fstream = new FileWriter(outputFile, true);

			out = new BufferedWriter(fstream);

			// The header is written only on the first-size call, which also opened the file
			// without append, so each repetition file starts with exactly one header.
			if (D == Ds[0])
				out.write("D " + "GSMN_HD "
						+ "GSMN_fm "
						+ "GSMN_rt "
						+ "GSMN_fp "
						+ "GSMN_fn "
						+ "GSMN_p "
						+ "GSMN_r " + "\n");

			// Values follow the header's order, Hamming before F-measure, even though the
			// parameters list F-measure first.
			out.write(D + " " + hammingGSMN +
					" " + fMeasuresGSMN +
					" " + runtimeGSMNResults +
					" " + falsePositivesGSMNResults + " " + 
					falseNegativesGSMNResults + " " +
					precisionGSMNResults + " " + 
					recallGSMNResults);

			out.write("\n");
			// Closing after every row flushes it to disk before the next size runs.
			out.close();
		} catch (Exception e) {
			// I/O errors are printed and swallowed, and the loops continue with the next size.
			System.err.println("Error: " + e.getMessage());
		}
	}

	/**
	 * Required by Experiment2. It is empty because run does all the work.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
	}
}
