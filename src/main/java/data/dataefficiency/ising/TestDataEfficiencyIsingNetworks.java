/*
 * Runs a data-efficiency experiment: it learns Markov network structures with GSMN, IBMAP-HC and
 * HHC from sampled Ising datasets of growing size D, and scores each learned structure against the
 * true network. main first reads the command-line flags and sizes every result array from the
 * final lists. It then loops over n, sigma, repetition and D. For each D it loads a dataset and
 * the true network, runs each selected algorithm through its run method, and appends one raw line.
 * The run methods share state with main through the static trueNet and the static result arrays:
 * they read trueNet as the reference and write their scores into the arrays, which main later
 * reads back by slot. After all repetitions of one (n, sigma) pair, main reduces the scores to a
 * mean and standard deviation per D and appends a summary file; the plot methods turn such summary
 * matrices into EPS charts.
 */
package data.dataefficiency.ising;

import com.panayotis.gnuplot.JavaPlot;
import com.panayotis.gnuplot.plot.DataSetPlot;
import com.panayotis.gnuplot.style.PlotStyle;
import com.panayotis.gnuplot.style.Style;
import com.panayotis.gnuplot.terminal.PostscriptTerminal;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

import moa.utility.Mathutil;

/**
 * Evaluates the data efficiency of GSMN, IBMAP-HC and HHC when learning the structure
 * of Ising Markov networks from sampled datasets of increasing size.
 */
public class TestDataEfficiencyIsingNetworks {

	public BayesianTest IT = null;
	/**
	 * True structure for the dataset being processed. main reloads it for every repetition and
	 * every D, and all three run methods score against it, so it must be loaded before any of them
	 * is called.
	 */
	private static MarkovNet trueNet;
	
	/**
	 * Folder holding the sampled dataset files; -dir replaces it. Each dataset name is joined to
	 * it with File.separator.
	 */
	private static String dir = "/home/user/experiments/datasets/sampled/undirected/ising/";
	/**
	 * Folder that receives the summary files, the raw files and the EPS plots; -outputDir replaces
	 * it. Every writer opens its file in append mode, so a run that reuses a folder adds lines
	 * after those of earlier runs instead of replacing them.
	 */
	private static String resultsDir = "/home/user/projects/current/IBMAP2013/results/ising/gsmn";

	/**
	 * Values of n to sweep; -ns replaces the list. Each n appears in dataset and output file names
	 * and is passed to IBMAP-HC and HHC.
	 */
	private static List<Integer> ns = Arrays.asList(750); 
	/**
	 * Sigma values to sweep; no flag changes them. Each value is printed into file names with
	 * Java's double formatting, so 0.9 yields the text sigma0.9.
	 */
	private static double sigmas[] = {0.9};
	/**
	 * Dataset sizes evaluated for every dataset, in this order; -D replaces the list. The order
	 * matters because summary rows follow it and the raw writer compares each D with the first
	 * entry.
	 */
	private static List<Integer> Ds = Arrays.asList(25, 50, 100, 200, 400, 800, 1600, 3200);
	/**
	 * Repetitions per (n, sigma) pair; repetition rep reads the dataset whose name ends in _r
	 * followed by rep, so this default reads suffixes 0 through 9.
	 */
	private static int repetitions = 10;
	
	/**
	 * Algorithms to run, matched by exact name against gsmn, ibmaphc and hhc; -algs replaces the
	 * list, and any other name matches no branch and runs nothing. An algorithm left out keeps the
	 * default 0.0 in all its result slots, and those zeros still reach the raw and summary files.
	 */
	private static List<String> algorithms = Arrays.asList("gsmn");	
	
	//gsmn
	private static double[][][][][] gsmnResults;
	/**
	 * Summary arrays are indexed [n index][sigma index][D index], and each entry holds three
	 * values: D, the mean over repetitions and the standard deviation. The per-run array above is
	 * indexed [n][sigma][repetition][D] and has ten slots: 0 D, 1 Hamming distance, 2 independence
	 * F-measure, 3 runtime, 4 false positives, 5 false negatives, 6 precision, 7 recall, 8 test
	 * count, 9 weighted test count.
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
	
	//hhc
	private static double[][][][][] hhcResults;
	/**
	 * Same layouts as the GSMN arrays; runHHC fills the per-run array and main's aggregation fills
	 * the summaries.
	 */
	private static double[][][][] finalHHCHDs;
	private static double[][][][] finalHHCFMeasures;
	private static double[][][][] finalHHCRuntimes;
	private static double[][][][] finalHHCFalsePositives;
	private static double[][][][] finalHHCFalseNegatives;	
	private static double[][][][] finalHHCPrecision;
	private static double[][][][] finalHHCRecall;
	private static double[][][][] finalHHCNumberOfTests;
	private static double[][][][] finalHHCWeightedNumberOfTests;
	
	//ibmap
	private static double[][][][][] ibmapResults;
	/**
	 * Same layouts as the GSMN arrays; runIBMAPHC fills the per-run array and main's aggregation
	 * fills the summaries.
	 */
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
	 * In the shown code this value only builds the _burnin part of dataset file names (set by
	 * -burning), so it has to match the files present in dir.
	 */
	private static int burning = 10000;
	/**
	 * In the shown code this value only builds the _m part of dataset file names (set by -m), so
	 * it has to match the files present in dir.
	 */
	private static int m = 10000;
	
