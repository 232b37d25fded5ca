/*
 * Runs three Markov network structure learners (GSMN, HHC, IBMAP-HC) on each listed real dataset
 * and scores each learned structure against independence tests on the full data. For every
 * dataset, run loads the CSV, builds a reference BayesianTest on all rows, trims the data to the
 * first D rows, and shares one data test among the learners. It records D, accuracy and runtime
 * per algorithm, and saveResults appends that dataset's row before the next one starts. The plot
 * methods turn such arrays into EPS charts with gnuplot.
 */
package data.dataefficiency.real;

import com.panayotis.gnuplot.JavaPlot;
import com.panayotis.gnuplot.plot.DataSetPlot;
import com.panayotis.gnuplot.style.PlotStyle;
import com.panayotis.gnuplot.style.Style;
import com.panayotis.gnuplot.terminal.PostscriptTerminal;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Random;
import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTest;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TestsAccuracy;
import machineLearning.independenceBased.VertexSeparation;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

public class TestDataEfficiencyRealDatasets extends Experiment2 {

  /**
   * Single instance that main creates; addControls and addOutputs register on it, so they must run
   * after it is assigned.
   */
  private static TestDataEfficiencyRealDatasets experiment;
  
  public BayesianTest IT = null;

  private static String dir = "/home/researcher/experiments/datasets/real/";
  private static String resultsDir = "/home/researcher/projects/IBMAP2012-experiments/results/real/";
  /**
   * ns[i] is the n used for datasetNames[i], so both arrays need the same length and order.
   */
  private static int[] ns = {29};
  private static String[] datasetNames = {"dermatology"};
  
  /**
   * Fraction of rows used for learning: 1.0 keeps every row, while 0.5 on a 200-row file gives D =
   * (int) 100.0 = 100.
   */
  private static double percentagesOfD = 1.0;

  /**
   * Rows are indexed like datasetNames; column 0 holds D, column 1 accuracy and column 2 runtime.
   */
  private static double[][] gsmnResults;
  private static double[][] hhcResults;
  private static double[][] ibmapResults;
  /**
   * Overwritten for each dataset in run from numTestsForEachPair, so the initial 2000 is not what
   * TestsAccuracy receives.
   */
  private static int numTests = 2000;
  private static int numTestsForEachPair = 100;
  
  /**
   * Registers the control and output on a fresh experiment, then runs all datasets; an
   * IllegalAccessException ends the process with status 1.
   */
  public static void main(String[] args) {
    try {
      experiment = new TestDataEfficiencyRealDatasets();
      addControls();
      addOutputs();

      run(args);
    } catch (IllegalAccessException e) {
      e.printStackTrace(System.err);
      System.exit(1);
    }
  }

  private static void addOutputs() throws IllegalAccessException {
    experiment.addOutput(new ParameterSingleValue<Double>("success", -1d));
  }

