package machineLearning.Graphs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import machineLearning.Datasets.Attribute;
import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Datasets.Schema;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;

/**
 * Undirected Markov network over discrete variables. Node i (a GraphRVar) is variable i; an edge
 * is a child link in both directions. Each edge {i,j}, i<j, may carry a log-potential table
 * theta[a][b] for x_i=a, x_j=b; the distribution is proportional to exp(sum of the edges'
 * theta(x_i,x_j)). toString gives one line, "MarkovNet n=3 edges: 0-1 1-2", which read parses.
 */
public class MarkovNet {

    /**
     * Strength of the potentials drawn by generateRandomParameters: each edge gets
     * theta[a][b] = w if a==b, else -w, with |w| uniform in [|epsilon|/2, |epsilon|] and a random
     * sign (so neighbours tend to agree or to differ, and dense nets do not freeze into one
     * state). 0 gives independent variables.
     */
    public static double epsilon = 1.0;

    private static final String TAG = "MarkovNet n=";

    private Vector<GraphRVar> nodes = new Vector<GraphRVar>();
    private HashMap<Long, double[][]> theta = new HashMap<Long, double[][]>();

    public MarkovNet() {
    }

    /** New nodes over the same attributes as other's, without edges: a net to learn into. */
    public MarkovNet(MarkovNet other) {
        for (GraphRVar v : other.nodes) {
            addNode(new GraphRVar(v.attr));
        }
    }

    /** One node per attribute of schema, without edges. */
    public MarkovNet(Schema schema) {
        for (int i = 0; i < schema.size(); i++) {
            addNode(new GraphRVar(schema.getAttribute(i)));
        }
    }

    /** g.n binary variables named "0".."n-1" and g's edges. */
    public MarkovNet(UGraphSimple g) {
        addNodes(g.n, 2);
        for (int i = 0; i < g.n; i++) {
            for (int j = i + 1; j < g.n; j++) {
                if (g.adjMatrix[i][j] || g.adjMatrix[j][i]) {
                    addEdge(i, j);
                }
            }
        }
    }

    public void setEpsilon(double e) {
        epsilon = e;
    }

    public int size() {
        return nodes.size();
    }

    /** The nodes; element i is variable i. */
    public Vector<GraphRVar> V() {
        return nodes;
    }

    public GraphRVar getVar(int i) {
        return nodes.elementAt(i);
    }

    public GraphicalModelNode getNode(int i) {
        return nodes.elementAt(i);
    }

    public void addNode(GraphRVar v) {
        nodes.addElement(v);
    }

    public void addEdge(int i, int j) {
        getVar(i).addChild(getVar(j));
        getVar(j).addChild(getVar(i));
    }

    public void connectAll() {
        for (int i = 0; i < size(); i++) {
            for (int j = i + 1; j < size(); j++) {
                addEdge(i, j);
            }
        }
    }

    /** The log-potential table of edge {i,j} indexed [x_i][x_j], or null if it has none. */
    public double[][] potential(int i, int j) {
        double[][] t = theta.get(key(i, j));
        return t == null || i < j ? t : transpose(t);
    }

    /**
     * Replaces the content with n variables of numValues values and numEdges distinct edges
     * (at most every pair), drawn uniformly with r.
     */
    public void generateRandomStructure_cardinality(int numEdges, Random r, int n, int numValues) {
        numEdges = Math.min(numEdges, n * (n - 1) / 2);
        nodes = new Vector<GraphRVar>();
        theta.clear();
        addNodes(n, numValues);
        for (int k = 0; k < numEdges;) {
            int i = r.nextInt(n), j = r.nextInt(n);
            if (i != j && !hasEdge(i, j)) {
                addEdge(i, j);
                k++;
            }
        }
    }

    /** Binary net on n variables with mean degree tau, i.e. tau*n/2 edges (at most every pair); k is unused. */
    public void generateRandomStructure(double tau, Random r, int n, int k) {
        generateRandomStructure_cardinality((int) (tau * n / 2), r, n, 2);
    }

    /** Draws a potential for every edge, in edge order, with the current epsilon. */
    public void generateRandomParameters(Random r) {
        theta.clear();
        for (int[] e : edges()) {
            double w = epsilon * (0.5 + 0.5 * r.nextDouble()) * (r.nextBoolean() ? 1 : -1);
            int ki = getVar(e[0]).attr.size(), kj = getVar(e[1]).attr.size();
            double[][] t = new double[ki][kj];
            for (int a = 0; a < ki; a++) {
                for (int b = 0; b < kj; b++) {
                    t[a][b] = a == b ? w : -w;
                }
            }
            theta.put(key(e[0], e[1]), t);
        }
    }

    /** Values drawn uniformly from each variable's domain. */
    public FastInstance getRandomInstance(Random r) {
        int[] x = new int[size()];
        for (int i = 0; i < x.length; i++) {
            x[i] = r.nextInt(getVar(i).attr.size());
        }
        return new FastInstance(x);
    }

