/*
 * Runs the scoring entry point in brute-force mode on a four-variable chain dataset and reads the
 * raw results file it writes. Each data row starts with a Hamming distance and a score. There must
 * be 64 rows, one per undirected graph on 4 nodes (2^6 edge sets over 6 pairs), and the
 * best-scoring row must have distance 0.
 */
package scoring.test.random;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import experiments.bt.ExperimentsBtTest;

public class TestScoringUndirectedGraphsTest {

    /** Brute force on the 4-variable chain: all 64 graphs are scored, and the true one (distance 0) scores best. */
    @Test
    public void bruteForceLandscapePeaksAtTheTrueNet() throws Exception {
        File dir = Files.createTempDirectory("landscape").toFile();
        ExperimentsBtTest.writeChain(dir, true).renameTo(new File(dir, "sampledData_n4_t1_E100_M500_R1.csv"));
        // The results directory name contains a space; it is passed as a single argument.
        String results = dir.getPath() + File.separator + "results dir" + File.separator;
        TestScoringUndirectedGraphs.main(new String[] {"-dir", dir.getPath() + File.separator,
            "-dataset", "sampledData_n4_t1_E100_M500_R1.csv", "-n", "4", "-D", "1000", "-bruteForce", "true",
            "-resultsDir", results});
        // Blank lines and lines starting with # are dropped, and only the first two
        // space-separated fields of each row are kept.
        List<double[]> rows = Files.readAllLines(new File(results,
            "rawIBMAP_HD_Results_n4_tau1_maxN10_rep1_D1000_scoringModefi.csv").toPath()).stream()
            .filter(l -> !l.isEmpty() && !l.startsWith("#"))
            .map(l -> new double[] {Double.parseDouble(l.split(" ")[0]), Double.parseDouble(l.split(" ")[1])})
            .collect(Collectors.toList());
        assertEquals(64, rows.size());
        // The row with the highest score wins, and its first field, the distance, must be 0.
        double[] best = rows.stream().max((a, b) -> Double.compare(a[1], b[1])).get();
        assertEquals(0.0, best[0], 0);
    }
}
