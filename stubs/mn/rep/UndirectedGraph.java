// Stands in for mn.rep.UndirectedGraph of the outside "mn" Markov-network library, which the
// first commit does not hold: an undirected graph kept as a symmetric adjacency matrix.
package mn.rep;

import java.util.ArrayList;
import java.util.List;

/** An undirected graph on nodes 0..n-1; adjMatrix is n x n, symmetric, true meaning an edge. */
public class UndirectedGraph {

    public boolean[][] adjMatrix;

    /** The empty graph on n nodes. */
    public UndirectedGraph(int n) {
        adjMatrix = new boolean[n][n];
    }

    public int getNumberOfNodes() {
        return adjMatrix.length;
    }

    public boolean existEdge(int i, int j) {
        return adjMatrix[i][j];
    }

    /**
     * All 2^(n(n-1)/2) labelled graphs on n nodes: bit k of the index selects the k-th pair of the
     * row-major upper triangle (0,1),(0,2)..(1,2)..; index 0 is the empty graph.
     */
    public static List<UndirectedGraph> getAllPossibleGraphs(int n) {
        int pairs = n * (n - 1) / 2;
        List<UndirectedGraph> all = new ArrayList<UndirectedGraph>();
        for (long mask = 0; mask < (1L << pairs); mask++) {
            UndirectedGraph g = new UndirectedGraph(n);
            int k = 0;
            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++, k++) {
                    if ((mask & (1L << k)) != 0) {
                        g.adjMatrix[i][j] = true;
                        g.adjMatrix[j][i] = true;
                    }
                }
            }
            all.add(g);
        }
        return all;
    }

    /** The matrix, one line of 0/1 cells per node. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (boolean[] row : adjMatrix) {
            for (boolean b : row) {
                sb.append(b ? "1 " : "0 ");
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
