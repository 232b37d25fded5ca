package gr.calmeria.ics.graph.algo;

import gr.calmeria.ics.graph.Graph;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Scale-free graph by preferential attachment: startNodes unconnected nodes, then steps times a
 * new node joined to attachedEdgesPerStep earlier nodes, each drawn with probability proportional
 * to its degree plus one (so unconnected nodes can be drawn). Without allowParallel the targets of
 * one step are distinct (all earlier nodes when there are fewer); with it a target may repeat,
 * giving parallel edges. The draws use a fixed seed, so equal arguments give the same graph.
 */
public class BarabasiAlbertGenerator {

    private static final long SEED = 0;

    private final int steps;
    private final int startNodes;
    private final int attachedEdgesPerStep;
    private final boolean allowParallel;


    public BarabasiAlbertGenerator( int steps, int startNodes, int attachedEdgesPerStep, boolean allowParallel ) {
        this.steps = steps;
        this.startNodes = startNodes;
        this.attachedEdgesPerStep = attachedEdgesPerStep;
        this.allowParallel = allowParallel;
    }


    /** Adds the startNodes+steps nodes and their edges to graph. */
    public void generate( Graph graph ) {
        Random r = new Random( SEED );
        int first = graph.nodeCount();
        int[] degree = new int[startNodes + steps];
        for( int i = 0; i < startNodes; i++ )
            graph.addNode();

        for( int node = startNodes; node < startNodes + steps; node++ ) {
            int wanted = allowParallel ? attachedEdgesPerStep : Math.min( attachedEdgesPerStep, node );
            int total = node;
            for( int i = 0; i < node; i++ )
                total += degree[i];
            List<Integer> targets = new ArrayList<Integer>();
            while( targets.size() < wanted ) {
                int x = r.nextInt( total );
                int t = 0;
                while( x >= degree[t] + 1 ) {
                    x -= degree[t] + 1;
                    t++;
                }
                if( allowParallel || !targets.contains( t ) )
                    targets.add( t );
            }
            graph.addNode();
            for( int t : targets ) {
                graph.addEdge( first + t, first + node );
                degree[t]++;
                degree[node]++;
            }
        }
    }

}
