/*
 * Runs an experiment that loads a sampled Ising dataset with its true Markov network, scores
 * candidate structures with two IBMAP scoring functions and plots the results. main registers the
 * controls and the single output on a shared static instance, then run fills in default arguments
 * and hands control to the inherited experiment loop, which calls computeValuesForIteration. Each
 * iteration reloads the data, builds one Bayesian independence test and runs the full-independence
 * and symmetry-dependence passes in that order, each writing two colour EPS plots under plotsHome.
 */
package data.models.ising;

import com.panayotis.gnuplot.JavaPlot;
import com.panayotis.gnuplot.plot.DataSetPlot;
import com.panayotis.gnuplot.style.PlotStyle;
import com.panayotis.gnuplot.style.Style;
import com.panayotis.gnuplot.terminal.PostscriptTerminal;

import java.util.Random;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.Parameter;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.Utils.Utils;
import machineLearning.independenceBased.BayesianTest;

import scoring.IBMAPFullIndependence;
import scoring.IBMAPSymmetryDependence;
import scoring.ScoringFunction;
import scoring.ScoringFunctionInspector;

public class TestIsingDatasets extends Experiment2 {

	private static TestIsingDatasets experiment;
	public BayesianTest IT = null;
	private FastDataset dataset;
	private String plotsHome = "/home/user/";
	private static int n = 4;
	private static int tau = 1;
	private static int rep = 1;
	private static int D = 50000;
	private static String dir = "/home/user/experiments/datasets/sampled/undirected/ising/";
	/**
	 * Built once at class load from the static n and rep, so with n=4 and rep=1 the default name
	 * ends in _n4_sigma0.1_burnin10000_m10000_r1; later changes to n do not rename it.
	 */
	private static String [] datasets = {"sampledData_output_n"+n+"_sigma0.1_burnin10000_m10000_r"+rep};
	private static MarkovNet trueNet;

	public static void main(String[] args){
		try {
			experiment = new TestIsingDatasets();
			addControls();
			addOutputs();
			run(args);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	/**
	* <p>Defines the names and default values of the outputs of the method {@link #computeValuesForIteration()}
	* that is executed at each repetition.</p>
	*/
	private static void addOutputs() throws IllegalAccessException{
		experiment.addOutput(new ParameterSingleValue<Double>("success",-1.0));
	}

	/**
	* <p>Defines the names and default values of the controls of the method {@link #computeValuesForIteration()}
	* that is executed at each repetition.</p>
	*/
	private static void addControls() {
		experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));
		experiment.addControl(new Parameter<String>("dataset", "Dataset/s separated by spaces. If the value is \"artificial\" it runs the exact case.", datasets));
		experiment.addControl(new ParameterSingleValue<Integer>("D", 50,"Number of rows to read from dataset. If <= 0 then do exact case."));
		experiment.addControl(new ParameterSingleValue<Integer>("n", 10,"Number of variables in the domain. Used only by exact case, o.w. it's read from data file."));
		experiment.addControl(new ParameterSingleValue<Integer>("tau", 1,"Connectivity parameter. Used only by exact case, o.w. it's read from data file. "));
		experiment.addControl(new ParameterSingleValue<Integer>("rep", 1,"Used when the repetitions are done externally."));
		experiment.addControl(new ParameterSingleValue<Boolean>("hasTrueModel", true,"Used e.g., for real experiments."));
	}

	private static void run(String[] args) throws IllegalAccessException {
		String T = datasets[0];
		if(dir.isEmpty()) dir = "/home/user/experiments/datasets/sampled/undirected/wattsstrogatz/";
		// With the static defaults this yields -seed 123456 -D 50000 -n 4 -tau 1 and the default
		// dataset; the trailing spaces produce only empty strings at the end, which split drops.
		String argsS = "-verbose 2 -seed 123456 -dir "+dir+ " -dataset "+T+" -rep "+rep+" -n "+n+" -tau "+tau+" -D "+D+" -hasTrueModel true "+" ";

		// Default arguments are used only when none are given
		if(args.length == 0) args = argsS.split(" ");

		experiment.readValues(args, "dataset");

		experiment.run();
	}

	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
		// The static n is replaced by the value parsed from the dataset name and sizes both
		// scoring functions, while the plot titles report the n control instead.
		n = Utils.getNumVariablesFromFilename(getStringValue("dataset"));

