/*
 * Measures how the IBMAP score relates to structural accuracy on one sampled Ising dataset. main
 * registers controls and outputs on a shared static instance, then run parses arguments and starts
 * the inherited experiment loop. computeValuesForIteration loads the data and the true network,
 * builds the Bayesian independence test and calls setOutputs. That call scores sampled graphs
 * around the true one and scores the networks learned by GSMN, HHC, IBMAPHC and optional
 * IBMAPHC/GA grids. Each result becomes a (Hamming or F-measure, score) point, saved as CSV and
 * plotted to EPS files in the results folder.
 */
package scoring.test.ising;

import com.panayotis.gnuplot.JavaPlot;
import com.panayotis.gnuplot.plot.DataSetPlot;
import com.panayotis.gnuplot.style.PlotStyle;
import com.panayotis.gnuplot.style.Style;
import com.panayotis.gnuplot.terminal.PostscriptTerminal;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Random;
import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.Parameter;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.Utils.Utils;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.ga.IBMAPGA;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

import scoring.IBMAPFullIndependence;
import scoring.ScoringFunction;
import scoring.ScoringFunctionInspector;

public class TestScoringUndirectedGraphs extends Experiment2 {

	/**
	 * Single instance shared by the static helpers; main replaces it on every call, so repeated
	 * calls from the sweep classes each start from fresh controls.
	 */
	private static TestScoringUndirectedGraphs experiment;

	/**
	 * Default value list for the dataset control.
	 */
	private static String[] datasets = { "sampledData_n12_t5_D500K_M500.csv" };

	/**
	 * Rebuilt from the loaded dataset on each iteration and shared by every learner and by the
	 * scoring function.
	 */
	public BayesianTest IT = null;

	private FastDataset dataset;

	/**
	 * Both grid flags start false, so by default the IBMAPHC restart grid and the GA grid are
	 * skipped and their plot series are left out.
	 */
	private boolean ibmapRREnabled = false;

	private boolean ibmapGAEnabled = false;

	private static String resultsDir = "/home/user1/projects/IBMAP2012-PROJECT/results/IBMAP search space/ising/";

	private static String dir = "/home/user1/experiments/datasets/sampled/undirected/ising/";

	/**
	 * Overwritten with the count parsed from the dataset file name before any scoring; file and
	 * plot names use the n control instead.
	 */
	private static int n = 16;

	private static int rep = 1;

	private static int D = 100;

	private static double sigma = 0.9;

	private static int maxNeighbours = 5;

	private int step = 5;

	/**
	 * Static so the scoring and plotting steps can compare every learned network against the same
	 * true graph loaded for this iteration.
	 */
	private static MarkovNet trueNet;

	public static void main(String[] args) {
		try {
			experiment = new TestScoringUndirectedGraphs();
			TestScoringUndirectedGraphs.addControls();
			TestScoringUndirectedGraphs.addOutputs();

			// run needs both registrations done first, because it reads argument values into the
			// controls declared above.
			run(args);

		} catch (IllegalAccessException e) {
			// A reflection failure while reading or writing controls ends the process with status
			// 1.
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue<Double>("success", -1.0));
	}

	private static void addControls() {
		experiment.addControl(new Parameter<String>("dataset",
				"Dataset/s separated by spaces. If the value is \"artificial\" it runs the exact case.", datasets));

		experiment.addControl(new ParameterSingleValue<String>("resultsDir", resultsDir,
				"Folder containing dataset and truenet info."));

		experiment.addControl(new ParameterSingleValue<String>("dir", dir,
				"Folder containing dataset and truenet info."));

		experiment.addControl(new ParameterSingleValue<Integer>("step", 5,
				"steps between distances for large search spaces"));

		experiment.addControl(new ParameterSingleValue<Integer>("D", 50,
				"Number of rows to read from dataset. If <= 0 then do exact case."));

		// Only file names and plot titles read this control; the computation uses the n parsed
		// from the dataset name.
		experiment.addControl(new ParameterSingleValue<Integer>("n", 10,
				"Number of variables in the domain. Used only by exact case, o.w. it's read from data file."));

		experiment.addControl(new ParameterSingleValue<Double>("sigma", sigma, ""));

		experiment.addControl(new ParameterSingleValue<Integer>("maxNeighbours", maxNeighbours,
				"number of neighbours for each distance when sampling large search spaces"));

		experiment.addControl(new ParameterSingleValue<Integer>("rep", 1, "Used when the repetitions are done externally."));

		experiment.addControl(new ParameterSingleValue<Boolean>("hasTrueModel", true, "Used e.g., for real experiments."));

	}

