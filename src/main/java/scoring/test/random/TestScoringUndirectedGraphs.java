/*
 * Loads a sampled dataset together with its true Markov network, builds an IBMAP scoring function
 * on a Bayesian independence test, and writes Hamming-distance/score pairs for structures around
 * the true one. main creates one static instance, registers its control and output parameters, and
 * then hands the command-line arguments, or a default string when there are none, to the
 * Experiment2 machinery. computeValuesForIteration loads the data and the net, setOutputs picks
 * the scoring function from scoringMode, and ibmapLogProbs runs ScoringFunctionInspector and saves
 * its results to CSV. These steps share static fields, so n, resultsDir and scoringMode must be
 * set before saveRawValues builds the file name.
 */
package scoring.test.random;

import com.panayotis.gnuplot.JavaPlot;
import com.panayotis.gnuplot.plot.DataSetPlot;
import com.panayotis.gnuplot.style.PlotStyle;
import com.panayotis.gnuplot.style.Style;
import com.panayotis.gnuplot.terminal.PostscriptTerminal;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Random;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.Parameter;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.Utils.Utils;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.BayesianTestNormalized;
import machineLearning.independenceBased.BayesianTestProportional;
import machineLearning.independenceBased.IndependenceTestOnData;

import scoring.IBMAPBlanketDependence;
import scoring.IBMAPComposedClosure;
import scoring.IBMAPFullIndependence;
import scoring.IBMAPSymmetryDependence;
import scoring.ScoringFunction;
import scoring.ScoringFunctionInspector;

public class TestScoringUndirectedGraphs extends Experiment2 {

   /**
    * Shared by the static helpers; addControls and addOutputs dereference it, so it has to be
    * created before they run.
    */
   private static TestScoringUndirectedGraphs experiment;
   /**
    * setOutputs replaces this test in the nfi and fip modes, so the test the scoring function uses
    * can differ from the one built when the data is loaded.
    */
   public IndependenceTestOnData IT = null;   
   /**
    * Filled by trueNet.read and reused when setOutputs builds the normalized or proportional
    * tests.
    */
   private FastDataset dataset;
  
   //============== P A R A M E T E R S   O F   T H E   E X P E R I M E N T ============//
   private static String resultsDir = "/home/exampleuser/bar/";
   /**
    * These defaults only feed the fallback argument string in run; n is overwritten from the
    * dataset file name at each iteration.
    */
   private static int n = 8;  //number of variables 
   private static int tau = 1;	//average connectivity 
   private static int rep = 1;	//number of the experiment repetition
   private static int E = 100;   //parameter of sampled datasets
   private static int D = 10;    //number of rows to read from dataset
   private static int maxNeighbours = 10;
   private static int step = 1; 
   private static String scoringMode = "fi";

   /**
    * When left empty, run substitutes the default dataset folder.
    */
   private static String dir = "";
   private static String [] datasets = {"sampledData_n12_t5_D500K_M500.csv"};

   /**
    * Read from the same file as the data, then wrapped in a UGraphSimple as the reference
    * structure for the inspection.
    */
   private static MarkovNet trueNet;   



	  public static void main(String[] args) {
	    try {
	      experiment = new TestScoringUndirectedGraphs();
	      
	      // Registration comes before run, so the parameters already exist when readValues is
	      // called.
	      addControls();
	      addOutputs();
	      // Run the experiment
	      run(args);
	    }
	    catch( IllegalAccessException e ) {
	      e.printStackTrace( System.err );
	      // Exits with status 1 so that callers can detect the failure.
	      System.exit(1);
	    }
	  }	  
	  
	  private static void addOutputs() throws IllegalAccessException {
	    //================== O U T P U T   P A R A M E T E R S ===================//
	    experiment.addOutput( new ParameterSingleValue<>( "success",-1.0 ) );
	  }	  