	/**
	 * Flags are parsed before any array is allocated, because every array is sized from the final
	 * ns, sigmas, repetitions and Ds. Numeric flag values go through new Integer, so a non-numeric
	 * value throws NumberFormatException and ends the program before any experiment runs.
	 */
	public static void main(String[] args) throws IllegalAccessException {
		// Scans every argument in turn. Values already consumed by a list flag are scanned again,
		// but unless a value equals a flag name it matches no branch and is passed over.
		for (int i=0; i<args.length; i++) {
			// Single-value flags read the next argument, so such a flag given as the last argument
			// throws ArrayIndexOutOfBoundsException.
			if (args[i].equals("-dir"))
				dir = args[i+1];
			else if (args[i].equals("-outputDir")) {
				resultsDir = args[i+1];
			} else if (args[i].equals("-ns")) {
				ns = new ArrayList<Integer>();
				// Takes the following arguments as values until one contains a hyphen, but the
				// final argument is always taken. For example, -ns 500 750 -D 100 gives ns = [500,
				// 750]. A list flag given last, or followed directly by another flag that is not
				// last, leaves its list empty, and a negative number cannot be given because it
				// contains a hyphen.
				for (int dIndex=i+1; dIndex<args.length && (!args[dIndex].contains("-") || dIndex==args.length-1); dIndex++) {
					ns.add(new Integer(args[dIndex]));
				}
			}
			else if (args[i].equals("-D")) {
				Ds = new ArrayList<Integer>();
				for (int dIndex=i+1; dIndex<args.length && (!args[dIndex].contains("-") || dIndex==args.length-1); dIndex++) {
					Ds.add(new Integer(args[dIndex]));
				}
			}						
			else if (args[i].equals("-algs")) {
				algorithms = new ArrayList<String>();
				for (int dIndex=i+1; dIndex<args.length && (!args[dIndex].contains("-") || dIndex==args.length-1); dIndex++) {
					algorithms.add(args[dIndex]);
				}
			} else if (args[i].equals("-burning")) {
				burning = new Integer(args[i+1]);
			} else if (args[i].equals("-m")) {
				m = new Integer(args[i+1]);
			}
		}	
		
		// Ten slots per run (D plus nine metrics) and three per summary entry. main reads slots 1
		// to 9 back by position, so adding a metric means widening these sizes and changing every
		// index that reads them.
		gsmnResults = new double[ns.size()][sigmas.length][repetitions][Ds.size()][9+1];
		finalGSMNHDs = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalGSMNFMeasures = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalGSMNRuntimes = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalGSMNFalsePositives = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalGSMNFalseNegatives = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalGSMNPrecision = new double[ns.size()][sigmas.length][Ds.size()][2+1];			
		finalGSMNRecall = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalGSMNNumberOfTests = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalGSMNWeightedNumberOfTests = new double[ns.size()][sigmas.length][Ds.size()][2+1];		
		
		hhcResults = new double[ns.size()][sigmas.length][repetitions][Ds.size()][9+1];
		finalHHCHDs = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalHHCFMeasures = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalHHCRuntimes = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalHHCFalsePositives = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalHHCFalseNegatives = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalHHCPrecision = new double[ns.size()][sigmas.length][Ds.size()][2+1];			
		finalHHCRecall = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalHHCNumberOfTests = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalHHCWeightedNumberOfTests = new double[ns.size()][sigmas.length][Ds.size()][2+1];		
		
		ibmapResults = new double[ns.size()][sigmas.length][repetitions][Ds.size()][9+1];
		finalIBMAPHDs = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalIBMAPFMeasures = new double[ns.size()][sigmas.length][Ds.size()][2+1];
		finalIBMAPRuntimes = new double[ns.size()][sigmas.length][Ds.size()][2+1];			
		finalIBMAPFalsePositives = new double[ns.size()][sigmas.length][Ds.size()][2+1];		
		finalIBMAPFalseNegatives = new double[ns.size()][sigmas.length][Ds.size()][2+1];		
		finalIBMAPPrecision = new double[ns.size()][sigmas.length][Ds.size()][2+1];			
		finalIBMAPRecall = new double[ns.size()][sigmas.length][Ds.size()][2+1];		
		finalIBMAPNumberOfTests = new double[ns.size()][sigmas.length][Ds.size()][2+1];		
		finalIBMAPWeightedNumberOfTests = new double[ns.size()][sigmas.length][Ds.size()][2+1];			
		
		// Outer sweep over n and sigma. The summary file for a pair is written once, only after
		// all its repetitions and sizes have run.
		for (int i=0; i<ns.size(); i++) {
			int n = ns.get(i);
			for (int j=0; j<sigmas.length; j++) {
				double sigma = sigmas[j];
				for (int rep=0; rep<repetitions; rep++) {
					// Name shared by every D of this repetition. With n=750, sigma=0.9,
					// burning=10000, m=10000 and rep=0 it is
					// sampledData_output_n750_sigma0.9_burnin10000_m10000_r0.
					String datasetName = new StringBuilder("sampledData_output_n")
						.append(n).append("_sigma").append(sigma).append("_burnin")
						.append(burning).append("_m")
						.append(m).append("_r").append(rep).toString();
					// Every D rereads the same file. D1 is passed into the read call, which is the
					// only place it reaches the data.
					for (int k=0; k<Ds.size(); k++) {
						int D1 = Ds.get(k);

						//load dataset
						String fileNameToLoad = new StringBuilder().append(dir)
						.append(File.separator).append(datasetName).toString();

						// A fresh dataset and true network are built for each D. This assignment
						// replaces the static trueNet that the run methods score against.
						FastDataset dataset = new FastDataset();
						trueNet = new MarkovNet();
						// Fills both the dataset and the true network from the file, using D1 as
						// the last argument of the read call.
						trueNet.read(dataset, fileNameToLoad, 5, D1);
						// One BayesianTest over this dataset is handed to every selected algorithm
						// in turn; this local shadows the IT field.
						IndependenceTestOnData IT = new BayesianTest(dataset, true);
											
						// After this loop, one raw line per D is appended for the repetition. The
						// call passes slot 2 (F-measure) before slot 1 (Hamming) to match
						// saveRawResults' parameter order, and a constant 0 fills the fourth value
						// of every metric group.
						for (String alg : algorithms) {
							// Progress line naming the algorithm, dataset and D with the
							// wall-clock hour and minute. Minutes are not zero padded, so five
							// past nine prints as 9:5.
							System.out.println(new StringBuilder().append("#algorithm ").append(alg).append(" dataset=").append(datasetName).append(", D=").append(D1)
									.append("(time:").append(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)).append(":").append(Calendar.getInstance().get(Calendar.MINUTE)).append(")").toString());
							// Each run method writes its ten-slot row at (i, j, rep, k). Only
							// runGsmn is not given n.
							if (alg.equals("gsmn")) {							
								runGsmn(i, j, rep, k, D1, IT);							
							} else if (alg.equals("ibmaphc")) {
								runIBMAPHC(i, n, j, rep, k, D1, IT);
							} else if (alg.equals("hhc")) {
								runHHC(i, n, j, rep, k, D1, IT);
							} 
						}						

						//save
						saveRawResults(n, sigma, rep, D1, 
								gsmnResults[i][j][rep][k][2], 
								hhcResults[i][j][rep][k][2], 
								ibmapResults[i][j][rep][k][2],
								0,

								gsmnResults[i][j][rep][k][1], 
								hhcResults[i][j][rep][k][1], 
								ibmapResults[i][j][rep][k][1],
								0,

								gsmnResults[i][j][rep][k][3], 
								hhcResults[i][j][rep][k][3], 
								ibmapResults[i][j][rep][k][3], 
								0,

								gsmnResults[i][j][rep][k][4], 
								hhcResults[i][j][rep][k][4], 
								ibmapResults[i][j][rep][k][4], 
								0,

								gsmnResults[i][j][rep][k][5], 
								hhcResults[i][j][rep][k][5], 
								ibmapResults[i][j][rep][k][5], 
								0,

								gsmnResults[i][j][rep][k][6],
								hhcResults[i][j][rep][k][6],
								ibmapResults[i][j][rep][k][6],
								0,

								gsmnResults[i][j][rep][k][7], 
								hhcResults[i][j][rep][k][7],
								ibmapResults[i][j][rep][k][7],
								0,

								gsmnResults[i][j][rep][k][8],
								hhcResults[i][j][rep][k][8],
								ibmapResults[i][j][rep][k][8],
								0,

								gsmnResults[i][j][rep][k][9],
								hhcResults[i][j][rep][k][9],
								ibmapResults[i][j][rep][k][9],
								0
								);			
					}
				} 

				// Scratch matrices for the current (n, sigma), indexed [D index][repetition], so
				// each D's repetitions form one contiguous row for the mean and deviation helpers.
				double HDsGSMN[][] = new double[Ds.size()][repetitions];
				double fMeasuresGSMN[][] = new double[Ds.size()][repetitions];
				double runtimesGSMN[][] = new double[Ds.size()][repetitions];
				double falsePositivesGSMN[][] = new double[Ds.size()][repetitions];
				double falseNegativesGSMN[][] = new double[Ds.size()][repetitions];
				double precisionGSMN[][] = new double[Ds.size()][repetitions];
				double recallGSMN[][] = new double[Ds.size()][repetitions];
				double numberOfTestsGSMN[][] = new double[Ds.size()][repetitions];
				double weightedNumberOfTestsGSMN[][] = new double[Ds.size()][repetitions];
				
				double HDsHHC[][] = new double[Ds.size()][repetitions];
				double fMeasuresHHC[][] = new double[Ds.size()][repetitions];
				double runtimesHHC[][] = new double[Ds.size()][repetitions];
				double falsePositivesHHC[][] = new double[Ds.size()][repetitions];
				double falseNegativesHHC[][] = new double[Ds.size()][repetitions];
				double precisionHHC[][] = new double[Ds.size()][repetitions];
				double recallHHC[][] = new double[Ds.size()][repetitions];
				double numberOfTestsHHC[][] = new double[Ds.size()][repetitions];
				double weightedNumberOfTestsHHC[][] = new double[Ds.size()][repetitions];

				double HDsIBMAP[][] = new double[Ds.size()][repetitions];
				double fMeasuresIBMAP[][] = new double[Ds.size()][repetitions];
				double runtimesIBMAP[][] = new double[Ds.size()][repetitions];
				double falsePositivesIBMAP[][] = new double[Ds.size()][repetitions];
				double falseNegativesIBMAP[][] = new double[Ds.size()][repetitions];
				double precisionIBMAP[][] = new double[Ds.size()][repetitions];
				double recallIBMAP[][] = new double[Ds.size()][repetitions];				
				double numberOfTestsIBMAP[][] = new double[Ds.size()][repetitions];
				double weightedNumberOfTestsIBMAP[][] = new double[Ds.size()][repetitions];

				// Must follow the repetitions loop above, since it reads the rows of every
				// repetition.
				for (int k=0; k<Ds.size(); k++) {
					// rep counts from 1, so each value lands at index rep-1, and result slot s is
					// copied into the matrix for metric s.
					for (int rep=1; rep<=repetitions; rep++) {

						HDsGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][1];
						fMeasuresGSMN[k][rep-1] =  gsmnResults[i][j][rep-1][k][2];
						runtimesGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][3];
						falsePositivesGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][4];
						falseNegativesGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][5];
						precisionGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][6];
						recallGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][7];
						numberOfTestsGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][8];
						weightedNumberOfTestsGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][9];						
						
						HDsHHC[k][rep-1] = hhcResults[i][j][rep-1][k][1];
						fMeasuresHHC[k][rep-1] =  hhcResults[i][j][rep-1][k][2];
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
					}
				}

				// Each summary entry becomes [D, mean, stdev] over the repetitions. With 10
				// repetitions each mean averages ten values, including zeros for an algorithm that
				// was not run.
				for (int k=0; k<Ds.size(); k++) {
					int D1 = Ds.get(k);
					
					//gsmn
					finalGSMNHDs[i][j][k][0] = D1;
					finalGSMNHDs[i][j][k][1] = Mathutil.findMean(HDsGSMN[k]);
					finalGSMNHDs[i][j][k][2] = Mathutil.findStDev(HDsGSMN[k]);
					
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

					finalGSMNNumberOfTests[i][j][k][0] = D1;
					finalGSMNNumberOfTests[i][j][k][1] = Mathutil.findMean(numberOfTestsGSMN[k]);
					finalGSMNNumberOfTests[i][j][k][2] = Mathutil.findStDev(numberOfTestsGSMN[k]);
					
					finalGSMNWeightedNumberOfTests[i][j][k][0] = D1;
					finalGSMNWeightedNumberOfTests[i][j][k][1] = Mathutil.findMean(weightedNumberOfTestsGSMN[k]);
					finalGSMNWeightedNumberOfTests[i][j][k][2] = Mathutil.findStDev(weightedNumberOfTestsGSMN[k]);					
					
					//hhc
					finalHHCHDs[i][j][k][0] = D1;
					finalHHCHDs[i][j][k][1] = Mathutil.findMean(HDsHHC[k]);
					finalHHCHDs[i][j][k][2] = Mathutil.findStDev(HDsHHC[k]);
					
					finalHHCFMeasures[i][j][k][0] = D1;
					finalHHCFMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresHHC[k]);
					finalHHCFMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresHHC[k]);

					finalHHCRuntimes[i][j][k][0] = D1;
					finalHHCRuntimes[i][j][k][1] = Mathutil.findMean(runtimesHHC[k]);
					finalHHCRuntimes[i][j][k][2] = Mathutil.findStDev(runtimesHHC[k]);

					finalHHCFalsePositives[i][j][k][0] = D1;
					finalHHCFalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesHHC[k]);
					finalHHCFalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesHHC[k]);

					finalHHCFalseNegatives[i][j][k][0] = D1;
					finalHHCFalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesHHC[k]);
					finalHHCFalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesHHC[k]);

					finalHHCPrecision[i][j][k][0] = D1;
					finalHHCPrecision[i][j][k][1] = Mathutil.findMean(precisionHHC[k]);
					finalHHCPrecision[i][j][k][2] = Mathutil.findStDev(precisionHHC[k]);

					finalHHCRecall[i][j][k][0] = D1;
					finalHHCRecall[i][j][k][1] = Mathutil.findMean(recallHHC[k]);
					finalHHCRecall[i][j][k][2] = Mathutil.findStDev(recallHHC[k]);

					finalHHCNumberOfTests[i][j][k][0] = D1;
					finalHHCNumberOfTests[i][j][k][1] = Mathutil.findMean(numberOfTestsHHC[k]);
					finalHHCNumberOfTests[i][j][k][2] = Mathutil.findStDev(numberOfTestsHHC[k]);
					
					finalHHCWeightedNumberOfTests[i][j][k][0] = D1;
					finalHHCWeightedNumberOfTests[i][j][k][1] = Mathutil.findMean(weightedNumberOfTestsHHC[k]);
					finalHHCWeightedNumberOfTests[i][j][k][2] = Mathutil.findStDev(weightedNumberOfTestsHHC[k]);					

					//ibmap
					finalIBMAPHDs[i][j][k][0] = D1;
					finalIBMAPHDs[i][j][k][1] = Mathutil.findMean(HDsIBMAP[k]);
					finalIBMAPHDs[i][j][k][2] = Mathutil.findStDev(HDsIBMAP[k]);
					
					finalIBMAPFMeasures[i][j][k][0] = D1;
					finalIBMAPFMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresIBMAP[k]);
					finalIBMAPFMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresIBMAP[k]);

					finalIBMAPRuntimes[i][j][k][0] = D1;
					finalIBMAPRuntimes[i][j][k][1] = Mathutil.findMean(runtimesIBMAP[k]);
					finalIBMAPRuntimes[i][j][k][2] = Mathutil.findStDev(runtimesIBMAP[k]);

					finalIBMAPFalsePositives[i][j][k][0] = D1;
					finalIBMAPFalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesIBMAP[k]);
					finalIBMAPFalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesIBMAP[k]);
					
					finalIBMAPFalseNegatives[i][j][k][0] = D1;
					finalIBMAPFalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesIBMAP[k]);
					finalIBMAPFalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesIBMAP[k]);

					finalIBMAPPrecision[i][j][k][0] = D1;
					finalIBMAPPrecision[i][j][k][1] = Mathutil.findMean(precisionIBMAP[k]);
					finalIBMAPPrecision[i][j][k][2] = Mathutil.findStDev(precisionIBMAP[k]);

					finalIBMAPRecall[i][j][k][0] = D1;
					finalIBMAPRecall[i][j][k][1] = Mathutil.findMean(recallIBMAP[k]);
					finalIBMAPRecall[i][j][k][2] = Mathutil.findStDev(recallIBMAP[k]);

					finalIBMAPNumberOfTests[i][j][k][0] = D1;
					finalIBMAPNumberOfTests[i][j][k][1] = Mathutil.findMean(numberOfTestsIBMAP[k]);
					finalIBMAPNumberOfTests[i][j][k][2] = Mathutil.findStDev(numberOfTestsIBMAP[k]);
					
					finalIBMAPWeightedNumberOfTests[i][j][k][0] = D1;
					finalIBMAPWeightedNumberOfTests[i][j][k][1] = Mathutil.findMean(weightedNumberOfTestsIBMAP[k]);
					finalIBMAPWeightedNumberOfTests[i][j][k][2] = Mathutil.findStDev(weightedNumberOfTestsIBMAP[k]);					
				}

				// Slices for the current (n, sigma) pair. Each is a [D index][3] matrix in the [D,
				// mean, stdev] form that saveResults and the plot methods read.
				double hammingGSMNResults[][] = finalGSMNHDs[i][j];
				double fMeasureGSMNResults[][] = finalGSMNFMeasures[i][j];
				double runtimeGSMNResults[][] = finalGSMNRuntimes[i][j];
				double falsePositivesGSMNResults[][] = finalGSMNFalsePositives[i][j];
				double falseNegativesGSMNResults[][] = finalGSMNFalseNegatives[i][j];
				double precisionGSMNResults[][] = finalGSMNPrecision[i][j];
				double recallGSMNResults[][] = finalGSMNRecall[i][j];
				double numberOfTestsGSMNResults[][] = finalGSMNNumberOfTests[i][j];
				double weigthedNumberOfTestsGSMNResults[][] = finalGSMNWeightedNumberOfTests[i][j];
				
				double hammingHHCResults[][] = finalHHCHDs[i][j];
				double fMeasureHHCResults[][] = finalHHCFMeasures[i][j];
				double runtimeHHCResults[][] = finalHHCRuntimes[i][j];
				double falsePositivesHHCResults[][] = finalHHCFalsePositives[i][j];
				double falseNegativesHHCResults[][] = finalHHCFalseNegatives[i][j];
				double precisionHHCResults[][] = finalHHCPrecision[i][j];
				double recallHHCResults[][] = finalHHCRecall[i][j];
				double numberOfTestsHHCResults[][] = finalHHCNumberOfTests[i][j];
				double weigthedNumberOfTestsHHCResults[][] = finalHHCWeightedNumberOfTests[i][j];				

				double hammingIBMAPResults[][] = finalIBMAPHDs[i][j];
				double fMeasureIBMAPResults[][] = finalIBMAPFMeasures[i][j];
				double runtimeIBMAPResults[][] = finalIBMAPRuntimes[i][j];
				double falsePositiveIBMAPResults[][] = finalIBMAPFalsePositives[i][j];
				double falseNegativeIBMAPResults[][] = finalIBMAPFalseNegatives[i][j];
				double precisionIBMAPResults[][] = finalIBMAPPrecision[i][j];
				double recallIBMAPResults[][] = finalIBMAPRecall[i][j];
				double numberOfTestsIBMAPResults[][] = finalIBMAPNumberOfTests[i][j];
				double weigthedNumberOfTestsIBMAPResults[][] = finalIBMAPWeightedNumberOfTests[i][j];
								
				// Appends one summary line per D for this pair. The arguments are grouped by
				// metric with F-measure first, although the file writes Hamming first.
				saveResults(n, sigma, fMeasureGSMNResults, fMeasureHHCResults, fMeasureIBMAPResults,
						hammingGSMNResults, hammingHHCResults, hammingIBMAPResults,
						runtimeGSMNResults, runtimeHHCResults, runtimeIBMAPResults,
						falsePositivesGSMNResults, falsePositivesHHCResults, falsePositiveIBMAPResults,
						falseNegativesGSMNResults, falseNegativesHHCResults, falseNegativeIBMAPResults,
						precisionGSMNResults, precisionHHCResults, precisionIBMAPResults,
						recallGSMNResults, recallHHCResults, recallIBMAPResults,
						numberOfTestsGSMNResults, numberOfTestsHHCResults, numberOfTestsIBMAPResults,
						weigthedNumberOfTestsGSMNResults, weigthedNumberOfTestsHHCResults, weigthedNumberOfTestsIBMAPResults);
			}
		}
	}

	/**
	 * Learns a structure with IBMAP-HC on the shared test and stores D plus nine scores against
	 * trueNet in ibmapResults. The learner also receives trueNet at construction, so trueNet must
	 * already be loaded.
	 */
	private static void runIBMAPHC(int i, int n, int j, int rep, int k, int D1, IndependenceTestOnData IT) {
		IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, 
				trueNet);
		// Heuristic neighbor generation and incremental score computation are set before run, so
		// this run uses them.
		ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
		ibmaphc.incrementalScoreComputing = true;
		ibmaphc.run(n, IT);		

		ibmapResults[i][j][rep][k][0] = D1;
		// Each score wraps the learned and the true network anew in UGraphSimple and calls the
		// comparison on the learned graph, with the true graph as the argument.
		ibmapResults[i][j][rep][k][1] = new UGraphSimple(ibmaphc.outputNetwork).hamming(new UGraphSimple(trueNet));
		ibmapResults[i][j][rep][k][2] = new UGraphSimple(ibmaphc.outputNetwork).independencesFMeasure(new UGraphSimple(trueNet));
		ibmapResults[i][j][rep][k][3] = ibmaphc.getRuntime();

		ibmapResults[i][j][rep][k][4] = new UGraphSimple(ibmaphc.outputNetwork).falsePositives(new UGraphSimple(trueNet));
		ibmapResults[i][j][rep][k][5] = new UGraphSimple(ibmaphc.outputNetwork).falseNegatives(new UGraphSimple(trueNet));

		ibmapResults[i][j][rep][k][6] = new UGraphSimple(ibmaphc.outputNetwork).independencesPrecision(new UGraphSimple(trueNet));
		ibmapResults[i][j][rep][k][7] = new UGraphSimple(ibmaphc.outputNetwork).independencesRecall(new UGraphSimple(trueNet));

		// Test counts come from IBMAP-HC's public fields after run has finished.
		ibmapResults[i][j][rep][k][8] = ibmaphc.testsCounts;
		ibmapResults[i][j][rep][k][9] = ibmaphc.weightedTestsCost;
	}

	/**
	 * Scores HHC the same way runIBMAPHC scores IBMAP-HC and stores the results in hhcResults.
	 * Here the constructor takes n and the shared test, and the output network and test counts
	 * come from getters.
	 */
	private static void runHHC(int i, int n, int j, int rep, int k, int D1, IndependenceTestOnData IT) {
		HHC hhc = new HHC(n, IT);
		hhc.run();
		hhcResults[i][j][rep][k][0] = D1;
		hhcResults[i][j][rep][k][1] = new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet));;
		hhcResults[i][j][rep][k][2] = new UGraphSimple(hhc.getOutputNetwork()).independencesFMeasure(new UGraphSimple(trueNet));;
		hhcResults[i][j][rep][k][3] = hhc.getRuntime();
		hhcResults[i][j][rep][k][4] = new UGraphSimple(hhc.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
		hhcResults[i][j][rep][k][5] = new UGraphSimple(hhc.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));

		hhcResults[i][j][rep][k][6] = new UGraphSimple(hhc.getOutputNetwork()).independencesPrecision(new UGraphSimple(trueNet));;
		hhcResults[i][j][rep][k][7] = new UGraphSimple(hhc.getOutputNetwork()).independencesRecall(new UGraphSimple(trueNet));;

		hhcResults[i][j][rep][k][8] = hhc.getNumberOfTests();
		hhcResults[i][j][rep][k][9] = hhc.getWeightedNumberOfTests();
	}

	/**
	 * GSMN version of the run methods, built from the shared test alone and scored into
	 * gsmnResults. Its Hamming distance is computed on the outputNetwork field directly, while the
	 * other scores wrap getOutputNetwork() in UGraphSimple.
	 */
	private static void runGsmn(int i, int j, int rep, int k, int D1, IndependenceTestOnData IT) {
		GSMN gsmn = new GSMN(IT);
		gsmn.run();
		gsmnResults[i][j][rep][k][0] = D1;
		gsmnResults[i][j][rep][k][1] = gsmn.outputNetwork.hamming(new UGraphSimple(trueNet));
		gsmnResults[i][j][rep][k][2] = new UGraphSimple(gsmn.getOutputNetwork()).independencesFMeasure(new UGraphSimple(trueNet));
		gsmnResults[i][j][rep][k][3] = gsmn.getRuntime();
		gsmnResults[i][j][rep][k][4] = new UGraphSimple(gsmn.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
		gsmnResults[i][j][rep][k][5] = new UGraphSimple(gsmn.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));

		gsmnResults[i][j][rep][k][6] = new UGraphSimple(gsmn.getOutputNetwork()).independencesPrecision(new UGraphSimple(trueNet));
		gsmnResults[i][j][rep][k][7] = new UGraphSimple(gsmn.getOutputNetwork()).independencesRecall(new UGraphSimple(trueNet));

		// GSMN's testsCost and testsWeightedCost fields fill the two test-count slots.
		gsmnResults[i][j][rep][k][8] = gsmn.testsCost;
		gsmnResults[i][j][rep][k][9] = gsmn.testsWeightedCost;
	}
	
	/**
	 * Writes a color EPS chart of Hamming distance against D for the three algorithms to
	 * resultsDir, for example HammingDs_n750_sigma0.9.eps. Each input is a [D index][D, mean,
	 * stdev] matrix, which the error-lines style draws as a curve with error bars.
	 */
	private static void plotHammingDistances(double[][] hammingsGSMN,
			double[][] hammingsHHC, double[][] hammingsIBMAP, int n,
			double sigma) throws IllegalAccessException {		
		// JavaPlot drives an external gnuplot process, so rendering needs gnuplot installed.
		JavaPlot plot = new JavaPlot();
		plot.setTitle(new StringBuilder().append("Hamming distances - n=")
				.append(n).append(", sigma=").append(sigma).toString());
		String filename = new StringBuilder().append("HammingDs_n").append(n)
				.append("_sigma").append(sigma).append(".eps").toString();
		PostscriptTerminal epsf = new PostscriptTerminal(new StringBuilder()
				.append(resultsDir).append(File.separator).append(filename).toString());
		epsf.setColor(true);
		plot.setTerminal(epsf);

		plot.getAxis("x").setLabel("D");
		plot.getAxis("y").setLabel("Hammming distance");
		// One style object is shared by all three curves, so the point size set below applies to
		// each of them.
		PlotStyle plotStyle = new PlotStyle(Style.ERRORLINES);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);

		DataSetPlot datasetPlotGSMN = new DataSetPlot(hammingsGSMN);
		datasetPlotGSMN.setPlotStyle(plotStyle);
		datasetPlotGSMN.setTitle("GSMN");
		DataSetPlot datasetPlotHHC = new DataSetPlot(hammingsHHC);
		datasetPlotHHC.setPlotStyle(plotStyle);
		datasetPlotHHC.setTitle("HHC");
		DataSetPlot datasetPlotIBMAP = new DataSetPlot(hammingsIBMAP);
		datasetPlotIBMAP.setPlotStyle(plotStyle);
		datasetPlotIBMAP.setTitle("IBMAP-HC");

		plot.addPlot(datasetPlotGSMN);
		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotIBMAP);

		// Nothing is drawn until this call, which renders every added curve into the EPS file.
		plot.plot();
	}	

	/**
	 * Same chart as plotHammingDistances but for F-measure, written as
	 * FMeasures_n<n>_sigma<sigma>.eps; here the IBMAP-HC curve is titled IBMAP.
	 */
	private static void plotFMeasures(double[][] fMeasuresGSMN,
			double[][] fMeasuresHHC, double[][] fMeasuresIBMAP, int n,
			double sigma) throws IllegalAccessException {		
		JavaPlot plot = new JavaPlot();
		plot.setTitle(new StringBuilder().append("F-measure - n=").append(n)
				.append(", sigma=").append(sigma).toString());
		String filename = new StringBuilder().append("FMeasures_n").append(n)
				.append("_sigma").append(sigma).append(".eps").toString();
		PostscriptTerminal epsf = new PostscriptTerminal(new StringBuilder()
				.append(resultsDir).append(File.separator).append(filename).toString());
		epsf.setColor(true);
		plot.setTerminal(epsf);

		plot.getAxis("x").setLabel("D");
		plot.getAxis("y").setLabel("f-measure");
		PlotStyle plotStyle = new PlotStyle(Style.ERRORLINES);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);
		DataSetPlot datasetPlotGSMN = new DataSetPlot(fMeasuresGSMN);
		datasetPlotGSMN.setPlotStyle(plotStyle);
		datasetPlotGSMN.setTitle("GSMN");
		DataSetPlot datasetPlotHHC = new DataSetPlot(fMeasuresHHC);
		datasetPlotHHC.setPlotStyle(plotStyle);
		datasetPlotHHC.setTitle("HHC");
		DataSetPlot datasetPlotIBMAP = new DataSetPlot(fMeasuresIBMAP);
		datasetPlotIBMAP.setPlotStyle(plotStyle);
		datasetPlotIBMAP.setTitle("IBMAP");
		plot.addPlot(datasetPlotGSMN);
		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotIBMAP);

		plot.plot();
	}

	/**
	 * Same chart as plotHammingDistances but for precision, written as
	 * precisions_n<n>_sigma<sigma>.eps.
	 */
	private static void plotPrecisions(double[][] precisionGSMN,
			double[][] precisionHHC, double[][] precisionIBMAP, int n,
			double sigma) throws IllegalAccessException {		
		JavaPlot plot = new JavaPlot();
		plot.setTitle(new StringBuilder().append("Precision - n=").append(n)
				.append(", sigma=").append(sigma).toString());
		String filename = new StringBuilder().append("precisions_n").append(n)
				.append("_sigma").append(sigma).append(".eps").toString();
		PostscriptTerminal epsf = new PostscriptTerminal(new StringBuilder()
				.append(resultsDir).append(File.separator).append(filename).toString());
		epsf.setColor(true);
		plot.setTerminal(epsf);
		plot.getAxis("x").setLabel("D");
		plot.getAxis("y").setLabel("Precision");
		PlotStyle plotStyle = new PlotStyle(Style.ERRORLINES);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);
		DataSetPlot datasetPlotGSMN = new DataSetPlot(precisionGSMN);
		datasetPlotGSMN.setPlotStyle(plotStyle);
		datasetPlotGSMN.setTitle("GSMN");
		DataSetPlot datasetPlotHHC = new DataSetPlot(precisionHHC);
		datasetPlotHHC.setPlotStyle(plotStyle);
		datasetPlotHHC.setTitle("HHC");
		DataSetPlot datasetPlotIBMAP = new DataSetPlot(precisionIBMAP);
		datasetPlotIBMAP.setPlotStyle(plotStyle);
		datasetPlotIBMAP.setTitle("IBMAP");
		plot.addPlot(datasetPlotGSMN);
		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotIBMAP);
		plot.plot();	
	}

	/**
	 * Same chart as plotHammingDistances but for recall, written as recall_n<n>_sigma<sigma>.eps.
	 */
	private static void plotRecalls(double[][] recallGSMN,
			double[][] recallHHC, double[][] recallIBMAP, int n, double sigma) throws IllegalAccessException {		
		JavaPlot plot = new JavaPlot();
		plot.setTitle(new StringBuilder().append("Recall - n=").append(n)
				.append(", sigma=").append(sigma).toString());
		String filename = new StringBuilder().append("recall_n").append(n)
				.append("_sigma").append(sigma).append(".eps").toString();
		PostscriptTerminal epsf = new PostscriptTerminal(new StringBuilder()
				.append(resultsDir).append(File.separator).append(filename).toString());
		epsf.setColor(true);
		plot.setTerminal(epsf);
		plot.getAxis("x").setLabel("D");
		plot.getAxis("y").setLabel("recall");
		PlotStyle plotStyle = new PlotStyle(Style.ERRORLINES);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);
		DataSetPlot datasetPlotGSMN = new DataSetPlot(recallGSMN);
		datasetPlotGSMN.setPlotStyle(plotStyle);
		datasetPlotGSMN.setTitle("GSMN");
		DataSetPlot datasetPlotHHC = new DataSetPlot(recallHHC);
		datasetPlotHHC.setPlotStyle(plotStyle);
		datasetPlotHHC.setTitle("HHC");
		DataSetPlot datasetPlotIBMAP = new DataSetPlot(recallIBMAP);
		datasetPlotIBMAP.setPlotStyle(plotStyle);
		datasetPlotIBMAP.setTitle("IBMAP");
		plot.addPlot(datasetPlotGSMN);
		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotIBMAP);
		plot.plot();
	}
	
	/**
	 * Same chart as plotHammingDistances but for runtime, written as
	 * runtimes_n<n>_sigma<sigma>.eps. The y values are in whatever unit the algorithms' getRuntime
	 * returns.
	 */
	private static void plotRuntimes(double[][] runtimesGSMN,
			double[][] runtimesHHC, double[][] runtimesIBMAP, int n, double sigma) throws IllegalAccessException {		
		JavaPlot plot = new JavaPlot();
		plot.setTitle(new StringBuilder().append("Runtime - n=").append(n)
				.append(", sigma=").append(sigma).toString());
		String filename = new StringBuilder().append("runtimes_n").append(n)
				.append("_sigma").append(sigma).append(".eps").toString();
		PostscriptTerminal epsf = new PostscriptTerminal(new StringBuilder()
				.append(resultsDir).append(File.separator).append(filename).toString());
		epsf.setColor(true);
		plot.setTerminal(epsf);
		plot.getAxis("x").setLabel("D");
		plot.getAxis("y").setLabel("runtime");
		PlotStyle plotStyle = new PlotStyle(Style.ERRORLINES);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);
		DataSetPlot datasetPlotGSMN = new DataSetPlot(runtimesGSMN);
		datasetPlotGSMN.setPlotStyle(plotStyle);
		datasetPlotGSMN.setTitle("GSMN");
		DataSetPlot datasetPlotHHC = new DataSetPlot(runtimesHHC);
		datasetPlotHHC.setPlotStyle(plotStyle);
		datasetPlotHHC.setTitle("HHC");
		DataSetPlot datasetPlotIBMAP = new DataSetPlot(runtimesIBMAP);
		datasetPlotIBMAP.setPlotStyle(plotStyle);
		datasetPlotIBMAP.setTitle("IBMAP");
		plot.addPlot(datasetPlotGSMN);
		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotIBMAP);
		plot.plot();
	}	

	/**
	 * Appends one line per D to results_n<n>_sigma<sigma>.csv in resultsDir. Each line has D
	 * followed by the mean and standard deviation of nine metrics for GSMN, HHC and IBMAP-HC,
	 * which is 1 + 9×3×2 = 55 numbers, separated by spaces and ending with a trailing space.
	 */
	private static void saveResults(int n, double sigma, double fMeasuresGSMN[][], 
			double fMeasuresHHC[][],
			double fMeasuresIBMAP[][], 
			double hammingGSMN[][],
			double hammingHHC[][], 
			double hammingIBMAP[][], 
			double runtimeGSMNResults[][], 
			double runtimeHHCResults[][], 
			double runtimeIBMAPResults[][], 
			double falsePositivesGSMNResults[][],
			double falsePositivesHHCResults[][], 
			double falsePositivesIBMAPResults[][],
			double falseNegativesGSMNResults[][], 
			double falseNegativesHHCResults[][], 
			double falseNegativesIBMAPResults[][],
			double precisionGSMNResults[][], 
			double precisionHHCResults[][], 
			double precisionIBMAPResults[][],
			double recallGSMNResults[][], 
			double recallHHCResults[][], 
			double recallIBMAPResults[][],
			double numberOfTestsGSMN[][], 
			double numberOfTestsHHC[][], 
			double numberOfTestsIBMAP[][],
			double weigthedNumberOfTestsGSMN[][], 
			double weigthedNumberOfTestsHHC[][], 
			double weigthedNumberOfTestsIBMAP[][]) {
		
		String outputFile = new StringBuilder().append(resultsDir)
				.append(File.separator)
				.append("results_n").append(n)
				.append("_sigma").append(sigma).append(".csv").toString();
		try {
			// Append mode keeps the lines of earlier calls and earlier runs, and FileWriter
			// creates the file if it is absent.
			FileWriter fstream = new FileWriter(outputFile, true);
			BufferedWriter out = new BufferedWriter(fstream);
			// Rows follow Ds order. D comes from Ds itself, and only columns 1 and 2 (mean and
			// deviation) are read from each matrix.
			for (int k=0; k<Ds.size(); k++) {
				int D1 = Ds.get(k);
				//order: D, then mean and stdev per algorithm of hamming, f-measure, runtime, fp, fn, precision, recall, tests, weighted tests
				out.write(new StringBuilder().append(D1)
						.append(" ").append(hammingGSMN[k][1]).append(" ").append(hammingGSMN[k][2])
						.append(" ").append(hammingHHC[k][1]).append(" ").append(hammingHHC[k][2])
						.append(" ").append(hammingIBMAP[k][1]).append(" ").append(hammingIBMAP[k][2])
						.append(" ").append(fMeasuresGSMN[k][1]).append(" ").append(fMeasuresGSMN[k][2])
						.append(" ").append(fMeasuresHHC[k][1]).append(" ").append(fMeasuresHHC[k][2])
						.append(" ").append(fMeasuresIBMAP[k][1]).append(" ").append(fMeasuresIBMAP[k][2])
						.append(" ").append(runtimeGSMNResults[k][1]).append(" ").append(runtimeGSMNResults[k][2])
						.append(" ").append(runtimeHHCResults[k][1]).append(" ").append(runtimeHHCResults[k][2])
						.append(" ").append(runtimeIBMAPResults[k][1]).append(" ").append(runtimeIBMAPResults[k][2])
						.append(" ").append(falsePositivesGSMNResults[k][1]).append(" ").append(falsePositivesGSMNResults[k][2])
						.append(" ").append(falsePositivesHHCResults[k][1]).append(" ").append(falsePositivesHHCResults[k][2])
						.append(" ").append(falsePositivesIBMAPResults[k][1]).append(" ").append(falsePositivesIBMAPResults[k][2])
						.append(" ").append(falseNegativesGSMNResults[k][1]).append(" ").append(falseNegativesGSMNResults[k][2])
						.append(" ").append(falseNegativesHHCResults[k][1]).append(" ").append(falseNegativesHHCResults[k][2])
						.append(" ").append(falseNegativesIBMAPResults[k][1]).append(" ").append(falseNegativesIBMAPResults[k][2])
						.append(" ").append(precisionGSMNResults[k][1]).append(" ").append(precisionGSMNResults[k][2])
						.append(" ").append(precisionHHCResults[k][1]).append(" ").append(precisionHHCResults[k][2])
						.append(" ").append(precisionIBMAPResults[k][1]).append(" ").append(precisionIBMAPResults[k][2])
						.append(" ").append(recallGSMNResults[k][1]).append(" ").append(recallGSMNResults[k][2])
						.append(" ").append(recallHHCResults[k][1]).append(" ").append(recallHHCResults[k][2])
						.append(" ").append(recallIBMAPResults[k][1]).append(" ").append(recallIBMAPResults[k][2])						
						.append(" ").append(numberOfTestsGSMN[k][1]).append(" ").append(numberOfTestsGSMN[k][2])
						.append(" ").append(numberOfTestsHHC[k][1]).append(" ").append(numberOfTestsHHC[k][2])
						.append(" ").append(numberOfTestsIBMAP[k][1]).append(" ").append(numberOfTestsIBMAP[k][2])
						.append(" ").append(weigthedNumberOfTestsGSMN[k][1]).append(" ").append(weigthedNumberOfTestsGSMN[k][2])
						.append(" ").append(weigthedNumberOfTestsHHC[k][1]).append(" ").append(weigthedNumberOfTestsHHC[k][2])
						.append(" ").append(weigthedNumberOfTestsIBMAP[k][1]).append(" ").append(weigthedNumberOfTestsIBMAP[k][2])
						.append(" ").toString());
				out.write("\n");
			}
			// Closing flushes the buffered lines into the file.
			out.close();
		}
		catch (Exception e) {
			// Any failure, such as a missing output folder, prints only its message on standard
			// error, and the experiment carries on.
			System.err.println(new StringBuilder().append("Error: ").append(e.getMessage()).toString());
		}
		
	}

	/**
	 * Appends one line to rawResults_n<n>_sigma<sigma>_rep<rep>.csv, so each repetition file gets
	 * one line per D and run. The line holds D, then nine groups of four values in the order
	 * Hamming, F-measure, runtime, false positives, false negatives, precision, recall, tests and
	 * weighted tests. Each group is ordered GSMN, HHC, IBMAP and then the fourth parameter, 37
	 * numbers in all; main passes 0 as every fourth parameter.
	 */
	private static void saveRawResults(int n, double sigma, int rep, int D, double fMeasuresGSMN, 
			double fMeasuresHHC,
			double fMeasuresIBMAP, 
			double fMeasuresIBMAPRR,		
			double hammingGSMN,
			double hammingHHC, 
			double hammingIBMAP, 
			double hammingIBMAPRR,
			double runtimeGSMNResults, 
			double runtimeHHCResults, 
			double runtimeIBMAPResults, 
			double runtimeIBMAPRRResults,
			double falsePositivesGSMNResults,
			double falsePositivesHHCResults, 
			double falsePositivesIBMAPResults,
			double falsePositivesIBMAPRRResults, 
			double falseNegativesGSMNResults, 
			double falseNegativesHHCResults, 
			double falseNegativesIBMAPResults,
			double falseNegativesIBMAPRRResults,
			double precisionGSMNResults, 
			double precisionHHCResults, 
			double precisionIBMAPResults,
			double precisionIBMAPRRResults,
			double recallGSMNResults, 
			double recallHHCResults, 
			double recallIBMAPResults,
			double recallIBMAPRRResults,
			double numberOfTestsGSMN, 
			double numberOfTestsHHC, 
			double numberOfTestsIBMAP,
			double numberOfTestsIBMAPRR,
			double weigthedNumberOfTestsGSMN, 
			double weigthedNumberOfTestsHHC, 
			double weigthedNumberOfTestsIBMAP,
			double weigthedNumberOfTestsIBMAPRR) {		
		String outputFile = new StringBuilder().append(resultsDir)
				.append(File.separator)
				.append("rawResults_n").append(n)
				.append("_sigma").append(sigma)
				.append("_rep").append(rep).append(".csv").toString();
		try {
			BufferedWriter out;			
			// Both branches open the file in append mode, so the line for the first D in Ds is
			// also added after any existing content.
			if (D==Ds.get(0)) {
				FileWriter fstream = new FileWriter(outputFile, true);
				out = new BufferedWriter(fstream);
			} else {
				FileWriter fstream = new FileWriter(outputFile, true);
				out = new BufferedWriter(fstream);
			}
			//order: D, then per algorithm hamming, f-measure, runtime, fp, fn, precision, recall, tests, weighted tests
			out.write(new StringBuilder().append(D)
					.append(" ").append(hammingGSMN)
					.append(" ").append(hammingHHC)
					.append(" ").append(hammingIBMAP)	
					.append(" ").append(hammingIBMAPRR)	
					
					.append(" ").append(fMeasuresGSMN)
					.append(" ").append(fMeasuresHHC)
					.append(" ").append(fMeasuresIBMAP)
					.append(" ").append(fMeasuresIBMAPRR)
					
					.append(" ").append(runtimeGSMNResults)
					.append(" ").append(runtimeHHCResults)
					.append(" ").append(runtimeIBMAPResults)
					.append(" ").append(runtimeIBMAPRRResults)
					
					.append(" ").append(falsePositivesGSMNResults)
					.append(" ").append(falsePositivesHHCResults)
					.append(" ").append(falsePositivesIBMAPResults)
					.append(" ").append(falsePositivesIBMAPRRResults)
					
					.append(" ").append(falseNegativesGSMNResults)
					.append(" ").append(falseNegativesHHCResults)
					.append(" ").append(falseNegativesIBMAPResults)
					.append(" ").append(falseNegativesIBMAPRRResults)
					
					.append(" ").append(precisionGSMNResults)
					.append(" ").append(precisionHHCResults)
					.append(" ").append(precisionIBMAPResults)
					.append(" ").append(precisionIBMAPRRResults)
					
					.append(" ").append(recallGSMNResults)
					.append(" ").append(recallHHCResults)
					.append(" ").append(recallIBMAPResults)					
					.append(" ").append(recallIBMAPRRResults)
					
					.append(" ").append(numberOfTestsGSMN)
					.append(" ").append(numberOfTestsHHC)
					.append(" ").append(numberOfTestsIBMAP)
					.append(" ").append(numberOfTestsIBMAPRR)
					
					.append(" ").append(weigthedNumberOfTestsGSMN)
					.append(" ").append(weigthedNumberOfTestsHHC)
					.append(" ").append(weigthedNumberOfTestsIBMAP)
					.append(" ").append(weigthedNumberOfTestsIBMAPRR)
					.toString());
			// Each call opens its own writer, so closing it here flushes this single line before
			// the next D is run.
			out.write("\n");
			out.close();
		}
		catch (Exception e) {
			// Errors print only their message and are not passed to the caller, so the result
			// arrays and the later summary are unaffected.
			System.err.println(new StringBuilder().append("Error: ").append(e.getMessage()).toString());
		}
	}
}
