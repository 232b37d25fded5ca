/*
 * Scores undirected network structures against data sampled from a known Markov network and
 * compares the learned results with that true network. main registers controls and one output on a
 * fresh experiment, fills in default arguments when none are given, and starts the Experiment2
 * run. computeValuesForIteration loads the true net and D rows of data into a Bayesian
 * independence test. setOutputs then builds an IBMAP landscape with a log-probability scoring
 * function and runs GSMN, HHC and IBMAPHC on the same test. Every output is scored by that same
 * function, measured against the true net, saved as CSV and plotted to EPS. The static fields
 * persist between calls to main, so n, dir and resultsDir set in one run carry into the next.
 */
package data.dataefficiency.closures.landscape;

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
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

import scoring.IBMAPSymmetryDependence;
import scoring.ScoringFunction;
import scoring.ScoringFunctionInspector;

public class TestScoringUndirectedGraphs  extends Experiment2{
    
    /**
     * Replaced on every call to main; addControls, addOutputs and run all act on this instance.
     */
    private static TestScoringUndirectedGraphs experiment;

    /**
     * Independence test over the loaded dataset; the scoring function and every learner query this
     * one instance.
     */
    public BayesianTest IT=null;

    private FastDataset dataset;
    
    /**
     * A default only: setOutputs overwrites it from the resultsDir control, and saveRawValues and
     * plot write under whatever value it holds then.
     */
    private static String resultsDir = "/home/researcher/bar/";
    /**
     * Builds the default dataset name in run, then is overwritten from the dataset file name in
     * computeValuesForIteration.
     */
    private static int n = 12;
    private static int tau = 1;
    private static int rep = 1;
    private static int E = 100;
    private static int D = 1000;
    /**
     * While empty, run substitutes the default folder; that value then persists for later calls.
     */
    private static String dir = ""; 
    
    private static String[] datasets = new String[]{"sampledData_n12_t5_D500K_M500.csv"};

    /* Truenet parameters */
    private static MarkovNet trueNet;
    
    
    public static void main(String[] args){

    	try {
    		
    		experiment = new TestScoringUndirectedGraphs();
    		
    		addControls();
        
    		addOutputs();
		
    		run(args);
    		
    	} catch (IllegalAccessException e) {
    		e.printStackTrace(System.err);
		System.exit(1);
	}
        
    }

    private static void addOutputs() throws IllegalAccessException{
	experiment.addOutput(new ParameterSingleValue<Double>("success",-1.0));
    }

    private static void addControls(){

	experiment.addControl(new ParameterSingleValue<String>("resultsDir",resultsDir,"Folder containing dataset and truenet info."));
	experiment.addControl(new ParameterSingleValue<String>("dir",dir,"Folder containing dataset and truenet info."));
	
	experiment.addControl(new Parameter<String>("dataset", "Dataset/s separated by spaces. If the value is \"artificial\" it runs the exact case.",datasets));
	experiment.addControl(new ParameterSingleValue<Integer>("D",50,"Number of rows to read from dataset. If <= 0 then do exact case."));
	experiment.addControl(new ParameterSingleValue<Integer>("n",10,"Number of variables in the domain. Used only by exact case, o.w. it's read from data file."));
	experiment.addControl(new ParameterSingleValue<Integer>("tau",1,"Connectivity parameter. Used only by exact case, o.w. it's read from data file. "));
	experiment.addControl(new ParameterSingleValue<Integer>("rep",1,"Used when the repetitions are done externally."));	
	experiment.addControl(new ParameterSingleValue<Boolean>("hasTrueModel",true,"Used e.g., for real experiments."));	
	
    }
    
    private static void run(String[] args) throws IllegalAccessException{
	
    	// With the defaults n=12, tau=1, E=100, rep=1 this gives
    	// "sampledData_n12_t1_E100_M500_R1.csv "; the trailing space separates it from "-rep" when
    	// concatenated into argsS.
    	String T = "sampledData_n"+n+"_t"+tau+"_E"+E+"_M500_R"+rep+".csv ";

    	if(dir.isEmpty()) dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
    	
		String argsS = "-verbose 2 -seed 123456 -dir "+dir+" -dataset "+T+"-rep "+rep+" -n "+n+" -tau "+tau+" -D "+D+" -hasTrueModel true "+" ";
    	// Defaults are used only when main receives no arguments; String.split drops the trailing
    	// empty strings left by the final spaces.
    	if(args.length == 0) {
    		args = argsS.split(" ");
    	}

	experiment.readValues(args, "dataset");
	
	experiment.run();
	
    }

