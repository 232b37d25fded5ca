/*
 * Runs the PC structure-learning algorithm over a grid of n, tau, repetition and D values and
 * scores each learned undirected graph against the true network loaded from the same sampled CSV
 * file. Each run's eight values go into PCResults and are also appended to a raw file for that
 * repetition. After all repetitions of one (n, tau) pair, the mean and standard deviation over
 * repetitions are computed for each D and written to one summary file. main registers one control
 * and one output on the single static experiment, then calls run, which does the work through
 * static fields.
 */
package data.dataefficiency.erdosRenyi;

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

public class TestDataEfficiencyRandomNetworksOnlyPC extends Experiment2 {

	/**
	 * Single instance that addControls and addOutputs register parameters on; run itself works
	 * only through the static fields.
	 */
	private static TestDataEfficiencyRandomNetworksOnlyPC experiment;

	public BayesianTest IT = null;
	private static MarkovNet trueNet;

	private static String dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
	private static String resultsDir = "/home/researcher/projects/IBMAP2012-EXPERIMENTS/results/random/";
	/**
	 * The grid is ns × taus × repetitions × Ds, so 1 × 3 × 10 × 8 = 240 PC runs in total.
	 */
	private static int[] ns = {200};
	private static int[] taus = { 1, 2, 4};  
	private static int[] Ds = { 25, 50, 100, 200, 400, 800, 1600, 3200};
	private static int repetitions = 10;

	/**
	 * Indexed [n][tau][rep-1][D][metric], with metric 0 = D, 1 = Hamming distance, 2 = F-measure,
	 * 3 = runtime, 4 = false positives, 5 = false negatives, 6 = precision, 7 = recall.
	 */
	private static double[][][][][] PCResults;
	/**
	 * Each final array is indexed [n][tau][D][3], holding D, the mean over repetitions and the
	 * standard deviation.
	 */
	private static double[][][][] finalPCHDs;
	private static double[][][][] finalPCFMeasures;
	private static double[][][][] finalPCRuntimes;
	private static double[][][][] finalPCFalsePositives;
	private static double[][][][] finalPCFalseNegatives;
	private static double[][][][] finalPCPrecision;
	private static double[][][][] finalPCRecall;


