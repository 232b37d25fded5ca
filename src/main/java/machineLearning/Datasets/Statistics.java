package machineLearning.Datasets;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import machineLearning.Graphs.GraphNode;
import machineLearning.Graphs.GraphRVar;
import machineLearning.Utils.Set;
import machineLearning.independenceBased.chiSquare;

/**
 * Independence tests of two attributes of a FastDataset given a conditioning set. testType -2 is
 * the conditional mutual information (in nats), independent when below the threshold; every other
 * type (-1, and the default -3) is Pearson's chi-square, independent when its p-value is above the
 * threshold. Both build one contingency table per configuration of the conditioning set seen in
 * the data, as chiSquare does.
 */
public class Statistics {

    /**
     * Tests x and y given cond (a Set of Attributes). logpvalue[0] receives the log p-value (chi-square)
     * or the log of the mutual information. testFailed[0], when given, tells whether the test is
     * unreliable: df <= 0, or at least 40% of the cells expected below 5 (cells of conditioning
     * values never seen included); then assumeIndependence is the answer.
     */
    public static boolean independent(FastDataset d, int x, int y, Set cond, double threshold,
            boolean assumeIndependence, int testType, boolean[] testFailed, double[] logpvalue) {
        return independent(d, x, y, new attributesSet(cond), threshold, assumeIndependence, testType, testFailed, logpvalue);
    }

    public static boolean independent(FastDataset d, int x, int y, attributesSet cond, double threshold,
            boolean assumeIndependence, int testType, boolean[] testFailed) {
        return independent(d, x, y, cond, threshold, assumeIndependence, testType, testFailed, new double[1]);
    }

    private static boolean independent(FastDataset d, int x, int y, attributesSet cond, double threshold,
            boolean assumeIndependence, int testType, boolean[] testFailed, double[] logpvalue) {
        int nx = d.schema().getAttribute(x).size();
        int ny = d.schema().getAttribute(y).size();
        boolean mi = testType == -2;
        boolean failed = false;
        double value = 0; // log p-value, or mutual information
        if (x != y && nx > 1 && ny > 1) {
            Map<String, double[][]> tables = new HashMap<String, double[][]>();
            boolean[] seenX = new boolean[nx], seenY = new boolean[ny];
            for (FastInstance inst : d.instances) {
                String key = Arrays.toString(cond.projectInstance(inst));
                double[][] t = tables.computeIfAbsent(key, k -> new double[nx][ny]);
                t[inst.values[x]][inst.values[y]]++;
                seenX[inst.values[x]] = seenY[inst.values[y]] = true;
            }
            double slices = 1;
            for (int i = 0; i < cond.size(); i++)
                slices *= cond.getAttribute(i).size();
            double badCells = (double) nx * ny * (slices - tables.size());
            double chsq = 0;
            for (double[][] t : tables.values()) {
                double n = 0;
                double[] row = new double[nx], col = new double[ny];
                for (int a = 0; a < nx; a++)
                    for (int b = 0; b < ny; b++) {
                        row[a] += t[a][b];
                        col[b] += t[a][b];
                        n += t[a][b];
                    }
                for (int a = 0; a < nx; a++)
                    for (int b = 0; b < ny; b++) {
                        double e = row[a] * col[b] / n;
                        if (e != 0 && t[a][b] > 0) {
                            chsq += (t[a][b] - e) * (t[a][b] - e) / e;
                            value += n / d.size() * t[a][b] / n * Math.log(t[a][b] / e);
                        }
                        if (e < 5)
                            badCells++;
                    }
            }
            int df = (count(seenX) - 1) * (count(seenY) - 1) * tables.size();
            failed = df <= 0 || badCells / ((double) nx * ny * slices) >= 0.4;
            if (!mi)
                value = chsq == 0 || df <= 0 ? 0 : chiSquare.ln_gammq(0.5 * df, 0.5 * chsq);
        }
        logpvalue[0] = mi ? Math.log(value) : value;
        if (testFailed != null)
            testFailed[0] = failed;
        if (failed)
            return assumeIndependence;
        return mi ? value < threshold : value > Math.log(threshold);
    }

    /**
     * The variable of V outside M with the largest unconditional test value mi[i][j] against another
     * variable, or null when every variable is in M. Like the learners' queues, it takes the
     * largest value first, whatever the test (type and testType do not change the order).
     */
    public static Object getVarWExtremeUT(double[][] mi, Set V, Set M, int type, int testType) {
        Object best = null;
        double extreme = Double.NEGATIVE_INFINITY;
        for (Object o : V) {
            for (Object p : V) {
                if (p != o && !M.contains(o) && (best == null || value(mi, o, p) > extreme)) {
                    best = o;
                    extreme = value(mi, o, p);
                }
            }
        }
        return best;
    }

    /**
     * The variable of V, other than x and outside Mx, with the largest mi[x][y], the most
     * independent of x when mi holds p-values; null when none is left.
     */
    public static Object getVarMostIndependent(double[][] mi, Set V, GraphRVar x, Set Mx, int testType) {
        Object best = null;
        double extreme = Double.NEGATIVE_INFINITY;
        for (Object o : V) {
            if (o != x && !Mx.contains(o) && (best == null || value(mi, x, o) > extreme)) {
                best = o;
                extreme = value(mi, x, o);
            }
        }
        return best;
    }

    private static double value(double[][] mi, Object a, Object b) {
        return mi[((GraphNode) a).index()][((GraphNode) b).index()];
    }

    private static int count(boolean[] seen) {
        int c = 0;
        for (boolean s : seen)
            if (s)
                c++;
        return c;
    }
}
