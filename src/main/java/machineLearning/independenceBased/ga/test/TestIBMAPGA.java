/*
 * Runs an experiment that learns a Markov network structure from one sampled dataset with four
 * learners (GSMN, HHC, IBMAPHC, IBMAPGA) and scores each one against the true network stored in
 * the same file. main registers controls and outputs on one static instance, then run supplies
 * default command-line arguments when none are given and starts the experiment. For each
 * iteration, computeValuesForIteration loads the data and the true net and builds one BayesianTest
 * that all four learners share. setOutputs then calls the learners in a fixed order, and each
 * writes its Hamming distance, precision, recall, F-measure and runtime into outputs registered
 * under matching names.
 */
package machineLearning.independenceBased.ga.test;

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

public class TestIBMAPGA extends Experiment2 {

  /**
   * The learner methods write results through this static reference, not through this; main
   * creates only one instance, so both refer to the same object.
   */
  private static TestIBMAPGA experiment;
  /**
   * Rebuilt on every iteration in computeValuesForIteration and passed to every learner, so it
   * must exist before setOutputs runs.
   */
  public BayesianTest IT = null;

  // Variables
  private FastDataset dataset; // training dataset
  /**
   * Used as a default in run's argument string, then overwritten on each iteration with the count
   * parsed from the dataset file name. HHC and both IBMAP learners receive that parsed value.
   */
  private static int n = 8;
  private static int tau = 2;
  private static int rep = 1;
  private static int D = 100;
  private static int E = 100;
  private static String dir = "";

  /**
   * Default value of the "dataset" control; run's default argument string supplies its own file
   * name instead.
   */
  private static String[] datasets = {
    "sampledData_n12_t5_D500K_M500.csv",
  };

  private static double hiper_ = 0;
  private static double threshold_ = 0.5;

  private static MarkovNet trueNet;

  public static void main(String[] args) {
    try {
      experiment = new TestIBMAPGA();
      // Controls and outputs are registered before run parses the arguments against them.
      addControls();
      addOutputs();
      run(args);
    } catch (IllegalAccessException e) {
      e.printStackTrace(System.err);
      System.exit(1);
    }
  }

