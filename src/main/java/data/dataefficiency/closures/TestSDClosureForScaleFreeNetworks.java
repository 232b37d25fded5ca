/*
 * Benchmarks four structure learners (GSMN, HHC, IBMAPHC and IBMAPHC_SD) on sampled datasets whose
 * file names mark them as Barabasi-Albert samples, scoring each learned network against the true
 * network read with the data. main creates the single experiment instance, registers a control and
 * an output on it, then calls run, which loops over n, tau, repetition and D. Each (n, tau, rep,
 * D) step loads data, builds one Bayesian independence test, runs the four learners on it in turn,
 * stores eight values per learner in static 5-D arrays and appends a row to that repetition's raw
 * CSV. After every repetition and D of an (n, tau) pair, run collapses the repetitions into a mean
 * and standard deviation per D and writes one summary CSV for the pair.
 */
package data.dataefficiency.closures;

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
import machineLearning.independenceBased.ibmap.IBMAPHC_SD;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

import moa.utility.Mathutil;

/**
 * All work happens in static methods over static fields, so a second call to run in the same JVM
 * reallocates every result array and overwrites the files it writes.
 */
public class TestSDClosureForScaleFreeNetworks extends Experiment2 {

  /**
   * Target of addControl and addOutput; main must assign it before calling addControls or
   * addOutputs, otherwise those calls dereference null.
   */
  private static TestSDClosureForScaleFreeNetworks experiment;

  public BayesianTest IT = null;

  /**
   * Replaced on every (rep, D) step, so the IBMAPHC constructor and every UGraphSimple comparison
   * in that step use the network read in the same step.
   */
  public static MarkovNet trueNet;

  /**
   * Joined directly to the dataset file name with no separator, so the value must end with a
   * slash.
   */
  private static String dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/scalefree/";
  /**
   * Joined directly to output file names, so it must end with a slash; saveRawResults creates only
   * the last folder of this path.
   */
  private static String resultsDir = "/home/researcher/projects/DOI-IBMAP2012-STUDY/results/SD-scalefree/";

  /**
   * Each n is passed to HHC, IBMAPHC.run and IBMAPHC_SD and is embedded in dataset and output file
   * names; the array length sets the first dimension of every result array.
   */
  private static int ns [] = {20};
  /**
   * tau only selects the dataset file and names the output files; no learner receives it.
   */
  private static int taus []  = {4};
  /**
   * Indexed by k; each value is stored in slot 0 of the raw rows and column 0 of the summaries.
   * The order matters for the raw files: only the step whose D equals Ds[0] truncates and writes a
   * header, so Ds[0] must come first.
   */
  private static int Ds[] = {25, 50,100, 200, 400,800,1600, 3200};
  /**
   * Number of dataset files per (n, tau), numbered R1 to R10 in their names; rep counts from 1, so
   * results sit at index rep-1.
   */
  private static int repetitions = 10;

  /**
   * Indexed [n index][tau index][rep-1][D index][slot], with slots 0 = D, 1 = Hamming distance, 2
   * = F-measure, 3 = runtime, 4 = false positives, 5 = false negatives, 6 = precision, 7 = recall.
   * The other three learners' raw arrays use the same layout.
   */
  private static double gsmnResults [][][][][];
  /**
   * Indexed [n index][tau index][D index][0..2], holding D, then the mean and the standard
   * deviation over all repetitions; every final array below shares this layout.
   */
  private static double finalGSMNHDs [][][][];
  private static double finalGSMNFMeasures [][][][];
  private static double finalGSMNRuntimes [][][][];
  private static double finalGSMNFalsePositives [][][][];
  private static double finalGSMNFalseNegatives [][][][];
  private static double finalGSMNPrecision [][][][];
  private static double finalGSMNRecall [][][][];

  /**
   * Same layout as gsmnResults, filled from the HHC run of each step.
   */
  private static double hhcResults [][][][][];
  private static double finalHHCHDs [][][][];
  private static double finalHHCFMeasures [][][][];
  private static double finalHHCRuntimes [][][][];
  private static double finalHHCFalsePositives [][][][];
  private static double finalHHCFalseNegatives [][][][];
  private static double finalHHCPrecision [][][][];
  private static double finalHHCRecall [][][][];

  /**
   * Same layout as gsmnResults, filled from the IBMAPHC run of each step.
   */
  private static double ibmapResults [][][][][];
  private static double finalIBMAPHDs [][][][];
  private static double finalIBMAPFMeasures [][][][];
  private static double finalIBMAPRuntimes [][][][];
  private static double finalIBMAPFalsePositives [][][][];
  private static double finalIBMAPFalseNegatives [][][][];
  private static double finalIBMAPPrecision [][][][];
  private static double finalIBMAPRecall [][][][];

  /**
   * Same layout as gsmnResults, filled from the IBMAPHC_SD run of each step.
   */
  private static double Ibmap2Results [][][][][];
  private static double finalIbmap2HDs [][][][];
  private static double finalIbmap2FMeasures [][][][];
  private static double finalIbmap2Runtimes [][][][];
  private static double finalIbmap2FalsePositives [][][][];
  private static double finalIbmap2FalseNegatives [][][][];
  private static double finalIbmap2Precision [][][][];
  private static double finalIbmap2Recall [][][][];

