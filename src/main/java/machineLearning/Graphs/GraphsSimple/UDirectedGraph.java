/*
 * Graph built from a MarkovNet through UGraphSimple, with an addEdge that records each edge only
 * in the s-to-t direction.
 */
package machineLearning.Graphs.GraphsSimple;

import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Utils;

public class UDirectedGraph extends UGraphSimple{

    public UDirectedGraph(MarkovNet MN) {
        super(MN);
    }


    public final boolean addEdge(int s, int t) {

        hashString = null;
        // A repeat call returns false; adjMatrix[t][s] is not set here, so the reverse edge needs
        // its own call.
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
