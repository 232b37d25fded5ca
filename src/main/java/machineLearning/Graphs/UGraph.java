package machineLearning.Graphs;

import java.util.HashSet;

/**
 * An undirected graph over variable indices, kept as its set of edges.
 */
public class UGraph {

    private HashSet<Long> edges = new HashSet<Long>();

    public UGraph() {
    }

    /** The edges of mn. */
    public UGraph(MarkovNet mn) {
        for (int i = 0; i < mn.size(); i++) {
            for (GraphicalModelNode y : mn.getVar(i).adjacencyList()) {
                addEdge(i, y.index());
            }
        }
    }

    public boolean existEdge(int i, int j) {
        return edges.contains(key(i, j));
    }

    /** Adds {i,j}; false if it was there. */
    public boolean addEdge(int i, int j) {
        return edges.add(key(i, j));
    }

    private static Long key(int i, int j) {
        return ((long) Math.min(i, j) << 32) | Math.max(i, j);
    }
}
