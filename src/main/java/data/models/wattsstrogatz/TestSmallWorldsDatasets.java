/*
 * Inspects two IBMAP scoring functions, full independence and symmetry dependence, on a sampled
 * dataset whose true network is known, and plots the results. Controls and outputs are registered
 * on a static Experiment2 instance, and default arguments are used when none are given. In each
 * iteration, one file yields both the data and the true network, and a Bayesian test is built from
 * the data. Each scoring function then goes to a ScoringFunctionInspector along with the true
 * graph. The inspector's hammings and fmeasures arrays become two EPS scatter plots per function,
 * written through JavaPlot and gnuplot.
 */
package data.models.wattsstrogatz;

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

public class TestSmallWorldsDatasets extends Experiment2 {

	private static TestSmallWorldsDatasets experiment;
	
	/**
	 * Built for each iteration from the loaded data and passed to both scoring functions.
	 */
	public BayesianTest IT = null;
	
	private FastDataset dataset;
	
	/**
	 * Folder that every EPS file is written into; the plot file name is appended to it directly.
	 */
	private String plotsHome = "/home/researcher/";
	
	private static int n = 6;
	private static int tau = 1;

	private static int rep = 1;

	private static int D = 5000;
	
	private static String dir 	= "/home/researcher/experiments/datasets/sampled/undirected/wattsstrogatz/";
	private static String[] datasets 	= {
		"sampledData_WattsStrogatz_n6_k2_p0.1_E-1000_M500_R1.csv"
	};	
	
	private static MarkovNet trueNet;
	
	public static void main(String[] args) {
		try {
			experiment = new TestSmallWorldsDatasets();
			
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
		experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));
		experiment.addControl(new Parameter<String>("dataset", "Dataset/s separated by spaces. If the value is \"artificial\" it runs the exact case.", datasets));
		
		experiment.addControl(new ParameterSingleValue<Integer>("D", 50, "Number of rows to read from dataset. If <= 0 then do exact case."));
		experiment.addControl(new ParameterSingleValue<Integer>("n", 10, "Number of variables in the domain. Used only by exact case, o.w. it's read from data file."));
		experiment.addControl(new ParameterSingleValue<Integer>("tau", 1, "Connectivity parameter. Used only by exact case, o.w. it's read from data file. "));
		
		experiment.addControl(new ParameterSingleValue<Integer>("rep", 1, "Used when the repetitions are done externally."));
		
		experiment.addControl(new ParameterSingleValue<Boolean>("hasTrueModel", true, "Used e.g., for real experiments."));

	}

	
	private static void run(String[] args) throws IllegalAccessException {

		String T = datasets[0];

		if (dir.isEmpty()) {
			dir = "/home/researcher/experiments/datasets/sampled/undirected/wattsstrogatz/";
		}
		// Used only when main gets no arguments; the values come from the static fields, so D is
		// 5000 here.
		String argsS = "-verbose 2"
			+" -seed 123456"
		
			+" -dir "+dir
			+" -dataset "+T 
			
			+" -rep "+rep
			
			+" -n "+n
			+" -tau "+tau
			+" -D "+D
			
			+" -hasTrueModel true "
			
			+" ";	
		
		if(args.length==0){
			args = argsS.split(" ");
		}
		
		experiment.readValues(args, "dataset");
		experiment.run();
	}

	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
		// n is read from the dataset file name. The scoring functions and the inspector use it.
		n = Utils.getNumVariablesFromFilename(getStringValue("dataset"));
		String fileNameToLoad = getStringValue("dir") + getStringValue("dataset");
		
		dataset = new FastDataset();
		trueNet = new MarkovNet();
		
		// Fills the dataset and the true network from one file, with the row count taken from the
		// D control.
		trueNet.read(dataset, fileNameToLoad, 5, getIntValue("D"));
		
		IT = new BayesianTest(dataset, true);
		
		setOutputs();
	}

	/**
	 * Both inspections run even if the first one fails, because each catches and prints its own
	 * exceptions.
	 */
	private void setOutputs() throws IllegalAccessException {
		ibmapFullIndependence();
		ibmapSymmetryDependence();
	}

	private void ibmapFullIndependence() {
		try {
			// The inherited random field is reset from the seed control before each scoring
			// function, so both inspections begin from the same generator state.
			random = new Random(getIntValue("seed"));
			ScoringFunction sf = new IBMAPFullIndependence(n, IT);
			
			// The inspector receives n, the scoring function and the true graph; after run, its
			// hammings and fmeasures arrays hold the data for the two plots.
			ScoringFunctionInspector sfi = new ScoringFunctionInspector(n, sf, new UGraphSimple(trueNet));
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
			
			ScoringFunctionInspector sfi = new ScoringFunctionInspector(n, sf, new UGraphSimple(trueNet));
			sfi.run();

			plotHammingDistances(sfi.hammings, "SD");
			plotFmeasures(sfi.fmeasures, "SD");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes one colour EPS scatter of the fmeasures array, each row one point, with F-measure on
	 * x and score on y. The title shows the n and tau controls rather than the n parsed from the
	 * file name.
	 */
	private void plotFmeasures(double[][] fmeasures, String method) throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		plot.setTitle("IBMAP "+method+" - F-measures - n="+getIntValue("n")
				+", tau=" + getIntValue("tau")
				+", D=" + getIntValue("D"));

		String filename = "IBMAP_"+method 
			+	"_"			
			+"_D"+getIntValue("D")
			+ getStringValue("dataset")
			+"Fmeasures"
			+ ".eps";

		PostscriptTerminal epsf = new PostscriptTerminal(plotsHome + filename);
		epsf.setColor(true);
		plot.setTerminal(epsf);
		PlotStyle plotStyle = new PlotStyle(Style.POINTS);
		plot.setKey(JavaPlot.Key.TOP_LEFT);

		plotStyle.setPointSize(2);

		DataSetPlot datasetPlot = new DataSetPlot(fmeasures);
		datasetPlot.setPlotStyle(plotStyle);

		plot.addPlot(datasetPlot);

		plot.getAxis("x").setLabel("f-measure");
		plot.getAxis("y").setLabel("score");

		// plot() passes the script to gnuplot, which writes the file named above, so gnuplot must
		// be available on the machine.
		plot.plot();
	}


	/**
	 * Same steps as plotFmeasures but for the hammings array, with Hamming distance on x, score on
	 * y and a _HDs suffix, as in IBMAP_SD__D5000 followed by the dataset name and _HDs.eps.
	 */
	private void plotHammingDistances(double[][] hammings, String method) throws IllegalAccessException {
		JavaPlot plot = new JavaPlot();
		plot.setTitle("IBMAP "+method+" - Hamming distances - n="+getIntValue("n")
				+", tau=" + getIntValue("tau")
				+", D=" + getIntValue("D"));

		String filename = "IBMAP_"+method
			+ "_"
			+"_D"+getIntValue("D")
			+ getStringValue("dataset")
			+"_HDs"
			+ ".eps";

		PostscriptTerminal epsf = new PostscriptTerminal(plotsHome + filename);
		epsf.setColor(true);
		plot.setTerminal(epsf);
		PlotStyle plotStyle = new PlotStyle(Style.POINTS);
		plot.setKey(JavaPlot.Key.TOP_LEFT);

		plotStyle.setPointSize(2);

		DataSetPlot datasetPlot = new DataSetPlot(hammings);
		datasetPlot.setPlotStyle(plotStyle);

		plot.addPlot(datasetPlot);

		plot.getAxis("x").setLabel("Hamming distances");
		plot.getAxis("y").setLabel("score");

		plot.plot();
	}
	
}
