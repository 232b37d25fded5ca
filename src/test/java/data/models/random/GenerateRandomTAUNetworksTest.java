/*
 * Runs GenerateRandomTAUNetworks for 6 variables, tau 2, 150 rows and one repetition in a new
 * temporary directory. It then checks the output with and without a header. The network in the
 * file or .graph matrix must be the one rebuilt from the same seed, and MarkovNet.read must give
 * back that network and the first 150 rows.
 */
package data.models.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;

public class GenerateRandomTAUNetworksTest {

    private static final String NAME = "sampledData_n6_t2_E100_M500_R1.csv";

    private static File generate(String header) throws Exception {
        File dir = Files.createTempDirectory("j1").toFile();
        GenerateRandomTAUNetworks.main(new String[] { "-n", "6", "-tau", "2", "-D", "150", "-rep", "1",
                "-outputDir", dir.getPath(), "-header", header });
        return new File(dir, NAME);
    }

    /** The network main2 draws: 6 edges on 6 nodes, seeded with the file name's hash. */
    private static MarkovNet expectedNet(File file) {
        MarkovNet mn = new MarkovNet();
        // The seed is the hash of the output path string, so the structure matches only when this
        // File's path equals the one the generator hashed.
        mn.generateRandomStructure_cardinality(6, new Random(file.getPath().hashCode()), 6, 2);
        return mn;
    }

    /** With a header: description, net, column names, ceil(150/100)*100 rows; read gives the net and D rows. */
    @Test
    public void headerFileHoldsTheNetAndRowsThatReadBack() throws Exception {
        File file = generate("true");
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals("random model, n6, tau2, E100, M500, R1.csv", lines.get(0));
        assertEquals(expectedNet(file).toString(), lines.get(1));
        assertEquals("0,1,2,3,4,5", lines.get(2));
        // Rows are written in whole hundreds, so 150 becomes ceil(1.5)*100 = 200, plus the three
        // header lines.
        assertEquals(3 + 200, lines.size());
        for (String row : lines.subList(3, lines.size())) {
            assertTrue(row, row.matches("[01](,[01]){5}"));
        }
        FastDataset data = new FastDataset();
        MarkovNet read = new MarkovNet();
        // read stops after 150 rows even though the file holds 200, which is why data.size() is
        // 150, not 200.
        read.read(data, file.getPath(), 5, 150);
        assertEquals(lines.get(1), read.toString());
        assertEquals(150, data.size());
        assertEquals(lines.get(3), data.getInstance(0).toARFF(","));
        assertEquals(lines.get(152), data.getInstance(149).toARFF(","));
    }

    /** Without a header: rows only, and a .graph file holding the generating network's adjacency matrix. */
    @Test
    public void graphFileMatchesTheNetwork() throws Exception {
        File file = generate("false");
        // Without a header the file holds only the 200 rows, with no description, network or names
        // lines.
        assertEquals(200, Files.readAllLines(file.toPath()).size());
        List<String> graph = Files.readAllLines(new File(file.getPath() + ".graph").toPath());
        UGraphSimple g = new UGraphSimple(expectedNet(file));
        assertEquals(6, graph.size());
        for (int i = 0; i < 6; i++) {
            StringBuilder row = new StringBuilder();
            for (int j = 0; j < 6; j++) {
                row.append(g.existEdge(i, j) ? "1 " : "0 ");
            }
            // Each cell is followed by a space, and the row ends with one extra space, so a row
            // reads like "0 1 0 0 0 0  ".
            assertEquals(row + " ", graph.get(i));
        }
        assertEquals(6, Files.readAllLines(new File(file.getPath() + ".theta").toPath()).size());
    }
}
