package gr.calmeria.ics.graph.algo;

import gr.calmeria.ics.graph.Graph;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Small-world graph: a ring lattice of n nodes, each joined to its k nearest neighbours (k/2 on
 * each side), whose edges are then rewired with probability p.
 */
public class WattsStrogatzGenerator {

    private final Random r;
    private final int n;
    private final double p;
    private final int k;


    public WattsStrogatzGenerator( Random r, int n, double p, int k ) {
        this.r = r;
        this.n = n;
        this.p = p;
        this.k = k;
    }


    /**
     * Adds the nodes and edges to graph. Lattice edge (i, i+d) is visited for d = 1..k/2 and then
     * i = 0..n-1; with probability p its far end moves to a node drawn uniformly among those not
     * yet joined to i (other than i), so no self-loop or duplicate appears and the edge count stays
     * n*(k/2). All draws come from r.
     */
    public void generate( Graph graph ) {
        boolean[][] adj = new boolean[n][n];
        for( int i = 0; i < n; i++ )
            for( int d = 1; d <= k / 2; d++ )
                adj[i][( i + d ) % n] = adj[( i + d ) % n][i] = true;

        for( int d = 1; d <= k / 2; d++ )
            for( int i = 0; i < n; i++ ) {
                if( r.nextDouble() >= p )
                    continue;
                List<Integer> free = new ArrayList<Integer>();
                for( int m = 0; m < n; m++ )
                    if( m != i && !adj[i][m] )
                        free.add( m );
                if( free.isEmpty() )
                    continue;
                int j = ( i + d ) % n;
                int m = free.get( r.nextInt( free.size() ) );
                adj[i][j] = adj[j][i] = false;
                adj[i][m] = adj[m][i] = true;
            }

        int first = graph.nodeCount();
        for( int i = 0; i < n; i++ )
            graph.addNode();
        for( int i = 0; i < n; i++ )
            for( int j = i + 1; j < n; j++ )
                if( adj[i][j] )
                    graph.addEdge( first + i, first + j );
    }

}
