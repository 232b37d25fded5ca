/*
 * Exercises UGraphSimple, whose edges are stored as one bit per unordered node pair. The tests
 * cover the edge and independence comparison measures against a true graph, the bit layout and its
 * set, string and array forms, separation queries, and two file formats. The graph helper builds a
 * graph from a flat list of endpoint pairs and is used by every test.
 */
package machineLearning.Graphs.GraphsSimple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import machineLearning.Datasets.Attribute;
import machineLearning.Datasets.Schema;
import machineLearning.Utils.FastSet;
import mn.rep.UndirectedGraphParser;

import org.junit.Test;

public class UGraphSimpleTest {

    private static UGraphSimple graph(int n, int... pairs) {
        UGraphSimple g = new UGraphSimple(n);
        for (int k = 0; k < pairs.length; k += 2) {
            g.addEdge(pairs[k], pairs[k + 1]);
        }
        return g;
    }

    /**
     * Learned {01,02,03,12} against true {01,12,23} on 4 nodes: 01,12 TP; 02,03 FP; 23 FN; 13 TN.
     * Edges: P = 2/4, R = 2/3, F = 4/7. Independences: P = 1/(1+1), R = 1/(1+2), F = 2/5.
     */
    @Test
    public void comparisonMeasures() {
        UGraphSimple learned = graph(4, 0, 1, 0, 2, 0, 3, 1, 2);
        UGraphSimple truth = graph(4, 0, 1, 1, 2, 2, 3);
        // Hamming counts the pairs on which the graphs differ, here 02, 03 and 23, and it is the
        // same in either direction.
        assertEquals(3, learned.hamming(truth));
        assertEquals(3, truth.hamming(learned));
        assertEquals(0, learned.hamming(new UGraphSimple(learned)));
        assertEquals(2, learned.falsePositives(truth));
        assertEquals(1, learned.falseNegatives(truth));
        assertEquals(0.5, learned.precision(truth), 1e-12);
        assertEquals(2.0 / 3, learned.recall(truth), 1e-12);
        // F = 2PR/(P+R) = 2*(1/2)(2/3)/(7/6) = 4/7.
        assertEquals(4.0 / 7, learned.fMeasure(truth), 1e-12);
        assertEquals(learned.fMeasure(truth), learned.edgesFMeasure(truth), 0);
        // A non-edge counts as an independence: the learned graph's are {13,23}, the true graph's
        // are {02,03,13}, and only 13 is shared, so P = 1/2, R = 1/3 and F = (1/3)/(5/6) = 2/5.
        assertEquals(0.5, learned.independencesPrecision(truth), 1e-12);
        assertEquals(1.0 / 3, learned.independencesRecall(truth), 1e-12);
        assertEquals(0.4, learned.independencesFMeasure(truth), 1e-12);
        // The roles matter: with the true graph as receiver precision and recall swap.
        assertEquals(2.0 / 3, truth.precision(learned), 1e-12);
        // No learned edge: 0/0 is taken as 0.
        assertEquals(0.0, new UGraphSimple(4).edgesPrecision(truth), 0);
        // Both precision and recall are 0 here, and the F-measure is still 0 rather than NaN.
        assertEquals(0.0, new UGraphSimple(4).edgesFMeasure(truth), 0);
    }

    /** Pair (i,j), i<j, is bit i*(2n-i-1)/2 + (j-i-1); every form reads and writes that layout. */
    @Test
    public void pairBitLayoutRoundTrip() {
        // The edges are 01, 03, 12 and 23, given in either order; with n=4, pair (1,2) maps to bit
        // 1*6/2+0 = 3 and pair (2,3) to bit 2*5/2+0 = 5.
        UGraphSimple g = graph(4, 1, 0, 0, 3, 2, 1, 3, 2);
        assertEquals("{0,2,3,5}", g.getFastSet().toString());
        // Bits 0 to 5 in order, one character each.
        assertEquals("101101", g.getBOGString());
        Boolean[] alleles = new Boolean[6];
        for (int k = 0; k < 6; k++) {
            alleles[k] = g.getFastSet().isMember(k);
        }
        assertEquals(0, g.hamming(new UGraphSimple(g.getFastSet(), 4)));
        assertEquals(0, g.hamming(new UGraphSimple(g.getBOGString(), 4)));
        assertEquals(0, g.hamming(new UGraphSimple(alleles, 4)));
        // The bits that neighbour expansion reads follow the edits.
        g.flipEdge(0, 1);
        g.flipEdge(0, 2);
        assertFalse(g.existEdge(0, 1));
        assertTrue(g.existEdge(2, 0));
        // Flipping clears bit 0 (pair 01) and sets bit 1 (pair 02), changing {0,2,3,5} into
        // {1,2,3,5}.
        assertEquals("{1,2,3,5}", g.independenceAssignments.toString());
        assertEquals(g.independenceAssignments, g.getFastSet());
        FastSet all = new FastSet(6);
        all.setAlltoOne();
        // All six bits set is the complete graph on 4 nodes, where every node has 3 neighbours.
        assertEquals(3, new UGraphSimple(all, 4).getMaximumSizeOfBlanket());
    }