	/**
	 * An IllegalAccessException from registering parameters or from run is printed and ends the
	 * process with status 1.
	 */
	public static void main(String[] args) {
		try{
			experiment = new TestDataEfficiencyRandomNetworksOnlyPC();
			addControls();
			addOutputs();
			run(args);
		} catch(IllegalAccessException e){
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}	

	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue<Double>("success", -1.0));
	}

	private static void addControls(){
		experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));
	}

	/**
	 * Empty body; all the computation happens in run, which main calls directly.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {}

	private static void run(String[] args) throws IllegalAccessException {

		// Allocated as 1 × 3 × 10 × 8 × 8 = 1920 doubles for the current grid sizes.
		PCResults = new double[ns.length][taus.length][repetitions][Ds.length][8];
		//D, hamming, fmeasure, runtime, falsepositives, falsenegatives, precision, recall 
		finalPCHDs = new double[ns.length][taus.length][Ds.length][3];
		finalPCFMeasures = new double[ns.length][taus.length][Ds.length][3];
		finalPCRuntimes = new double[ns.length][taus.length][Ds.length][3];
		finalPCFalsePositives = new double[ns.length][taus.length][Ds.length][3];
		finalPCFalseNegatives = new double[ns.length][taus.length][Ds.length][3];
		finalPCPrecision = new double[ns.length][taus.length][Ds.length][3];
		finalPCRecall = new double[ns.length][taus.length][Ds.length][3];
		
		for (int i = 0; i < ns.length; i++) {
			int n = ns[i];
			for (int j = 0; j < taus.length; j++) {
				int tau = taus[j];
				// rep counts from 1 because it appears in file names; array slots use rep-1.
				for (int rep =1; rep <= repetitions; rep++) {   
					// For n=200, tau=2, rep=3 this gives sampledData_n200_t2_E100_M500_R3.csv, the
					// same file for every D.
					String datasetName = "sampledData_n"+n+"_t"+tau+"_E100_M500_R"+rep+".csv";
					for (int k = 0; k < Ds.length; k++) {
						int D = Ds[k];
						// Progress line stamped with the current hour and minute.
						System.out.println("#n="+n+", tau="+tau+", rep="+rep+", D="+D+", (hora:"+Calendar.getInstance().getTime().getHours()+":"+Calendar.getInstance().getTime().getMinutes()+")");
						String fileNameToLoad = dir+datasetName;
						// A new dataset and true network are built for every D, so no state
						// carries over between sample sizes.
						FastDataset dataset = new FastDataset();
						trueNet = new MarkovNet();
						trueNet.read(dataset, fileNameToLoad, 5, D);
						// This local test shadows the IT field; only the local is handed to PC.
						IndependenceTestOnData IT = new BayesianTest(dataset,true);

						//PC algorithm 
						PCAlgorithm PC = new PCAlgorithm(IT,123456);
						PC.run();
						PCResults[i][j][rep-1][k][0] = D;
						// Every metric compares PC.outputSimple() with a fresh UGraphSimple built
						// from trueNet.
						PCResults[i][j][rep-1][k][1] = PC.outputSimple().hamming(new UGraphSimple(trueNet));
						PCResults[i][j][rep-1][k][2] = PC.outputSimple().independencesFMeasure(new UGraphSimple(trueNet)); 
						PCResults[i][j][rep-1][k][3] = PC.getRuntime();
						PCResults[i][j][rep-1][k][4] = PC.outputSimple().falsePositives(new UGraphSimple(trueNet));
						PCResults[i][j][rep-1][k][5] = PC.outputSimple().falseNegatives(new UGraphSimple(trueNet));
						PCResults[i][j][rep-1][k][6] = PC.outputSimple().precision(new UGraphSimple(trueNet));
						PCResults[i][j][rep-1][k][7] = PC.outputSimple().recall(new UGraphSimple(trueNet));
						// The F-measure (slot 2) is passed before the Hamming distance (slot 1) to
						// match saveRawResults' parameter order.
						saveRawResults(n, tau, rep, D, 
								PCResults[i][j][rep-1][k][2], PCResults[i][j][rep-1][k][1],PCResults[i][j][rep-1][k][3],
								PCResults[i][j][rep-1][k][4],PCResults[i][j][rep-1][k][5],PCResults[i][j][rep-1][k][6],
								PCResults[i][j][rep-1][k][7], "PC");
					}
				}

				//AGGREGATE DATA 
				double[][] HDsPC = new double[Ds.length][repetitions];
				// These arrays transpose PCResults for the current (i, j) into [D][rep], so each
				// row holds the 10 repetition values for one D.
				double[][] fMeasuresPC = new double[Ds.length][repetitions];
				double[][] runtimesPC = new double[Ds.length][repetitions];
				double[][] falsePositivesPC = new double[Ds.length][repetitions];
				double[][] falseNegativesPC = new double[Ds.length][repetitions];
				double[][] precisionPC = new double[Ds.length][repetitions];
				double[][] recallPC = new double[Ds.length][repetitions];

				for (int k = 0; k < Ds.length; k++) {
					for (int rep=1;rep<=repetitions;rep++) {
						HDsPC[k][rep-1] = PCResults[i][j][rep-1][k][1];
						fMeasuresPC[k][rep-1] = PCResults[i][j][rep-1][k][2];
						runtimesPC[k][rep-1] = PCResults[i][j][rep-1][k][3];
						falsePositivesPC[k][rep-1] = PCResults[i][j][rep-1][k][4];
						falseNegativesPC[k][rep-1] = PCResults[i][j][rep-1][k][5];
						precisionPC[k][rep-1] = PCResults[i][j][rep-1][k][6];
						recallPC[k][rep-1] = PCResults[i][j][rep-1][k][7];
					}
				}

				// Each statistic for one D is taken over its 10 repetition values; D itself is
				// stored in slot 0 of each row.
				for (int k = 0; k < Ds.length; k++) {
					int D = Ds[k];
					finalPCHDs[i][j][k][0]= D;
					finalPCHDs[i][j][k][1]= Mathutil.findMean(HDsPC[k]);
					finalPCHDs[i][j][k][2]= Mathutil.findStDev(HDsPC[k]);
					finalPCFMeasures[i][j][k][0]= D;
					finalPCFMeasures[i][j][k][1]= Mathutil.findMean(fMeasuresPC[k]);
					finalPCFMeasures[i][j][k][2]= Mathutil.findStDev(fMeasuresPC[k]);
					finalPCRuntimes[i][j][k][0] = D;
					finalPCRuntimes[i][j][k][1] = Mathutil.findMean(runtimesPC[k]);
					finalPCRuntimes[i][j][k][2] = Mathutil.findStDev(runtimesPC[k]);
					finalPCFalsePositives[i][j][k][0] = D;
					finalPCFalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesPC[k]);
					finalPCFalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesPC[k]);
					finalPCFalseNegatives[i][j][k][0] = D;
					finalPCFalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesPC[k]);
					finalPCFalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesPC[k]);
					finalPCPrecision[i][j][k][0] = D;
					finalPCPrecision[i][j][k][1] = Mathutil.findMean(precisionPC[k]);
					finalPCPrecision[i][j][k][2] = Mathutil.findStDev(precisionPC[k]);
					finalPCRecall[i][j][k][0] = D;
					finalPCRecall[i][j][k][1] = Mathutil.findMean(recallPC[k]);
					finalPCRecall[i][j][k][2] = Mathutil.findStDev(recallPC[k]);
				}


				//Save data:
				double[][] hammingPCResults = finalPCHDs[i][j];
				double[][] fMeasurePCResults = finalPCFMeasures[i][j];
				double[][] runtimePCResults = finalPCRuntimes[i][j];
				double[][] falsePositivesPCResults = finalPCFalsePositives[i][j];
				double[][] falseNegativesPCResults = finalPCFalseNegatives[i][j];
				double[][] precisionPCResults = finalPCPrecision[i][j];
				double[][] recallPCResults = finalPCRecall[i][j];
				// Written once per (n, tau) after every repetition and D has run, so a failure
				// earlier in the loop leaves no summary file for that pair.
				saveResults(n, tau, fMeasurePCResults, hammingPCResults, 
						runtimePCResults, falsePositivesPCResults, falseNegativesPCResults, precisionPCResults, recallPCResults);
			}
		}

	}


	private static void saveResults(int n, int tau, double[][] fMeasuresPC,
			double[][] hammingPC, double[][] runtimePCResults,
			double[][] falsePositivesPCResults,
			double[][] falseNegativesPCResults,
			double[][] precisionPCResults, double[][] recallPCResults) {
		// For n=200, tau=4 this gives results_n200tau4.csv, overwritten on each run.
		String outputFile=resultsDir+"results_n"+n+"tau"+tau+".csv";

		// Create file 
		FileWriter fstream;
		// Any failure is only printed to stderr; the experiment continues with the next pair.
		try {
			fstream = new FileWriter(outputFile);
			BufferedWriter out = new BufferedWriter(fstream);
			out.write("#D avg_PC_HD stddev_PC_HD " +
					"avg_PC_fm stddev_PC_fm " +
					"avg_PC_rt stddev_PC_rt " +
					"avg_PC_fp stddev_PC_fp " +
					"avg_PC_fn stddev_PC_fn " +
					"avg_PC_p stddev_PC_p " +
					"avg_PC_r stddev_PC_r " +
					"\n");

			for (int k = 0; k < Ds.length; k++) {
				int D= Ds[k];
				// One space-separated row per D: D, then mean and stddev for Hamming, F-measure,
				// runtime, false positives, false negatives, precision and recall, matching the
				// header order.
				out.write(D+" "+
						hammingPC[k][1]+" "+hammingPC[k][2]+" "+ 
						fMeasuresPC[k][1]+" "+fMeasuresPC[k][2]+" "+ 
						runtimePCResults[k][1]+" "+runtimePCResults[k][2]+" "+ 
						falsePositivesPCResults[k][1]+" "+falsePositivesPCResults[k][2]+" "+ 
						falseNegativesPCResults[k][1]+" "+falseNegativesPCResults[k][2]+" "+ 
						precisionPCResults[k][1]+" "+precisionPCResults[k][2]+" "+ 
						recallPCResults[k][1]+" "+recallPCResults[k][2]+ 
						" ");
				out.write("\n");
			}
			//Close the output stream
			out.close();
		} catch (Exception e) {//Catch exception if any
			System.err.println("Error: " + e.getMessage());
		}

	}

	private static void saveRawResults(int n, int tau, int rep, int D, double fMeasuresPC,
			double hammingPC, double runtimePCResults,
			double falsePositivesPCResults,
			double falseNegativesPCResults,
			double precisionPCResults, double recallPCResults, String algorithm) {
		// For n=200, tau=1, rep=3 this gives rawResults_n200_tau1_rep3_PC.csv, one file per
		// repetition.
		String outputFile=resultsDir+"rawResults_n"+n+"_tau"+tau+"_rep"+rep+"_"+algorithm+".csv";

		try {
			BufferedWriter out;
			// run visits Ds in order, so the first call per repetition (D=25) recreates the file
			// with a header and later Ds append rows to it.
			if (D == Ds[0]) {
				FileWriter fstream = new FileWriter(outputFile, false);// Create file 
				out = new BufferedWriter(fstream);
				out.write("#D PC_HD " +
						"PC_fm " +
						"PC_rt " +
						"PC_fp " +
						"PC_fn " +
						"PC_p " +
						"PC_r " +
						"\n");
			} else {
				FileWriter fstream = new FileWriter(outputFile, true);// Append to file 
				out = new BufferedWriter(fstream);
			}
			// The Hamming value is written before the F-measure, following the header rather than
			// the parameter order.
			out.write(D+" "+
					hammingPC+" "+ 
					fMeasuresPC+" "+
					runtimePCResults+" "+
					falsePositivesPCResults+" "+
					falseNegativesPCResults+" "+
					precisionPCResults+" "+
					recallPCResults+" ");
			out.write("\n");
			//Close the output stream
			out.close();
		} catch (Exception e) {//Catch exception if any
			// A write failure loses only this row; the caller is not told.
			System.err.println("Error: " + e.getMessage());
		}

	}

}