  private static void addControls() {      
      //================= C O N T R O L   P A R A M E T E R S =================//      
      experiment.addControl( new ParameterSingleValue<>( "resultsDir", resultsDir, "Folder containing dataset and truenet info." ) );
      experiment.addControl( new ParameterSingleValue<>( "scoringMode", scoringMode, "scoringMode can be fi or sd" ) );
      experiment.addControl( new ParameterSingleValue<>( "dir", dir, "Folder containing dataset and truenet info." ) );
      experiment.addControl( new ParameterSingleValue<>( "scoringMode", scoringMode, "fi, bd or bdAVG." ) );
      experiment.addControl( new Parameter<>( "dataset", "Dataset/s separated by spaces. If the value is \"artificial\" it runs the exact case.", datasets ) );
      experiment.addControl( new ParameterSingleValue<>( "step", step, "steps between distances for large search spaces") );
      // The control default is 50, not the static D; the static D is used only in the fallback
      // argument string.
      experiment.addControl( new ParameterSingleValue<>( "D", 50, "Number of rows to read from dataset. If <= 0 then do exact case." ));			
      experiment.addControl( new ParameterSingleValue<>( "n", 10, "Number of variables in the domain. Used only by exact case, o.w. it's read from data file." ));
      experiment.addControl( new ParameterSingleValue<>( "maxNeighbours", maxNeighbours, "number of neighbours for each distance when sampling large search spaces") );      
      experiment.addControl( new ParameterSingleValue<>( "tau", 1, "Connectivity parameter. Used only by exact case, o.w. it's read from data file. " ));
      experiment.addControl( new ParameterSingleValue<>( "rep", 1, "Used when the repetitions are done externally." ));
			experiment.addControl( new ParameterSingleValue<>( "hasTrueModel", true, "Used e.g., for real experiments."));
			// bruteForce is initialised when the class loads, so it already holds false here even
			// though it is declared further down.
			experiment.addControl( new ParameterSingleValue<>("bruteForce", bruteForce, "true for all the structures. false for domains >=6 " ));
  }
	  
  private static Boolean bruteForce = false;	  
  private static void run(String[] args) throws IllegalAccessException {
    // With the static defaults, the default dataset name is sampledData_n8_t1_E100_M500_R1.csv.
    String T = "sampledData_n" + n + "_t" + tau + "_E" + E + "_M500_R" + rep + ".csv ";
    if(dir.isEmpty())
      dir = "/home/exampleuser/experiments/datasets/sampled/undirected/datasets/";

    String argsS = "-verbose 2 -seed 123456 -dir " + dir + " -dataset " + T + "-rep " + rep + " -n " + n + " -tau " + tau + " -D " + D + " -hasTrueModel true " + " ";

    // Defaults apply only when no arguments are given at all.
    if (args.length == 0) {
      args = argsS.split(" ");
    }
    experiment.readValues(args, "dataset");
    experiment.run();
  }
	  
  @Override
  protected void computeValuesForIteration() throws IllegalAccessException {
        // The static n is taken from the dataset file name. The scoring code uses it as well.
        n = Utils.getNumVariablesFromFilename(getStringValue("dataset"));        
        // Plain concatenation, so the dir value must end with a path separator.
        String fileNameToLoad = getStringValue("dir") + getStringValue("dataset");
        dataset = new FastDataset();
        trueNet = new MarkovNet();
        // Fills the dataset with at most D rows and builds the true net, both from this one file.
        trueNet.read(dataset, fileNameToLoad, 5, getIntValue("D"));            
        IT = new BayesianTest(dataset, true);
        // Scoring and output run inside the same iteration, after the dataset and IT are ready.
        this.setOutputs();
    }

  
    private void setOutputs() throws IllegalAccessException {    
        // Updates the static field, which saveRawValues and plot read to build their output paths.
        resultsDir = this.getStringValue("resultsDir");  
        (new File(resultsDir)).mkdirs();
        // Also static, because it ends up in the output file names.
        scoringMode = this.getStringValue("scoringMode");   
        ScoringFunction sf;

        // unknown modes fall back to full independence
        if(scoringMode.equals("fi"))
            sf = new IBMAPFullIndependence(n, IT);
        else if(scoringMode.equals("nfi")){
            // Both the normalized and proportional modes replace IT before building the
            // full-independence score, so the change persists in the field.
            IT = new BayesianTestNormalized(dataset, true);    
            sf = new IBMAPFullIndependence(n, IT);
        }
        else if(scoringMode.equals("fip")){
            IT = new BayesianTestProportional(dataset, true);    
            sf = new IBMAPFullIndependence(n, IT);
        }
        else if(scoringMode.equals("sd"))
            sf = new IBMAPSymmetryDependence(n, IT);
        else if(scoringMode.equals("cc"))
            sf = new IBMAPComposedClosure(n, IT);
        else if(scoringMode.equals("bd"))
            sf = new IBMAPBlanketDependence(n, IT);
        else if(scoringMode.equals("bdAVG")){
            // Same scoring class as bd, but with its avg flag switched on.
            sf = new IBMAPBlanketDependence(n, IT);	
            ((IBMAPBlanketDependence)sf).avg = true;
        }
        else
            sf = new IBMAPFullIndependence(n, IT);

        ibmapLogProbs(sf);
    }	
    
