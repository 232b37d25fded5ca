/*
 * Runs a batch job over a fixed grid of sampled datasets. For each combination of node count, tau
 * and repetition, it builds a dataset file name, loads that dataset together with its true Markov
 * network, and forces a binary schema. It then converts the network to an undirected graph and
 * writes its adjacency matrix as a text file in the output directory. The static fields hold the
 * grid and the current run's objects; they are overwritten on every iteration.
 */
package machineLearning.Datasets;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.independenceBased.BayesianTest;

import mn.rep.UndirectedGraph;

public class TransformDatasets {
    public BayesianTest IT = null;

    private static MarkovNet trueNet;

    private static String dir = "/home/user/experiments/datasets/sampled/undirected/datasets";
    private static String outputDir = "/home/user/experiments/datasets/sampled/undirected/datasetsNoHeader";
    private static List<Integer> ns = new ArrayList<Integer>(Arrays.asList(12));
    private static int[] taus = {1, 2, 4, 8};
    private static int repetitions = 10;
    private static FastDataset dataset;
    private static String datasetName;



    public static void main(String[] args) {
        String fileNameToLoad;
        String graphFile;


        // The grid has one n value, four taus and ten repetitions, so the loops run 40 times.
        for (int i = 0; i < ns.size(); i++) {
            int n = ns.get(i);
            for (int j = 0; j < taus.length; j++) {
                int tau = taus[j];
                for (int rep = 1; rep <= repetitions; rep++) {

                    // For example, n=12, tau=4, rep=3 gives "sampledData_n12_t4_E100_M500_R3.csv";
                    // the graph file later reuses this name with ".graph" appended.
                    datasetName = "sampledData_n" + n + "_t" + tau + "_E100_M500_R" + rep + ".csv";

                    System.out.println("#n=" + n + ", tau=" + tau + ", rep=" + rep + ", (time:" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":" + Calendar.getInstance().get(Calendar.MINUTE) + ")");

                    // load the dataset together with the true net:
                    fileNameToLoad = dir + File.separator + datasetName;

                    // New objects on each pass keep one run's data out of the next.
                    dataset = new FastDataset();

                    trueNet = new MarkovNet();

                    // A single read call fills both the dataset and trueNet from the same file.
                    trueNet.read(dataset, fileNameToLoad, 5, 1000);

                    // to make sure, in case that it is not binary.
                    dataset.setBinarySchema();



                    graphFile = outputDir + File.separator + datasetName + ".graph";

                    // write the adjacency matrix of the true net, one row per line
                    UndirectedGraph graph = new UGraphSimple(trueNet).convertToUndirectedGraph();
                    String graphFileContent = "";
                    // The length of the outer array bounds both loops, so the matrix is treated as
                    // square; each row becomes "0 "/"1 " tokens followed by " \n".
                    for (int k = 0; k < graph.adjMatrix.length; k++) {
                        for (int l = 0; l < graph.adjMatrix.length; l++) {
                            graphFileContent += (graph.adjMatrix[k][l] ? "1 " : "0 ");
                        }
                        graphFileContent += " \n";
                    }
                    try {
                        // Create file
                        FileWriter fstream = new FileWriter(graphFile, false);
                        BufferedWriter out = new BufferedWriter(fstream);
                        out.write(graphFileContent);
                        //Close the output stream
                        out.close();
                    } catch (Exception e) {//Catch exception if any
                        // A write failure is only reported, and the loop moves on to the next run.
                        System.err.println("Error: " + e.getMessage());
                    }
                }
            }
        }
    }

}