	private static void run(String[] args) throws IllegalAccessException {
		// Built from the static defaults, giving
		// "sampledData_output_n16_sigma0.9_burnin10000_m10000_r1"; it is used only when no
		// arguments are given.
		String T = "sampledData_output_n" + n + "_sigma" + sigma + "_burnin10000_m10000_r" + rep;
		if (dir.isEmpty()) {
			dir = "/home/user1/experiments/datasets/sampled/undirected/datasets/";
		}
		String argsS = "-verbose 2 -seed 123456 -dir " + dir + " -dataset " + T + " -rep " + rep + " -n " + n + " -D "
				+ D + " -hasTrueModel true " + " ";

		if (args.length == 0) {
			// String.split drops the trailing empty strings left by the closing spaces, so only
			// real tokens reach readValues.
			args = argsS.split(" ");
		}

		experiment.readValues(args, "dataset");
		experiment.run();
	}

	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
		// The n parsed from the file name goes to the scoring function, the inspector, HHC,
		// IBMAPHC and the GA runs.
		n = Utils.getNumVariablesFromFilename(getStringValue("dataset"));
		// Plain concatenation, so the dir value must already end with a path separator.
		String fileNameToLoad = getStringValue("dir") + getStringValue("dataset");
		dataset = new FastDataset();
		trueNet = new MarkovNet();
		// One call fills both the dataset and the true network from the same file, reading at most
		// the number of rows the D control gives.
		trueNet.read(dataset, fileNameToLoad, 5, getIntValue("D"));
		IT = new BayesianTest(dataset, true);
		setOutputs();
	}

	private void setOutputs() throws IllegalAccessException {
		resultsDir = getStringValue("resultsDir");
		// resultsDir has to be set here before saveRawValues and plot run, since both build their
		// output paths from this static field.
		new File(resultsDir).mkdirs();

		ScoringFunction sf = new IBMAPFullIndependence(n, IT);
		// Log-probability mode is fixed before any scoring, so the landscape and every learner's
		// score share one scale on the plots.
		sf.setLogProbsScoringMode();
		ibmapFullIndependenceLogProbs(sf);

	}

	private void ibmapFullIndependenceLogProbs(ScoringFunction sf) {
		try {
			// The inherited random field is reseeded from the seed control on every iteration, so
			// equal seeds give repeatable runs.
			random = new Random(getIntValue("seed"));
			ScoringFunctionInspector ibmapValues = new ScoringFunctionInspector(n, sf, new UGraphSimple(trueNet));
			// The step setting is static on the inspector class, so it must be set before run and
			// applies to any other inspector too.
			ScoringFunctionInspector.step = getIntValue("step");
			// Fills fmeasures and hammings, which are read below for the CSV file, the console
			// line and both plots.
			ibmapValues.run(getIntValue("maxNeighbours"));
			saveRawValues(getIntValue("n"), getDoubleValue("sigma"), getIntValue("rep"), getIntValue("D"),
					getIntValue("maxNeighbours"), ibmapValues.fmeasures, ibmapValues.hammings, "IBMAP");

			GSMN gsmn = new GSMN(IT);
			gsmn.run();
			// Each learner's network is scored with the same sf as the landscape, so its point
			// lands on the same y scale.
			double gsmnScore = sf.computeScore(gsmn.getOutputNetwork());

			// A single row holding {metric, score}: column 0 becomes the x value and column 1 the
			// y value when plotted.
			double[][] gsmnHDValue = new double[1][2];
			gsmnHDValue[0][0] = new UGraphSimple(gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
			gsmnHDValue[0][1] = gsmnScore;
			double[][] gsmnFMValue = new double[1][2];
			gsmnFMValue[0][0] = new UGraphSimple(gsmn.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet));
			gsmnFMValue[0][1] = gsmnScore;

			saveRawValues(getIntValue("n"), getDoubleValue("sigma"), getIntValue("rep"), getIntValue("D"),
					getIntValue("maxNeighbours"), gsmnFMValue, gsmnHDValue, "GSMN");

			// HHC and the later searches receive the parsed n, not the n control.
			HHC hhc = new HHC(n, IT);
			hhc.run();
			double hhcScore = sf.computeScore(hhc.getOutputNetwork());

			double[][] hhcHDValue = new double[1][2];
			hhcHDValue[0][0] = new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
			hhcHDValue[0][1] = hhcScore;
			double[][] hhcFMValue = new double[1][2];
			hhcFMValue[0][0] = new UGraphSimple(hhc.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet));
			hhcFMValue[0][1] = hhcScore;

			saveRawValues(getIntValue("n"), getDoubleValue("sigma"), getIntValue("rep"), getIntValue("D"),
					getIntValue("maxNeighbours"), hhcFMValue, hhcHDValue, "HHC");

			// The true network is passed to the constructor, and the search uses heuristic
			// neighbours with incremental score updates.
			IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
			ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
			ibmaphc.incrementalScoreComputing = true;
			ibmaphc.run(n, IT);
			double ibmaphcScore = sf.computeScore(ibmaphc.outputNetwork);

			double[][] ibmaphcHDValue = new double[1][2];
			ibmaphcHDValue[0][0] = new UGraphSimple(ibmaphc.outputNetwork).hamming(new UGraphSimple(trueNet));
			ibmaphcHDValue[0][1] = ibmaphcScore;
			double[][] ibmaphcFMValue = new double[1][2];
			ibmaphcFMValue[0][0] = new UGraphSimple(ibmaphc.outputNetwork).fMeasure(new UGraphSimple(trueNet));
			ibmaphcFMValue[0][1] = ibmaphcScore;

			saveRawValues(getIntValue("n"), getDoubleValue("sigma"), getIntValue("rep"), getIntValue("D"),
					getIntValue("maxNeighbours"), ibmaphcFMValue, ibmaphcHDValue, "IBMAPHC");

			// Left null when the grid is disabled so plot skips the series.
			double[][] ibmaphcRRHDValue = null;
			double[][] ibmaphcRRFMValue = null;

			if (ibmapRREnabled) {
				int[] restartsConfig = new int[] { 10, 100, 1000 };
				int[] kConfig = new int[] { 1, 5, 10 };
				// One row per pair, 3 × 3 = 9 rows, filled in restarts-major order: rows 0–2 are
				// restarts 10 with k = 1, 5, 10.
				ibmaphcRRHDValue = new double[restartsConfig.length * kConfig.length][2];
				ibmaphcRRFMValue = new double[restartsConfig.length * kConfig.length][2];

				int i = 0;
				for (int restarts : restartsConfig) {
					for (int k : kConfig) {
						IBMAPHC ibmaphcRR = new IBMAPHC(Level.OFF, trueNet);
						ibmaphcRR.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
						ibmaphcRR.incrementalScoreComputing = true;
						ibmaphcRR.randomRestarts = true;
						ibmaphcRR.restarts = restarts;
						ibmaphcRR.k = k;
						ibmaphcRR.run(n, IT);
						double ibmaphcRRScore = sf.computeScore(ibmaphcRR.outputNetwork);

						ibmaphcRRHDValue[i][0] = new UGraphSimple(ibmaphcRR.outputNetwork).hamming(new UGraphSimple(trueNet));
						ibmaphcRRHDValue[i][1] = ibmaphcRRScore;
						ibmaphcRRFMValue[i][0] = new UGraphSimple(ibmaphcRR.outputNetwork).fMeasure(new UGraphSimple(trueNet));
						ibmaphcRRFMValue[i][1] = ibmaphcRRScore;
						i++;
					}
				}
			}

			double[][] ibmapGAHDValue = null;
			double[][] ibmapGAFMValue = null;
			if (ibmapGAEnabled) {
				int[] iterationsConfig = new int[] { 1000, 100, 10 };
				int[] popSizes = new int[] { 10, 100 };
				double[] mutationProbs = new double[] { 0.1, 0.3, 0.5, 0.9 };
				double[] crossOverProbs = new double[] { 0.1, 0.3, 0.5, 0.9 };
				// 3 × 2 × 4 × 4 = 96 rows, one per configuration, with crossover probability
				// varying fastest.
				ibmapGAHDValue = new double[iterationsConfig.length * popSizes.length * mutationProbs.length
						* crossOverProbs.length][2];
				ibmapGAFMValue = new double[iterationsConfig.length * popSizes.length * mutationProbs.length
						* crossOverProbs.length][2];

				int i = 0;
				for (int iterations : iterationsConfig) {
					for (int popSize : popSizes) {
						for (double mutationProb : mutationProbs) {
							for (double crossOverProb : crossOverProbs) {
								IBMAPGA ibmapga = new IBMAPGA(Level.OFF, trueNet);
								ibmapga.iterations = iterations;
								ibmapga.populationSize = popSize;
								ibmapga.mutationProbability = mutationProb;
								ibmapga.crossOverProbability = crossOverProb;
								ibmapga.run(n, IT);
								double ibmapGAScore = sf.computeScore(ibmapga.outputNetwork);

								ibmapGAHDValue[i][0] = new UGraphSimple(ibmapga.outputNetwork).hamming(new UGraphSimple(
										trueNet));
								ibmapGAHDValue[i][1] = ibmapGAScore;
								ibmapGAFMValue[i][0] = new UGraphSimple(ibmapga.outputNetwork)
										.fMeasure(new UGraphSimple(trueNet));
								ibmapGAFMValue[i][1] = ibmapGAScore;
								i++;
							}
						}
					}
				}
			}

			// Reads row 1, so the inspector must return at least two rows; otherwise the exception
			// jumps to the catch below and no plots are drawn.
			System.out.println(Arrays.toString(ibmapValues.fmeasures[1]));

			// The same plot routine draws both measures; the last argument sets the axis label,
			// title and file name.
			plot(ibmapValues.fmeasures, gsmnFMValue, hhcFMValue, ibmaphcFMValue, ibmaphcRRFMValue, ibmapGAFMValue,
					"F-measure");

			plot(ibmapValues.hammings, gsmnHDValue, hhcHDValue, ibmaphcHDValue, ibmaphcRRHDValue, ibmapGAHDValue,
					"Hamming distance");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first parameter takes either the landscape's F-measure rows or its Hamming rows,
	 * depending on the caller.
	 */
	private void plot(double[][] hammings, double[][] gsmnHDValues, double[][] hhcHDValues, double[][] ibmaphcHDValues,
			double[][] ibmaphcRRHDValues, double[][] ibmapGAHDValues, String measure) throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		plot.setTitle("IBMAP " + measure + " - " + measure + " - n=" + getIntValue("n") + ", sigma=" + getDoubleValue("sigma")
				+ ", D=" + getIntValue("D") + ", k=" + getIntValue("maxNeighbours"));
		// With n=16, sigma=0.9, D=100, k=5, rep=1 and "F-measure" this yields
		// "IBMAP_F-measure_16_sigma0.9_D100_maxN5_rep1.eps".
		String filename = "IBMAP_" + measure + "_" + getIntValue("n") + "_sigma" + getDoubleValue("sigma") + "_D"
				+ getIntValue("D") + "_maxN" + getIntValue("maxNeighbours") + "_rep" + getIntValue("rep") + ".eps";
		// Writes into resultsDir, which setOutputs has already set and created.
		PostscriptTerminal epsf = new PostscriptTerminal(resultsDir + filename);

		epsf.setColor(true);

		plot.setTerminal(epsf);
		PlotStyle plotStyle = new PlotStyle(Style.POINTS);
		plot.setKey(JavaPlot.Key.BELOW);

		// Landscape points are drawn smaller than the learner markers so single outputs stay
		// visible over the cloud.
		plotStyle.setPointSize(1);
		plotStyle.setPointType(7);

		PlotStyle plotStyleGSMN = new PlotStyle(Style.POINTS);
		plotStyleGSMN.setPointSize(2);
		plotStyleGSMN.setPointType(3);

		PlotStyle plotStyleHHC = new PlotStyle(Style.POINTS);
		plotStyleHHC.setPointSize(2);
		plotStyleHHC.setPointType(9);

		PlotStyle plotStyleIBMAPHC = new PlotStyle(Style.POINTS);
		plotStyleIBMAPHC.setPointSize(2);
		plotStyleIBMAPHC.setPointType(9);

		PlotStyle plotStyleIBMAPHCRR = new PlotStyle(Style.POINTS);
		plotStyleIBMAPHCRR.setPointSize(2);
		plotStyleIBMAPHCRR.setPointType(1);

		PlotStyle plotStyleIBMAPGA = new PlotStyle(Style.POINTS);
		plotStyleIBMAPGA.setPointSize(2);
		plotStyleIBMAPGA.setPointType(1);

		// Each row becomes one point: column 0 on x (the measure) and column 1 on y (the score).
		DataSetPlot datasetPlotIBMAPValues = new DataSetPlot(hammings);
		datasetPlotIBMAPValues.setPlotStyle(plotStyle);

		plot.addPlot(datasetPlotIBMAPValues);
		plot.getAxis("x").setLabel(measure);
		plot.getAxis("y").setLabel("score");
		datasetPlotIBMAPValues.setTitle("IBMAP landscape");

		DataSetPlot datasetPlotGSMNValues = new DataSetPlot(gsmnHDValues);
		datasetPlotGSMNValues.setPlotStyle(plotStyleGSMN);
		datasetPlotGSMNValues.setTitle("GSMN output");
		plot.addPlot(datasetPlotGSMNValues);

		DataSetPlot datasetPlotHHCValues = new DataSetPlot(hhcHDValues);
		datasetPlotHHCValues.setPlotStyle(plotStyleHHC);
		datasetPlotHHCValues.setTitle("HHC output");
		plot.addPlot(datasetPlotHHCValues);

		DataSetPlot datasetPlotIBMAPHCValues = new DataSetPlot(ibmaphcHDValues);
		datasetPlotIBMAPHCValues.setPlotStyle(plotStyleIBMAPHC);
		datasetPlotIBMAPHCValues.setTitle("IBMAPHC output");
		plot.addPlot(datasetPlotIBMAPHCValues);
		// The grid series are added only when their arrays were filled, which depends on the
		// enable flags.
		if (ibmaphcRRHDValues != null) {
			DataSetPlot datasetPlotIBMAPHCRRValues = new DataSetPlot(ibmaphcRRHDValues);
			datasetPlotIBMAPHCRRValues.setPlotStyle(plotStyleIBMAPHCRR);
			datasetPlotIBMAPHCRRValues.setTitle("IBMAPHC-RR outputs");
			plot.addPlot(datasetPlotIBMAPHCRRValues);
		}

		if (ibmapGAHDValues != null) {
			DataSetPlot datasetPlotIBMAPGAValues = new DataSetPlot(ibmapGAHDValues);
			datasetPlotIBMAPGAValues.setPlotStyle(plotStyleIBMAPHCRR);
			datasetPlotIBMAPGAValues.setTitle("IBMAPGA outputs");
			plot.addPlot(datasetPlotIBMAPGAValues);

		}

		// Nothing is rendered or written until this call.
		plot.plot();

	}

	/**
	 * Overwrites one CSV per method and setting, for example
	 * "rawGSMNResults_n16_sigma0.9_maxN5_rep1_D100.csv".
	 */
	private static void saveRawValues(int n, double sigma, int rep, int D1, int maxNeighbours, double[][] fMeasures,
			double[][] hds, String method) {
		String outputFile = resultsDir + "raw" + method + "Results_n" + n + "_sigma" + sigma + "_maxN" + maxNeighbours + "_rep"
				+ rep + "_D" + D1 + ".csv";
		try {
			FileWriter fstream = new FileWriter(outputFile, false);
			BufferedWriter out = new BufferedWriter(fstream);
			// Hamming rows come first, then F-measure rows; each header line is followed by a line
			// holding one space, and each row is "metric score".
			out.write("HDs scores\n");
			out.write(" \n");

			for (int i = 0; i < hds.length; i++) {
				out.write(hds[i][0] + " " + hds[i][1] + "\n");
			}

			out.write("F measures scores\n");
			out.write(" \n");
			for (int i = 0; i < fMeasures.length; i++) {
				out.write(fMeasures[i][0] + " " + fMeasures[i][1] + "\n");
			}

			out.write("\n");
			// Close the output stream
			out.close();
		} catch (Exception e) {// Catch exception if any
			// Write failures are only reported on standard error, so a missing results file does
			// not stop the run.
			System.err.println("Error: " + e.getMessage());
		}
	}


}
