/*
 * Runs a data-efficiency comparison of three structure learners, GSMN, HHC and IBMAPHC, on sampled
 * small-world datasets, then saves and plots the results. For each grid point of n, k, p and
 * epsilon, run loads each repetition's dataset once per sample size D, gives all three learners
 * the same BayesianTest, and scores each output network against the true network from the same
 * file. Each scored row is appended at once to a per-repetition raw file. When all repetitions of
 * a grid point are done, the scores are reduced to a mean and standard deviation per D, written to
 * one summary file and drawn as EPS plots. All state lives in static arrays that run allocates
 * before its loops start.
 */
package data.dataefficiency.smallworlds;

import com.panayotis.gnuplot.JavaPlot;
import com.panayotis.gnuplot.plot.DataSetPlot;
import com.panayotis.gnuplot.style.PlotStyle;
import com.panayotis.gnuplot.style.Style;
import com.panayotis.gnuplot.terminal.PostscriptTerminal;

import java.io.BufferedWriter;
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
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

import moa.utility.Mathutil;

public class TestDataEfficiencySmallWorldNetworks extends Experiment2{

	/**
	 * Singleton instance that main creates; addControls and addOutputs register parameters on it,
	 * so it must be assigned before either is called.
	 */
	private static TestDataEfficiencySmallWorldNetworks experiment;	
	public BayesianTest IT;	
	/**
	 * Ground-truth network, replaced on every D iteration by a fresh MarkovNet that read fills
	 * from the same file as the dataset; each learner's output network is scored against it, and
	 * IBMAPHC also receives it in its constructor.
	 */
	private static MarkovNet trueNet;
	/**
	 * Input folder; the dataset file name is appended to it directly, so it must end with a path
	 * separator.
	 */
	private static String dir = "/home/user/experiments/datasets/sampled/undirected/smallworlds/";
	/**
	 * Output folder for every raw CSV, summary CSV and EPS plot; file names are appended directly,
	 * so the trailing separator is required.
	 */
	private static String resultsDir = "/home/user/projects/IBMAP2012/results/smallworlds/";
	/**
	 * The grid axes: ns, ks, ps and epsilons set the outer loops and the first four dimensions of
	 * every result array, so adding a value here grows all of them.
	 */
	private static int [] ns = {75};
	private static int [] ks ={2};
	private static double [] ps = {0.1, 0.3, 0.6, 0.9};
	private static double [] epsilons = {1}; 
	/**
	 * Repetitions are numbered 1 to repetitions in dataset and raw file names, but stored at index
	 * rep-1.
	 */
	private static int repetitions = 10;
	/**
	 * Sample sizes D, in the order they are run; saveRawResults starts a fresh raw file when it
	 * sees Ds[0], so the first entry must come first in the loop and must not be repeated.
	 */
	private static int [] Ds = {10, 25, 50, 75, 100, 250, 500, 750, 1000, 2500};
	/**
	 * Per-run scores indexed [n][k][p][epsilon][rep-1][D][metric], with metric 0=D, 1=Hamming
	 * distance, 2=F-measure, 3=runtime, 4=false positives, 5=false negatives, 6=precision,
	 * 7=recall; hhcResults and ibmapResults use the same layout.
	 */
	private static double [][][][][][][] gsmnResults;
	/**
	 * Aggregated rows indexed [n][k][p][epsilon][D][column], with column 0=D, 1=mean and
	 * 2=standard deviation over repetitions; this three-column shape is what the error-line plots
	 * read.
	 */
	private static double [][][][][][] finalGSMNHDs; //final results, aggregating across repetitions
	private static double [][][][][][] finalGSMNFMeasures; //final results, aggregating across repetitions
	private static double [][][][][][] finalGSMNRuntimes; //final results, aggregating across repetitions
	private static double [][][][][][] finalGSMNFalsePositives;
	private static double [][][][][][] finalGSMNFalseNegatives;
	private static double [][][][][][] finalGSMNPrecision;
	private static double [][][][][][] finalGSMNRecall;
	private static double [][][][][][][] hhcResults;
	private static double [][][][][][] finalHHCHDs; //final results, aggregating across repetitions
	private static double [][][][][][] finalHHCFMeasures; //final results, aggregating across repetitions
	private static double [][][][][][] finalHHCRuntimes; //final results, aggregating across repetitions
	private static double [][][][][][] finalHHCFalsePositives;
	private static double [][][][][][] finalHHCFalseNegatives;
	private static double [][][][][][] finalHHCPrecision;
	private static double [][][][][][] finalHHCRecall;
	private static double [][][][][][][] ibmapResults;
	private static double [][][][][][] finalIBMAPHDs; //final results, aggregating across repetitions
	private static double [][][][][][] finalIBMAPFMeasures; //final results, aggregating across repetitions
	private static double [][][][][][] finalIBMAPRuntimes; //final results, aggregating across repetitions
	private static double [][][][][][] finalIBMAPFalsePositives;
	private static double [][][][][][] finalIBMAPFalseNegatives;
	private static double [][][][][][] finalIBMAPPrecision;
	private static double [][][][][][] finalIBMAPRecall;
	
