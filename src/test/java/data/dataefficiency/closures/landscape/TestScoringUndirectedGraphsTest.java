/*
 * Runs the score-landscape experiment end to end in a temporary directory. The chain data written
 * by ExperimentsBtTest is renamed to the dataset name the experiment expects for n 4, tau 1 and
 * rep 1. The program then writes its results into a "search space" subfolder, and the test reads
 * the raw CSV files back from there.
 */
package data.dataefficiency.closures.landscape;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import experiments.bt.ExperimentsBtTest;

public class TestScoringUndirectedGraphsTest {

    /** All 64 graphs on the 4-variable chain are scored; the best-scoring one and IBMAP-HC's output are the chain. */
    @Test
    public void landscapePeaksAtTheTrueNet() throws Exception {
        File dir = Files.createTempDirectory("sdlandscape").toFile();
        ExperimentsBtTest.writeChain(dir, true).renameTo(new File(dir, "sampledData_n4_t1_E100_M500_R1.csv"));
        String results = dir.getPath() + File.separator + "search space" + File.separator;
        TestScoringUndirectedGraphs.main(new String[] {"-dir", dir.getPath() + File.separator,
            "-dataset", "sampledData_n4_t1_E100_M500_R1.csv ", "-rep", "1", "-n", "4", "-tau", "1", "-D", "1000",
            " -hasTrueModel", "true", "-resultsDir", results});
        List<String> landscape = Files.readAllLines(new File(results, "rawIBMAPResults_n4_tau1_maxN10000_rep1_D1000.csv").toPath());
        // Four variables allow 6 possible edges, giving 2^6 = 64 graphs; the file must hold 128
        // lines that begin with a digit, which is two for each graph.
        assertEquals(2 * 64, landscape.stream().filter(l -> l.matches("^[0-9].*")).count());
        for (String method : new String[] {"bestScoreStructureResults_n4_tau1_maxN1000", "IBMAPHCResults_n4_tau1_maxN10000"}) {
            List<String> rows = Files.readAllLines(new File(results, "raw" + method + "_rep1_D1000.csv").toPath());
            // Index 2 skips the first two lines of each file, and the first space-separated field
            // on that line must read 0.0.
            assertEquals("0.0", rows.get(2).split(" ")[0]);
        }
    }
}
