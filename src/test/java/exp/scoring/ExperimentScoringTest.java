package exp.scoring;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import experiments.bt.ExperimentsBtTest;

public class ExperimentScoringTest {

    /**
     * Case III (composed closure) finds the chain; Case IV scores only the independences, so the
     * complete graph, which has none to score, wins (HD 4 against the chain of 2 edges on 4 nodes).
     * A hyphen in the dataset's name does not end the list, and without -test BT is used.
     */
    @Test
    public void caseFourScoresOnlyTheIndependences() throws Exception {
        File dir = Files.createTempDirectory("scoring").toFile();
        ExperimentsBtTest.writeChain(dir, true).renameTo(new File(dir, "chain-1.csv"));
        ExperimentScoring.main(new String[] {"-scoreCase", "bruteForce_CaseIII", "bruteForce_CaseIV", "-dir",
            dir.getPath(), "-dataset", "chain-1.csv", "-D", "1000", "-o", dir.getPath()});
        List<String> rows = Files.readAllLines(new File(dir, "chain-1.csv.dat").toPath());
        assertEquals(2, rows.size());
        assertEquals("bruteForce_CaseIII 0.0", rows.get(0).split(" ")[0] + " " + rows.get(0).split(" ")[8]);
        assertEquals("bruteForce_CaseIV 4.0", rows.get(1).split(" ")[0] + " " + rows.get(1).split(" ")[8]);
    }
}
