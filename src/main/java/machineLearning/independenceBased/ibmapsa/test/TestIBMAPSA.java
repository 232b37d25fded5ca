/*
 * Runs a structure-learning experiment on the `Experiment2` framework. `main` registers controls
 * and outputs on the static `experiment`, then `run` supplies default arguments when none are
 * given and starts the framework. For each iteration, `computeValuesForIteration` takes n from the
 * dataset file name and reads the data together with the true `MarkovNet`. It then builds a
 * `BayesianTest` and calls `setOutputs`. That method runs only the `IBMAPSA` method, and records
 * its distance, precision, recall, F-measure, runtime and score against the true graph, plus the
 * score of the true graph. `gsmn`, `hhc` and `ibmaphc` set the outputs of their own algorithms
 * only when called.
 */
package machineLearning.independenceBased.ibmapsa.test;

import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.Parameter;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.Utils.Utils;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;
import machineLearning.independenceBased.ibmapsa.IBMAPSA;
import machineLearning.independenceBased.ibmapsa.Scheduler;

import scoring.IBMAPFullIndependence;

public class TestIBMAPSA extends Experiment2 {

    private static TestIBMAPSA experiment;
    public BayesianTest IT = null;

    private FastDataset dataset;

    /**
     * This default only shapes the default argument string; each iteration overwrites it from the
     * file name.
     */
    private static int n = 12;
    private static int tau = 2;
    private static int rep = 1;
    /**
     * `E` is used only to build the default dataset file name.
     */
    private static int E = 100;
    private static int D = 500;
    /**
     * When empty, `run` fills in a default folder.
     */
    private static String dir = "";
    private static String datasets[] = {
            "sampledData_n12_t5_D500K_M500.csv"
    };

    // sparsity hiperparameter
    private static double hiper_ = 0.0;

    // threshold for removing nonrelevant features
    private static double threshold_ = 0.5;

    private static MarkovNet trueNet;

    /**
     * `experiment` must be assigned before `addControls` and `addOutputs`, since both go through
     * the static field. A registration failure prints the trace and exits with status 1.
     */
    public static void main(String[] args) {

        try {
            experiment = new TestIBMAPSA();
            addControls();
            addOutputs();
            run(args);
        } catch (IllegalAccessException e) {
            e.printStackTrace(System.err);
            System.exit(1);
        }
    }