    /** Path 0-1-2 plus 3-4: only a blocked path or no path separates. */
    @Test
    public void separation() {
        UGraphSimple g = graph(5, 0, 1, 1, 2, 3, 4);
        // Node 1 blocks the only path from 0 to 2, and the empty set blocks nothing; 0 and 3 lie
        // in different components; 1 and 0 are adjacent, so no set separates them.
        assertTrue(g.separates_nonRecursive(0, 2, new FastSet(5, 1)));
        assertFalse(g.separates_nonRecursive(0, 2, new FastSet(5)));
        assertTrue(g.separates_nonRecursive2(0, 3, new FastSet(5)));
        assertFalse(g.separates_nonRecursive2(1, 0, new FastSet(5, 2)));
    }

    /** saveGraphInFile writes the .graph matrix that UndirectedGraphParser reads back. */
    @Test
    public void graphFileRoundTrip() throws Exception {
        UGraphSimple g = graph(3, 0, 1);
        File f = File.createTempFile("ugraph", ".graph");
        f.deleteOnExit();
        g.saveGraphInFile(f.getPath());
        // One matrix row per node, each ending in two spaces.
        assertEquals("0 1 0  \n1 0 0  \n0 0 0  \n", new String(Files.readAllBytes(f.toPath())));
        mn.rep.UndirectedGraph read = UndirectedGraphParser.readTrueGraph(f.getPath());
        assertEquals(3, read.getNumberOfNodes());
        assertEquals(0, g.hamming(new UGraphSimple(read)));
        // A second round trip uses edges spread over all six nodes, not just the first rows.
        g = graph(6, 0, 5, 1, 4, 2, 3, 3, 5);
        g.saveGraphInFile(f.getPath());
        assertEquals(0, g.hamming(new UGraphSimple(UndirectedGraphParser.readTrueGraph(f.getPath()))));
    }

    /** Triangle 012, edge 23 and lone node 4: three maximal cliques, one table row per joint value. */
    @Test
    public void libraMaxCliques() throws Exception {
        Schema schema = new Schema();
        for (int i = 0; i < 5; i++) {
            schema.addAttribute(new Attribute("" + i, i, i == 3 ? 3 : 2));
        }
        File f = File.createTempFile("ugraph", ".mn");
        f.deleteOnExit();
        // The triangle gives 2*2*2 = 8 table rows, edge 23 gives 2*3 = 6 because node 3 has three
        // values, and node 4 gives 2; the last variable changes fastest and every weight is 0.0.
        graph(5, 0, 1, 1, 2, 0, 2, 2, 3).saveLibraMaxCliquesStructure(f.getPath(), schema);
        String mn = new String(Files.readAllBytes(f.toPath()));
        assertTrue(mn.startsWith("MN {\ntable {\n0.0 +v0_0 +v1_0 +v2_0\n0.0 +v0_0 +v1_0 +v2_1\n"));
        assertTrue(mn.contains("0.0 +v0_1 +v1_1 +v2_1\n}\n"));
        assertTrue(mn.contains("table {\n0.0 +v2_0 +v3_0\n0.0 +v2_0 +v3_1\n0.0 +v2_0 +v3_2\n0.0 +v2_1 +v3_0\n"));
        assertTrue(mn.contains("table {\n0.0 +v4_0\n0.0 +v4_1\n}\n"));
        // Splitting on a word yields one more piece than it has occurrences.
        assertEquals(3, mn.split("table").length - 1);
        assertEquals(8 + 6 + 2, mn.split("0\\.0 ").length - 1);
    }
}
