/*
 * Stores the node count and the edge list in memory: addNode hands out ids 0, 1, 2… and addEdge
 * appends an edge without checking its ids or duplicates.
 */
package gr.calmeria.ics.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A mutable in-memory graph, empty when constructed. */
public class SecondaryGraph implements Graph {

    private int nodeCount;
    private final List<Edge> edges = new ArrayList<Edge>();


    public int nodeCount() {
        return nodeCount;
    }


    public Iterable<Edge> edges() {
        // A read-only view backed by the live list, so later addEdge calls show through it.
        return Collections.unmodifiableList( edges );
    }


    public int addNode() {
        // Post-increment returns the old count as the new id: the first call returns 0 and leaves
        // the count at 1.
        return nodeCount++;
    }


    public Edge addEdge( int n1, int n2 ) {
        Edge e = new Edge( n1, n2 );
        edges.add( e );
        return e;
    }

}