    /**
     * Order matters: n, the dataset, trueNet and IT must all be set before setOutputs, because the
     * scorer, the inspector and the learners read them.
     */
    protected void computeValuesForIteration() throws IllegalAccessException{
    	
    	// This overwrites the static n from the file name, and the scoring function, the inspector,
    	// HHC and IBMAPHC use it.
    	n = machineLearning.Utils.Utils.getNumVariablesFromFilename(getStringValue("dataset")); 
    	
    	// The two values are joined directly, so dir must end with a path separator.
    	String fileNameToLoad = getStringValue("dir") + getStringValue("dataset");
    	dataset = new FastDataset();
    	
       	trueNet = new MarkovNet();  
        // A single read fills the empty dataset and the true network from the same file; the D
        // control sets how many rows are read.
        trueNet.read(dataset, fileNameToLoad, 5, getIntValue("D"));
     
		// Built after the read so the test sees the loaded rows.
		IT = new BayesianTest(dataset, true);
        
        setOutputs();
        
    }
    
    private void  setOutputs() throws IllegalAccessException {

    	resultsDir = getStringValue("resultsDir");
    	// mkdirs creates every missing level, e.g. the whole n6/tau2/rep1/ chain.
    	new File(resultsDir).mkdirs(); 
    	
    	ScoringFunction sf = new IBMAPSymmetryDependence(n,IT);
    	// Set before any score is computed, so the landscape and all learner scores share one
    	// scale.
    	sf.setLogProbsScoringMode();
    	 
		ibmapFullIndependenceLogProbs(sf);
    

    }
    
