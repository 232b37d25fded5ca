/*
 * Tests MarkovNet's random structure generator, its one-line text form read back from a
 * sampled-data file, and Gibbs sampling against the model's pairwise potential. The edges helper
 * counts the set pairs of the UGraphSimple built from a net.
 */
package machineLearning.Graphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;

public class MarkovNetTest {

    private static int edges(MarkovNet mn) {
        UGraphSimple g = new UGraphSimple(mn);
        int e = 0;
        for (int i = 0; i < g.n; i++) {
            for (int j = i + 1; j < g.n; j++) {
                e += g.existEdge(i, j) ? 1 : 0;
            }
        }
        return e;
    }

    /** Exactly k distinct edges, capped at the complete graph (n=6 with tau 8 gives every pair). */
    @Test
    public void randomStructureHasExactlyTheRequestedEdges() {
        // 8 nodes have 8*7/2 = 28 pairs, so 29 must be capped at 28 while 0, 7 and 28 are met
        // exactly.
        for (int k : new int[] { 0, 7, 28, 29 }) {
            MarkovNet mn = new MarkovNet();
            mn.generateRandomStructure_cardinality(k, new Random(k), 8, 2);
            assertEquals(8, mn.size());
            assertEquals(Math.min(k, 28), edges(mn));
        }
    }

    /** toString is one line that read parses back; read replaces the dataset's rows, capped at D. */
    @Test
    public void toStringReadRoundTrip() throws Exception {
        MarkovNet mn = new MarkovNet();
        mn.generateRandomStructure_cardinality(9, new Random(3), 7, 2);
        String line = mn.toString();
        assertTrue(!line.contains("\n"));
        File file = File.createTempFile("net", ".csv");
        // The file holds a description line, the net line, a header and three data rows.
        Files.write(file.toPath(), ("desc, n7\n" + line + "\n0,1,2,3,4,5,6\n0,1,0,1,0,1,0\n1,1,1,1,1,1,1\n"
                + "0,0,0,0,0,0,0\n").getBytes());
        FastDataset data = new FastDataset();
        MarkovNet read = new MarkovNet();
        read.read(data, file.getPath(), 5, 2);
        // Reading twice still leaves 2 rows, not 4, so read replaces the rows rather than
        // appending them.
        read.read(data, file.getPath(), 5, 2);
        assertEquals(line, read.toString());
        assertEquals(mn.hashCode(), read.hashCode());
        assertEquals(2, data.size());
        // With 2 of the 3 rows kept, index 1 is the file's second data row, so rows are taken from
        // the start.
        assertEquals("1,1,1,1,1,1,1", data.getInstance(1).toARFF(","));
        // The second line is now not a net line, and read rejects the file with
        // IllegalArgumentException.
        Files.write(file.toPath(), "desc\n0,1\n0,1\n".getBytes());
        try {
            read.read(data, file.getPath(), 5, 2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Two variables joined by a strong potential w agree as often as the model says,
     * 1/(1+exp(-2w)) (far from 1/2), and two unconnected ones half of the time.
     */
    @Test
    public void gibbsRowsFollowThePotentials() {
        double eps = MarkovNet.epsilon;
        UGraphSimple g = new UGraphSimple(4);
        g.addEdge(0, 1);
        MarkovNet mn = new MarkovNet(g);
        // epsilon is static and shared by every MarkovNet, so it is restored right after parameter
        // generation; at 2 the potential's magnitude falls in [1, 2].
        MarkovNet.epsilon = 2;
        Random r = new Random(5);
        mn.generateRandomParameters(r);
        MarkovNet.epsilon = eps;
        double w = mn.potential(0, 1)[0][0];
        assertTrue(Math.abs(w) >= 1 && Math.abs(w) <= 2);
        FastDataset d = mn.gibbsSample(4000, 2, 2, mn.getRandomInstance(r), r, false);
        double joined = 0, apart = 0;
        for (FastInstance x : d) {
            joined += x.values[0] == x.values[1] ? 1 : 0;
            apart += x.values[2] == x.values[3] ? 1 : 0;
        }
        assertEquals(4000, d.size());
        // For w = 1 the agreement rate is 1/(1+e^-2), about 0.881, checked within 0.02 over 4000
        // rows.
        assertEquals(1 / (1 + Math.exp(-2 * w)), joined / 4000, 0.02);
        // Nodes 2 and 3 share no edge, so they agree about half the time.
        assertEquals(0.5, apart / 4000, 0.05);
    }
}