		String fileNameToLoad = getStringValue("dir")+getStringValue("dataset");

		dataset = new FastDataset();
		trueNet = new MarkovNet();
		// One call fills both the empty dataset and the true network from the same file, with the
		// D control passed as the row count.
		trueNet.read(dataset, fileNameToLoad, 5, getIntValue("D"));
		IT = new BayesianTest(dataset, true);

		setOutputs();
	}

	private void setOutputs() throws IllegalAccessException{
		// Each pass catches its own exceptions, so a failure in the full-independence pass still
		// lets the symmetry-dependence pass run on the same test and true network.
		ibmapFullIndependence();
		ibmapSymmetryDependence();
	}

	private void ibmapFullIndependence() {
		try {
			// Reseeding the inherited generator from the seed control gives each pass the same
			// starting random state.
			random = new Random(getIntValue("seed"));
			ScoringFunction sf =  new IBMAPFullIndependence(n, IT);
			// The scoring function is inspected against an undirected copy of the true network,
			// and the inspector's hammings and fmeasures arrays are read only after run returns.
			ScoringFunctionInspector sfi = new ScoringFunctionInspector(n, sf, new UGraphSimple( trueNet));
			sfi.run();
			plotHammingDistances(sfi.hammings, "FI");
			plotFmeasures(sfi.fmeasures, "FI");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ibmapSymmetryDependence() {
		try {
			random = new Random(getIntValue("seed"));
			ScoringFunction sf = new IBMAPSymmetryDependence(n, IT);
			ScoringFunctionInspector sfi = new ScoringFunctionInspector(n, sf, new UGraphSimple( trueNet));
			sfi.run();
			plotHammingDistances(sfi.hammings, "SD");
			plotFmeasures(sfi.fmeasures, "SD");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void plotFmeasures(double[][] fmeasures, String method)
			throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		plot.setTitle("IBMAP "+method+" - F-measures - n="+getIntValue("n")+", tau="+getIntValue("tau")+", D="+getIntValue("D"));
		// With method FI and D=50000 the name is IBMAP_FI__D50000 followed by the dataset name and
		// Fmeasures.eps, so runs differing in method, D or dataset get separate files.
		String filename = "IBMAP_"+method+"_"+"_D"+getIntValue("D")+getStringValue("dataset")+"Fmeasures"+".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(plotsHome + filename);
		epsf.setColor(true);
		plot.setTerminal(epsf);
		PlotStyle plotStyle = new PlotStyle(Style.POINTS);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);
		// Each row of the array is one point, drawn with f-measure on the x axis and score on the
		// y axis.
		DataSetPlot datasetplot = new DataSetPlot(fmeasures);
		datasetplot.setPlotStyle(plotStyle);
		plot.addPlot(datasetplot);
		plot.getAxis("x").setLabel("f-measure");
		plot.getAxis("y").setLabel("score");
		plot.plot();
	}

	private void plotHammingDistances(double [][] hammings, String method) throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		plot.setTitle("IBMAP "+method+" - Hamming distances - n="+getIntValue("n")+", tau="+getIntValue("tau")+", D="+getIntValue("D"));
		// Follows the F-measure file pattern but ends in _HDs.eps, so the two plots of one pass do
		// not overwrite each other.
		String filename = "IBMAP_"+method+"_"+"_D"+getIntValue("D")+getStringValue("dataset")+"_HDs"+".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(plotsHome + filename);
		epsf.setColor(true);
		plot.setTerminal(epsf);
		PlotStyle plotStyle = new PlotStyle(Style.POINTS);
		plot.setKey(JavaPlot.Key.TOP_LEFT);
		plotStyle.setPointSize(2);
		DataSetPlot datasetplot = new DataSetPlot(hammings);
		datasetplot.setPlotStyle(plotStyle);
		plot.addPlot(datasetplot);
		plot.getAxis("x").setLabel("Hamming distances");
		plot.getAxis("y").setLabel("score");
		plot.plot();
		
	}


}