  private static void addControls() {
    experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));
  }

  private static void run(String[] args) throws IllegalAccessException {

    // Reallocated on each call to run, and the entries of a dataset that throws stay 0.
    gsmnResults = new double[datasetNames.length][3];
    hhcResults = new double[datasetNames.length][3];
    ibmapResults = new double[datasetNames.length][3];
    
    for (int i = 0; i < datasetNames.length; i++) {
      
      // Each dataset is wrapped on its own, so a failure prints a trace and the loop moves to the
      // next dataset without saving a row for it.
      try{
        String realDataset = datasetNames[i];
        
        String datasetName = realDataset+".csv";

        
        // Seeding from the file name makes the run repeatable for the same dataset; this one
        // Random is then passed to all three TestsAccuracy calls in turn, so their order affects
        // what each one draws.
        random = new Random(datasetName.hashCode());
        
        //Loading full dataset into memmory
        String fileNameToLoad = dir + datasetName;
        FastDataset all_data = new FastDataset(fileNameToLoad);
        all_data.readAllWSchema(fileNameToLoad, ',');

        // True net tests, computed on the full dataset
        IndependenceTest trueNetTest = new BayesianTest(all_data);
              
        // running GSMN,HHC and IBMAP
        int n = ns[i];
        
        int D_ = (int) (all_data.size()*percentagesOfD);
        
        System.out.println("#dataset="+realDataset+", D="+D_ +", (hora:" + Calendar.getInstance().getTime().getHours()+":" + Calendar.getInstance().getTime().getMinutes()+")");
                
        // The reference test was built before this line, so it still sees every row, while the
        // learners see only the first D_ rows.
        all_data = all_data.subsetHorizontal(0, D_);
        
        // One test object is shared by all three learners, so they all work from the same D_ rows.
        IndependenceTestOnData IT = new BayesianTest(all_data, true);
        // For n = 29 this gives 100 * 29 * 28 / 2 = 40600 tests, that is 100 per pair of
        // variables.
        numTests = numTestsForEachPair*n*(n-1)/2;
        
        System.out.println("#GSMN. [INIT]), (hora:" + Calendar.getInstance().getTime().getHours()+":" + Calendar.getInstance().getTime().getMinutes()+")");
        GSMN gsmn = new GSMN(IT);
        gsmn.run();
        gsmnResults[i][0] = D_;
        VertexSeparation gsmnNetTest = new VertexSeparation(new UGraphSimple(gsmn.getOutputNetwork()));
        // Compares separation in the learned graph with the full-data test; n-2 and numTests are
        // passed alike for all three learners, which keeps their scores comparable.
        TestsAccuracy gsmnTestsAccuracy = new TestsAccuracy(gsmnNetTest, trueNetTest,n-2,numTests,random);
        gsmnResults[i][1] = gsmnTestsAccuracy.accuracy();
        gsmnResults[i][2] = gsmn.getRuntime();
        System.out.println("#GSMN. [FINISHED]. HHC. [INIT]), (hora:" + Calendar.getInstance().getTime().getHours()+":" + Calendar.getInstance().getTime().getMinutes()+")");
        System.out.println("#GSMN. output: " + gsmn.getOutputNetwork());
        
        HHC hhc = new HHC(n,IT);
        hhc.run();
        hhcResults[i][0] = D_;
        VertexSeparation hhcNetTest = new VertexSeparation(new UGraphSimple(hhc.getOutputNetwork()));
        TestsAccuracy hhcTestsAccuracy = new TestsAccuracy(hhcNetTest,trueNetTest,n-2,numTests,random);
        hhcResults[i][1] = hhcTestsAccuracy.accuracy();
        hhcResults[i][2] = hhc.getRuntime();
        System.out.println("#HHC. [FINISHED]. IBMAP. [INIT]), (hora:" + Calendar.getInstance().getTime().getHours()+":" + Calendar.getInstance().getTime().getMinutes()+")");
        System.out.println("#HHC. output: " + hhc.getOutputNetwork());


        
        IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, null);
        ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
        ibmaphc.incrementalScoreComputing = true;
        ibmaphc.run(n,IT);
        ibmapResults[i][0] = D_;
        VertexSeparation ibmapNetTest = new VertexSeparation(new UGraphSimple(ibmaphc.outputNetwork));
        TestsAccuracy ibmapTestsAccuracy = new TestsAccuracy(ibmapNetTest,trueNetTest,n-2,numTests,random);
        ibmapResults[i][1] = ibmapTestsAccuracy.accuracy();
        ibmapResults[i][2] = ibmaphc.getRuntime();
        System.out.println("#IBMAPHC. output: " + ibmaphc.outputNetwork);
        System.out.println("#IBMAP. [FINISHED]. ");
      
        saveResults(datasetName,n,i,gsmnResults,hhcResults,ibmapResults);
      }catch(Exception e){
        e.printStackTrace();
      }
      
    }
  }

  /**
   * Left empty because the static run method does all the work rather than a per-iteration step.
   */
  @Override
  protected void computeValuesForIteration() throws IllegalAccessException {
  }

  private static void saveResults(String dataset, int n, int i, double[][] gsmnResults, double[][] hhcResults, double[][] ibmapResults) {
    // adding to resultsfile
    String outputFile = resultsDir + "realResults_.csv";
    
    try {
      // Opened in append mode, so each dataset adds one line and rows from earlier runs stay in
      // the file.
      FileWriter fstream = new FileWriter(outputFile, true);
      BufferedWriter out = new BufferedWriter(fstream);
      
      String realDataset = datasetNames[i];
      
      // dataset,n,D,GSMN acc,HHC acc,IBMAPHC acc,GSMN time,HHC time,IBMAPHC time,numTests
      
      out.write(realDataset+" "+n+" "+gsmnResults[i][0]+" "+gsmnResults[i][1]+" "+hhcResults[i][1]+" "+ibmapResults[i][1]+" "+gsmnResults[i][2]+" "+hhcResults[i][2]+" "+ibmapResults[i][2]+" "+numTestsForEachPair*n*(n-1)/2);

      out.write("\n");
      
      out.close();
    } catch (Exception e) {
      // Write errors are only reported, so the experiment goes on with the next dataset.
      System.err.println("Error: " + e.getMessage());
    }
   
  }

  /**
   * Writes a colour EPS named accuracies_<dataset>_n<n>.eps under resultsDir, with one error-lines
   * series per algorithm built from that array's rows.
   */
  private static void plotHammingDistances(double[][] hammingsGSMN, double[][] hammingsHHC, double[][] hammingsIBMAP, int n, String realDataset) throws IllegalAccessException {
    JavaPlot plot = new JavaPlot();
    plot.setTitle("Accuracy - " + realDataset + ", n=" + n);
    String filename = "accuracies_"+realDataset+"_n"+n+".eps";
    PostscriptTerminal epsf = new PostscriptTerminal(resultsDir + filename);
    epsf.setColor(true);
    plot.setTerminal(epsf);
    
    plot.getAxis("x").setLabel("D");
    plot.getAxis("y").setLabel("Accuracy");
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

    plot.plot();
  }

  /**
   * Same layout as plotHammingDistances, but titled, labelled and named for runtimes.
   */
  private static void plotRuntimes(double[][] runtimesGSMN, double[][] runtimesHHC, double[][] runtimesIBMAP, int n, String realDataset) throws IllegalAccessException {
    JavaPlot plot = new JavaPlot();
    plot.setTitle("Runtimes - " + realDataset + ", n=" + n);
    String filename = "runtimes_"+realDataset+"_n"+n+".eps";
    PostscriptTerminal epsf = new PostscriptTerminal(resultsDir + filename);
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


}