	/**
	 * Entry point: builds the experiment, registers its control and output, then runs the full
	 * grid; an IllegalAccessException from any step prints its stack trace and exits with status
	 * 1.
	 */
	public static void main(String [] args){			
		try {
			// Must precede addControls and addOutputs, which both dereference the static
			// experiment field.
			experiment = new TestDataEfficiencySmallWorldNetworks();
			addControls();
			addOutputs();
			run(args);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}				
	}
	
	/**
	 * Registers one Double output named "success" with starting value -1.0 on the Experiment2
	 * base; this can throw IllegalAccessException, which main handles.
	 */
	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue<Double>("success", -1.0));		
	}

	/**
	 * Registers the input folder as a String control with a description, using the current value
	 * of the dir field.
	 */
	private static void addControls() {
		experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));		
	}
	
	/**
	 * Drives the whole experiment: allocates every result array, runs the three learners for each
	 * grid point, repetition and D, appends raw rows as it goes, and after each epsilon's
	 * repetitions aggregates, saves and plots that grid point. Arrays are sized from the static
	 * grid fields, so they must be set before this is called.
	 */
	private static void run(String [] args) throws IllegalAccessException{ 		
		// With the current grid this is 1×1×4×1×10×10×8 = 3200 doubles per learner; each final
		// array is 1×1×4×1×10×3 = 120.
		gsmnResults = new double[ns.length][ks.length][ps.length][epsilons.length][repetitions][Ds.length][8];
		finalGSMNHDs = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalGSMNFMeasures = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalGSMNRuntimes = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalGSMNFalsePositives = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalGSMNFalseNegatives = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalGSMNPrecision = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalGSMNRecall = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		hhcResults = new double[ns.length][ks.length][ps.length][epsilons.length][repetitions][Ds.length][8];
		finalHHCHDs = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalHHCFMeasures = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalHHCRuntimes = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalHHCFalsePositives = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalHHCFalseNegatives = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalHHCPrecision = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalHHCRecall = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		ibmapResults = new double[ns.length][ks.length][ps.length][epsilons.length][repetitions][Ds.length][8];
		finalIBMAPHDs = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalIBMAPFMeasures = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalIBMAPRuntimes = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalIBMAPFalsePositives = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalIBMAPFalseNegatives = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalIBMAPPrecision = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		finalIBMAPRecall = new double[ns.length][ks.length][ps.length][epsilons.length][Ds.length][3];
		// The n and k loops are for-each loops, so their array positions are counted by hand: each
		// starts at -1 and is incremented at the top of its loop body.
		int nIndex = -1;
		int kIndex = -1;
		for (int n : ns){
			nIndex++;
			// kIndex must restart for every n; without this the second n value would index past
			// the end of the ks dimension.
			kIndex = -1;
			for (int k : ks){
				kIndex++;
				for (int pIndex=0; pIndex<ps.length; pIndex++){
					double p = ps[pIndex];
					for (int eIndex=0; eIndex<epsilons.length; eIndex++){
						double epsilon = epsilons[eIndex];
						// Sets the static MarkovNet.epsilon before the dataset name is built,
						// because the name reads the static field rather than the local epsilon.
						MarkovNet.epsilon = epsilon;			
						for (int rep=1; rep<=repetitions; rep++){					
					    	// The epsilon part is epsilon times 100 cast to int, so n=75, k=2,
					    	// p=0.1, epsilon=1, rep=1 gives
					    	// "sampledData_WattsStrogatz_n75_k2_p0.1_E100_M500_R1.csv"; the same
					    	// file serves every D of that repetition.
					    	String datasetName = "sampledData_WattsStrogatz_n"+ n + "_k"+ k + "_p"+ p + "_E"+ (int)(MarkovNet.epsilon*100) + "_M500_R"+rep+".csv";
							// D is the innermost loop, so all sample sizes of one repetition are
							// finished before the next repetition starts, which is the order
							// saveRawResults depends on.
							for (int dIndex=0; dIndex<Ds.length; dIndex++){
								int dValue = Ds[dIndex];
								// Progress line with the wall-clock hour and minute; minutes are
								// not zero-padded, so five past nine prints as 9:5.
								System.out.println("#n="+n+", k="+k+", p="+p+", rep="+rep+", D="+dValue+", (hora:" + Calendar.getInstance().getTime().getHours() +":"+Calendar.getInstance().getTime().getMinutes()+")");
								String fileNameToLoad = dir + datasetName;
							    FastDataset dataset = new FastDataset();
							    trueNet = new MarkovNet();	
							    // One call fills both the empty dataset and trueNet from the same
							    // file, passing the current sample size D along with the fixed
							    // argument 5.
							    trueNet.read(dataset, fileNameToLoad, 5, dValue);			    					    
							    // A new BayesianTest is built for every D and shared by all three
							    // learners that follow, so each learner in one iteration works
							    // from the same dataset.
							    IndependenceTestOnData IT = new BayesianTest(dataset, true);
							    
							    //GSMN
							    GSMN gsmn = new GSMN(IT);
							    // run must finish before getOutputNetwork and getRuntime are read
							    // below.
							    gsmn.run();
								// Column 0 repeats D so each row is self-describing; the
								// aggregation later reads only columns 1 to 7.
								gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][0] = dValue;
							    // Each metric wraps the learner's output and the true network in
							    // new UGraphSimple objects and calls one comparison method on
							    // them; the same pattern fills columns 1, 2, 4, 5, 6 and 7 for all
							    // three learners.
							    gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][1] = new UGraphSimple(gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
							    gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][2] = new UGraphSimple(gsmn.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet));
							    // Runtime comes from the learner itself rather than from a
							    // comparison with trueNet.
							    gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][3] = gsmn.getRuntime();
								gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][4] = new UGraphSimple(gsmn.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
								gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][5] = new UGraphSimple(gsmn.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));
								gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][6] = new UGraphSimple(gsmn.getOutputNetwork()).precision(new UGraphSimple(trueNet));
								gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][7] = new UGraphSimple(gsmn.getOutputNetwork()).recall(new UGraphSimple(trueNet));

								//HHC
								HHC hhc = new HHC(n, IT);
							    // HHC is constructed with the variable count n and the shared
							    // test, then run before its output is read.
							    hhc.run();
							    // Same eight-column layout as gsmnResults, so aggregation can read
							    // the three result arrays with identical indices.
							    hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][0] = dValue;
							    hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][1] = new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
							    hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][2] = new UGraphSimple(hhc.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet));
							    hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][3] = hhc.getRuntime();
							    hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][4] = new UGraphSimple(hhc.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
								hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][5] = new UGraphSimple(hhc.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));
								hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][6] = new UGraphSimple(hhc.getOutputNetwork()).precision(new UGraphSimple(trueNet));
								hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][7] = new UGraphSimple(hhc.getOutputNetwork()).recall(new UGraphSimple(trueNet));

							    //IBMAP-HC
								IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
								// Both options are set on the fields after construction and before
								// run, so they take effect for this run.
								ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
								ibmaphc.incrementalScoreComputing = true;								
								// Unlike the other two learners, IBMAPHC receives n and the test
								// as arguments to run rather than to its constructor, and its
								// result is read from the outputNetwork field.
								ibmaphc.run(n, IT);
								ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][0] = dValue;
							    ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][1] = new UGraphSimple(ibmaphc.outputNetwork).hamming(new UGraphSimple(trueNet));
							    ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][2] = new UGraphSimple(ibmaphc.outputNetwork).fMeasure(new UGraphSimple(trueNet));
							    ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][3] = ibmaphc.getRuntime();
								ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][4] = new UGraphSimple(ibmaphc.outputNetwork).falsePositives(new UGraphSimple(trueNet));
								ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][5] = new UGraphSimple(ibmaphc.outputNetwork).falseNegatives(new UGraphSimple(trueNet));
								ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][6] = new UGraphSimple(ibmaphc.outputNetwork).precision(new UGraphSimple(trueNet));
								// After all three learners have scored this D, the call below
								// writes one raw row for this repetition right away, so a run that
								// stops early still leaves every finished row on disk.
								ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][7] = new UGraphSimple(ibmaphc.outputNetwork).recall(new UGraphSimple(trueNet));
								
								//save repetition results
								saveRawResults(n, k, p, rep, dValue, 
										gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][2], //fmeasure
										hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][2], //fmeasure
										ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][2], //fmeasure
										0,
										gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][1], //hamming dist
										hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][1], //hamming dist
										ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][1],  //hamming dist
										0,
										gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][3], //runtimeResults
										hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][3], //runtimeResults
										ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][3], //runtimeResults
										0,
										gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][4], //falsePositivesGSMNResults
										hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][4], //falsePositivesHHCResults
										ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][4], //falsePositiveIBMAPResults
										0,
										gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][5], //falseNegativesGSMNResults
										hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][5], //falseNegativesHHCResults
										ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][5], //falseNegativesIBMAPResults
										0,
										gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][6], //precisionGSMNResults
										hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][6], //precisionHHCResults
										ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][6], //precisionIBMAPResults
										0,
										gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][7], //recallGSMNResults
										hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][7], //recallHHCResults
										ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][dIndex][7], //recallIBMAPResults
										0);
							}		
						}
						//aggregate repetitions results
						double [][] HDsGSMN = new double[Ds.length][repetitions];
						// These [D][rep] buffers are built once per epsilon value, after all
						// repetitions have run, and hold one full row of repetition scores per
						// sample size.
						double [][] fMeasuresGSMN = new double[Ds.length][repetitions];	
						double [][] runtimesGSMN = new double[Ds.length][repetitions];	
						double [][] falsePositivesGSMN = new double[Ds.length][repetitions];	
						double [][] falseNegativesGSMN = new double[Ds.length][repetitions];	
						double [][] precisionGSMN = new double[Ds.length][repetitions];	
						double [][] recallGSMN = new double[Ds.length][repetitions];	
						double [][] HDsHHC = new double[Ds.length][repetitions];
						double [][] fMeasuresHHC = new double[Ds.length][repetitions];	
						double [][] runtimesHHC = new double[Ds.length][repetitions];	
						double [][] falsePositivesHHC = new double[Ds.length][repetitions];	
						double [][] falseNegativesHHC = new double[Ds.length][repetitions];	
						double [][] precisionHHC = new double[Ds.length][repetitions];	
						double [][] recallHHC = new double[Ds.length][repetitions];						
						double [][] HDsIBMAP = new double[Ds.length][repetitions];
						double [][] fMeasuresIBMAP = new double[Ds.length][repetitions];
						double [][] runtimesIBMAP = new double[Ds.length][repetitions];		
						double [][] falsePositivesIBMAP = new double[Ds.length][repetitions];	
						double [][] falseNegativesIBMAP = new double[Ds.length][repetitions];	
						double [][] precisionIBMAP = new double[Ds.length][repetitions];	
						double [][] recallIBMAP = new double[Ds.length][repetitions];									
						// Transposes the [rep][D] layout of the result arrays into [D][rep], so
						// each row HDsGSMN[m] holds all repetition values of one sample size; with
						// 10 repetitions each row has 10 entries.
						for (int m=0; m<Ds.length; m++){
							for (int rep=1; rep<=repetitions; rep++){
								HDsGSMN[m][rep-1] = gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][1];
								fMeasuresGSMN[m][rep-1] = gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][2];
								runtimesGSMN[m][rep-1] = gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][3];
								falsePositivesGSMN[m][rep-1] = gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][4];
								falseNegativesGSMN[m][rep-1] = gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][5];
								precisionGSMN[m][rep-1] = gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][6];
								recallGSMN[m][rep-1] = gsmnResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][7];
								HDsHHC[m][rep-1] = hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][1];
								fMeasuresHHC[m][rep-1] = hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][2];
								runtimesHHC[m][rep-1] = hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][3];		
								falsePositivesHHC[m][rep-1] = hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][4];
								falseNegativesHHC[m][rep-1] = hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][5];
								precisionHHC[m][rep-1] = hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][6];
								recallHHC[m][rep-1] = hhcResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][7];
								HDsIBMAP[m][rep-1] = ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][1];
								fMeasuresIBMAP[m][rep-1] = ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][2];
								runtimesIBMAP[m][rep-1] = ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][3];	
								falsePositivesIBMAP[m][rep-1] = ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][4];
								falseNegativesIBMAP[m][rep-1] = ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][5];
								precisionIBMAP[m][rep-1] = ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][6];
								recallIBMAP[m][rep-1] = ibmapResults[nIndex][kIndex][pIndex][eIndex][rep-1][m][7];
							}			
						}
						// Reduces each D row to its mean and standard deviation, the two values
						// the summary CSV labels avg and stddev, and stores D beside them as the x
						// value for plotting.
						for (int dIndex=0; dIndex<Ds.length; dIndex++){
							int dValue = Ds[dIndex];
							// The same three-column pattern repeats for all seven metrics of all
							// three learners, giving every final array the [D, mean, stddev]
							// shape.
							finalGSMNHDs[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalGSMNHDs[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(HDsGSMN[dIndex]);
							finalGSMNHDs[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(HDsGSMN[dIndex]);
							finalGSMNFMeasures[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalGSMNFMeasures[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(fMeasuresGSMN[dIndex]);
							finalGSMNFMeasures[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(fMeasuresGSMN[dIndex]);
							finalGSMNRuntimes[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalGSMNRuntimes[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(runtimesGSMN[dIndex]);
							finalGSMNRuntimes[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(runtimesGSMN[dIndex]);
							finalGSMNFalsePositives[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalGSMNFalsePositives[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(falsePositivesGSMN[dIndex]);
							finalGSMNFalsePositives[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(falsePositivesGSMN[dIndex]);
							finalGSMNFalseNegatives[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalGSMNFalseNegatives[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(falseNegativesGSMN[dIndex]);
							finalGSMNFalseNegatives[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(falseNegativesGSMN[dIndex]);
							finalGSMNPrecision[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalGSMNPrecision[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(precisionGSMN[dIndex]);
							finalGSMNPrecision[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(precisionGSMN[dIndex]);
							finalGSMNRecall[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalGSMNRecall[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(recallGSMN[dIndex]);
							finalGSMNRecall[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(recallGSMN[dIndex]);
							finalHHCHDs[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalHHCHDs[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(HDsHHC[dIndex]);
							finalHHCHDs[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(HDsHHC[dIndex]);
							finalHHCFMeasures[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalHHCFMeasures[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(fMeasuresHHC[dIndex]);
							finalHHCFMeasures[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(fMeasuresHHC[dIndex]);
							finalHHCRuntimes[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalHHCRuntimes[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(runtimesHHC[dIndex]);
							finalHHCRuntimes[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(runtimesHHC[dIndex]);
							finalHHCFalsePositives[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalHHCFalsePositives[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(falsePositivesHHC[dIndex]);
							finalHHCFalsePositives[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(falsePositivesHHC[dIndex]);
							finalHHCFalseNegatives[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalHHCFalseNegatives[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(falseNegativesHHC[dIndex]);
							finalHHCFalseNegatives[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(falseNegativesHHC[dIndex]);
							finalHHCPrecision[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalHHCPrecision[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(precisionHHC[dIndex]);
							finalHHCPrecision[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(precisionHHC[dIndex]);
							finalHHCRecall[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalHHCRecall[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(recallHHC[dIndex]);
							finalHHCRecall[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(recallHHC[dIndex]);
							finalIBMAPHDs[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalIBMAPHDs[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(HDsIBMAP[dIndex]);
							finalIBMAPHDs[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(HDsIBMAP[dIndex]);
							finalIBMAPFMeasures[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalIBMAPFMeasures[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(fMeasuresIBMAP[dIndex]);
							finalIBMAPFMeasures[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(fMeasuresIBMAP[dIndex]);
							finalIBMAPRuntimes[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalIBMAPRuntimes[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(runtimesIBMAP[dIndex]);
							finalIBMAPRuntimes[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(runtimesIBMAP[dIndex]);
							finalIBMAPFalsePositives[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalIBMAPFalsePositives[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(falsePositivesIBMAP[dIndex]);
							finalIBMAPFalsePositives[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(falsePositivesIBMAP[dIndex]);
							finalIBMAPFalseNegatives[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalIBMAPFalseNegatives[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(falseNegativesIBMAP[dIndex]);
							finalIBMAPFalseNegatives[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(falseNegativesIBMAP[dIndex]);
							finalIBMAPPrecision[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalIBMAPPrecision[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(precisionIBMAP[dIndex]);
							finalIBMAPPrecision[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(precisionIBMAP[dIndex]);
							finalIBMAPRecall[nIndex][kIndex][pIndex][eIndex][dIndex][0] = dValue;
							finalIBMAPRecall[nIndex][kIndex][pIndex][eIndex][dIndex][1] = Mathutil.findMean(recallIBMAP[dIndex]);
							finalIBMAPRecall[nIndex][kIndex][pIndex][eIndex][dIndex][2] = Mathutil.findStDev(recallIBMAP[dIndex]);
						}
						//save and plot results
						double [][] hammingGSMNResults = finalGSMNHDs[nIndex][kIndex][pIndex][eIndex];
						// These locals are references into the final arrays, not copies;
						// saveResults and the plot methods read the same [Ds.length][3] blocks
						// that the loop above filled.
						double [][] fMeasureGSMNResults = finalGSMNFMeasures[nIndex][kIndex][pIndex][eIndex];
						double [][] runtimeGSMNResults = finalGSMNRuntimes[nIndex][kIndex][pIndex][eIndex];	
						double [][] falsePositivesGSMNResults = finalGSMNFalsePositives[nIndex][kIndex][pIndex][eIndex];
						double [][] falseNegativesGSMNResults = finalGSMNFalseNegatives[nIndex][kIndex][pIndex][eIndex];
						double [][] precisionGSMNResults = finalGSMNPrecision[nIndex][kIndex][pIndex][eIndex];
						double [][] recallGSMNResults = finalGSMNRecall[nIndex][kIndex][pIndex][eIndex];
						double [][] hammingHHCResults = finalHHCHDs[nIndex][kIndex][pIndex][eIndex];
						double [][] fMeasureHHCResults = finalHHCFMeasures[nIndex][kIndex][pIndex][eIndex];						
						double [][] runtimeHHCResults = finalHHCRuntimes[nIndex][kIndex][pIndex][eIndex];
						double [][] falsePositivesHHCResults = finalHHCFalsePositives[nIndex][kIndex][pIndex][eIndex];
						double [][] falseNegativesHHCResults = finalHHCFalseNegatives[nIndex][kIndex][pIndex][eIndex];
						double [][] precisionHHCResults = finalHHCPrecision[nIndex][kIndex][pIndex][eIndex];
						double [][] recallHHCResults = finalHHCRecall[nIndex][kIndex][pIndex][eIndex];
						double [][] hammingIBMAPResults = finalIBMAPHDs[nIndex][kIndex][pIndex][eIndex];
						double [][] fMeasureIBMAPResults = finalIBMAPFMeasures[nIndex][kIndex][pIndex][eIndex];
						double [][] runtimeIBMAPResults = finalIBMAPRuntimes[nIndex][kIndex][pIndex][eIndex];
						double [][] falsePositiveIBMAPResults = finalIBMAPFalsePositives[nIndex][kIndex][pIndex][eIndex];
						double [][] falseNegativeIBMAPResults = finalIBMAPFalseNegatives[nIndex][kIndex][pIndex][eIndex];
						double [][] precisionIBMAPResults = finalIBMAPPrecision[nIndex][kIndex][pIndex][eIndex];
						double [][] recallIBMAPResults = finalIBMAPRecall[nIndex][kIndex][pIndex][eIndex];
						// Writes one summary file for this n, k, p and epsilon, overwriting any
						// earlier file of the same name.
						saveResults(n, k, p, epsilon, fMeasureGSMNResults, fMeasureHHCResults, fMeasureIBMAPResults, 
								hammingGSMNResults, hammingHHCResults, hammingIBMAPResults,
								runtimeGSMNResults, runtimeHHCResults, runtimeIBMAPResults,
								falsePositivesGSMNResults, falsePositivesHHCResults, falsePositiveIBMAPResults,
								falseNegativesGSMNResults, falseNegativesHHCResults, falseNegativeIBMAPResults,
								precisionGSMNResults, precisionHHCResults, precisionIBMAPResults,
								recallGSMNResults, recallHHCResults, recallIBMAPResults);
						// Five EPS plots are drawn per grid point; the false-positive and
						// false-negative aggregates appear only in the summary CSV.
						plotHammingDistances(hammingGSMNResults, hammingHHCResults, hammingIBMAPResults, n, k, p, epsilon);
						plotFMeasures(fMeasureGSMNResults, fMeasureHHCResults, fMeasureIBMAPResults, n, k, p, epsilon);
						plotRuntimes(runtimeGSMNResults, runtimeHHCResults, runtimeIBMAPResults, n, k, p, epsilon);	
						plotPrecisions(precisionGSMNResults, precisionHHCResults, precisionIBMAPResults, n, k, p, epsilon);
						plotRecalls(recallGSMNResults, recallHHCResults, recallIBMAPResults, n, k, p, epsilon);
					}
				}
			}
		}
	}
	
	/**
	 * Required by the Experiment2 base; it does nothing here, since main calls run directly.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
	}
	
	/**
	 * Draws the Hamming-distance series of the three learners against D into one colour EPS file;
	 * each input must be the [D, mean, stddev] array from run.
	 */
	private static void plotHammingDistances(double [][] hammingsGSMN, double [][] hammingsHHC, double [][] hammingsIBMAP, int n, int k, double p, double epsilon) throws IllegalAccessException {		
		JavaPlot plot = new JavaPlot();
		plot.setTitle("Hamming distances" + " - n=" + n + ", " + "k=" + k + ", " + "p=" + p + ", " + "epsilon=" + epsilon); 
		// The file name embeds epsilon as a double, so epsilon=1 gives
		// "HammingDs_n75_k2_p0.1_E1.0.eps", unlike the E100 form in dataset names.
		String filename = "HammingDs_n"+n+"_k"+k+"_p"+p+"_E"+epsilon+".eps";
		// The terminal is given the full output path, so plot() writes straight to that file
		// instead of opening a window.
		PostscriptTerminal epsf = new PostscriptTerminal(resultsDir+filename);
		epsf.setColor(true);
		plot.setTerminal(epsf);
		plot.getAxis("x").setLabel("D");
		plot.getAxis("y").setLabel("Hammming distance");		
		// Error-line style reads three columns as x, y and y error, which matches the D, mean and
		// stddev columns of the input arrays.
		PlotStyle plotStyle = new PlotStyle(Style.ERRORLINES);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		// One style object is shared by all three data sets, so changing its point size or style
		// here changes every line in the plot.
		plotStyle.setPointSize(2);
		// The wrapped array supplies the plotted values; rows appear in the order of Ds.
		DataSetPlot datasetPlotGSMN = new DataSetPlot(hammingsGSMN);
		datasetPlotGSMN.setPlotStyle(plotStyle);	
		datasetPlotGSMN.setTitle("GSMN");
		DataSetPlot datasetPlotHHC = new DataSetPlot(hammingsHHC);
		datasetPlotHHC.setPlotStyle(plotStyle);	
		datasetPlotHHC.setTitle("HHC");
		DataSetPlot datasetPlotIBMAP = new DataSetPlot(hammingsIBMAP);
		datasetPlotIBMAP.setPlotStyle(plotStyle);	
		// The legend name here is "IBMAP-HC", while the other plot methods label the same learner
		// "IBMAP".
		datasetPlotIBMAP.setTitle("IBMAP-HC");
		plot.addPlot(datasetPlotGSMN);
		plot.addPlot(datasetPlotHHC);
		plot.addPlot(datasetPlotIBMAP);						
		// Only this call produces output; everything before it just configures the plot.
		plot.plot();	
	}
	
	/**
	 * Same plot pattern as plotHammingDistances, applied to the F-measure arrays and written to an
	 * "F-measure_" prefixed EPS file.
	 */
	private static void plotFMeasures(double [][] fMeasuresGSMN, double [][] fMeasuresHHC, double [][] fMeasuresIBMAP, int n, int k, double p, double epsilon) throws IllegalAccessException {		
		JavaPlot plot = new JavaPlot();
		plot.setTitle("F-measure" + " - n=" + n + ", " + "k=" + k + ", " + "p=" + p + ", " + "epsilon=" + epsilon); 
		// Example: n=75, k=2, p=0.3, epsilon=1 gives "F-measure_n75_k2_p0.3_E1.0.eps" under
		// resultsDir.
		String filename = "F-measure_n"+n+"_k"+k+"_p"+p+"_E"+epsilon+".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(resultsDir+filename);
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
	 * Same plot pattern for the mean and standard deviation of precision per D, written to a
	 * "Precision_" prefixed EPS file.
	 */
	private static void plotPrecisions(double[][] precisionGSMN, double[][] precisionHHC, double[][] precisionIBMAP, int n, int k, double p, double epsilon) throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		plot.setTitle("Precision" + " - n=" + n + ", " + "k=" + k + ", " + "p=" + p + ", " + "epsilon=" + epsilon); 
		String filename = "Precision_n"+n+"_k"+k+"_p"+p+"_E"+epsilon+".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(resultsDir+filename);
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
	 * Same plot pattern for recall, written to a "Recall_" prefixed EPS file.
	 */
	private static void plotRecalls(double[][] recallGSMN, double[][] recallHHC, double[][] recallIBMAP, int n, int k, double p, double epsilon) throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		plot.setTitle("Recall" + " - n=" + n + ", " + "k=" + k + ", " + "p=" + p + ", " + "epsilon=" + epsilon); 
		String filename = "Recall_n"+n+"_k"+k+"_p"+p+"_E"+epsilon+".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(resultsDir+filename);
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
	 * Same plot pattern for the runtimes that each learner reports, written to a "Runtime_"
	 * prefixed EPS file.
	 */
	private static void plotRuntimes(double [][] runtimesGSMN, double [][] runtimesHHC, double [][] runtimesIBMAP, int n, int k, double p, double epsilon) throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		plot.setTitle("Runtime" + " - n=" + n + ", " + "k=" + k + ", " + "p=" + p + ", " + "epsilon=" + epsilon); 
		String filename = "Runtime_n"+n+"_k"+k+"_p"+p+"_E"+epsilon+".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(resultsDir+filename);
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
	 * Writes the aggregated results of one grid point as a space-separated table with a header row
	 * and one row per D; each array argument must have one row per entry of Ds, each holding D,
	 * mean and stddev.
	 */
	private static void saveResults(int n, int k, double p, double epsilon, 
			double [][] fMeasuresGSMN, double [][] fMeasuresHHC, double [][] fMeasuresIBMAP,
			double [][] hammingGSMN, double [][] hammingHHC, double [][] hammingIBMAP,
			double [][] runtimeGSMNResults, double [][] runtimeHHCResults, double [][] runtimeIBMAPResults,
			double [][] falsePositivesGSMNResults, double [][] falsePositivesHHCResults, double [][] falsePositiveIBMAPResults,
			double [][] falseNegativesGSMNResults, double [][] falseNegativesHHCResults, double [][] falseNegativesIBMAPResults,
			double [][] precisionGSMNResults, double [][] precisionHHCResults, double [][] precisionIBMAPResults,
			double [][] recallGSMNResults, double [][] recallHHCResults, double [][] recallIBMAPResults) {
		// Example: n=75, k=2, p=0.6, epsilon=1 gives "results_n75_k2_p0.6_E1.0.csv"; the values
		// are separated by spaces, not commas.
		String outputFile = resultsDir + "results_n"+n+"_k"+k+"_p"+p+"_E"+epsilon+".csv";
	    try {
			// Opened without the append flag, so each call replaces the file for this grid point.
			FileWriter fstream = new FileWriter(outputFile);
			BufferedWriter out = new BufferedWriter(fstream);
			// The header lists Hamming distance before F-measure, although the parameters take
			// F-measure first; the row below follows the header order, so both must change
			// together.
			out.write("D avg_GSMN_HD stddev_GSMN_HD avg_HHC_HD stddev_HHC_HD avg_IBMAP_HD stddev_IBMAP_HD avg_GSMN_fm stddev_GSMN_fm avg_HHC_fm stddev_HHC_fm avg_IBMAP_fm stddev_IBMAP_fm "
					+ "avg_GSMN_rt stddev_GSMN_rt avg_HHC_rt stddev_HHC_rt avg_IBMAP_rt stddev_IBMAP_rt "
					+ "avg_GSMN_fp stddev_GSMN_fp avg_HHC_fp stddev_HHC_fp avg_IBMAP_fp stddev_IBMAP_fp "
					+ "avg_GSMN_fn stddev_GSMN_fn avg_HHC_fn stddev_HHC_fn avg_IBMAP_fn stddev_IBMAP_fn "
					+ "avg_GSMN_p stddev_GSMN_p avg_HHC_p stddev_HHC_p avg_IBMAP_p stddev_IBMAP_p "
					+ "avg_GSMN_r stddev_GSMN_r avg_HHC_r stddev_HHC_r avg_IBMAP_r stddev_IBMAP_r \n");			
			// Rows are written in Ds order and read index i of every array, so each array must
			// have at least Ds.length rows.
			for (int i=0; i<Ds.length; i++){
				int dValue = Ds[i];
				out.write(dValue + " " + hammingGSMN[i][1] + " " + hammingGSMN[i][2] + " " + hammingHHC[i][1] + " " + hammingHHC[i][2] + " " + hammingIBMAP[i][1] + " " + hammingIBMAP[i][2] + " "
						+ fMeasuresGSMN[i][1] + " " + fMeasuresGSMN[i][2] + " " + fMeasuresHHC[i][1] + " " + fMeasuresHHC[i][2] + " " + fMeasuresIBMAP[i][1] + " " + fMeasuresIBMAP[i][2] + " "
						+ runtimeGSMNResults[i][1] + " " + runtimeGSMNResults[i][2] + " " + runtimeHHCResults[i][1] + " " + runtimeHHCResults[i][2] + " "
						+ runtimeIBMAPResults[i][1] + " " + runtimeIBMAPResults[i][2] + " "
						+ falsePositivesGSMNResults[i][1] + " " + falsePositivesGSMNResults[i][2] + " " + falsePositivesHHCResults[i][1] + " " + falsePositivesHHCResults[i][2] + " " + falsePositiveIBMAPResults[i][1] + " " + falsePositiveIBMAPResults[i][2] + " "
						+ falseNegativesGSMNResults[i][1] + " " + falseNegativesGSMNResults[i][2] + " " + falseNegativesHHCResults[i][1] + " " + falseNegativesHHCResults[i][2] + " " + falseNegativesIBMAPResults[i][1] + " " + falseNegativesIBMAPResults[i][2] + " "
						+ precisionGSMNResults[i][1] + " " + precisionGSMNResults[i][2] + " " + precisionHHCResults[i][1] + " " + precisionHHCResults[i][2] + " " + precisionIBMAPResults[i][1] + " " + precisionIBMAPResults[i][2] + " "
						+ recallGSMNResults[i][1] + " " + recallGSMNResults[i][2] + " " + recallHHCResults[i][1] + " " + recallHHCResults[i][2] + " " + recallIBMAPResults[i][1] + " " + recallIBMAPResults[i][2]);
				// The newline is written separately because the row string above has no trailing
				// one.
				out.write("\n");				
			}
			//Close the output stream
			out.close();
		} catch (Exception e){			//Catch exception if any
			// Any I/O failure prints only its message, and run continues to plotting and the next
			// grid point.
			System.err.println("Error: " + e.getMessage());
		}		
	}
	/**
	 * Appends one row of scores, for one repetition and one D, to that repetition's raw file; it
	 * takes four values per metric in learner order, with F-measure passed before Hamming
	 * distance.
	 */
	private static void saveRawResults(int n, int k, double p, int rep, int D,
			double fMeasuresGSMN, double fMeasuresHHC, double fMeasuresIBMAP, double fMeasuresIBMAPRR,
			double hammingGSMN, double hammingHHC, double hammingIBMAP, double hammingIBMAPRR,
			double runtimeGSMNResults, double runtimeHHCResults, double runtimeIBMAPResults, double runtimeIBMAPRRResults,
			double falsePositivesGSMNResults, double falsePositivesHHCResults, double falsePositivesIBMAPResults, double falsePositivesIBMAPRRResults,
			double falseNegativesGSMNResults, double falseNegativesHHCResults, double falseNegativesIBMAPResults, double falseNegativesIBMAPRRResults,
			double precisionGSMNResults, double precisionHHCResults, double precisionIBMAPResults, double precisionIBMAPRRResults,
			double recallGSMNResults, double recallHHCResults, double recallIBMAPResults, double recallIBMAPRRResults) {		
		// The name has no D or epsilon in it, so all sample sizes of one repetition share a file,
		// and each epsilon value writes to the same raw files again.
		String outputFile = resultsDir + "rawResults_n"+n+"_k"+k+"_p"+p+"_rep"+rep+".csv";
		try {
			BufferedWriter out;
			// the first sample size starts a new file, later ones append to it
			if (D == Ds[0]){
				// The false flag truncates any earlier file, and the header is written only in
				// this branch, so each raw file carries exactly one header line at its top.
				FileWriter fstream = new FileWriter(outputFile, false);		
				out = new BufferedWriter(fstream);
				out.write("D GSMN_HD HHC_HD IBMAP_HD IBMAPRR_HD GSMN_fm HHC_fm IBMAP_fm IBMAPRR_fm "
					+ "GSMN_rt HHC_rt IBMAP_rt IBMAPRR_rt "
					+ "GSMN_fp HHC_fp IBMAP_fp IBMAPRR_fp "
					+ "GSMN_fn HHC_fn IBMAP_fn IBMAPRR_fn "
					+ "GSMN_p HHC_p IBMAP_p IBMAPRR_p "
					+ "GSMN_r HHC_r IBMAP_r IBMAPRR_r \n");			
			} else {
				// Appending relies on the file already existing with its header; if the Ds[0] call
				// failed, later rows go into a file without one.
				FileWriter fstream = new FileWriter(outputFile, true);
				out = new BufferedWriter(fstream);
			}		
			// Writes Hamming distance first, then F-measure and the rest, matching the header
			// column order rather than the parameter order.
			out.write(D + " " + hammingGSMN + " " + hammingHHC + " " + hammingIBMAP + " " + hammingIBMAPRR + " "
					+ fMeasuresGSMN + " " + fMeasuresHHC + " " + fMeasuresIBMAP + " " + fMeasuresIBMAPRR + " "
					+ runtimeGSMNResults + " " + runtimeHHCResults + " "
					+ runtimeIBMAPResults + " " + runtimeIBMAPRRResults + " "
					+ falsePositivesGSMNResults + " " + falsePositivesHHCResults + " " + falsePositivesIBMAPResults + " " + falsePositivesIBMAPRRResults + " "
					+ falseNegativesGSMNResults + " " + falseNegativesHHCResults + " " + falseNegativesIBMAPResults + " " + falseNegativesIBMAPRRResults + " "
					+ precisionGSMNResults + " " + precisionHHCResults + " " + precisionIBMAPResults + " " + precisionIBMAPRRResults + " "
					+ recallGSMNResults + " " + recallHHCResults + " " + recallIBMAPResults + " " + recallIBMAPRRResults);
			// Each call writes exactly one newline-terminated row, so with 10 sample sizes a
			// finished raw file has one header and 10 data rows.
			out.write("\n");			
			//Close the output stream
			out.close();
		} catch (Exception e){			//Catch exception if any
			// A failure loses only this row; the message goes to standard error and the experiment
			// loop carries on.
			System.err.println("Error: " + e.getMessage());
		}		
	}	
}
