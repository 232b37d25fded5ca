/*
 * Runs a batch experiment that, for each network size, tau, repetition file and dataset size,
 * loads a sampled dataset with its true Markov network, learns a structure with GSMN, HHC and
 * IBMAPHC on one shared BayesianTest, and scores each learned graph against the true one. Scores
 * go into static five-dimensional arrays indexed by the loop positions, and one raw line per run
 * is appended to a per-repetition file. When all repetitions and sizes of an (n, tau) pair are
 * done, each metric is reduced to a mean and standard deviation per dataset size. These are
 * appended as one line per size to a summary file. The true network sits in a static field that
 * the run methods read, so it must be loaded before the algorithms run.
 */
package data.dataefficiency.erdosRenyi;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.hiton.HHC2;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

import moa.utility.Mathutil;

/**
 * Extends Experiment2 so that main can register controls and outputs through addControl and
 * addOutput; the experiment itself runs in static methods over static state.
 */
public class TestDataEfficiencyRandomNetworks extends Experiment2{
	/**
	 * The single instance built in main; addControls and addOutputs call methods on it, so it must
	 * be assigned before either runs.
	 */
	private static TestDataEfficiencyRandomNetworks experiment;
	/**
	 * Instance field; run declares its own local IT of type IndependenceTestOnData, and that local
	 * is what the algorithms receive.
	 */
	public BayesianTest IT = null;
	/**
	 * Ground-truth network, replaced for every (n, tau, repetition, D) combination; the run
	 * methods compare their output with whatever it holds when they are called.
	 */
	private static MarkovNet trueNet;
	/**
	 * Folder holding the sampled CSV files; run joins it with a name built from n, tau and the
	 * repetition file number.
	 */
	private static String dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets";
	/**
	 * Folder for both raw and summary CSV files; both writers open files in append mode, so
	 * running again adds lines below earlier ones instead of replacing them.
	 */
	private static String resultsDir = "/home/researcher/foo/t8";
	/**
	 * Network sizes; each value is passed to HHC and IBMAPHC as n and becomes the n part of every
	 * dataset and result file name.
	 */
	private static int[] ns = new int[]{100,200,500,750};
	/**
	 * Holds a single value, so the tau loop in run executes once; the value appears as t in
	 * dataset names and as tau in result names.
	 */
	private static int[] taus = new int[]{8};	
	/**
	 * The loop counter rep runs from 1 to 10 and reads repetitions[rep-1], so rep=1 uses file R10
	 * and rep=10 uses R1; raw result files are named by this value, not by the counter.
	 */
	private static int[] repetitions = new int[]{10,9,8,7,6,5,4,3,2,1};
	/**
	 * Dataset sizes; each is passed as the last argument of trueNet.read and recorded in slot 0 of
	 * every result row and in column 0 of every summary.
	 */
	private static int[] Ds = new int[]{25,50,100,200,400,800,1600,3200,6400};	
	/**
	 * Raw GSMN scores indexed [n index][tau index][rep-1][D index][slot]; slot 0 is D, 1 Hamming
	 * distance, 2 independences F-measure, 3 runtime, 4 false positives, 5 false negatives, 6
	 * precision, 7 recall, 8 test count, 9 weighted test cost.
	 */
	private static double[][][][][] gsmnResults;
	/**
	 * Each final array is indexed [n index][tau index][D index] and holds three values: 0 the
	 * dataset size, 1 the mean and 2 the standard deviation over all repetitions.
	 */
	private static double[][][][] finalGSMNHDs;
	private static double[][][][] finalGSMNFMeasures;
	private static double[][][][] finalGSMNRuntimes;
	private static double[][][][] finalGSMNFalsePositives;
	private static double[][][][] finalGSMNFalseNegatives;
	private static double[][][][] finalGSMNPrecision;
	private static double[][][][] finalGSMNRecall;
	private static double[][][][] finalGSMNNumberOfTests;
	private static double[][][][] finalGSMNWeightedNumberOfTests;
	/**
	 * Same ten-slot layout as gsmnResults, filled by runHHC.
	 */
	private static double[][][][][] hhcResults;
	private static double[][][][] finalHHCHDs;
	private static double[][][][] finalHHCFMeasures;
	private static double[][][][] finalHHCRuntimes;
	private static double[][][][] finalHHCFalsePositives;
	private static double[][][][] finalHHCFalseNegatives;
	private static double[][][][] finalHHCPrecision;
	private static double[][][][] finalHHCRecall;
	private static double[][][][] finalHHCNumberOfTests;
	private static double[][][][] finalHHCWeightedNumberOfTests;
	/**
	 * Same layout as gsmnResults plus slot 10, which holds the climbs count IBMAPHC reports.
	 */
	private static double[][][][][] ibmapResults;
	private static double[][][][] finalIBMAPHDs;
	private static double[][][][] finalIBMAPFMeasures;
	private static double[][][][] finalIBMAPRuntimes;
	private static double[][][][] finalIBMAPFalsePositives;
	private static double[][][][] finalIBMAPFalseNegatives;
	private static double[][][][] finalIBMAPPrecision;
	private static double[][][][] finalIBMAPRecall;
	private static double[][][][] finalIBMAPNumberOfTests;
	private static double[][][][] finalIBMAPWeightedNumberOfTests;
	/**
	 * Summary of slot 10 of ibmapResults; the other algorithms have no such field.
	 */
	private static double[][][][] finalIBMAPAscents;
	/**
	 * Same ten-slot layout as hhcResults, written by runHHC2.
	 */
	private static double[][][][][] hiton2Results;
	private static double[][][][] finalHiton2Ds;
	private static double[][][][] finalHiton2FMeasures;
	private static double[][][][] finalHiton2Runtimes;
	private static double[][][][] finalHiton2FalsePositives;
	private static double[][][][] finalHiton2FalseNegatives;
	private static double[][][][] finalHiton2Precision;
	private static double[][][][] finalHiton2Recall;
	private static double[][][][] finalHiton2NumberOfTests;
	private static double[][][][] finalHiton2WeightedNumberOfTests;
	
	/**
	 * The experiment instance is created before addControls and addOutputs because both register
	 * on it; an IllegalAccessException from any step prints its trace, while other exceptions
	 * leave main unhandled.
	 */
	public static void main(String[] args) {
		try {
			experiment = new TestDataEfficiencyRandomNetworks();
			addControls();
			addOutputs();
			run(args);
		} catch(IllegalAccessException e) {
			e.printStackTrace(System.err);
			// the experiment failed, return status != 0
			System.exit(1);
		}
	}

