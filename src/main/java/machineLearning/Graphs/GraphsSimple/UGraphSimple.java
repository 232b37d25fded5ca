package machineLearning.Graphs.GraphsSimple;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import machineLearning.Datasets.Schema;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Utils;

/**
 * An undirected simple graph over the variables 0..n-1, plus the score slots that scorers and
 * experiment drivers fill. Each unordered pair {i,j}, i<j, has one bit (or character) at index
 * e(i,j) = i*(2n-i-1)/2 + (j-i-1), the row-major upper triangle: (0,1),(0,2)..(0,n-1),(1,2)..
 * The FastSet, String and Boolean[] forms, getFastSet(), independenceAssignments, getBOGString()
 * and machineLearning.math.Combinatorics all use this layout; 1 (or '1', true) means an edge.
 */
public class UGraphSimple {

    /** Number of variables. */
    public int n;
    /** n x n; symmetric for undirected graphs, false on the diagonal. */
    public boolean[][] adjMatrix;

    /** Score of the test X,Y given blanket(X)\{Y} for the outcome the structure asserts. */
    public double[][] structureScores;
    /** Log-likelihood difference of each test X,Y. */
    public double[][] structureBayesFactors;
    public BigDecimal[][] structureScoresBD;
    public double[] blanketScores;
    public BigDecimal[] blanketScoresBD;
    public double score;
    public BigDecimal scoreBD;
    /** Number of triplets averaged into structureScores[X][Y]. */
    public int[][] structureCounts;
    /** Edge bits that neighbour expansion reads: the edge set E itself until a caller assigns another set. */
    public FastSet independenceAssignments;

    /** Experiment bookkeeping copied onto a learned graph. */
    public long runtime;
    public int ascents;
    public int testCounts;
    public int weightedTestCounts;

    /** Cache of hashString(); every edit sets it to null. */
    protected String hashString;
    /** Edges added: one per undirected edge, one per direction in the directed subclasses. */
    protected int numberOfEdges;
    /** The edge bits (index e(s,t)) and their complement over the n(n-1)/2 pairs. */
    protected FastSet E;
    protected FastSet Ebar;
    /** Neighbour list of each node, and the entry of t in the list of s for O(1) removal. */
    protected AdjacencyList[] adjList;
    protected AdjacencyList.Entry[][] adjListPointers;

    /** Empty graph on n nodes. */
    public UGraphSimple(int n) {
        setStructure(n);
        structureScores = new double[n][n];
        structureBayesFactors = new double[n][n];
        blanketScores = new double[n];
        structureCounts = new int[n][n];
    }

    /** Copy of g's edges and score slots; structureCounts start at 0, as each scoring averages afresh. */
    public UGraphSimple(UGraphSimple g) {
        this(g.n);
        copyEdgesFrom(g);
        for (int i = 0; i < n; i++) {
            structureScores[i] = g.structureScores[i].clone();
            structureBayesFactors[i] = g.structureBayesFactors[i].clone();
        }
        blanketScores = g.blanketScores.clone();
        if (g.structureScoresBD != null) {
            structureScoresBD = new BigDecimal[n][];
            for (int i = 0; i < n; i++) {
                structureScoresBD[i] = g.structureScoresBD[i].clone();
            }
        }
        if (g.blanketScoresBD != null) {
            blanketScoresBD = g.blanketScoresBD.clone();
        }
        score = g.score;
        scoreBD = g.scoreBD;
    }

