/*
 * Directed graph on top of UGraphSimple whose addEdge records only the s-to-t direction in the
 * shared edge structures.
 */
package machineLearning.Graphs.GraphsSimple;

import machineLearning.Utils.Utils;

public class DirectedGraph extends UGraphSimple{

    public DirectedGraph(int size) {
        super(size);
    }

    public final boolean addEdge(int s, int t) {

        hashString = null;
        // An existing edge returns false and leaves the count and structures as they are;
        // hashString is cleared either way.
        if (adjMatrix[s][t] == false) {
            numberOfEdges++;

            Ebar.bitset.clear(e(s, t));
            E.bitset.set(e(s, t));

            adjMatrix[s][t] = true;
            adjListPointers[s][t] = adjList[s].addToTail(t, null); // o(1)
            if (Utils._ASSERT) {
                ASSERT();
            }
            return true;
        }
        return false;
    }
}