	/**
	 * Registers one output named success with starting value -1.0; the declared
	 * IllegalAccessException is left to main.
	 */
	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue<Double>("success", -1.0));
	}	

	/**
	 * Exposes the dataset folder as a control whose default is the static dir; run builds its
	 * paths from the static field directly.
	 */
	private static void addControls() {
		experiment.addControl(new ParameterSingleValue<String>("dir",dir, "Folder containing dataset and truenet info."));
	}
	
	/**
	 * run experiments over every network size, tau, repetition and dataset size,
	 * saving raw and aggregated (mean and standard deviation) results
	 * @throws IllegalAccessException 
	 * 
	 * @param args
	 *            unused
	 */
	private static void run(String[] args) throws IllegalAccessException {
		
		// All arrays are reallocated on each call, so results from an earlier call are discarded;
		// sizes follow the parameter arrays, so editing ns, taus, repetitions or Ds resizes
		// everything. With 4 sizes, 1 tau, 10 repetitions and 9 dataset sizes, gsmnResults holds
		// 4*1*10*9*10 = 3600 doubles.
		gsmnResults = new double[ns.length][taus.length][repetitions.length][Ds.length][10];
		finalGSMNHDs = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNFMeasures = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNRuntimes = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNFalsePositives = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNFalseNegatives = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNPrecision = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNRecall = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNNumberOfTests = new double[ns.length][taus.length][Ds.length][3];
		finalGSMNWeightedNumberOfTests = new double[ns.length][taus.length][Ds.length][3];
		hhcResults = new double[ns.length][taus.length][repetitions.length][Ds.length][10];
		finalHHCHDs = new double[ns.length][taus.length][Ds.length][3];
		finalHHCFMeasures = new double[ns.length][taus.length][Ds.length][3];
		finalHHCRuntimes = new double[ns.length][taus.length][Ds.length][3];
		finalHHCFalsePositives = new double[ns.length][taus.length][Ds.length][3];
		finalHHCFalseNegatives = new double[ns.length][taus.length][Ds.length][3];
		finalHHCPrecision = new double[ns.length][taus.length][Ds.length][3];
		finalHHCRecall = new double[ns.length][taus.length][Ds.length][3];
		finalHHCNumberOfTests = new double[ns.length][taus.length][Ds.length][3];
		finalHHCWeightedNumberOfTests = new double[ns.length][taus.length][Ds.length][3];
		// Eleven slots rather than ten, the extra one for IBMAPHC climbs.
		ibmapResults = new double[ns.length][taus.length][repetitions.length][Ds.length][11];
		finalIBMAPHDs = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPFMeasures = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPRuntimes = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPFalsePositives = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPFalseNegatives = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPPrecision = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPRecall = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPNumberOfTests = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPWeightedNumberOfTests = new double[ns.length][taus.length][Ds.length][3];
		finalIBMAPAscents = new double[ns.length][taus.length][Ds.length][3];
		hiton2Results = new double[ns.length][taus.length][repetitions.length][Ds.length][10];
		finalHiton2Ds = new double[ns.length][taus.length][Ds.length][3];
		finalHiton2FMeasures = new double[ns.length][taus.length][Ds.length][3];
		finalHiton2Runtimes = new double[ns.length][taus.length][Ds.length][3];
		finalHiton2FalsePositives = new double[ns.length][taus.length][Ds.length][3];
		finalHiton2FalseNegatives = new double[ns.length][taus.length][Ds.length][3];
		finalHiton2Precision = new double[ns.length][taus.length][Ds.length][3];
		finalHiton2Recall = new double[ns.length][taus.length][Ds.length][3];
		finalHiton2NumberOfTests = new double[ns.length][taus.length][Ds.length][3];
		finalHiton2WeightedNumberOfTests = new double[ns.length][taus.length][Ds.length][3];	
		
		// Loop order is network size, then tau, then repetition, then dataset size; summaries are
		// computed and written only after the repetition loop closes for each (n, tau) pair.
		for (int i=0;i<ns.length;i++){
			int n = ns[i];

			for(int j=0;j<taus.length;j++){
				int tau = taus[j];

				// rep is one-based because the run methods and every lookup below subtract one
				// from it.
				for (int rep=1;rep<=repetitions.length;rep++) {
					int repetition = repetitions[rep-1];
					// For n=100, tau=8 and rep=1 this gives sampledData_n100_t8_E100_M500_R10.csv.
					String datasetName = "sampledData_n"+n+"_t"+tau+"_E100_M500"+"_R"+repetition+".csv";

					for(int k=0; k<Ds.length; k++){
						int D = Ds[k];
						// The same file is used for every dataset size; only the D argument passed
						// to read changes.
						String fileNameToLoad = dir + File.separator + datasetName;

						// A fresh dataset and true network are created for each D, so no data or
						// graph from a previous size carries over into this run.
						FastDataset dataset = new FastDataset();

						// Declared per iteration; the BayesianTest built below is shared by all
						// three algorithms of this run.
						machineLearning.independenceBased.IndependenceTestOnData IT;
						
						//load true network
						trueNet = new MarkovNet();						
						// The same dataset object goes to read and then to BayesianTest, so read
						// must run first; D is passed along with the file name and the constant 5.
						trueNet.read(dataset, fileNameToLoad, 5, D);
						IT = new BayesianTest(dataset, true);
						
						// Progress line with the wall-clock hour and minute; the minute is not
						// zero-padded, so five past nine prints as 9:5.
						System.out.println("# alg: gsmn - dataset="+datasetName+", D="+D+"(time:"+Calendar.getInstance().get(Calendar.HOUR_OF_DAY)+":"+Calendar.getInstance().get(Calendar.MINUTE)+")");
						runGsmn(i, j, rep, k, D, IT);	

						System.out.println("# alg: hhc - dataset="+datasetName+", D="+D+"(time:"+Calendar.getInstance().get(Calendar.HOUR_OF_DAY)+":"+Calendar.getInstance().get(Calendar.MINUTE)+")");
						// HHC and IBMAPHC receive n and the test, while GSMN receives only the
						// test.
						runHHC(i, n, j, rep, k, D, IT);		

						System.out.println("# alg: ibmaphc - dataset="+datasetName+", D="+D+"(time:"+Calendar.getInstance().get(Calendar.HOUR_OF_DAY)+":"+Calendar.getInstance().get(Calendar.MINUTE)+")");
						// IBMAPHC is the last algorithm run here; the raw line below is written
						// only after all three have filled their slots.
						runIBMAPHC(i, n, j, rep, k, D, IT);	

						// Appends one line for this (n, tau, repetition, D) to the raw file.
						// Arguments are grouped by metric, F-measure (slot 2) first, then Hamming
						// (slot 1), then slots 3 to 9, each group ordered GSMN, HHC, IBMAPHC,
						// hiton2, with IBMAPHC climbs last; the hiton2 value in each group goes to
						// the parameter whose name ends in IbmapSD or IBMAPRR.
						saveRawResults(n, tau, repetition, D,
								gsmnResults[i][j][rep-1][k][2],
								hhcResults[i][j][rep-1][k][2],
								ibmapResults[i][j][rep-1][k][2],
								hiton2Results[i][j][rep-1][k][2],
								gsmnResults[i][j][rep-1][k][1],
								hhcResults[i][j][rep-1][k][1],
								ibmapResults[i][j][rep-1][k][1],
								hiton2Results[i][j][rep-1][k][1],
								gsmnResults[i][j][rep-1][k][3],
								hhcResults[i][j][rep-1][k][3],
								ibmapResults[i][j][rep-1][k][3],
								hiton2Results[i][j][rep-1][k][3],
								gsmnResults[i][j][rep-1][k][4],
								hhcResults[i][j][rep-1][k][4],
								ibmapResults[i][j][rep-1][k][4],
								hiton2Results[i][j][rep-1][k][4],
								gsmnResults[i][j][rep-1][k][5],
								hhcResults[i][j][rep-1][k][5],
								ibmapResults[i][j][rep-1][k][5],
								hiton2Results[i][j][rep-1][k][5],
								gsmnResults[i][j][rep-1][k][6],
								hhcResults[i][j][rep-1][k][6],
								ibmapResults[i][j][rep-1][k][6],
								hiton2Results[i][j][rep-1][k][6],
								gsmnResults[i][j][rep-1][k][7], 
								hhcResults[i][j][rep-1][k][7], 
								ibmapResults[i][j][rep-1][k][7], 
								hiton2Results[i][j][rep-1][k][7],
								gsmnResults[i][j][rep-1][k][8],
								hhcResults[i][j][rep-1][k][8], 
								ibmapResults[i][j][rep-1][k][8], 
								hiton2Results[i][j][rep-1][k][8], 
								gsmnResults[i][j][rep-1][k][9], 
								hhcResults[i][j][rep-1][k][9],
								ibmapResults[i][j][rep-1][k][9],
								hiton2Results[i][j][rep-1][k][9],
								ibmapResults[i][j][rep-1][k][10]);	
						
					}
				}			
	
				// Once every repetition and size for this (n, tau) pair is done, each metric is
				// copied into a [D index][rep-1] matrix so that one row holds all repetitions of
				// one size, ready for findMean and findStDev.
				double[][] HDsGSMN = new double[Ds.length][repetitions.length];
				double[][] fMeasuresGSMN = new double[Ds.length][repetitions.length];
				double[][] runtimesGSMN = new double[Ds.length][repetitions.length];		
				double[][] falsePositivesGSMN = new double[Ds.length][repetitions.length];
				double[][] falseNegativesGSMN = new double[Ds.length][repetitions.length];
				double[][] precisionGSMN = new double[Ds.length][repetitions.length];
				double[][] recallGSMN = new double[Ds.length][repetitions.length];
				double[][] numberOfTestsGSMN = new double[Ds.length][repetitions.length];
				double[][] weightedNumberOfTestsGSMN = new double[Ds.length][repetitions.length];
				double[][] HDsHHC = new double[Ds.length][repetitions.length];
				double[][] fMeasuresHHC = new double[Ds.length][repetitions.length];
				double[][] runtimesHHC = new double[Ds.length][repetitions.length];		
				double[][] falsePositivesHHC = new double[Ds.length][repetitions.length];
				double[][] falseNegativesHHC = new double[Ds.length][repetitions.length];
				double[][] precisionHHC = new double[Ds.length][repetitions.length];
				double[][] recallHHC = new double[Ds.length][repetitions.length];
				double[][] numberOfTestsHHC = new double[Ds.length][repetitions.length];
				double[][] weightedNumberOfTestsHHC = new double[Ds.length][repetitions.length];
				double[][] HDsIBMAP = new double[Ds.length][repetitions.length];
				double[][] fMeasuresIBMAP = new double[Ds.length][repetitions.length];
				double[][] runtimesIBMAP = new double[Ds.length][repetitions.length];		
				double[][] falsePositivesIBMAP = new double[Ds.length][repetitions.length];
				double[][] falseNegativesIBMAP = new double[Ds.length][repetitions.length];
				double[][] precisionIBMAP = new double[Ds.length][repetitions.length];
				double[][] recallIBMAP = new double[Ds.length][repetitions.length];
				double[][] numberOfTestsIBMAP = new double[Ds.length][repetitions.length];
				double[][] weightedNumberOfTestsIBMAP = new double[Ds.length][repetitions.length];
				double[][] ascentsIBMAP = new double[Ds.length][repetitions.length];
				double[][] HDsHiton2SD = new double[Ds.length][repetitions.length];
				double[][] fMeasuresHiton2 = new double[Ds.length][repetitions.length];
				double[][] runtimesHiton2 = new double[Ds.length][repetitions.length];		
				double[][] falsePositivesHiton2 = new double[Ds.length][repetitions.length];
				double[][] falseNegativesHiton2 = new double[Ds.length][repetitions.length];
				double[][] precisionHiton2 = new double[Ds.length][repetitions.length];
				double[][] recallHiton2 = new double[Ds.length][repetitions.length];
				double[][] numberOfTestsHiton2 = new double[Ds.length][repetitions.length];
				double[][] weightedNumberOfTestsHiton2 = new double[Ds.length][repetitions.length];
				
				// Swaps the repetition and size axes: the value for counter rep and size index k
				// moves from results[i][j][rep-1][k][slot] to matrix[k][rep-1].
				for(int k=0; k < Ds.length; k++){
					for (int rep=1;rep<=repetitions.length;rep++) {
						HDsGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][1];
						fMeasuresGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][2];
						runtimesGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][3];
						falsePositivesGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][4];
						falseNegativesGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][5];
						precisionGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][6];
						recallGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][7];
						numberOfTestsGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][8];
						weightedNumberOfTestsGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][9];
						HDsHHC[k][rep-1] = hhcResults[i][j][rep-1][k][1];
						fMeasuresHHC[k][rep-1] = hhcResults[i][j][rep-1][k][2];
						runtimesHHC[k][rep-1] = hhcResults[i][j][rep-1][k][3];
						falsePositivesHHC[k][rep-1] = hhcResults[i][j][rep-1][k][4];
						falseNegativesHHC[k][rep-1] = hhcResults[i][j][rep-1][k][5];
						precisionHHC[k][rep-1] = hhcResults[i][j][rep-1][k][6];
						recallHHC[k][rep-1] = hhcResults[i][j][rep-1][k][7];	
						numberOfTestsHHC[k][rep-1] = hhcResults[i][j][rep-1][k][8];
						weightedNumberOfTestsHHC[k][rep-1] = hhcResults[i][j][rep-1][k][9];
						HDsIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][1];
						fMeasuresIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][2];
						runtimesIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][3];
						falsePositivesIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][4];
						falseNegativesIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][5];
						precisionIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][6];
						recallIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][7];	
						numberOfTestsIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][8];
						weightedNumberOfTestsIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][9];
						ascentsIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][10];
						HDsHiton2SD[k][rep-1] = hiton2Results[i][j][rep-1][k][1];
						fMeasuresHiton2[k][rep-1] = hiton2Results[i][j][rep-1][k][2];
						runtimesHiton2[k][rep-1] = hiton2Results[i][j][rep-1][k][3];
						falsePositivesHiton2[k][rep-1] = hiton2Results[i][j][rep-1][k][4];
						falseNegativesHiton2[k][rep-1] = hiton2Results[i][j][rep-1][k][5];
						precisionHiton2[k][rep-1] = hiton2Results[i][j][rep-1][k][6];
						recallHiton2[k][rep-1] = hiton2Results[i][j][rep-1][k][7];	
						numberOfTestsHiton2[k][rep-1] = hiton2Results[i][j][rep-1][k][8];
						weightedNumberOfTestsHiton2[k][rep-1] = hiton2Results[i][j][rep-1][k][9];
					}
				}	
				
				// For each size, column 0 records D and columns 1 and 2 the mean and standard
				// deviation of that size's repetition row; for example, Hamming distances 2, 4 and
				// 6 over three runs give a mean of 4.
				for (int k=0; k < Ds.length;k++){
					int D = Ds[k];
					finalGSMNHDs[i][j][k][0] = D;
					finalGSMNHDs[i][j][k][1] = Mathutil.findMean(HDsGSMN[k]);	
					finalGSMNHDs[i][j][k][2] = Mathutil.findStDev(HDsGSMN[k]);

					finalGSMNFMeasures[i][j][k][0] = D;
					finalGSMNFMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresGSMN[k]);	
					finalGSMNFMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresGSMN[k]);

					finalGSMNRuntimes[i][j][k][0] = D;
					finalGSMNRuntimes[i][j][k][1] = Mathutil.findMean(runtimesGSMN[k]);	
					finalGSMNRuntimes[i][j][k][2] = Mathutil.findStDev(runtimesGSMN[k]);

					finalGSMNFalsePositives[i][j][k][0] = D;
					finalGSMNFalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesGSMN[k]);	
					finalGSMNFalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesGSMN[k]);

					finalGSMNFalseNegatives[i][j][k][0] = D;
					finalGSMNFalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesGSMN[k]);	
					finalGSMNFalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesGSMN[k]);

					finalGSMNPrecision[i][j][k][0] = D;
					finalGSMNPrecision[i][j][k][1] = Mathutil.findMean(precisionGSMN[k]);	
					finalGSMNPrecision[i][j][k][2] = Mathutil.findStDev(precisionGSMN[k]);

					finalGSMNRecall[i][j][k][0] = D;
					finalGSMNRecall[i][j][k][1] = Mathutil.findMean(recallGSMN[k]);	
					finalGSMNRecall[i][j][k][2] = Mathutil.findStDev(recallGSMN[k]);

					finalGSMNNumberOfTests[i][j][k][0] = D;
					finalGSMNNumberOfTests[i][j][k][1] = Mathutil.findMean(numberOfTestsGSMN[k]);	
					finalGSMNNumberOfTests[i][j][k][2] = Mathutil.findStDev(numberOfTestsGSMN[k]);
					
					finalGSMNWeightedNumberOfTests[i][j][k][0] = D;
					finalGSMNWeightedNumberOfTests[i][j][k][1] = Mathutil.findMean(weightedNumberOfTestsGSMN[k]);	
					finalGSMNWeightedNumberOfTests[i][j][k][2] = Mathutil.findStDev(weightedNumberOfTestsGSMN[k]);
					
					finalHHCHDs[i][j][k][0] = D;
					finalHHCHDs[i][j][k][1] = Mathutil.findMean(HDsHHC[k]);	
					finalHHCHDs[i][j][k][2] = Mathutil.findStDev(HDsHHC[k]);

					finalHHCFMeasures[i][j][k][0] = D;
					finalHHCFMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresHHC[k]);	
					finalHHCFMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresHHC[k]);

					finalHHCRuntimes[i][j][k][0] = D;
					finalHHCRuntimes[i][j][k][1] = Mathutil.findMean(runtimesHHC[k]);	
					finalHHCRuntimes[i][j][k][2] = Mathutil.findStDev(runtimesHHC[k]);

					finalHHCFalsePositives[i][j][k][0] = D;
					finalHHCFalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesHHC[k]);	
					finalHHCFalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesHHC[k]);

					finalHHCFalseNegatives[i][j][k][0] = D;
					finalHHCFalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesHHC[k]);	
					finalHHCFalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesHHC[k]);

					finalHHCPrecision[i][j][k][0] = D;
					finalHHCPrecision[i][j][k][1] = Mathutil.findMean(precisionHHC[k]);	
					finalHHCPrecision[i][j][k][2] = Mathutil.findStDev(precisionHHC[k]);

					finalHHCRecall[i][j][k][0] = D;
					finalHHCRecall[i][j][k][1] = Mathutil.findMean(recallHHC[k]);	
					finalHHCRecall[i][j][k][2] = Mathutil.findStDev(recallHHC[k]);

					finalHHCNumberOfTests[i][j][k][0] = D;
					finalHHCNumberOfTests[i][j][k][1] = Mathutil.findMean(numberOfTestsHHC[k]);	
					finalHHCNumberOfTests[i][j][k][2] = Mathutil.findStDev(numberOfTestsHHC[k]);
					
					finalHHCWeightedNumberOfTests[i][j][k][0] = D;
					finalHHCWeightedNumberOfTests[i][j][k][1] = Mathutil.findMean(weightedNumberOfTestsHHC[k]);	
					finalHHCWeightedNumberOfTests[i][j][k][2] = Mathutil.findStDev(weightedNumberOfTestsHHC[k]);
					
					finalIBMAPHDs[i][j][k][0] = D;
					finalIBMAPHDs[i][j][k][1] = Mathutil.findMean(HDsIBMAP[k]);	
					finalIBMAPHDs[i][j][k][2] = Mathutil.findStDev(HDsIBMAP[k]);

					finalIBMAPFMeasures[i][j][k][0] = D;
					finalIBMAPFMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresIBMAP[k]);	
					finalIBMAPFMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresIBMAP[k]);

					finalIBMAPRuntimes[i][j][k][0] = D;
					finalIBMAPRuntimes[i][j][k][1] = Mathutil.findMean(runtimesIBMAP[k]);	
					finalIBMAPRuntimes[i][j][k][2] = Mathutil.findStDev(runtimesIBMAP[k]);

					finalIBMAPFalsePositives[i][j][k][0] = D;
					finalIBMAPFalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesIBMAP[k]);	
					finalIBMAPFalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesIBMAP[k]);

					finalIBMAPFalseNegatives[i][j][k][0] = D;
					finalIBMAPFalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesIBMAP[k]);	
					finalIBMAPFalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesIBMAP[k]);

					finalIBMAPPrecision[i][j][k][0] = D;
					finalIBMAPPrecision[i][j][k][1] = Mathutil.findMean(precisionIBMAP[k]);	
					finalIBMAPPrecision[i][j][k][2] = Mathutil.findStDev(precisionIBMAP[k]);

					finalIBMAPRecall[i][j][k][0] = D;
					finalIBMAPRecall[i][j][k][1] = Mathutil.findMean(recallIBMAP[k]);	
					finalIBMAPRecall[i][j][k][2] = Mathutil.findStDev(recallIBMAP[k]);

					finalIBMAPNumberOfTests[i][j][k][0] = D;
					finalIBMAPNumberOfTests[i][j][k][1] = Mathutil.findMean(numberOfTestsIBMAP[k]);	
					finalIBMAPNumberOfTests[i][j][k][2] = Mathutil.findStDev(numberOfTestsIBMAP[k]);
					
					finalIBMAPWeightedNumberOfTests[i][j][k][0] = D;
					finalIBMAPWeightedNumberOfTests[i][j][k][1] = Mathutil.findMean(weightedNumberOfTestsIBMAP[k]);	
					finalIBMAPWeightedNumberOfTests[i][j][k][2] = Mathutil.findStDev(weightedNumberOfTestsIBMAP[k]);
					
					finalIBMAPAscents[i][j][k][0] = D;
					finalIBMAPAscents[i][j][k][1] = Mathutil.findMean(ascentsIBMAP[k]);	
					finalIBMAPAscents[i][j][k][2] = Mathutil.findStDev(ascentsIBMAP[k]);
					
					// Summary of hiton2 Hamming distances taken from slot 1.
					finalHiton2Ds[i][j][k][0] = D;
					finalHiton2Ds[i][j][k][1] = Mathutil.findMean(HDsHiton2SD[k]);	
					finalHiton2Ds[i][j][k][2] = Mathutil.findStDev(HDsHiton2SD[k]);

	
				}

				// Each line takes the [D index][3] slice for this (n, tau) pair; these are
				// references into the static arrays, not copies.
				double[][] hammingGSMNResults = finalGSMNHDs[i][j];
				double[][] fMeasureGSMNResults = finalGSMNFMeasures[i][j];
				double[][] runtimeGSMNResults = finalGSMNRuntimes[i][j];		
				double[][] falsePositivesGSMNResults = finalGSMNFalsePositives[i][j];
				double[][] falseNegativesGSMNResults = finalGSMNFalseNegatives[i][j];
				double[][] precisionGSMNResults = finalGSMNPrecision[i][j];
				double[][] recallGSMNResults = finalGSMNRecall[i][j];
				double[][] numberOfTestsGSMNResults = finalGSMNNumberOfTests[i][j];
				double[][] weigthedNumberOfTestsGSMNResults = finalGSMNWeightedNumberOfTests[i][j];
				double[][] hammingHHCResults = finalHHCHDs[i][j];
				double[][] fMeasureHHCResults = finalHHCFMeasures[i][j];
				double[][] runtimeHHCResults = finalHHCRuntimes[i][j];
				double[][] falsePositivesHHCResults = finalHHCFalsePositives[i][j];
				double[][] falseNegativesHHCResults = finalHHCFalseNegatives[i][j];
				double[][] precisionHHCResults = finalHHCPrecision[i][j];
				double[][] recallHHCResults = finalHHCRecall[i][j];
				double[][] numberOfTestsHHCResults = finalHHCNumberOfTests[i][j];
				double[][] weigthedNumberOfTestsHHCResults = finalHHCWeightedNumberOfTests[i][j];
				double[][] hammingIBMAPResults = finalIBMAPHDs[i][j];
				double[][] fMeasureIBMAPResults = finalIBMAPFMeasures[i][j];
				double[][] runtimeIBMAPResults = finalIBMAPRuntimes[i][j];
				double[][] falsePositiveIBMAPResults = finalIBMAPFalsePositives[i][j];
				double[][] falseNegativeIBMAPResults = finalIBMAPFalseNegatives[i][j];
				double[][] precisionIBMAPResults = finalIBMAPPrecision[i][j];
				double[][] recallIBMAPResults = finalIBMAPRecall[i][j];
				double[][] numberOfTestsIBMAPResults = finalIBMAPNumberOfTests[i][j];
				double[][] weigthedNumberOfTestsIBMAPResults = finalIBMAPWeightedNumberOfTests[i][j];
				double[][] ascentsIBMAPResults = finalIBMAPAscents[i][j];
				double[][] hammingHiton2Results = finalHiton2Ds[i][j];
				double[][] fMeasureHiton2Results = finalHiton2FMeasures[i][j];
				double[][] runtimeHiton2Results = finalHiton2Runtimes[i][j];
				double[][] falseHiton2SDResults = finalHiton2FalsePositives[i][j];
				double[][] falseNegativeHiton2Results = finalHiton2FalseNegatives[i][j];
				double[][] precisionHiton2Results = finalHiton2Precision[i][j];
				double[][] recallHiton2Results = finalHiton2Recall[i][j];
				double[][] numberOfTestsHiton2Results = finalHiton2NumberOfTests[i][j];
				double[][] weightedNumberOfTestsHiton2Results = finalHiton2WeightedNumberOfTests[i][j];
				
				// Called once per (n, tau) pair after all repetitions, appending one line per
				// dataset size to the summary file; argument groups are F-measure, Hamming, then
				// the remaining metrics, each ordered GSMN, HHC, IBMAPHC, hiton2.
				saveResults(n, tau, 
						fMeasureGSMNResults, fMeasureHHCResults, fMeasureIBMAPResults, fMeasureHiton2Results,
						hammingGSMNResults, hammingHHCResults, hammingIBMAPResults, hammingHiton2Results,
						runtimeGSMNResults, runtimeHHCResults, runtimeIBMAPResults, runtimeHiton2Results,
						falsePositivesGSMNResults, falsePositivesHHCResults, falsePositiveIBMAPResults, falseHiton2SDResults,
						falseNegativesGSMNResults, falseNegativesHHCResults, falseNegativeIBMAPResults, falseNegativeHiton2Results,
						precisionGSMNResults, precisionHHCResults, precisionIBMAPResults, precisionHiton2Results,
						recallGSMNResults, recallHHCResults, recallIBMAPResults, recallHiton2Results,
						numberOfTestsGSMNResults, numberOfTestsHHCResults, numberOfTestsIBMAPResults, numberOfTestsHiton2Results,
						weigthedNumberOfTestsGSMNResults, weigthedNumberOfTestsHHCResults, weigthedNumberOfTestsIBMAPResults, weightedNumberOfTestsHiton2Results,
						ascentsIBMAPResults);
			}
		}
	}

	/**
	 * Runs IBMAPHC with logging level OFF and the true network, heuristic neighbour selection and
	 * incremental score computing, then fills all eleven slots of ibmapResults at
	 * [i][j][rep-1][k]; rep arrives one-based.
	 */
	private static void runIBMAPHC(int i, int n, int j, int rep, int k, int D, machineLearning.independenceBased.IndependenceTestOnData IT) {
		IBMAPHC ibmapHC = new IBMAPHC(Level.OFF,trueNet);
		ibmapHC.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
		ibmapHC.incrementalScoreComputing = true;
		ibmapHC.run(n, IT);
		ibmapResults[i][j][rep-1][k][0] = D;
		// Each graph score wraps both the learned and the true network in new UGraphSimple
		// objects, so six pairs are built per call; slots 3 and 8 to 10 come from the learner's
		// own fields and getter instead.
		ibmapResults[i][j][rep-1][k][1] = new UGraphSimple(ibmapHC.outputNetwork).hamming(new UGraphSimple(trueNet));
		ibmapResults[i][j][rep-1][k][2] = new UGraphSimple(ibmapHC.outputNetwork).independencesFMeasure(new UGraphSimple(trueNet));
		ibmapResults[i][j][rep-1][k][3] = ibmapHC.getRuntime();
		ibmapResults[i][j][rep-1][k][4] = new UGraphSimple(ibmapHC.outputNetwork).falsePositives(new UGraphSimple(trueNet));
		ibmapResults[i][j][rep-1][k][5] = new UGraphSimple(ibmapHC.outputNetwork).falseNegatives(new UGraphSimple(trueNet));
		ibmapResults[i][j][rep-1][k][6] = new UGraphSimple(ibmapHC.outputNetwork).precision(new UGraphSimple(trueNet));
		ibmapResults[i][j][rep-1][k][7] = new UGraphSimple(ibmapHC.outputNetwork).recall(new UGraphSimple(trueNet));
		// Slots 8 to 10 read the public fields testsCounts, weightedTestsCost and climbs directly
		// after run returns.
		ibmapResults[i][j][rep-1][k][8] = ibmapHC.testsCounts;
		ibmapResults[i][j][rep-1][k][9] = ibmapHC.weightedTestsCost;
		ibmapResults[i][j][rep-1][k][10] = ibmapHC.climbs;
	}

	/**
	 * Builds HHC for n variables on the shared test, runs it, and stores the same ten slots as
	 * runGsmn, reading test counts through getters; getOutputNetwork is called once per graph
	 * score.
	 */
	private static void runHHC(int i, int n, int j, int rep, int k, int D, machineLearning.independenceBased.IndependenceTestOnData IT) {
		HHC hhc = new HHC(n, IT);
		hhc.run();
		hhcResults[i][j][rep-1][k][0] = D;
		hhcResults[i][j][rep-1][k][1] = new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
		hhcResults[i][j][rep-1][k][2] = new UGraphSimple(hhc.getOutputNetwork()).independencesFMeasure(new UGraphSimple(trueNet));
		hhcResults[i][j][rep-1][k][3] = hhc.getRuntime();
		hhcResults[i][j][rep-1][k][4] = new UGraphSimple(hhc.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
		hhcResults[i][j][rep-1][k][5] = new UGraphSimple(hhc.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));
		hhcResults[i][j][rep-1][k][6] = new UGraphSimple(hhc.getOutputNetwork()).precision(new UGraphSimple(trueNet));
		hhcResults[i][j][rep-1][k][7] = new UGraphSimple(hhc.getOutputNetwork()).recall(new UGraphSimple(trueNet));
		hhcResults[i][j][rep-1][k][8] = hhc.getNumberOfTests();
		hhcResults[i][j][rep-1][k][9] = hhc.getWeightedNumberOfTests();
	}

	/**
	 * Same steps as runHHC but with HHC2, storing its scores in hiton2Results under the same slot
	 * layout.
	 */
	private static void runHHC2(int i, int n, int j, int rep, int k, int D, machineLearning.independenceBased.IndependenceTestOnData IT) {
		HHC2 hhc = new HHC2(n, IT);
		hhc.run();
		hiton2Results[i][j][rep-1][k][0] = D;
		hiton2Results[i][j][rep-1][k][1] = new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
		hiton2Results[i][j][rep-1][k][2] = new UGraphSimple(hhc.getOutputNetwork()).independencesFMeasure(new UGraphSimple(trueNet));
		hiton2Results[i][j][rep-1][k][3] = hhc.getRuntime();
		hiton2Results[i][j][rep-1][k][4] = new UGraphSimple(hhc.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
		hiton2Results[i][j][rep-1][k][5] = new UGraphSimple(hhc.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));
		hiton2Results[i][j][rep-1][k][6] = new UGraphSimple(hhc.getOutputNetwork()).precision(new UGraphSimple(trueNet));
		hiton2Results[i][j][rep-1][k][7] = new UGraphSimple(hhc.getOutputNetwork()).recall(new UGraphSimple(trueNet));
		hiton2Results[i][j][rep-1][k][8] = hhc.getNumberOfTests();
		hiton2Results[i][j][rep-1][k][9] = hhc.getWeightedNumberOfTests();
	}

	/**
	 * GSMN is built from the test alone; after run, its learned network is scored against trueNet
	 * in slots 1, 2 and 4 to 7.
	 */
	private static void runGsmn(int i, int j, int rep, int k, int D, machineLearning.independenceBased.IndependenceTestOnData IT) {
		GSMN gsmn = new GSMN(IT);							
		gsmn.run();
		gsmnResults[i][j][rep-1][k][0] = D;
		gsmnResults[i][j][rep-1][k][1] = new UGraphSimple(gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
		gsmnResults[i][j][rep-1][k][2] = new UGraphSimple(gsmn.getOutputNetwork()).independencesFMeasure(new UGraphSimple(trueNet));
		gsmnResults[i][j][rep-1][k][3] = gsmn.getRuntime();
		gsmnResults[i][j][rep-1][k][4] = new UGraphSimple(gsmn.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
		gsmnResults[i][j][rep-1][k][5] = new UGraphSimple(gsmn.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));
		gsmnResults[i][j][rep-1][k][6] = new UGraphSimple(gsmn.getOutputNetwork()).precision(new UGraphSimple(trueNet));
		gsmnResults[i][j][rep-1][k][7] = new UGraphSimple(gsmn.getOutputNetwork()).recall(new UGraphSimple(trueNet));
		// Slots 8 and 9 come from GSMN's public fields testsCost and testsWeightedCost rather than
		// from getters as in the HHC methods.
		gsmnResults[i][j][rep-1][k][8] = gsmn.testsCost;
		gsmnResults[i][j][rep-1][k][9] = gsmn.testsWeightedCost;
	}

	/**
	 * Writes the per-size summaries of one (n, tau) pair; each array argument is a [D index][3]
	 * slice whose columns 1 and 2 are mean and standard deviation, and column 0 is ignored because
	 * D is read from Ds.
	 */
	private static void saveResults(int n, int tau, 
			double[][] fMeasuresGSMN, double[][] fMeasuresHHC, double[][] fMeasuresIBMAP, double[][] fMeasuresHiton2,
			double[][] hammingGSMN,  double[][] hammingHHC,  double[][] hammingIBMAP,  double[][] hammingHiton2,
			double[][] runtimeGSMNResults, double[][] runtimeHHCResults,   double[][] runtimeIBMAPResults,  double[][] runtimeHiton2Results,
			double[][] falsePositivesGSMNResults,  double[][] falsePositivesHHCResults, double[][] falsePositivesIBMAPResults,  double[][] falsePositivesHiton2Results,
			double[][] falseNegativesGSMNResults,  double[][] falseNegativesHHCResults,  double[][] falseNegativesIBMAPResults, double[][] falseNegativesHiton2Results,
			double[][] precisionGSMNResults,  double[][] precisionHHCResults,  double[][] precisionIBMAPResults, double[][] precisionHiton2Results,
			double[][] recallGSMNResults,  double[][] recallHHCResults,  double[][] recallIBMAPResults,  double[][] recallHiton2Results,
			double[][] numberOfTestsGSMNResults,  double[][] numberOfTestsHHCResults, double[][] numberOfTestsIBMAPResults, double[][] numberOfTestsHiton2Results,
			double [][] weigthedNumberOfTestsGSMNResults,  double[][] weigthedNumberOfTestsHHCResults, 
			double[][] weigthedNumberOfTestsIBMAPResults, double[][] weightedNumberOfTestsHiton2Results,
			double[][] ascentsIBMAPResults) {
		// For n=100 and tau=8 the file is results_n100tau8.csv inside resultsDir, with no
		// underscore between the n and tau parts, unlike the raw file name.
		String outputFile = resultsDir+File.separator+"results_n"+n+"tau"+tau+".csv";

		// These lines allow to save results in outputFile		
		try {

			// The second argument opens the file in append mode, so each call adds lines after any
			// already present.
			FileWriter fstream = new FileWriter(outputFile,true);
			BufferedWriter out = new BufferedWriter(fstream);
			for (int k=0; k < Ds.length;k++){
				int D = Ds[k];
				
				// Each line starts with D, then for each metric a mean and standard deviation for
				// GSMN, HHC, IBMAPHC and hiton2 in that order; metrics run Hamming, F-measure,
				// runtime, false positives, false negatives, precision, recall, tests, weighted
				// tests, and the line ends with the IBMAPHC ascents pair, giving 1 + 9*8 + 2 = 75
				// space-separated values and a trailing space.
				out.write(D+" "+hammingGSMN[k][1]+" "+hammingGSMN[k][2]+" "+hammingHHC[k][1]+" "+
						hammingHHC[k][2]+" "+hammingIBMAP[k][1]+" "+hammingIBMAP[k][2]+" "+hammingHiton2[k][1]+" "+hammingHiton2[k][2]+" "+
						
						fMeasuresGSMN[k][1]+" "+fMeasuresGSMN[k][2]+" "+fMeasuresHHC[k][1]+" "+
						fMeasuresHHC[k][2]+" "+fMeasuresIBMAP[k][1]+" "+fMeasuresIBMAP[k][2]+" "+fMeasuresHiton2[k][1]+" "+fMeasuresHiton2[k][2]+" "+

						runtimeGSMNResults[k][1]+" "+runtimeGSMNResults[k][2]+" "+runtimeHHCResults[k][1]+" "+
						runtimeHHCResults[k][2]+" "+runtimeIBMAPResults[k][1]+" "+runtimeIBMAPResults[k][2]+" "+runtimeHiton2Results[k][1]+" "+runtimeHiton2Results[k][2]+" "+
						
						falsePositivesGSMNResults[k][1]+" "+falsePositivesGSMNResults[k][2]+" "+falsePositivesHHCResults[k][1]+" "+
						falsePositivesHHCResults[k][2]+" "+falsePositivesIBMAPResults[k][1]+" "+falsePositivesIBMAPResults[k][2]+" "+falsePositivesHiton2Results[k][1]+" "+falsePositivesHiton2Results[k][2]+" "+

						falseNegativesGSMNResults[k][1]+" "+falseNegativesGSMNResults[k][2]+" "+falseNegativesHHCResults[k][1]+" "+
						falseNegativesHHCResults[k][2]+" "+falseNegativesIBMAPResults[k][1]+" "+falseNegativesIBMAPResults[k][2]+" "+falseNegativesHiton2Results[k][1]+" "+falseNegativesHiton2Results[k][2]+" "+

						precisionGSMNResults[k][1]+" "+precisionGSMNResults[k][2]+" "+precisionHHCResults[k][1]+" "+
						precisionHHCResults[k][2]+" "+precisionIBMAPResults[k][1]+" "+precisionIBMAPResults[k][2]+" "+precisionHiton2Results[k][1]+" "+precisionHiton2Results[k][2]+" "+

						recallGSMNResults[k][1]+" "+recallGSMNResults[k][2]+" "+recallHHCResults[k][1]+" "+
						recallHHCResults[k][2]+" "+recallIBMAPResults[k][1]+" "+recallIBMAPResults[k][2]+" "+recallHiton2Results[k][1]+" "+recallHiton2Results[k][2]+" "+

						numberOfTestsGSMNResults[k][1]+" "+numberOfTestsGSMNResults[k][2]+" "+numberOfTestsHHCResults[k][1]+" "+
						numberOfTestsHHCResults[k][2]+" "+numberOfTestsIBMAPResults[k][1]+" "+numberOfTestsIBMAPResults[k][2]+" "+numberOfTestsHiton2Results[k][1]+" "+numberOfTestsHiton2Results[k][2]+" "+
						
						weigthedNumberOfTestsGSMNResults[k][1]+" "+weigthedNumberOfTestsGSMNResults[k][2]+" "+weigthedNumberOfTestsHHCResults[k][1]+" "+
						weigthedNumberOfTestsHHCResults[k][2]+" "+weigthedNumberOfTestsIBMAPResults[k][1]+" "+weigthedNumberOfTestsIBMAPResults[k][2]+" "+weightedNumberOfTestsHiton2Results[k][1]+" "+weightedNumberOfTestsHiton2Results[k][2]+" "+
						
						ascentsIBMAPResults[k][1]+" "+ascentsIBMAPResults[k][2]+" ");

				// One line per dataset size, so each call adds Ds.length lines, nine with the
				// current values.
				out.write("\n");				
			}

			// Closing the BufferedWriter flushes its buffer to the file; lines written before this
			// point may not be on disk until then.
			out.close();	

		}catch (Exception e) {		
			// Any exception, such as a missing resultsDir, is only printed, so the experiment
			// carries on without that file's lines.
			System.err.println("Error: " + e.getMessage());	
		}

	}
	
	/**
	 * Appends one line for a single run; the rep parameter is the repetition file number, not the
	 * loop counter, and the fourth value of each group is whatever the caller passes, hiton2
	 * scores in run.
	 */
	private static void saveRawResults(int n, int tau, int rep, int D, 
			double fMeasuresGSMN, double fMeasuresHHC, double fMeasuresIBMAP, double fMeasuresIbmapSD,
			double hammingGSMN,  double hammingHHC,  double hammingIBMAP,  double hammingIbmapSD,
			double runtimeGSMNResults, double runtimeHHCResults,   double runtimeIBMAPResults,  double runtimeIbmapSDResults,
			double falsePositivesGSMNResults,  double falsePositivesHHCResults, double falsePositivesIBMAPResults,  double falsePositivesIbmapSDResults,
			double falseNegativesGSMNResults,  double falseNegativesHHCResults,  double falseNegativesIBMAPResults, double falseNegativesIbmapSDResults,
			double precisionGSMNResults,  double precisionHHCResults,  double precisionIBMAPResults, double precisionIbmapSDResults,
			double recallGSMNResults,  double recallHHCResults,  double recallIBMAPResults,  double recallIbmapSDResults,
			double numberOfTestsGSMNResults,  double numberOfTestsHHCResults, double numberOfTestsIBMAPResults, double numberOfTestsIBMAPRRResults,
			double weigthedNumberOfTestsGSMNResults,  double weigthedNumberOfTestsHHCResults, 
			double weigthedNumberOfTestsIBMAPResults, double weightedNumberOfTestsIBMAPRRResults,
			double ascentsIBMAP) {
		// For n=100, tau=8 and file R10 the name is rawResults_n100_tau8_rep10.csv, and each
		// dataset size adds one line to it.
		String outputFile = resultsDir+File.separator+"rawResults_n"+n+"_tau"+tau+"_rep"+rep+".csv";

		// These lines allow to save results in outputFile		
		try {

			// Append mode, so all nine dataset sizes of a repetition end up as successive lines in
			// the same file.
			FileWriter fstream = new FileWriter(outputFile,true);
			BufferedWriter out = new BufferedWriter(fstream);
				
				// Written with Hamming first although the parameters list F-measure first; the
				// line holds D, then four values per metric for nine metrics, then ascentsIBMAP, 1
				// + 9*4 + 1 = 38 values with no trailing space.
				out.write(D+" "+hammingGSMN+" "+hammingHHC+" "+hammingIBMAP+" "+hammingIbmapSD+" "+
						
						fMeasuresGSMN+" "+fMeasuresHHC+" "+fMeasuresIBMAP+" "+fMeasuresIbmapSD+" "+

						runtimeGSMNResults+" "+runtimeHHCResults+" "+runtimeIBMAPResults+" "+runtimeIbmapSDResults+" "+
						
						falsePositivesGSMNResults+" "+falsePositivesHHCResults+" "+falsePositivesIBMAPResults+" "+falsePositivesIbmapSDResults+" "+

						falseNegativesGSMNResults+" "+falseNegativesHHCResults+" "+falseNegativesIBMAPResults+" "+falseNegativesIbmapSDResults+" "+

						precisionGSMNResults+" "+precisionHHCResults+" "+precisionIBMAPResults+" "+precisionIbmapSDResults+" "+

						recallGSMNResults+" "+recallHHCResults+" "+recallIBMAPResults+" "+recallIbmapSDResults+" "+

						numberOfTestsGSMNResults+" "+numberOfTestsHHCResults+" "+numberOfTestsIBMAPResults+" "+numberOfTestsIBMAPRRResults+" "+
						
						weigthedNumberOfTestsGSMNResults+" "+weigthedNumberOfTestsHHCResults+" "+weigthedNumberOfTestsIBMAPResults+" "+weightedNumberOfTestsIBMAPRRResults+" "+
						
						ascentsIBMAP	);

				// Ends the run's line so the next D for the same repetition starts on a new line.
				out.write("\n");				

			out.close();	

		}catch (Exception e) {		
			// Failures are only printed, so a lost raw line does not stop the summaries, which are
			// built from the arrays rather than from these files.
			System.err.println("Error: " + e.getMessage());	
		}

	}

	/**
	 * Empty override of the Experiment2 hook; this class does all its work through the static run
	 * method called from main.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
		
	}

}
