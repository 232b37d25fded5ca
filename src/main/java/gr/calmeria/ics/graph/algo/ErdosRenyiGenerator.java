package gr.calmeria.ics.graph.algo;

import gr.calmeria.ics.graph.Graph;

import java.util.Random;

/** G(n,p): n new nodes, each pair of them joined independently with probability p. */
public class ErdosRenyiGenerator {

    private final int n;
    private final double p;
    private final Random r;


    public ErdosRenyiGenerator( int n, double p, Random r ) {
        this.n = n;
        this.p = p;
        this.r = r;
    }


    /** Adds the nodes and edges to graph, drawing one number from r per pair, in row order. */
    public void generate( Graph graph ) {
        int first = graph.nodeCount();
        for( int i = 0; i < n; i++ )
            graph.addNode();
        for( int i = 0; i < n; i++ )
            for( int j = i + 1; j < n; j++ )
                if( r.nextDouble() < p )
                    graph.addEdge( first + i, first + j );
    }

}