  /**
   * An IllegalAccessException from registration or from run prints a stack trace and exits with
   * status 1; any other exception propagates out of main.
   */
  public static void main(String[] args) {
    try {
      experiment = new TestSDClosureForScaleFreeNetworks();
      addControls();
      addOutputs();
      run(args);
    } catch (IllegalAccessException e) {
      e.printStackTrace(System.err);
      System.exit(1);
    }
  }

  /**
   * Registers a string parameter named dir whose value is the static folder path at the moment of
   * the call, together with its description.
   */
  private static void addControls() {
    experiment.addControl(
        new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));
  }

  /**
   * Allocation must precede the loops, because each step writes directly into these arrays and the
   * aggregation after the repetitions reads them back.
   */
  private static void run(String[] args) throws IllegalAccessException {

    // With the current settings the array is 1 x 1 x 10 x 8 x 8, i.e. 640 doubles per learner,
    // while each final array is 1 x 1 x 8 x 3, i.e. 24 doubles.
    gsmnResults = new double[ns.length][taus.length][repetitions][Ds.length][8];
    finalGSMNHDs= new double[ns.length][taus.length][Ds.length][3];
    finalGSMNFMeasures= new double[ns.length][taus.length][Ds.length][3];
    finalGSMNRuntimes = new double[ns.length][taus.length][Ds.length][3];
    finalGSMNFalsePositives= new double[ns.length][taus.length][Ds.length][3];
    finalGSMNFalseNegatives = new double[ns.length][taus.length][Ds.length][3];
    finalGSMNPrecision = new double[ns.length][taus.length][Ds.length][3];
    finalGSMNRecall = new double[ns.length][taus.length][Ds.length][3];

    hhcResults = new double[ns.length][taus.length][repetitions][Ds.length][8];
    finalHHCHDs= new double[ns.length][taus.length][Ds.length][3];
    finalHHCFMeasures= new double[ns.length][taus.length][Ds.length][3];
    finalHHCRuntimes = new double[ns.length][taus.length][Ds.length][3];
    finalHHCFalsePositives= new double[ns.length][taus.length][Ds.length][3];
    finalHHCFalseNegatives = new double[ns.length][taus.length][Ds.length][3];
    finalHHCPrecision = new double[ns.length][taus.length][Ds.length][3];
    finalHHCRecall = new double[ns.length][taus.length][Ds.length][3];

    ibmapResults = new double[ns.length][taus.length][repetitions][Ds.length][8];
    finalIBMAPHDs= new double[ns.length][taus.length][Ds.length][3];
    finalIBMAPFMeasures= new double[ns.length][taus.length][Ds.length][3];
    finalIBMAPRuntimes = new double[ns.length][taus.length][Ds.length][3];
    finalIBMAPFalsePositives= new double[ns.length][taus.length][Ds.length][3];
    finalIBMAPFalseNegatives= new double[ns.length][taus.length][Ds.length][3];
    finalIBMAPPrecision = new double[ns.length][taus.length][Ds.length][3];
    finalIBMAPRecall = new double[ns.length][taus.length][Ds.length][3];

    Ibmap2Results = new double[ns.length][taus.length][repetitions][Ds.length][8];
    finalIbmap2HDs= new double[ns.length][taus.length][Ds.length][3];
    finalIbmap2FMeasures= new double[ns.length][taus.length][Ds.length][3];
    finalIbmap2Runtimes = new double[ns.length][taus.length][Ds.length][3];
    finalIbmap2FalsePositives= new double[ns.length][taus.length][Ds.length][3];
    finalIbmap2FalseNegatives= new double[ns.length][taus.length][Ds.length][3];
    finalIbmap2Precision = new double[ns.length][taus.length][Ds.length][3];
    finalIbmap2Recall = new double[ns.length][taus.length][Ds.length][3];

    // Every repetition and every D of one (n, tau) pair runs before that pair is aggregated, so
    // each summary file covers exactly one pair.
    for (int i=0; i<ns.length; i++) {
      int n = ns[i];
      for (int j=0; j<taus.length; j++) {
        int tau = taus[j];
        for (int rep = 1; rep <= repetitions; rep++) {
          // Depends only on n, tau and rep, e.g. n=20, tau=4, rep=3 gives
          // sampledData_BarabasiAlbert_n20_t4_E100_M500_R3.csv; the same file is loaded for every
          // D.
          String datasetName = "sampledData_BarabasiAlbert_n" + n + "_t" + tau + "_E100_M500_R"+rep+".csv";
          for (int k = 0; k < Ds.length; k++) {
            int D = Ds[k];
            // Progress line showing the loop indices and the current clock hour and minute.
            System.out.println("#n=" + n + ", tau=" + tau + ", rep=" + rep + ", D=" + D
                + ", (hora:" + Calendar.getInstance().getTime().getHours() + ":" + Calendar.getInstance().getTime().getMinutes() + ")");

            // load dataset
            String fileNameToLoad = dir + datasetName;
            // A fresh dataset and true network are built on each step, so nothing read for one D
            // carries over into the next.
            FastDataset dataset = new FastDataset();
            trueNet = new MarkovNet();
            // trueNet.read receives the fresh dataset, the path, 5 and D; within the D loop only
            // the D argument changes between reads of the same file.
            trueNet.read(dataset, fileNameToLoad, 5, D);
            // This single test object is handed to all four learners in order GSMN, HHC, IBMAPHC,
            // IBMAPHC_SD.
            IndependenceTestOnData IT = new BayesianTest(dataset,true);

            // run algorithms
            GSMN gsmn = new GSMN(IT);
            // run must finish before getOutputNetwork and getRuntime are read below.
            gsmn.run();
            // save results

            // get hamming distance
            gsmnResults[i][j][rep-1][k][0]= D;
            // Each metric builds new UGraphSimple views of the learned and true networks, always
            // with the learned graph as receiver and the true graph as argument.
            gsmnResults[i][j][rep-1][k][1]= new UGraphSimple(
                gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
            // get F-Measure
            gsmnResults[i][j][rep-1][k][2] = new UGraphSimple(
                gsmn.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet));
            // get runtime
            gsmnResults[i][j][rep-1][k][3] = gsmn.getRuntime();
            // get false positives
            gsmnResults[i][j][rep-1][k][4] = new UGraphSimple(
                gsmn.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
            // get false negatives
            gsmnResults[i][j][rep-1][k][5] = new UGraphSimple(
                gsmn.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));
            // get precision
            gsmnResults[i][j][rep-1][k][6] = new UGraphSimple(
                gsmn.getOutputNetwork()).precision(new UGraphSimple(trueNet));
            // get recall
            gsmnResults[i][j][rep-1][k][7] = new UGraphSimple(
                gsmn.getOutputNetwork()).recall(new UGraphSimple(trueNet));

            // run algorithms
            HHC hhc = new HHC(n, IT);
            // Unlike GSMN, HHC also takes n in its constructor.
            hhc.run();
            // save results

            // get hamming distance
            hhcResults[i][j][rep-1][k][0]= D;
            // Same slot scheme as the GSMN block: 0 = D, 1 = Hamming, 2 = F-measure, 3 = runtime,
            // 4 to 7 the edge counts and rates.
            hhcResults[i][j][rep-1][k][1]= new UGraphSimple(
                hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
            // get F-Measure
            hhcResults[i][j][rep-1][k][2] = new UGraphSimple(
                hhc.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet));
            // get runtime
            hhcResults[i][j][rep-1][k][3] = hhc.getRuntime();
            // get false positives
            hhcResults[i][j][rep-1][k][4] = new UGraphSimple(
                hhc.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
            // get false negatives
            hhcResults[i][j][rep-1][k][5] = new UGraphSimple(
                hhc.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));
            // get precision
            hhcResults[i][j][rep-1][k][6] = new UGraphSimple(
                hhc.getOutputNetwork()).precision(new UGraphSimple(trueNet));
            // get recall
            hhcResults[i][j][rep-1][k][7] = new UGraphSimple(
                hhc.getOutputNetwork()).recall(new UGraphSimple(trueNet));

            // run algorithms
            IBMAPHC ibmaphc = new IBMAPHC(Level.OFF , trueNet);
            // IBMAPHC is configured through public fields after construction; it is built with
            // logging level OFF and the true network, and receives n and the test only in run.
            ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
            ibmaphc.incrementalScoreComputing = true;
            // The two fields are set before run so that this run uses them.
            ibmaphc.run(n, IT);
            // save results

            // get hamming distance
            ibmapResults[i][j][rep-1][k][0]= D;
            // IBMAPHC exposes its result as the public field outputNetwork rather than through a
            // getter; it is read after run.
            ibmapResults[i][j][rep-1][k][1]= new UGraphSimple(
                ibmaphc.outputNetwork).hamming(new UGraphSimple(trueNet));
            // get F-Measure
            ibmapResults[i][j][rep-1][k][2] = new UGraphSimple(
                ibmaphc.outputNetwork).fMeasure(new UGraphSimple(trueNet));
            // get runtime
            ibmapResults[i][j][rep-1][k][3] = ibmaphc.getRuntime();
            // get false positives
            ibmapResults[i][j][rep-1][k][4] = new UGraphSimple(
                ibmaphc.outputNetwork).falsePositives(new UGraphSimple(trueNet));
            // get false negatives
            ibmapResults[i][j][rep-1][k][5] = new UGraphSimple(
                ibmaphc.outputNetwork).falseNegatives(new UGraphSimple(trueNet));
            // get precision
            ibmapResults[i][j][rep-1][k][6] = new UGraphSimple(
                ibmaphc.outputNetwork).precision(new UGraphSimple(trueNet));
            // get recall
            ibmapResults[i][j][rep-1][k][7] = new UGraphSimple(
                ibmaphc.outputNetwork).recall(new UGraphSimple(trueNet));

            // run algorithms
            IBMAPHC_SD ibmap2 = new IBMAPHC_SD(n, IT);
            // Takes n and the test in the constructor and runs with no arguments, like HHC.
            ibmap2.run();
            // save results

            // get hamming distance
            Ibmap2Results[i][j][rep-1][k][0]= D;
            // Same eight-slot scheme, read from the public outputNetwork field.
            Ibmap2Results[i][j][rep-1][k][1]= new UGraphSimple(
                ibmap2.outputNetwork).hamming(new UGraphSimple(trueNet));
            // get F-Measure
            Ibmap2Results[i][j][rep-1][k][2] = new UGraphSimple(
                ibmap2.outputNetwork).fMeasure(new UGraphSimple(trueNet));
            // get runtime
            Ibmap2Results[i][j][rep-1][k][3] = ibmap2.getRuntime();
            // get false positives
            Ibmap2Results[i][j][rep-1][k][4] = new UGraphSimple(
                ibmap2.outputNetwork).falsePositives(new UGraphSimple(trueNet));
            // get false negatives
            Ibmap2Results[i][j][rep-1][k][5] = new UGraphSimple(
                ibmap2.outputNetwork).falseNegatives(new UGraphSimple(trueNet));
            // get precision
            Ibmap2Results[i][j][rep-1][k][6] = new UGraphSimple(
                ibmap2.outputNetwork).precision(new UGraphSimple(trueNet));
            // get recall
            Ibmap2Results[i][j][rep-1][k][7] = new UGraphSimple(
                ibmap2.outputNetwork).recall(new UGraphSimple(trueNet));

            // save data to file
            saveRawResults(n, tau, rep, D,
                gsmnResults[i][j][rep-1][k][2], hhcResults[i][j][rep-1][k][2],
                ibmapResults[i][j][rep-1][k][2], Ibmap2Results[i][j][rep-1][k][2],
                gsmnResults[i][j][rep-1][k][1], hhcResults[i][j][rep-1][k][1],
                ibmapResults[i][j][rep-1][k][1], Ibmap2Results[i][j][rep-1][k][1],
                gsmnResults[i][j][rep-1][k][3], hhcResults[i][j][rep-1][k][3],
                ibmapResults[i][j][rep-1][k][3], Ibmap2Results[i][j][rep-1][k][3],
                gsmnResults[i][j][rep-1][k][4], hhcResults[i][j][rep-1][k][4],
                ibmapResults[i][j][rep-1][k][4], Ibmap2Results[i][j][rep-1][k][4],
                gsmnResults[i][j][rep-1][k][5], hhcResults[i][j][rep-1][k][5],
                ibmapResults[i][j][rep-1][k][5], Ibmap2Results[i][j][rep-1][k][5],
                gsmnResults[i][j][rep-1][k][6], hhcResults[i][j][rep-1][k][6],
                ibmapResults[i][j][rep-1][k][6], Ibmap2Results[i][j][rep-1][k][6],
                gsmnResults[i][j][rep-1][k][7], hhcResults[i][j][rep-1][k][7],
                ibmapResults[i][j][rep-1][k][7], Ibmap2Results[i][j][rep-1][k][7]);
          }
        }
        // iteration over D is completed

        // get means and stdevs of compared values
        double HDsGSMN[][] = new double[Ds.length][repetitions];
        // These matrices transpose the stored results into [D index][rep-1], so each row holds all
        // repetitions of one D, the one-dimensional shape passed to findMean and findStDev.
        double fMeasuresGSMN[][] = new double[Ds.length][repetitions];
        double runtimesGSMN[][] = new double[Ds.length][repetitions];
        double falsePositivesGSMN[][] = new double[Ds.length][repetitions];
        double falseNegativesGSMN[][] = new double[Ds.length][repetitions];
        double precisionGSMN[][] = new double[Ds.length][repetitions];
        double recallGSMN[][] = new double[Ds.length][repetitions];

        double HDsHHC[][] = new double[Ds.length][repetitions];
        double fMeasuresHHC[][] = new double[Ds.length][repetitions];
        double runtimesHHC[][] = new double[Ds.length][repetitions];
        double falsePositivesHHC[][] = new double[Ds.length][repetitions];
        double falseNegativesHHC[][] = new double[Ds.length][repetitions];
        double precisionHHC[][] = new double[Ds.length][repetitions];
        double recallHHC[][] = new double[Ds.length][repetitions];

        double HDsIBMAP[][] = new double[Ds.length][repetitions];
        double fMeasuresIBMAP[][] = new double[Ds.length][repetitions];
        double runtimesIBMAP[][] = new double[Ds.length][repetitions];
        double falsePositivesIBMAP[][] = new double[Ds.length][repetitions];
        double falseNegativesIBMAP[][] = new double[Ds.length][repetitions];
        double precisionIBMAP[][] = new double[Ds.length][repetitions];
        double recallIBMAP[][] = new double[Ds.length][repetitions];

        double HDsIbmap2[][] = new double[Ds.length][repetitions];
        double fMeasuresIbmap2[][] = new double[Ds.length][repetitions];
        double runtimesIbmap2[][] = new double[Ds.length][repetitions];
        double falsePositivesIbmap2[][] = new double[Ds.length][repetitions];
        double falseNegativesIbmap2[][] = new double[Ds.length][repetitions];
        double precisionIbmap2[][] = new double[Ds.length][repetitions];
        double recallIbmap2[][] = new double[Ds.length][repetitions];

        for (int k = 0; k < Ds.length; k++) {
          for (int rep = 1; rep <= repetitions; rep++) {
            // For example gsmnResults[0][0][2][5][1], the Hamming distance of repetition 3 at D
            // index 5, lands in HDsGSMN[5][2].
            HDsGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][1];
            fMeasuresGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][2];
            runtimesGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][3];
            falsePositivesGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][4];
            falseNegativesGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][5];
            precisionGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][6];
            recallGSMN[k][rep-1] = gsmnResults[i][j][rep-1][k][7];

            HDsHHC[k][rep-1] = hhcResults[i][j][rep-1][k][1];
            fMeasuresHHC[k][rep-1] = hhcResults[i][j][rep-1][k][2];
            runtimesHHC[k][rep-1] = hhcResults[i][j][rep-1][k][3];
            falsePositivesHHC[k][rep-1] = hhcResults[i][j][rep-1][k][4];
            falseNegativesHHC[k][rep-1] = hhcResults[i][j][rep-1][k][5];
            precisionHHC[k][rep-1] = hhcResults[i][j][rep-1][k][6];
            recallHHC[k][rep-1] = hhcResults[i][j][rep-1][k][7];

            HDsIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][1];
            fMeasuresIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][2];
            runtimesIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][3];
            falsePositivesIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][4];
            falseNegativesIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][5];
            precisionIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][6];
            recallIBMAP[k][rep-1] = ibmapResults[i][j][rep-1][k][7];

            HDsIbmap2[k][rep-1] = Ibmap2Results[i][j][rep-1][k][1];
            fMeasuresIbmap2[k][rep-1] = Ibmap2Results[i][j][rep-1][k][2];
            runtimesIbmap2[k][rep-1] = Ibmap2Results[i][j][rep-1][k][3];
            falsePositivesIbmap2[k][rep-1] = Ibmap2Results[i][j][rep-1][k][4];
            falseNegativesIbmap2[k][rep-1] = Ibmap2Results[i][j][rep-1][k][5];
            precisionIbmap2[k][rep-1] = Ibmap2Results[i][j][rep-1][k][6];
            recallIbmap2[k][rep-1] = Ibmap2Results[i][j][rep-1][k][7];
          }
        }

        // compute means and stdevs
        for (int k = 0; k < Ds.length; k++) {
          // Each final row stores D, then mean and standard deviation over the repetitions; e.g.
          // if the ten Hamming distances for D=25 summed to 40, slot 1 would hold 4.0.
          int D = Ds[k];
          finalGSMNHDs[i][j][k][0] = D;
          // Each row passed here has exactly repetitions entries, all filled by the transposition
          // loop above.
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

          // Same aggregation for HHC, reading its transposed rows.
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

          // Same aggregation for IBMAPHC.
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

          // Same aggregation for IBMAPHC_SD.
          finalIbmap2HDs[i][j][k][0] = D;
          finalIbmap2HDs[i][j][k][1] = Mathutil.findMean(HDsIbmap2[k]);
          finalIbmap2HDs[i][j][k][2] = Mathutil.findStDev(HDsIbmap2[k]);
          finalIbmap2FMeasures[i][j][k][0] = D;
          finalIbmap2FMeasures[i][j][k][1] = Mathutil.findMean(fMeasuresIbmap2[k]);
          finalIbmap2FMeasures[i][j][k][2] = Mathutil.findStDev(fMeasuresIbmap2[k]);
          finalIbmap2Runtimes[i][j][k][0] = D;
          finalIbmap2Runtimes[i][j][k][1] = Mathutil.findMean(runtimesIbmap2[k]);
          finalIbmap2Runtimes[i][j][k][2] = Mathutil.findStDev(runtimesIbmap2[k]);
          finalIbmap2FalsePositives[i][j][k][0] = D;
          finalIbmap2FalsePositives[i][j][k][1] = Mathutil.findMean(falsePositivesIbmap2[k]);
          finalIbmap2FalsePositives[i][j][k][2] = Mathutil.findStDev(falsePositivesIbmap2[k]);
          finalIbmap2FalseNegatives[i][j][k][0] = D;
          finalIbmap2FalseNegatives[i][j][k][1] = Mathutil.findMean(falseNegativesIbmap2[k]);
          finalIbmap2FalseNegatives[i][j][k][2] = Mathutil.findStDev(falseNegativesIbmap2[k]);
          finalIbmap2Precision[i][j][k][0] = D;
          finalIbmap2Precision[i][j][k][1] = Mathutil.findMean(precisionIbmap2[k]);
          finalIbmap2Precision[i][j][k][2] = Mathutil.findStDev(precisionIbmap2[k]);
          finalIbmap2Recall[i][j][k][0] = D;
          finalIbmap2Recall[i][j][k][1] = Mathutil.findMean(recallIbmap2[k]);
          finalIbmap2Recall[i][j][k][2] = Mathutil.findStDev(recallIbmap2[k]);
        }

        // save results into files
        double[][] hammingGSMNResults = finalGSMNHDs[i][j];
        // These locals are references to the [i][j] slices of the final arrays, not copies; they
        // only shorten the saveResults call.
        double[][] fMeasureGSMNResults = finalGSMNFMeasures[i][j];
        double[][] runtimeGSMNResults = finalGSMNRuntimes[i][j];
        double[][] falsePositivesGSMNResults = finalGSMNFalsePositives[i][j];
        double[][] falseNegativesGSMNResults = finalGSMNFalseNegatives[i][j];
        double[][] precisionGSMNResults = finalGSMNPrecision[i][j];
        double[][] recallGSMNResults = finalGSMNRecall[i][j];

        double[][] hammingHHCResults = finalHHCHDs[i][j];
        double[][] fMeasureHHCResults = finalHHCFMeasures[i][j];
        double[][] runtimeHHCResults = finalHHCRuntimes[i][j];
        double[][] falsePositivesHHCResults = finalHHCFalsePositives[i][j];
        double[][] falseNegativesHHCResults = finalHHCFalseNegatives[i][j];
        double[][] precisionHHCResults = finalHHCPrecision[i][j];
        double[][] recallHHCResults = finalHHCRecall[i][j];

        double[][] hammingIBMAPResults = finalIBMAPHDs[i][j];
        double[][] fMeasureIBMAPResults = finalIBMAPFMeasures[i][j];
        double[][] runtimeIBMAPResults = finalIBMAPRuntimes[i][j];
        double[][] falsePositiveIBMAPResults = finalIBMAPFalsePositives[i][j];
        double[][] falseNegativeIBMAPResults = finalIBMAPFalseNegatives[i][j];
        double[][] precisionIBMAPResults = finalIBMAPPrecision[i][j];
        double[][] recallIBMAPResults = finalIBMAPRecall[i][j];

        double[][] hammingIbmap2Results = finalIbmap2HDs[i][j];
        double[][] fMeasureIbmap2Results = finalIbmap2FMeasures[i][j];
        double[][] runtimeIbmap2Results = finalIbmap2Runtimes[i][j];
        double[][] falsePositiveIbmap2Results = finalIbmap2FalsePositives[i][j];
        double[][] falseNegativeIbmap2Results = finalIbmap2FalseNegatives[i][j];
        double[][] precisionIbmap2Results = finalIbmap2Precision[i][j];
        double[][] recallIbmap2Results = finalIbmap2Recall[i][j];

        // Arguments must follow saveResults' parameter order, F-measure first and then Hamming,
        // runtime, false positives, false negatives, precision and recall, each as GSMN, HHC,
        // IBMAP, IBMAP_SD.
        saveResults(n, tau,
            fMeasureGSMNResults, fMeasureHHCResults, fMeasureIBMAPResults, fMeasureIbmap2Results,
            hammingGSMNResults, hammingHHCResults, hammingIBMAPResults, hammingIbmap2Results,
            runtimeGSMNResults, runtimeHHCResults, runtimeIBMAPResults, runtimeIbmap2Results,
            falsePositivesGSMNResults, falsePositivesHHCResults, falsePositiveIBMAPResults, falsePositiveIbmap2Results,
            falseNegativesGSMNResults, falseNegativesHHCResults, falseNegativeIBMAPResults, falseNegativeIbmap2Results,
            precisionGSMNResults, precisionHHCResults, precisionIBMAPResults, precisionIbmap2Results,
            recallGSMNResults, recallHHCResults, recallIBMAPResults, recallIbmap2Results);
      }
    }
  }

  /**
   * Writes one summary file per (n, tau) with a row per D, taking mean and standard deviation from
   * slots 1 and 2 of each [k] row.
   */
  private static void saveResults(int n, int tau,
                                  double[][] fMeasuresGSMN, double[][] fMeasuresHHC, double[][] fMeasuresIBMAP,
                                  double[][] fMeasuresIBMAP2, double[][] hammingGSMN, double[][] hammingHHC,
                                  double[][] hammingIBMAP, double[][] hammingIBMAP2, double[][] runtimeGSMNResults,
                                  double[][] runtimeHHCResults, double[][] runtimeIBMAPResults, double[][] runtimeIBMAP2Results,
                                  double[][] falsePositivesGSMNResults, double[][] falsePositivesHHCResults,
                                  double[][] falsePositiveIBMAPResults, double[][] falsePositiveIBMAP2Results,
                                  double[][] falseNegativesGSMNResults, double[][] falseNegativesHHCResults,
                                  double[][] falseNegativesIBMAPResults, double[][] falseNegativesIBMAP2Results,
                                  double[][] precisionGSMNResults, double[][] precisionHHCResults,
                                  double[][] precisionIBMAPResults, double[][] precisionIBMAP2Results,
                                  double[][] recallGSMNResults, double[][] recallHHCResults,
                                  double[][] recallIBMAPResults, double[][] recallIBMAP2Results) {
    // For n=20, tau=4 the path ends in results_n20_tau4.csv; the file is rewritten for each pair.
    String outputFile = resultsDir + "results_n" + n + "_tau" + tau + ".csv";
    try {
      // Opened without append, so any earlier file of the same name is truncated; no folder is
      // created here, so the folder comes from the mkdir in saveRawResults, which run calls
      // earlier.
      FileWriter fstream = new FileWriter(outputFile);
      BufferedWriter out = new BufferedWriter(fstream);
      // Header with 57 names: #D, then mean and deviation for 7 metrics times 4 learners, in the
      // same order as the rows below.
      out.write("#D avg_GSMN_HD stddev_GSMN_HD avg_HHC_HD stddev_HHC_HD avg_IBMAP_HD stddev_IBMAP_HD avg_IBMAP_SD_HD stddev_IBMAP_SD_HD avg_GSMN_fm stddev_GSMN_fm avg_HHC_fm stddev_HHC_fm avg_IBMAP_fm stddev_IBMAP_fm avg_IBMAP_SD_fm stddev_IBMAP_SD_fm avg_GSMN_rt stddev_GSMN_rt avg_HHC_rt stddev_HHC_rt avg_IBMAP_rt stddev_IBMAP_rt avg_IBMAP_SD_rt stddev_IBMAP_SD_rt avg_GSMN_fp stddev_GSMN_fp avg_HHC_fp stddev_HHC_fp avg_IBMAP_fp stddev_IBMAP_fp avg_IBMAP_SD_fp stddev_IBMAP_SD_fp avg_GSMN_fn stddev_GSMN_fn avg_HHC_fn stddev_HHC_fn avg_IBMAP_fn stddev_IBMAP_fn avg_IBMAP_SD_fn stddev_IBMAP_SD_fn avg_GSMN_p stddev_GSMN_p avg_HHC_p stddev_HHC_p avg_IBMAP_p stddev_IBMAP_p avg_IBMAP_SD_p stddev_IBMAP_SD_p avg_GSMN_r stddev_GSMN_r avg_HHC_r stddev_HHC_r avg_IBMAP_r stddev_IBMAP_r avg_IBMAP_SD_r stddev_IBMAP_SD_r \n");
      for (int k = 0; k < Ds.length; k++) {
        int D = Ds[k];
        // Although the parameters list F-measure first, each row starts with the Hamming columns,
        // matching the header.
        out.write(D + " " +
            hammingGSMN[k][1] + " " + hammingGSMN[k][2] + " " +
            hammingHHC[k][1] + " " + hammingHHC[k][2] + " " +
            hammingIBMAP[k][1] + " " + hammingIBMAP[k][2] + " " +
            hammingIBMAP2[k][1] + " " + hammingIBMAP2[k][2] + " " +
            fMeasuresGSMN[k][1] + " " + fMeasuresGSMN[k][2] + " " +
            fMeasuresHHC[k][1] + " " + fMeasuresHHC[k][2] + " " +
            fMeasuresIBMAP[k][1] + " " + fMeasuresIBMAP[k][2] + " " +
            fMeasuresIBMAP2[k][1] + " " + fMeasuresIBMAP2[k][2] + " " +
            runtimeGSMNResults[k][1] + " " + runtimeGSMNResults[k][2] + " " +
            runtimeHHCResults[k][1] + " " + runtimeHHCResults[k][2] + " " +
            runtimeIBMAPResults[k][1] + " " + runtimeIBMAPResults[k][2] + " " +
            runtimeIBMAP2Results[k][1] + " " + runtimeIBMAP2Results[k][2] + " " +
            falsePositivesGSMNResults[k][1] + " " + falsePositivesGSMNResults[k][2] + " " +
            falsePositivesHHCResults[k][1] + " " + falsePositivesHHCResults[k][2] + " " +
            falsePositiveIBMAPResults[k][1] + " " + falsePositiveIBMAPResults[k][2] + " " +
            falsePositiveIBMAP2Results[k][1] + " " + falsePositiveIBMAP2Results[k][2] + " " +
            falseNegativesGSMNResults[k][1] + " " + falseNegativesGSMNResults[k][2] + " " +
            falseNegativesHHCResults[k][1] + " " + falseNegativesHHCResults[k][2] + " " +
            falseNegativesIBMAPResults[k][1] + " " + falseNegativesIBMAPResults[k][2] + " " +
            falseNegativesIBMAP2Results[k][1] + " " + falseNegativesIBMAP2Results[k][2] + " " +
            precisionGSMNResults[k][1] + " " + precisionGSMNResults[k][2] + " " +
            precisionHHCResults[k][1] + " " + precisionHHCResults[k][2] + " " +
            precisionIBMAPResults[k][1] + " " + precisionIBMAPResults[k][2] + " " +
            precisionIBMAP2Results[k][1] + " " + precisionIBMAP2Results[k][2] + " " +
            recallGSMNResults[k][1] + " " + recallGSMNResults[k][2] + " " +
            recallHHCResults[k][1] + " " + recallHHCResults[k][2] + " " +
            recallIBMAPResults[k][1] + " " + recallIBMAPResults[k][2] + " " +
            recallIBMAP2Results[k][1] + " " + recallIBMAP2Results[k][2]);
        out.write("\n");
      }
      //Close the output stream
      out.close();

    } catch (Exception e) {
      // Any failure only prints its message; run continues with the next pair, and the summary
      // file may be absent or partial.
      System.err.println("Error: " + e.getMessage());
    }
  }

  /**
   * Writes one file per (n, tau, rep) and adds one row per D call, holding the single-run values
   * rather than aggregates.
   */
  private static void saveRawResults(int n, int tau, int rep, int D,
                                     double fMeasuresGSMN, double fMeasuresHHC, double fMeasuresIBMAP,
                                     double fMeasuresIBMAP_SD, double hammingGSMN, double hammingHHC, double hammingIBMAP,
                                     double hammingIBMAP_SD, double runtimeGSMNResults, double runtimeHHCResults,
                                     double runtimeIBMAPResults, double runtimeIBMAP_SDResults,
                                     double falsePositivesGSMNResults, double falsePositivesHHCResults,
                                     double falsePositivesIBMAPResults, double falsePositivesIBMAP_SDResults,
                                     double falseNegativesGSMNResults, double falseNegativesHHCResults,
                                     double falseNegativesIBMAPResults, double falseNegativesIBMAP_SDResults,
                                     double precisionGSMNResults, double precisionHHCResults,
                                     double precisionIBMAPResults, double precisionIBMAP_SDResults,
                                     double recallGSMNResults, double recallHHCResults,
                                     double recallIBMAPResults, double recallIBMAP_SDResults) {
    // For n=20, tau=4, rep=3 the name ends in rawResults_n20_tau4_rep3.csv.
    String outputFile = resultsDir + "rawResults_n" + n + "_tau" + tau + "_rep" + rep + ".csv";
    try {
      FileWriter fstream;
      BufferedWriter out;
      // The return value is ignored, so an existing folder is fine; only the last level of
      // resultsDir is created.
      new File(resultsDir).mkdir();
      // The first D truncates the file and writes the header; since the k loop visits Ds in order,
      // every later D of the same repetition appends. A later D equal to Ds[0] would truncate the
      // file again.
      if (D == Ds[0]) {
        fstream = new FileWriter(outputFile, false);
        out = new BufferedWriter(fstream);
        out.write("D GSMN_HD HHC_HD IBMAP_HD IBMAP_SD_HD GSMN_fm HHC_fm IBMAP_fm IBMAP_SD_fm GSMN_rt HHC_rt IBMAP_rt IBMAP_SD_rt GSMN_fp HHC_fp IBMAP_fp IBMAP_SD_fp GSMN_fn HHC_fn IBMAP_fn IBMAP_SD_fn GSMN_p HHC_p IBMAP_p IBMAP_SD_p GSMN_r HHC_r IBMAP_r IBMAP_SD_r \n");
      } else {
        // Append mode keeps the rows written for earlier D values of this repetition.
        fstream = new FileWriter(outputFile, true);
        out = new BufferedWriter(fstream);
      }
      // Writes 29 values, D then the four learners for each of the seven metrics, Hamming first,
      // in header order.
      out.write(D + " " + hammingGSMN + " " + hammingHHC + " " + hammingIBMAP + " " + hammingIBMAP_SD + " " +
                fMeasuresGSMN + " " + fMeasuresHHC + " " + fMeasuresIBMAP + " " + fMeasuresIBMAP_SD + " " +
                runtimeGSMNResults + " " + runtimeHHCResults + " " + runtimeIBMAPResults + " " + runtimeIBMAP_SDResults + " " +
                falsePositivesGSMNResults + " " + falsePositivesHHCResults + " " + falsePositivesIBMAPResults + " " + falsePositivesIBMAP_SDResults + " " +
                falseNegativesGSMNResults + " " + falseNegativesHHCResults + " " + falseNegativesIBMAPResults + " " + falseNegativesIBMAP_SDResults + " " +
                precisionGSMNResults + " " + precisionHHCResults + " " + precisionIBMAPResults + " " + precisionIBMAP_SDResults + " " +
                recallGSMNResults + " " + recallHHCResults + " " + recallIBMAPResults + " " + recallIBMAP_SDResults);
      out.write("\n");
      //Close the output stream
      out.close();

    } catch (Exception e) {
      // Failures are only printed; the D loop continues, so a file may lack rows.
      System.err.println("Error: " + e.getMessage());
    }
  }

  @Override
  protected void computeValuesForIteration() throws IllegalAccessException {
  }

  /**
   * Registers an output named success with starting value -1.0 on the experiment instance.
   */
  private static void addOutputs() throws IllegalAccessException {
    experiment.addOutput(new ParameterSingleValue<Double>("success", -1.0));
  }
}