    /** Edges from the pair bits of edges. */
    public UGraphSimple(FastSet edges, int n) {
        this(n);
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (edges.isMember(e(i, j))) {
                    link(i, j);
                }
            }
        }
    }

    /** Edges from a string of n(n-1)/2 characters, '1' meaning an edge. */
    public UGraphSimple(String chromosome, int n) {
        this(n);
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (chromosome.charAt(e(i, j)) == '1') {
                    link(i, j);
                }
            }
        }
    }

    /** Edges from n(n-1)/2 alleles, true meaning an edge. */
    public UGraphSimple(Boolean[] alleles, int n) {
        this(n);
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (alleles[e(i, j)]) {
                    link(i, j);
                }
            }
        }
    }

    /** Edge {i,j} (i<j) iff adj[i][j]. */
    public UGraphSimple(int n, boolean[][] adj) {
        this(n);
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (adj[i][j]) {
                    link(i, j);
                }
            }
        }
    }

    public UGraphSimple(mn.rep.UndirectedGraph g) {
        this(g.getNumberOfNodes());
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (g.existEdge(i, j)) {
                    link(i, j);
                }
            }
        }
    }

    /**
     * The net's size and edges. Each edge is added through addEdge in both directions, so the
     * directed subclasses (UDirectedGraph) hold both.
     */
    public UGraphSimple(machineLearning.Graphs.MarkovNet mn) {
        this(mn.size());
        for (int i = 0; i < n; i++) {
            for (machineLearning.Graphs.GraphicalModelNode y : mn.getVar(i).adjacencyList()) {
                addEdge(i, y.index());
            }
        }
    }

    /** Allocates an empty structure on n nodes. */
    private void setStructure(int n) {
        this.n = n;
        adjMatrix = new boolean[n][n];
        E = new FastSet(n * (n - 1) / 2);
        Ebar = new FastSet(n * (n - 1) / 2);
        Ebar.setAlltoOne();
        independenceAssignments = E;
        adjList = new AdjacencyList[n];
        for (int i = 0; i < n; i++) {
            adjList[i] = new AdjacencyList();
        }
        adjListPointers = new AdjacencyList.Entry[n][n];
        numberOfEdges = 0;
        hashString = null;
    }

    /** Adds every pair that g joins in either direction. */
    private void copyEdgesFrom(UGraphSimple g) {
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (g.adjMatrix[i][j] || g.adjMatrix[j][i]) {
                    link(i, j);
                }
            }
        }
    }

    /** Index of the pair {s,t} in E, Ebar and the pair-bit layout. */
    protected int e(int s, int t) {
        int i = Math.min(s, t), j = Math.max(s, t);
        return i * (2 * n - i - 1) / 2 + (j - i - 1);
    }

    private void link(int s, int t) {
        numberOfEdges++;
        Ebar.bitset.clear(e(s, t));
        E.bitset.set(e(s, t));
        adjMatrix[s][t] = true;
        adjMatrix[t][s] = true;
        adjListPointers[s][t] = adjList[s].addToTail(t, null);
        adjListPointers[t][s] = adjList[t].addToTail(s, null);
        if (Utils._ASSERT) {
            ASSERT();
        }
    }

    private void unlink(int s, int t) {
        numberOfEdges--;
        E.bitset.clear(e(s, t));
        Ebar.bitset.set(e(s, t));
        for (int[] d : new int[][] { { s, t }, { t, s } }) {
            if (adjMatrix[d[0]][d[1]]) {
                adjList[d[0]].remove(adjListPointers[d[0]][d[1]]);
                adjListPointers[d[0]][d[1]] = null;
                adjMatrix[d[0]][d[1]] = false;
            }
        }
        if (Utils._ASSERT) {
            ASSERT();
        }
    }

    /** Adds the undirected edge; a repeated edge returns false and changes nothing but hashString. */
    public boolean addEdge(int s, int t) {
        hashString = null;
        if (adjMatrix[s][t]) {
            return false;
        }
        link(s, t);
        return true;
    }

    /** Removes {i,j} if present, adds it otherwise. A simple graph has no self-loops, so i==j changes nothing. */
    public void flipEdge(int i, int j) {
        hashString = null;
        if (i == j) {
            return;
        }
        if (adjMatrix[i][j] || adjMatrix[j][i]) {
            unlink(i, j);
        } else {
            link(i, j);
        }
    }

    public boolean existEdge(int i, int j) {
        return adjMatrix[i][j];
    }

    /** The neighbours of x, as a new FastSet over the n variables. */
    public FastSet getBlanketOf(int x) {
        FastSet b = new FastSet(n);
        for (AdjacencyList.Entry en = adjList[x].head; en != null; en = en.next) {
            b.add(en.node);
        }
        return b;
    }

    /** The neighbours of x, as a new list in insertion order. */
    public List<Integer> getBlanketOf2(int x) {
        List<Integer> b = new ArrayList<Integer>();
        for (AdjacencyList.Entry en = adjList[x].head; en != null; en = en.next) {
            b.add(en.node);
        }
        return b;
    }

    /** A new mutable list 0..n-1. */
    public List<Integer> getVariables() {
        List<Integer> v = new ArrayList<Integer>(n);
        for (int i = 0; i < n; i++) {
            v.add(i);
        }
        return v;
    }

    public int size() {
        return n;
    }

    /** The largest degree. */
    public int getMaximumSizeOfBlanket() {
        int max = 0;
        for (AdjacencyList l : adjList) {
            max = Math.max(max, l.size);
        }
        return max;
    }

    /** The current edges as a new FastSet of n(n-1)/2 pair bits. */
    public FastSet getFastSet() {
        return new FastSet(E);
    }

    /** True iff every path between x and y passes through a node of z. */
    public boolean separates_nonRecursive(int x, int y, FastSet z) {
        boolean[] seen = new boolean[n];
        ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
        seen[x] = true;
        queue.add(x);
        while (!queue.isEmpty()) {
            int u = queue.poll();
            for (AdjacencyList.Entry en = adjList[u].head; en != null; en = en.next) {
                int v = en.node;
                if (v == y) {
                    return false;
                }
                if (!seen[v] && !z.isMember(v)) {
                    seen[v] = true;
                    queue.add(v);
                }
            }
        }
        return true;
    }

    /** Same answer as separates_nonRecursive. */
    public boolean separates_nonRecursive2(int x, int y, FastSet z) {
        return separates_nonRecursive(x, y, z);
    }

    /** Overwrites this graph's structure with g's; the score slots are left as they are. */
    public void copyContentFrom(UGraphSimple g) {
        setStructure(g.n);
        copyEdgesFrom(g);
    }

    /** A key equal for graphs with the same structure: the pair-bit string. */
    public String hashString() {
        if (hashString == null) {
            hashString = getBOGString();
        }
        return hashString;
    }

    /** Structural, so equal structures seed equal neighbour samples. */
    @Override
    public int hashCode() {
        return hashString().hashCode();
    }

    /** The n(n-1)/2 characters '0'/'1' of the pair bits, the form the String constructor reads. */
    public String getBOGString() {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n * (n - 1) / 2; k++) {
            sb.append(E.isMember(k) ? '1' : '0');
        }
        return sb.toString();
    }

    /** Pair counts against t: {TP, FP, FN, TN}, where P means an edge of this graph. */
    private int[] confusion(UGraphSimple t) {
        int[] c = new int[4];
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                boolean mine = existEdge(i, j), theirs = t.existEdge(i, j);
                c[mine ? (theirs ? 0 : 1) : (theirs ? 2 : 3)]++;
            }
        }
        return c;
    }

    /** a/b, and 0 when b is 0. */
    private static double ratio(int a, int b) {
        return b == 0 ? 0.0 : (double) a / b;
    }

    /** Harmonic mean, and 0 when both are 0. */
    private static double harmonicMean(double p, double r) {
        return p + r == 0 ? 0.0 : 2 * p * r / (p + r);
    }

    /** Number of pairs whose status differs (FP+FN). */
    public int hamming(UGraphSimple t) {
        int[] c = confusion(t);
        return c[1] + c[2];
    }

    /** Edges of this graph that t lacks. */
    public int falsePositives(UGraphSimple t) {
        return confusion(t)[1];
    }

    /** Edges of t that this graph lacks. */
    public int falseNegatives(UGraphSimple t) {
        return confusion(t)[2];
    }

    /** TP/(TP+FP), this graph being the learned one and t the reference. */
    public double edgesPrecision(UGraphSimple t) {
        int[] c = confusion(t);
        return ratio(c[0], c[0] + c[1]);
    }

    /** TP/(TP+FN). */
    public double edgesRecall(UGraphSimple t) {
        int[] c = confusion(t);
        return ratio(c[0], c[0] + c[2]);
    }

    public double edgesFMeasure(UGraphSimple t) {
        return harmonicMean(edgesPrecision(t), edgesRecall(t));
    }

    /** Non-edges as positives: TN/(TN+FN). */
    public double independencesPrecision(UGraphSimple t) {
        int[] c = confusion(t);
        return ratio(c[3], c[3] + c[2]);
    }

    /** TN/(TN+FP). */
    public double independencesRecall(UGraphSimple t) {
        int[] c = confusion(t);
        return ratio(c[3], c[3] + c[1]);
    }

    public double independencesFMeasure(UGraphSimple t) {
        return harmonicMean(independencesPrecision(t), independencesRecall(t));
    }

    /** The edge precision. */
    public double precision(UGraphSimple t) {
        return edgesPrecision(t);
    }

    /** The edge recall. */
    public double recall(UGraphSimple t) {
        return edgesRecall(t);
    }

    /** The edge F-measure. */
    public double fMeasure(UGraphSimple t) {
        return edgesFMeasure(t);
    }

    /** Same nodes and edges, as a symmetric matrix. */
    public mn.rep.UndirectedGraph convertToUndirectedGraph() {
        mn.rep.UndirectedGraph g = new mn.rep.UndirectedGraph(n);
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (adjMatrix[i][j] || adjMatrix[j][i]) {
                    g.adjMatrix[i][j] = true;
                    g.adjMatrix[j][i] = true;
                }
            }
        }
        return g;
    }

    /**
     * Writes the adjacency matrix in the .graph format: one line per node of "1 "/"0 " cells
     * ending in " \n", which mn.rep.UndirectedGraphParser reads. Errors are reported on stderr.
     */
    public void saveGraphInFile(String file) {
        StringBuilder sb = new StringBuilder();
        boolean[][] adj = convertToUndirectedGraph().adjMatrix;
        for (int k = 0; k < n; k++) {
            for (int l = 0; l < n; l++) {
                sb.append(adj[k][l] ? "1 " : "0 ");
            }
            sb.append(" \n");
        }
        Utils.writeStringToFile(sb.toString(), file, false, false);
    }

    /**
     * Writes a Markov-network structure in Libra's .mn syntax: "MN {", then one table factor per
     * maximal clique of the graph with a line "0.0 +vI_a +vJ_b .." for each joint value of its
     * variables (domain sizes from schema; all weights 0, to be learned), then "}". Errors are
     * reported on stderr.
     */
    public void saveLibraMaxCliquesStructure(String file, Schema schema) {
        List<BitSet> cliques = new ArrayList<BitSet>();
        BitSet all = new BitSet(n);
        all.set(0, n);
        maximalCliques(new BitSet(n), all, new BitSet(n), cliques);
        StringBuilder sb = new StringBuilder("MN {\n");
        for (BitSet c : cliques) {
            int[] vars = c.stream().toArray();
            int[] value = new int[vars.length];
            sb.append("table {\n");
            for (boolean more = true; more;) {
                sb.append("0.0");
                for (int i = 0; i < vars.length; i++) {
                    sb.append(" +v").append(vars[i]).append('_').append(value[i]);
                }
                sb.append('\n');
                more = false;
                for (int i = vars.length - 1; i >= 0 && !more; i--) {
                    value[i] = (value[i] + 1) % schema.getAttribute(vars[i]).size();
                    more = value[i] != 0;
                }
            }
            sb.append("}\n");
        }
        sb.append("}\n");
        Utils.writeStringToFile(sb.toString(), file, false, false);
    }

    /** Bron-Kerbosch with pivot: adds to out every maximal clique that extends r with nodes of p and none of x. */
    private void maximalCliques(BitSet r, BitSet p, BitSet x, List<BitSet> out) {
        if (p.isEmpty() && x.isEmpty()) {
            out.add(r);
            return;
        }
        BitSet px = (BitSet) p.clone();
        px.or(x);
        BitSet candidates = (BitSet) p.clone();
        candidates.andNot(getBlanketOf(px.nextSetBit(0)).bitset);
        for (int v = candidates.nextSetBit(0); v >= 0; v = candidates.nextSetBit(v + 1)) {
            BitSet neighbours = getBlanketOf(v).bitset;
            BitSet r2 = (BitSet) r.clone();
            r2.set(v);
            BitSet p2 = (BitSet) p.clone();
            p2.and(neighbours);
            BitSet x2 = (BitSet) x.clone();
            x2.and(neighbours);
            maximalCliques(r2, p2, x2, out);
            p.clear(v);
            x.set(v);
        }
    }

    /** "n=.. edges=.." and then one line per node: "i: " and its neighbours in ascending order. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("n=" + n + " edges=" + numberOfEdges + "\n");
        for (int i = 0; i < n; i++) {
            sb.append(i).append(':');
            for (int j = 0; j < n; j++) {
                if (adjMatrix[i][j]) {
                    sb.append(' ').append(j);
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /** Checks that the matrix, the lists, E and Ebar agree. Symmetry is not required. */
    protected void ASSERT() {
        for (int s = 0; s < n; s++) {
            int degree = 0;
            for (int t = 0; t < n; t++) {
                Utils.ASSERT(adjMatrix[s][t] == (adjListPointers[s][t] != null), "list entry of " + s + "," + t);
                if (s != t) {
                    Utils.ASSERT(E.isMember(e(s, t)) == (adjMatrix[s][t] || adjMatrix[t][s]), "edge bit of " + s + "," + t);
                }
                degree += adjMatrix[s][t] ? 1 : 0;
            }
            Utils.ASSERT(adjList[s].size == degree, "list size of " + s);
        }
        Utils.ASSERT(!E.bitset.intersects(Ebar.bitset) && E.cardinality() + Ebar.cardinality() == n * (n - 1) / 2,
                "Ebar is not the complement of E");
    }

    /** Doubly linked neighbour list with O(1) append and O(1) removal through the returned entry. */
    protected static final class AdjacencyList {
        protected static final class Entry {
            final int node;
            final Object payload;
            Entry prev, next;

            Entry(int node, Object payload) {
                this.node = node;
                this.payload = payload;
            }
        }

        Entry head, tail;
        int size;

        Entry addToTail(int node, Object payload) {
            Entry en = new Entry(node, payload);
            en.prev = tail;
            if (tail == null) {
                head = en;
            } else {
                tail.next = en;
            }
            tail = en;
            size++;
            return en;
        }

        void remove(Entry en) {
            if (en.prev == null) {
                head = en.next;
            } else {
                en.prev.next = en.next;
            }
            if (en.next == null) {
                tail = en.prev;
            } else {
                en.next.prev = en.prev;
            }
            size--;
        }
    }

    /**
     * For each X, then each Y != X in ascending order, the triplet X,Y given the blanket of X
     * without Y: n(n-1) triplets, each a separation iff X and Y are not adjacent.
     */
    public List<machineLearning.independenceBased.TripletSets> getClosure() {
        List<machineLearning.independenceBased.TripletSets> closure = new ArrayList<machineLearning.independenceBased.TripletSets>();
        for (int x = 0; x < n; x++) {
            for (int y = 0; y < n; y++) {
                if (y != x) {
                    FastSet blanket = getBlanketOf(x);
                    blanket.remove(y);
                    closure.add(new machineLearning.independenceBased.TripletSets(x, y, blanket));
                }
            }
        }
        return closure;
    }
}