    /**
     * K rows from a Gibbs chain: before each row, M sweeps resample every variable in index order
     * from its conditional given its neighbours, over values 0..numValues-1. The chain starts at
     * start, whose values it then carries on (so a next call continues the chain), or at a new
     * random state if randomInit. Edges without a potential do not act.
     */
    public FastDataset gibbsSample(int K, int M, int numValues, FastInstance start, Random r, boolean randomInit) {
        int n = size();
        int[][] nbr = new int[n][];
        double[][][][] tab = new double[n][][][];
        for (int i = 0; i < n; i++) {
            List<double[][]> ts = new ArrayList<double[][]>();
            List<Integer> js = new ArrayList<Integer>();
            for (GraphicalModelNode y : getVar(i).adjacencyList()) {
                double[][] t = potential(i, y.index());
                if (t != null) {
                    js.add(y.index());
                    ts.add(t);
                }
            }
            nbr[i] = js.stream().mapToInt(Integer::intValue).toArray();
            tab[i] = ts.toArray(new double[0][][]);
        }
        int[] x = randomInit ? getRandomInstance(r).values : start.values;
        Schema schema = new Schema();
        for (GraphRVar v : nodes) {
            schema.addAttribute(v.attr);
        }
        FastDataset sample = new FastDataset("gibbs", schema);
        double[] p = new double[numValues];
        for (int k = 0; k < K; k++) {
            for (int m = 0; m < M; m++) {
                for (int i = 0; i < n; i++) {
                    double max = Double.NEGATIVE_INFINITY;
                    for (int a = 0; a < numValues; a++) {
                        p[a] = 0;
                        for (int l = 0; l < nbr[i].length; l++) {
                            p[a] += tab[i][l][a][x[nbr[i][l]]];
                        }
                        max = Math.max(max, p[a]);
                    }
                    double z = 0;
                    for (int a = 0; a < numValues; a++) {
                        p[a] = Math.exp(p[a] - max);
                        z += p[a];
                    }
                    double u = r.nextDouble() * z;
                    int a = 0;
                    while (a < numValues - 1 && (u -= p[a]) >= 0) {
                        a++;
                    }
                    x[i] = a;
                }
            }
            sample.addInstance(new FastInstance(x.clone()));
        }
        return sample;
    }

    /** One line "i j t00 t01 .." per edge with a potential: its log-potential table, row by row. */
    public void writeParameters(String fileName) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int[] e : edges()) {
            double[][] t = potential(e[0], e[1]);
            if (t != null) {
                sb.append(e[0]).append(' ').append(e[1]);
                for (double[] row : t) {
                    for (double v : row) {
                        sb.append(' ').append(v);
                    }
                }
                sb.append('\n');
            }
        }
        try (FileWriter w = new FileWriter(fileName, false)) {
            w.write(sb.toString());
        }
    }

    /**
     * Reads a generated dataset file (line 0 a description, line 1 the net, line 2 the column
     * names, then rows): puts the net of line 1 into this and replaces data's content with the
     * schema of line 2 and at most D rows. printModulo is not used.
     */
    public void read(FastDataset data, String fileName, int printModulo, int D) {
        if (readBaseNth(fileName, 0) != 3) {
            throw new IllegalArgumentException("line 1 of " + fileName + " holds no network");
        }
        data.readAllWSchema(fileName, 3, 2 + D, ',');
    }

    /**
     * Puts into this the nth (from 0) network line of the file and returns the number of the
     * line where its rows start (the column names are on the line before), as readAllWSchema
     * takes it.
     */
    public int readBaseNth(String fileName, int nth) {
        try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
            String s;
            for (int line = 0; (s = in.readLine()) != null; line++) {
                if (s.startsWith(TAG) && nth-- == 0) {
                    parse(s);
                    return line + 2;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new IllegalArgumentException("no network " + nth + " in " + fileName);
    }

    /** Rebuilds a binary net from a toString line. */
    private void parse(String s) {
        String[] t = s.substring(TAG.length()).trim().split("\\s+");
        nodes = new Vector<GraphRVar>();
        theta.clear();
        addNodes(Integer.parseInt(t[0]), 2);
        for (int k = 2; k < t.length; k++) {
            String[] ij = t[k].split("-");
            addEdge(Integer.parseInt(ij[0]), Integer.parseInt(ij[1]));
        }
    }

    /** [0] = specificity TN/(TN+FP) and [1] = sensitivity TP/(TP+FN) of this net's edges against trueNet's. */
    public double[] specificityPlusSensitivity(MarkovNet trueNet) {
        int tp = 0, fn = 0, tn = 0, fp = 0;
        for (int i = 0; i < size(); i++) {
            for (int j = i + 1; j < size(); j++) {
                boolean mine = hasEdge(i, j), truth = trueNet.hasEdge(i, j);
                if (truth) {
                    if (mine) tp++; else fn++;
                } else {
                    if (mine) fp++; else tn++;
                }
            }
        }
        return new double[] { (double) tn / (tn + fp), (double) tp / (tp + fn) };
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(TAG).append(size()).append(" edges:");
        for (int[] e : edges()) {
            sb.append(' ').append(e[0]).append('-').append(e[1]);
        }
        return sb.toString();
    }

    /** From toString, so equal structures hash alike across runs. */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    private boolean hasEdge(int i, int j) {
        for (GraphicalModelNode y : getVar(i).adjacencyList()) {
            if (y.index() == j) {
                return true;
            }
        }
        return false;
    }

    /** The edges {i,j}, i<j, ordered by i then j. */
    private List<int[]> edges() {
        List<int[]> es = new ArrayList<int[]>();
        for (int i = 0; i < size(); i++) {
            List<Integer> js = new ArrayList<Integer>();
            for (GraphicalModelNode y : getVar(i).adjacencyList()) {
                if (y.index() > i) {
                    js.add(y.index());
                }
            }
            Collections.sort(js);
            for (int j : js) {
                es.add(new int[] { i, j });
            }
        }
        return es;
    }

    private void addNodes(int n, int numValues) {
        for (int i = 0; i < n; i++) {
            addNode(new GraphRVar(new Attribute("" + i, i, numValues)));
        }
    }

    private static Long key(int i, int j) {
        return ((long) Math.min(i, j) << 32) | Math.max(i, j);
    }

    private static double[][] transpose(double[][] t) {
        double[][] u = new double[t[0].length][t.length];
        for (int a = 0; a < t.length; a++) {
            for (int b = 0; b < t[0].length; b++) {
                u[b][a] = t[a][b];
            }
        }
        return u;
    }
}