    /** Inspects the score landscape around the true net (all structures or sampled neighbours) and saves the raw values. */
    private void ibmapLogProbs(ScoringFunction sf){
            try{	
            // The inherited random field is reseeded from the seed control at every iteration.
            random = new Random(this.getIntValue("seed"));        
            ScoringFunctionInspector ibmapValues = new ScoringFunctionInspector(n, sf, new UGraphSimple(trueNet));
            // With bruteForce the inspector runs without a neighbour limit; otherwise it is
            // limited to maxNeighbours per distance.
            if(this.getBooleanValue("bruteForce") )
            	ibmapValues.run();   
            else {
            	// The step is a static field of the inspector, so it must be set before run and
            	// applies to every inspector instance.
            	ScoringFunctionInspector.step = this.getIntValue("step");
        		ibmapValues.run(this.getIntValue("maxNeighbours"));   
            }
            // Writes the inspector's hammings rows under the IBMAP method tag.
            saveRawValues(n, this.getIntValue("tau"), this.getIntValue("rep"), this.getIntValue("D"), this.getIntValue("maxNeighbours"), ibmapValues.fmeasures, ibmapValues.hammings, "IBMAP");        
            }
            catch (final Exception e) {
	            // Errors are only printed, so a failed iteration leaves no CSV and the experiment
	            // carries on.
	            e.printStackTrace();
	        }
    }	
    
    private void plot(double[][] hammings, double[][] gsmnHDValues, double[][] hhcHDValues, double[][] ibmaphcHDValues, String measure) throws IllegalAccessException{
        //GNUPlot. WITH postscript 
        JavaPlot plot = new JavaPlot();
        // Takes n from the control value rather than the static n read from the file name.
        plot.setTitle("IBMAP " + scoringMode + " " + measure + " - " + measure + " - n=" + this.getIntValue("n") + ", tau=" + this.getIntValue("tau") + ", D=" + this.getIntValue("D") + ", k=" + this.getIntValue("maxNeighbours"));
        String filename = "IBMAP_"+scoringMode+"_" + measure + "_" + this.getIntValue("n") + "_tau" + this.getIntValue("tau") + "_D" + this.getIntValue("D") + "_maxN" + this.getIntValue("maxNeighbours") + "_rep" + this.getIntValue("rep") + ".eps";
        // Writes an EPS file into the current resultsDir.
        PostscriptTerminal epsf = new PostscriptTerminal(resultsDir+filename);
        epsf.setColor(true);
        plot.setTerminal(epsf);
        PlotStyle plotStyle = new PlotStyle(Style.POINTS);
        plot.setKey(JavaPlot.Key.BELOW);
        plotStyle.setPointSize(1);
        plotStyle.setPointType(9);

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

        //IBMAP values
        DataSetPlot datasetPlotIBMAPValues = new DataSetPlot(hammings);
        datasetPlotIBMAPValues.setPlotStyle(plotStyle);
        plot.addPlot(datasetPlotIBMAPValues);
        
        plot.getAxis("x").setLabel("Hamming distance");
        plot.getAxis("y").setLabel("score");
        datasetPlotIBMAPValues.setTitle("IBMAP landscape");
        plot.plot();
    }
	
    private static void saveRawValues(int n, int tau, int rep,int D, int maxNeighbours, double[][] fMeasures, double[][] hds, String method){
        // For example, n=12, tau=2, maxN=50, rep=1, D=100 and mode fi give
        // rawIBMAP_HD_Results_n12_tau2_maxN50_rep1_D100_scoringModefi.csv.
        String outputFile = resultsDir+"raw"+method+"_HD_Results_n"+n+"_tau"+tau+"_maxN"+maxNeighbours+"_rep"+rep+"_D"+D+"_scoringMode"+scoringMode+".csv";
        try{
            // Opened with append set to false, so a rerun with the same settings overwrites the
            // earlier file.
            FileWriter fstream = new FileWriter(outputFile, false);
            BufferedWriter out = new BufferedWriter(fstream);
            out.write("#HDs scores\n");			
            for(int i=0; i<hds.length; i++){	
                // Writes one line per row: the first two entries separated by a space, which is
                // the layout the header names.
                out.write(hds[i][0]+" "+hds[i][1]+"\n");
            }
            out.write("\n");
            out.close();
        }		
        catch (Exception e){
          // Write failures are printed and not rethrown, so the caller cannot tell that the file
          // is missing.
          System.err.println("Error: " + e.getMessage());
        }
    }   	
}
