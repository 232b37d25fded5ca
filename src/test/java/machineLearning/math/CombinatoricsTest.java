package machineLearning.math;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Random;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;

import org.junit.Test;

public class CombinatoricsTest {

    /** Each neighbour, decoded as a graph, differs from the start graph in exactly d edges. */
    private static void assertAtDistance(UGraphSimple g, List<FastSet> neighbours, int d) {
        for (FastSet c : neighbours) {
            assertEquals(d, g.hamming(new UGraphSimple(c, g.n)));
        }
        assertEquals(neighbours.size(), new HashSet<FastSet>(neighbours).size());
    }

    @Test
    public void neighboursAtDistance() {
        UGraphSimple g = new UGraphSimple(4);
        g.addEdge(0, 1);
        g.addEdge(2, 3);
        FastSet s = g.getFastSet();
        List<FastSet> all = Combinatorics.getAllCombinatorics(s, 2);
        assertEquals(15, all.size());
        assertAtDistance(g, all, 2);
        assertAtDistance(g, Combinatorics.getAllCombinatorics(s, 1, 4, Integer.MAX_VALUE), 1);
        // Blanket bound 1: only flips that keep every degree <= 1 (removing 01 or 23).
        assertEquals(2, Combinatorics.getAllCombinatorics(s, 1, 4, 1).size());
        List<FastSet> some = Combinatorics.getCombinatorics(s, 3, 4, 5, new Random(7));
        assertEquals(5, some.size());
        assertAtDistance(g, some, 3);
        assertEquals(some, Combinatorics.getRandomNeighbours(s, 3, 4, 5, new Random(7)));
        // Fewer sets than asked for: all of them.
        assertEquals(6, Combinatorics.getCombinatorics(s, 5, 4, 10, new Random(7)).size());
        assertEquals("{0,5}", s.toString());
    }
}