    private void ibmapFullIndependenceLogProbs(ScoringFunction sf){
    	
    	try{
    		
    		// Reseeds the inherited random field from the seed control (123456 in the default
    		// arguments) before any learner runs.
    		random = new Random(getIntValue("seed"));

			/** Build IBMAP landscape */
	 		ScoringFunctionInspector ibmapValues = new ScoringFunctionInspector(n, sf, new UGraphSimple(trueNet));
	 		// Fills fmeasures and hammings with rows of {measure, score}, plus bestScore and
	 		// outputNetwork, which the lines below read.
	 		ibmapValues.run();

	 		// The 10000 and 1000 passed as maxNeighbours only change the output file name.
	 		saveRawValues(getIntValue("n"), getIntValue("tau"), getIntValue("rep"), getIntValue("D"),10000, ibmapValues.fmeasures, ibmapValues.hammings,"IBMAP");
	 		// Single-row arrays in the same {measure, score} shape as the landscape rows, so
	 		// saveRawValues and plot treat them alike.
	 		double[][]bestScoreHDValue =new double[1][2];
	 		bestScoreHDValue[0][0] = ibmapValues.outputNetwork.hamming(new UGraphSimple(trueNet));
	 		bestScoreHDValue[0][1] = ibmapValues.bestScore; 
	 		
			double[][]bestScoreFMValue =new double[1][2];
			bestScoreFMValue[0][0] = ibmapValues.outputNetwork.fMeasure(new UGraphSimple(trueNet));
			bestScoreFMValue[0][1] = ibmapValues.bestScore; 
	 		
	 		saveRawValues(getIntValue("n"), getIntValue("tau"), getIntValue("rep"), getIntValue("D"),1000, bestScoreFMValue, bestScoreHDValue,"bestScoreStructure");
		
			/** Run GSMN on full dataset */
			GSMN gsmn=new GSMN(IT);
			gsmn.run();
			// Scored with the same sf as the landscape so that this learner's point sits on the
			// same score axis.
			double gsmnScore = sf.computeScore(gsmn.getOutputNetwork());
			double[][] gsmnHDValue = new double[1][2];	
			gsmnHDValue[0][0] = new UGraphSimple(gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
			gsmnHDValue[0][1] = gsmnScore;

			double[][] gsmnFMValue = new double[1][2];	
			gsmnFMValue[0][0] = new UGraphSimple(gsmn.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet));
			gsmnFMValue[0][1] = gsmnScore;

			saveRawValues(getIntValue("n"), getIntValue("tau"), getIntValue("rep"), getIntValue("D"),10000, gsmnFMValue, gsmnHDValue,"GSMN");

			/** Run HHC on full dataset */
			HHC hhc=new HHC(n,IT);
			hhc.run();
			double hhcScore = sf.computeScore(hhc.getOutputNetwork());
			double[][] hhcHDValue = new double[1][2];	
			hhcHDValue[0][0] = new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
			hhcHDValue[0][1] = hhcScore;

			double[][] hhcFMValue = new double[1][2];	
			hhcFMValue[0][0] = new UGraphSimple(hhc.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet));
			hhcFMValue[0][1] = hhcScore;

			saveRawValues(getIntValue("n"), getIntValue("tau"), getIntValue("rep"), getIntValue("D"),10000, hhcFMValue, hhcHDValue,"HHC");

    		/** Run IBMAPHC on full dataset */
			IBMAPHC ibmaphc = new IBMAPHC(Level.OFF,trueNet);
			// Both settings are assigned before run, which takes n and IT as arguments rather than
			// at construction as HHC does.
			ibmaphc.neighborsStrategy  = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
			ibmaphc.incrementalScoreComputing = true;
			ibmaphc.run(n, IT);
			
			
			double ibmaphcScore = sf.computeScore(ibmaphc.outputNetwork);
			double[][] ibmaphcHDValue = new double[1][2];	
			ibmaphcHDValue[0][0] = new UGraphSimple(ibmaphc.outputNetwork).hamming(new UGraphSimple(trueNet));
			ibmaphcHDValue[0][1] = ibmaphcScore;

			double[][] ibmaphcFMValue = new double[1][2];	
			ibmaphcFMValue[0][0] = new UGraphSimple(ibmaphc.outputNetwork).fMeasure(new UGraphSimple(trueNet));
			ibmaphcFMValue[0][1] = ibmaphcScore;

			saveRawValues(getIntValue("n"), getIntValue("tau"), getIntValue("rep"), getIntValue("D"),10000, ibmaphcFMValue, ibmaphcHDValue,"IBMAPHC");
			
			// Prints the second landscape row; with fewer than two rows this throws, and the catch
			// skips both plots.
			System.out.println(Arrays.toString(ibmapValues.fmeasures[1]));

			plot(ibmapValues.fmeasures, gsmnFMValue,hhcFMValue,ibmaphcFMValue,bestScoreFMValue,"F-measure");
			plot(ibmapValues.hammings, gsmnHDValue,hhcHDValue,ibmaphcHDValue,bestScoreHDValue,"Hamming distance");
    	}
    	catch(Exception e){
    		// Failures are only printed: CSV files already saved remain, and every later learner
    		// and plot is skipped.
    		e.printStackTrace();
    	}
    }
    
    /**
     * Used for both measures: every array holds {measure, score} rows, drawn as points with the
     * measure on x and the score on y.
     */
    private void plot(double[][] hammings, double[][] gsmnHDValues,double[][] hhcHDValues, double[][] ibmaphcHDValues, double[][] bestScoreValues, String measure) throws IllegalAccessException {
    	
    	JavaPlot plot = new JavaPlot();
    	
    	plot.setTitle("IBMAP "+measure+" - "+measure+" - n="+getIntValue("n")+", tau="+getIntValue("tau")+", D="+getIntValue("D"));
    
    	/* output to file */
    	String filename ="IBMAP_"+measure+"_"+getIntValue("n")+"_tau"+getIntValue("tau")+"_D"+getIntValue("D")+"_rep"+getIntValue("rep")+".eps";
    	// resultsDir was set in setOutputs and is joined directly, so it must end with a
    	// separator.
    	PostscriptTerminal epsf = new PostscriptTerminal(resultsDir+filename);
    	epsf.setColor(true);
    	plot.setTerminal(epsf);
    	
    	/* IBMAP values */
    	PlotStyle plotStyle = new PlotStyle(Style.POINTS);
   
    	/* Set legend position */
    	plot.setKey( JavaPlot.Key.BELOW );
    	
    	plotStyle.setPointSize(1);
    	plotStyle.setPointType(7);
    	
    
    	/* GSMN output */
    	PlotStyle plotStyleGSMN = new PlotStyle(Style.POINTS);
    	plotStyleGSMN.setPointSize(2);
    	plotStyleGSMN.setPointType(3);
    	
    	/* HHC output */
    	PlotStyle plotStyleHHC = new PlotStyle(Style.POINTS);
    	plotStyleHHC.setPointSize(2);
    	plotStyleHHC.setPointType(9);
    	
    	/* IBMAPHC output */
    	PlotStyle plotStyleIBMAPHC = new PlotStyle(Style.POINTS);
    	plotStyleIBMAPHC.setPointSize(2);
    	plotStyleIBMAPHC.setPointType(7);
    	
    	/* Best Score output */
    	PlotStyle plotStyleBestScore = new PlotStyle(Style.POINTS);
    	plotStyleBestScore.setPointSize(2);
    	plotStyleBestScore.setPointType(8);
    	
    	/* IBMAP values plot */
    	DataSetPlot datasetPlotIBMAPValues = new DataSetPlot(hammings);
    	datasetPlotIBMAPValues.setPlotStyle(plotStyle);
    	plot.addPlot(datasetPlotIBMAPValues);
    	
    	plot.getAxis("x").setLabel(measure);
    	plot.getAxis("y").setLabel("score");
    	
    	datasetPlotIBMAPValues.setTitle("IBMAP landscape");
    		
    	/* GSMN output plot */
    	DataSetPlot datasetPlotGSMNValues = new DataSetPlot(gsmnHDValues);
    	datasetPlotGSMNValues.setPlotStyle(plotStyleGSMN);
    	datasetPlotGSMNValues.setTitle("GSMN output");
		
    	plot.addPlot(datasetPlotGSMNValues);  
    	
    	/* HHC output plot */
    	DataSetPlot datasetPlotHHCValues = new DataSetPlot(hhcHDValues);
    	datasetPlotHHCValues.setPlotStyle(plotStyleHHC);
    	datasetPlotHHCValues.setTitle("HHC output");
    	plot.addPlot(datasetPlotHHCValues);  
    	
    	/* IBMAPHC output plot */
    	DataSetPlot datasetPlotIBMAPHCValues = new DataSetPlot(ibmaphcHDValues);
    	datasetPlotIBMAPHCValues.setPlotStyle(plotStyleIBMAPHC);
    	datasetPlotIBMAPHCValues.setTitle("IBMAPHC output");
		
    	plot.addPlot(datasetPlotIBMAPHCValues);  
    	
    	
    	/* Best score structure */
    	DataSetPlot datasetPlotBestValues = new DataSetPlot(bestScoreValues);
    	datasetPlotBestValues.setPlotStyle(plotStyleBestScore);
    	datasetPlotBestValues.setTitle("Best score function");
		
    	plot.addPlot(datasetPlotBestValues);  
    	
    	// Runs gnuplot through the Postscript terminal, so the result is written to the EPS file
    	// rather than shown on screen.
    	plot.plot();
    }
    
    
    /* Save raw values of a method to a csv file */
    private static void saveRawValues(int n,int tau,int rep, int D, int maxNeighbours, double[][]fMeasures, double[][] hds,String method){
    	
    	// For example, method GSMN with n=6, tau=2, maxN=10000, rep=1, D=50 gives
    	// rawGSMNResults_n6_tau2_maxN10000_rep1_D50.csv.
    	String outputFile = resultsDir+"raw"+method+"Results_n"+n+"_tau"+tau+"_maxN"+maxNeighbours+"_rep"+rep+"_D"+D+".csv";
		
    	try{
    		// Create file
    		new File(resultsDir).mkdir();
    		// false overwrites any earlier file of the same name.
    		FileWriter fstream = new FileWriter(outputFile,false);
    		BufferedWriter out = new BufferedWriter(fstream);
    		
    		// Layout: a header, a blank line, Hamming rows, then the same for F-measure rows, each
    		// row "measure score".
    		out.write("HDs scores\n");
    		out.write(" \n"); 
    		
    		for (int i = 0; i < hds.length; i++) {
    			out.write(hds[i][0]+" "+hds[i][1]+"\n"); 
    		}
    		
    		out.write("F measures scores\n");
    		out.write(" \n"); 
    
    		for (int i = 0; i < fMeasures.length; i++) {
    			out.write(fMeasures[i][0]+" "+fMeasures[i][1]+"\n"); 
    		}
    		
    		out.write("\n");  
    		 
    		//Close the output stream
    		out.close();
    	}catch (Exception e){//Catch exception if any
    		// The error is reported but not rethrown, so the experiment continues without this
    		// file.
    		System.err.println("Error: " + e.getMessage());
    	}
		
    }
}
