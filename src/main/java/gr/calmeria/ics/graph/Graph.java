package gr.calmeria.ics.graph;

/**
 * A graph whose nodes are the ids 0..nodeCount()-1, in the order they were added, joined by
 * undirected edges (parallel edges allowed).
 */
public interface Graph {

    int nodeCount();


    /** The edges, in the order they were added. */
    Iterable<Edge> edges();


    /** Adds a node and returns its id, the node count before the call. */
    int addNode();


    /** Joins the existing nodes n1 and n2 and returns the new edge. */
    Edge addEdge( int n1, int n2 );

}
