/*
 * Checks three random graph generators on SecondaryGraph: Erdős–Rényi at edge probabilities 0 and
 * 1, Watts–Strogatz as a plain ring lattice and after rewiring, and Barabási–Albert node and edge
 * counts. simpleEdges turns each edge into a "min-max" key and asserts it is neither a self-loop
 * nor a repeat, so every count below is of distinct undirected edges.
 */
package gr.calmeria.ics.graph.algo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import gr.calmeria.ics.graph.Edge;
import gr.calmeria.ics.graph.SecondaryGraph;

import org.junit.Test;

public class GeneratorsTest {

    /** The edges as "small-large" keys; fails on a self-loop or a repeated pair. */
    private static Set<String> simpleEdges(SecondaryGraph g) {
        Set<String> s = new HashSet<String>();
        for (Edge e : g.edges()) {
            int a = e.n1(), b = e.n2();
            assertTrue(a != b);
            // The key orders the endpoints, so 2-5 and 5-2 collide, and add returns false on that
            // repeat.
            assertTrue(s.add(Math.min(a, b) + "-" + Math.max(a, b)));
        }
        return s;
    }

    @Test
    public void erdosRenyiEmptyAndComplete() {
        SecondaryGraph g = new SecondaryGraph();
        new ErdosRenyiGenerator(7, 0.0, new Random(1)).generate(g);
        assertEquals(7, g.nodeCount());
        assertEquals(0, simpleEdges(g).size());
        g = new SecondaryGraph();
        new ErdosRenyiGenerator(7, 1.0, new Random(1)).generate(g);
        assertEquals(7, g.nodeCount());
        // The complete graph on 7 nodes has 7*6/2 = 21 edges.
        assertEquals(21, simpleEdges(g).size());
    }

    @Test
    public void wattsStrogatzRingLatticeAndRewiring() {
        SecondaryGraph g = new SecondaryGraph();
        new WattsStrogatzGenerator(new Random(1), 9, 0.0, 4).generate(g);
        assertEquals(9, g.nodeCount());
        Set<String> lattice = new HashSet<String>();
        // Each node links to its two successors around the ring, giving 9*2 = 18 edges and degree
        // 4 everywhere; for example, node 8 links to 0 and 1.
        for (int i = 0; i < 9; i++) {
            for (int d = 1; d <= 2; d++) {
                int j = (i + d) % 9;
                lattice.add(Math.min(i, j) + "-" + Math.max(i, j));
            }
        }
        assertEquals(lattice, simpleEdges(g));
        // Rewiring moves edges but keeps their number, with no self-loop or duplicate.
        g = new SecondaryGraph();
        new WattsStrogatzGenerator(new Random(1), 9, 0.5, 4).generate(g);
        Set<String> rewired = simpleEdges(g);
        // Still 18 edges, the lattice's count, but a different set.
        assertEquals(18, rewired.size());
        assertTrue(!rewired.equals(lattice));
    }

    @Test
    public void barabasiAlbertNodesAndEdgesPerStep() {
        SecondaryGraph g = new SecondaryGraph();
        new BarabasiAlbertGenerator(6, 3, 2, true).generate(g);
        assertEquals(9, g.nodeCount());
        int[] attached = new int[9];
        int edges = 0;
        for (Edge e : g.edges()) {
            int later = Math.max(e.n1(), e.n2());
            assertTrue(Math.min(e.n1(), e.n2()) < later);
            // Counts each edge once, at its higher-numbered endpoint.
            attached[later]++;
            edges++;
        }
        // Nodes 3 to 8 each bring 2 edges to lower-numbered nodes, 6*2 = 12, so the first three
        // nodes start with no edge among them.
        assertEquals(12, edges);
        for (int node = 3; node < 9; node++) {
            assertEquals(2, attached[node]);
        }
        // Without parallel edges each step's targets are distinct, all earlier nodes when fewer.
        g = new SecondaryGraph();
        // 4 starting nodes plus 10 added, each with 4 distinct targets, give 14 nodes and 10*4 =
        // 40 edges.
        new BarabasiAlbertGenerator(10, 4, 4, false).generate(g);
        assertEquals(14, g.nodeCount());
        assertEquals(40, simpleEdges(g).size());
    }
}