  /**
   * Every output starts at -1.0, so a value left at -1.0 means no learner set it.
   */
  private static void addOutputs() throws IllegalAccessException {
    // GSMN
    experiment.addOutput(new ParameterSingleValue<>("GSMNHammingDistance", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("GSMN_P", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("GSMN_R", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("GSMN_F", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("GSMNRuntime", -1.0));

    // HHC
    experiment.addOutput(new ParameterSingleValue<>("HHC_HammingDistance", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("HHC_P", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("HHC_R", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("HHC_F", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("HHC_runtime", -1.0));

    // IBMAPHC
    experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_HammingDistance", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_P", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_R", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_F", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_runtime", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_score", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("IBMAPHC_ascents", -1.0));

    // IBMAPGA
    experiment.addOutput(new ParameterSingleValue<>("IBMAPGA_HammingDistance", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("IBMAPGA_P", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("IBMAPGA_R", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("IBMAPGA_F", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("IBMAPGA_runtime", -1.0));
    experiment.addOutput(new ParameterSingleValue<>("IBMAPGA_score", -1.0));
  }

  private static void addControls() {
    experiment.addControl(new ParameterSingleValue<>("dir", dir, "Folder containing dataset and truenet info."));

    experiment.addControl(
      new Parameter<>(
        "dataset",
        "Dataset/s separated by spaces. If the value is \"artificial\" it runs the exact case.",
        datasets
      )
    );

    // The default of 50 is replaced by the -D 100 that run's default arguments pass.
    experiment.addControl(
      new ParameterSingleValue<>(
        "D",
        50,
        "Number of rows to read from dataset. " +
        "If <= 0 then do exact case."
      )
    );

    // computeValuesForIteration assigns n from the file name and never reads this control.
    experiment.addControl(
      new ParameterSingleValue<>(
        "n",
        10,
        "Number of variables in the domain. " +
        "Used only by exact case, o.w. it's read from data file."
      )
    );

    experiment.addControl(
      new ParameterSingleValue<>(
        "tau",
        1,
        "Connectivity parameter. " +
        "Used only by exact case, o.w. it's read from data file. "
      )
    );

    experiment.addControl(
      new ParameterSingleValue<>(
        "repetition",
        1,
        "Used when the repetitions are done externally."
      )
    );

    // Specific parameters from datasets that has a true model/graph.
    experiment.addControl(
      new ParameterSingleValue<>(
        "hasTrueModel",
        true,
        "Used e.g., for real experiments."
      )
    );

    experiment.addControl(
      new ParameterSingleValue<>(
        "hiper",
        hiper_,
        "Hiperparameter used at regularization."
      )
    );
    
    experiment.addControl(
      new ParameterSingleValue<>(
        "threshold",
        threshold_,
        "Threshold to remove features."
      )
    );
  }

  /**
   * Parse the command input line and run the experiment.
   *
   * @param args : the arguments for the command line.
   * @throws IllegalAccessException
   */
  private static void run(String[] args) throws IllegalAccessException {
    // Default arguments
    String T =
      "sampledData_n" +
      n +
      "_t" +
      tau +
      "_E" +
      E +
      "_M500_R" +
      rep +
      ".csv " +
      "";

    // dir starts empty, so this fixed folder is used unless dir is given another value in code.
    if (dir.isEmpty()) {
      dir =
        "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
    }

    // With the defaults this yields "... -dataset sampledData_n8_t2_E100_M500_R1.csv -repetition 1
    // -n 8 -tau 2 -D 100 ...". The trailing space inside T is what separates the file name from
    // -repetition. Because the string is split on single spaces, a folder or file name containing
    // a space would break into separate tokens.
    String argsS =
      "-verbose 2 -seed 123456 " +
      "-dir " +
      dir +
      " " +
      "-dataset " +
      T +
      "-repetition " +
      rep +
      " " +
      "-n " +
      n +
      " " +
      "-tau " +
      tau +
      " " +
      "-D " +
      D +
      " " +
      "-hasTrueModel true " +
      "-hiper " +
      hiper_ +
      " " +
      "-threshold " +
      threshold_;

    // Defaults apply only when no arguments are given; any supplied argument list replaces all of
    // them.
    if (args.length == 0) args = argsS.split(" ");

    experiment.readValues(args, "dataset");
    experiment.run();
  }

  @Override
  protected void computeValuesForIteration() throws IllegalAccessException {
    // Number of variables in the dataset
    n = Utils.getNumVariablesFromFilename(getStringValue("dataset"));

    // Directory and file name are joined with no separator, so dir must end with a slash, as the
    // default does.
    String fileNameToLoad = getStringValue("dir") + getStringValue("dataset");

    dataset = new FastDataset();
    trueNet = new MarkovNet();
    // Fills both the empty dataset and the true network from one file, passing the D control as
    // the row count.
    trueNet.read(dataset, fileNameToLoad, 5, getIntValue("D"));

    // Independence test over the loaded dataset.
    IT = new BayesianTest(dataset, true);

    // IT is built on the dataset just read, so every learner tests independence on the same data.
    setOutputs(trueNet, dataset);
  }

  /**
   * Runs different algorithms to learn a Markov network structure from the
   * given dataset.
   *
   * @param dataset Training dataset.
   * @throws IllegalAccessException
   */
  private void setOutputs(MarkovNet trueNet, FastDataset dataset)
    throws IllegalAccessException {
    System.out.println("");

    // Learners run in this order. The first exception prints its stack trace and exits with status
    // 1, so the remaining learners never run and no later iteration happens.
    try {
      gsmn(trueNet);
      hhc(trueNet);
      ibmaphc(trueNet, true);
      ibmapga(trueNet, true);
    } catch (Exception e) {
      e.printStackTrace(System.err);
      System.exit(1);
    }
  }

  private GSMN gsmn(MarkovNet trueNet) throws IllegalAccessException, Exception {
    // Each metric below wraps the learned and true networks in fresh UGraphSimple objects and
    // compares them, with the learned graph as receiver.
    GSMN gsmn = new GSMN(IT);
    gsmn.run();
    experiment.setOutput(
      "GSMNHammingDistance",
      "" +
      new UGraphSimple(gsmn.getOutputNetwork()).hamming(
        new UGraphSimple(trueNet)
      )
    );

    experiment.setOutput(
      "GSMN_P",
      "" +
      new UGraphSimple(gsmn.getOutputNetwork()).precision(
        new UGraphSimple(trueNet)
      )
    );

    experiment.setOutput(
      "GSMN_R",
      "" +
      new UGraphSimple(gsmn.getOutputNetwork()).recall(
        new UGraphSimple(trueNet)
      )
    );

    experiment.setOutput(
      "GSMN_F",
      "" +
      new UGraphSimple(gsmn.getOutputNetwork()).fMeasure(
        new UGraphSimple(trueNet)
      )
    );

    // Values are stored as strings by concatenating with the empty string.
    experiment.setOutput("GSMNRuntime", gsmn.getRuntime() + "");

    return gsmn;
  }

  private void hhc(MarkovNet trueNet)
    throws IllegalAccessException, Exception {
    // Uses the variable count parsed from the current dataset's file name.
    HHC hhc = new HHC(n, IT);
    hhc.run();

    experiment.setOutput(
      "HHC_HammingDistance",
      "" +
      new UGraphSimple(hhc.getOutputNetwork()).hamming(
        new UGraphSimple(trueNet)
      )
    );

    experiment.setOutput(
      "HHC_P",
      "" +
      new UGraphSimple(hhc.getOutputNetwork()).precision(
        new UGraphSimple(trueNet)
      )
    );

    experiment.setOutput(
      "HHC_R",
      "" +
      new UGraphSimple(hhc.getOutputNetwork()).recall(new UGraphSimple(trueNet))
    );

    experiment.setOutput(
      "HHC_F",
      "" +
      new UGraphSimple(hhc.getOutputNetwork()).fMeasure(
        new UGraphSimple(trueNet)
      )
    );

    experiment.setOutput("HHC_runtime", hhc.getRuntime() + "");
  }

  private void ibmaphc(MarkovNet trueNet, boolean useHeuristic)
    throws IllegalAccessException, Exception {
    // Receives the true network in its constructor as well as through the metric calls below.
    IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);

    // setOutputs always passes true, so the heuristic neighbour strategy is the one used there.
    if (useHeuristic) ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
    else ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;

    // Set before run so the hill climb uses incremental score computing.
    ibmaphc.incrementalScoreComputing = true;
    ibmaphc.run(n, IT);

    // outputNetwork is already a UGraphSimple, so only the true network is wrapped.
    experiment.setOutput(
      "IBMAPHC_HammingDistance",
      "" + ibmaphc.outputNetwork.hamming(new UGraphSimple(trueNet))
    );

    experiment.setOutput(
      "IBMAPHC_P",
      "" + ibmaphc.outputNetwork.precision(new UGraphSimple(trueNet))
    );

    experiment.setOutput(
      "IBMAPHC_R",
      "" + ibmaphc.outputNetwork.recall(new UGraphSimple(trueNet))
    );

    // Here the true graph is the receiver and the learned network the argument, the reverse of
    // precision and recall above.
    experiment.setOutput(
      "IBMAPHC_F",
      "" + new UGraphSimple(trueNet).fMeasure(ibmaphc.outputNetwork)
    );

    experiment.setOutput("IBMAPHC_runtime", "" + ibmaphc.getRuntime());

    experiment.setOutput("IBMAPHC_score", "" + ibmaphc.outputNetwork.score);

    // Records the climbs count after the run.
    experiment.setOutput("IBMAPHC_ascents", "" + ibmaphc.climbs);
  }

  private void ibmapga(MarkovNet trueNet, boolean useHeuristic)
    throws IllegalAccessException, Exception {
    IBMAPGA ibmapga = new IBMAPGA(Level.OFF, trueNet);

    // Runs on the same n and shared independence test as the other learners.
    ibmapga.run(n, IT);

    experiment.setOutput(
      "IBMAPGA_HammingDistance",
      "" + ibmapga.outputNetwork.hamming(new UGraphSimple(trueNet))
    );

    experiment.setOutput(
      "IBMAPGA_P",
      "" + ibmapga.outputNetwork.precision(new UGraphSimple(trueNet))
    );

    experiment.setOutput(
      "IBMAPGA_R",
      "" + ibmapga.outputNetwork.recall(new UGraphSimple(trueNet))
    );

    experiment.setOutput(
      "IBMAPGA_F",
      "" + new UGraphSimple(trueNet).fMeasure(ibmapga.outputNetwork)
    );

    experiment.setOutput("IBMAPGA_runtime", "" + ibmapga.getRuntime());

    // The score is read from bestScore rather than from outputNetwork.score as for IBMAPHC.
    experiment.setOutput("IBMAPGA_score", "" + ibmapga.bestScore);
  }
}