    /**
     * Every output is registered with -1.0 as its default value. These names must match the ones
     * later given to `setOutput`.
     */
    private static void addOutputs() throws IllegalAccessException {
        experiment.addOutput(new ParameterSingleValue<Double>("GSMNHammingDistance", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("GSMN_P", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("GSMN_R", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("GSMN_F", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("GSMNRuntime", -1.0));

        experiment.addOutput(new ParameterSingleValue<Double>("HHC_HammingDistance", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("HHC_P", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("HHC_R", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("HHC_F", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("HHC_runtime", -1.0));

        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_HammingDistance", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_P", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_R", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_F", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_runtime", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_score", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPHC_ascents", -1.0));

        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPSA_HammingDistance", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPSA_P", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPSA_R", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPSA_F", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPSA_runtime", -1.0));
        experiment.addOutput(new ParameterSingleValue<Double>("IBMAPSA_score", -1.0));

        experiment.addOutput(new ParameterSingleValue<Double>("solutionScore", -1.0));
    }

    /**
     * The control defaults here, such as D=50 and n=10, differ from the static fields. Those
     * fields reach the run only through the argument string in `run`.
     */
    private static void addControls() {
        experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));

        experiment.addControl(new Parameter<String>("dataset", "Dataset/s separated by spaces." +
                " If the value is \"artificial\" it runs the exact case.", datasets));

        experiment.addControl(new ParameterSingleValue<Integer>("D", 50,
                "Number of rows to read from dataset. If <= 0 then do exact case."));

        experiment.addControl(new ParameterSingleValue<Integer>("n", 10,
                "Number of variables in the domain. Used only by exact case, o.w. it's read from data file."));

        experiment.addControl(new ParameterSingleValue<Integer>("tau", 1,
                "Connectivity parameter. Used only by exact case, o.w. it's read from data file. "));

        experiment.addControl(new ParameterSingleValue<Integer>("repetition", 1,
                "Used when the repetitions are done externally."));

        experiment.addControl(new ParameterSingleValue<Boolean>("hasTrueModel", true,
                "Used e.g., for real experiments."));

        experiment.addControl(new ParameterSingleValue<Double>("hiper", hiper_,
                "Hiperparameter used at regularization."));

        experiment.addControl(new ParameterSingleValue<Double>("threshold", threshold_,
                "Threshold to remove features."));
    }

    /**
     * With the defaults, `T` is "sampledData_n12_t2_E100_M500_R1.csv ". Its trailing space
     * separates it from "-repetition" once the string is joined. The string is split on single
     * spaces, so a folder name containing a space would split into extra tokens.
     */
    private static void run(String[] args) throws IllegalAccessException {
        String T = "sampledData_n" + n + "_t" + tau + "_" + "E" + E + "_M500_" + "R" + rep + ".csv ";
        if (dir.isEmpty()) dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
        String argsS = "-verbose 2 -seed 123456 -dir " + dir + " -dataset " + T + "-repetition " + rep + " -n " + n +" -tau " + tau + " "
                + "-D " + D + " -hasTrueModel true " + "-hiper " + hiper_ + " " + "-threshold " + threshold_;

        // Any command-line arguments replace the whole default string, not single options.
        if (args.length == 0) args = argsS.split(" ");
        experiment.readValues(args, "dataset");
        experiment.run();
    }

    @Override
    protected void computeValuesForIteration() throws IllegalAccessException {

        // This sets the static `n` that the algorithm methods later pass on.
        n = Utils.getNumVariablesFromFilename(getStringValue("dataset"));

        String fileNameToLoad = getStringValue("dir") + getStringValue("dataset");
        dataset = new machineLearning.Datasets.FastDataset();
        trueNet = new MarkovNet();
        // Fills both `dataset` and `trueNet` from one file, reading at most the number of rows in
        // the `D` control.
        trueNet.read(dataset, fileNameToLoad, 5, getIntValue("D"));
        // All algorithms in this iteration share this one test object through `IT`.
        IT = new BayesianTest(dataset, true);

        setOutputs(trueNet, dataset);

    }

    /**
     * Any exception prints its trace and ends the program with status 1, so one failing dataset
     * stops the remaining ones.
     */
    private void setOutputs(MarkovNet trueNet, FastDataset dataset) throws IllegalAccessException {
        System.out.println("");

        try {
            IBMAPSA(trueNet, true);
            // This scores the true network with the same scorer, to compare against IBMAPSA_score.
            // IBMAPSA itself is run with the same n, the one read from the file name.
            double solutionScore = new IBMAPFullIndependence(n, IT).computeScore(new UGraphSimple(trueNet));
            // The score is passed as a string, as with every output here.
            experiment.setOutput("solutionScore", "" + solutionScore);
        } catch (Exception e) {
            e.printStackTrace(System.err);
            System.exit(1);
        }
    }

    /**
     * A new graph is built from the GSMN output for each metric, and each is compared with a graph
     * built from `trueNet`.
     */
    private GSMN gsmn(MarkovNet trueNet) throws IllegalAccessException, Exception {
        GSMN gsmn = new GSMN(this.IT);
        gsmn.run();
        experiment.setOutput("GSMNHammingDistance", (new UGraphSimple(gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet))) + "");
        experiment.setOutput("GSMN_P", (new UGraphSimple(gsmn.getOutputNetwork()).precision(new UGraphSimple(trueNet))) + "");
        experiment.setOutput("GSMN_R", (new UGraphSimple(gsmn.getOutputNetwork()).recall(new UGraphSimple(trueNet))) + "");
        experiment.setOutput("GSMN_F", (new UGraphSimple(gsmn.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet))) + "");
        experiment.setOutput("GSMNRuntime", gsmn.getRuntime() + "");
        return gsmn;
    }

    private void hhc(MarkovNet trueNet) throws IllegalAccessException, Exception {
        HHC hhc = new HHC(this.n, this.IT);
        hhc.run();
        experiment.setOutput("HHC_HammingDistance", (new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet))) + "");
        experiment.setOutput("HHC_P", (new UGraphSimple(hhc.getOutputNetwork()).precision(new UGraphSimple(trueNet))) + "");
        experiment.setOutput("HHC_R", (new UGraphSimple(hhc.getOutputNetwork()).recall(new UGraphSimple(trueNet))) + "");
        experiment.setOutput("HHC_F", (new UGraphSimple(hhc.getOutputNetwork()).fMeasure(new UGraphSimple(trueNet))) + "");
        experiment.setOutput("HHC_runtime", hhc.getRuntime() + "");

    }

    /**
     * The flag picks between the heuristic and all-neighbours strategies. The F-measure is called
     * on the true graph with the output as argument, the reverse order of the precision and recall
     * calls.
     */
    private void ibmaphc(MarkovNet trueNet, boolean useHeuristic) throws IllegalAccessException, Exception {
        IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, trueNet);
        if (useHeuristic) {
            ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
        } else {
            ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS;
        }
        ibmaphc.incrementalScoreComputing = true;
        ibmaphc.run(n, this.IT);

        experiment.setOutput("IBMAPHC_HammingDistance", ibmaphc.outputNetwork.hamming(new UGraphSimple(trueNet)) + "");
        experiment.setOutput("IBMAPHC_P", ibmaphc.outputNetwork.precision(new UGraphSimple(trueNet)) + "");
        experiment.setOutput("IBMAPHC_R", ibmaphc.outputNetwork.recall(new UGraphSimple(trueNet)) + "");
        experiment.setOutput("IBMAPHC_F", new UGraphSimple(trueNet).fMeasure(ibmaphc.outputNetwork) + "");
        experiment.setOutput("IBMAPHC_runtime", ibmaphc.getRuntime() + "");
        experiment.setOutput("IBMAPHC_score", ibmaphc.outputNetwork.score + "");
        experiment.setOutput("IBMAPHC_ascents", ibmaphc.climbs + "");
    }

    /**
     * The search is always built with heuristics on, whatever `useHeuristic` holds.
     * `IBMAPSA_score` reads the `score` that `getValue` wrote into the final graph.
     */
    private void IBMAPSA(MarkovNet trueNet, boolean useHeuristic) throws IllegalAccessException, Exception {
        IBMAPSA ibmapsa = new IBMAPSA(Level.OFF, true);
        Scheduler scheduler = new Scheduler(1, 0.001, 100);
        ibmapsa.run(n, this.IT, scheduler);

        experiment.setOutput("IBMAPSA_HammingDistance", ibmapsa.outputNetwork.hamming(new UGraphSimple(trueNet)) + "");
        experiment.setOutput("IBMAPSA_P", ibmapsa.outputNetwork.precision(new UGraphSimple(trueNet)) + "");
        experiment.setOutput("IBMAPSA_R", ibmapsa.outputNetwork.recall(new UGraphSimple(trueNet)) + "");
        experiment.setOutput("IBMAPSA_F", new UGraphSimple(trueNet).fMeasure(ibmapsa.outputNetwork) + "");
        experiment.setOutput("IBMAPSA_runtime", ibmapsa.getRuntime() + "");
        experiment.setOutput("IBMAPSA_score", ibmapsa.outputNetwork.score + "");
    }

}
