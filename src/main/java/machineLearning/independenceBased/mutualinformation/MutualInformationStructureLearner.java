package machineLearning.independenceBased.mutualinformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.MutualInformation;
import machineLearning.independenceBased.TripletSets;

/**
 * Learns a structure from pairwise mutual information: the pairs whose MI exceeds coeff times
 * the mean MI over all pairs are joined, strongest first, as long as both ends have fewer than
 * tau neighbours.
 */
public class MutualInformationStructureLearner {

    public UGraphSimple outputNetwork;
    /** Milliseconds taken by the last run. */
    public long runtime;

    public void run(FastDataset data, int tau, double coeff) {
        long start = System.currentTimeMillis();
        int n = data.schema().size();
        MutualInformation mi = new MutualInformation(data);
        double[][] info = new double[n][n];
        double mean = 0;
        for (int i = 0; i < n - 1; i++) {
            for (int j = i + 1; j < n; j++) {
                info[i][j] = mi.computeLogPValue(new TripletSets(i, j, new FastSet(n)));
                mean += info[i][j] / (n * (n - 1) / 2);
            }
        }
        List<Edge> edges = new ArrayList<Edge>();
        for (int i = 0; i < n - 1; i++) {
            for (int j = i + 1; j < n; j++) {
                if (info[i][j] > coeff * mean) {
                    edges.add(new Edge(i, j, info[i][j]));
                }
            }
        }
        Collections.sort(edges, Collections.reverseOrder());
        outputNetwork = new UGraphSimple(n);
        int[] degree = new int[n];
        for (Edge edge : edges) {
            if (degree[edge.X] < tau && degree[edge.Y] < tau) {
                outputNetwork.addEdge(edge.X, edge.Y);
                degree[edge.X]++;
                degree[edge.Y]++;
            }
        }
        runtime = System.currentTimeMillis() - start;
    }
}
