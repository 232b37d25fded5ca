package experiments.ibmap;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import experiments.bt.ExperimentsBtTest;

public class ExperimentIBMAPTest {

    /** ibmaphc2013 learns the chain from the rows of a sampled file (from -firstLine on) and records HD 0. */
    @Test
    public void ibmaphc2013LearnsTheChain() throws Exception {
        File dir = Files.createTempDirectory("ibmap").toFile();
        ExperimentsBtTest.writeChain(dir, true);
        ExperimentIBMAP.main(new String[] {"-alg", "ibmaphc2013", "-dataset", "chain.csv", "-dir", dir.getPath(),
            "-o", dir.getPath(), "-D", "1000", "-test", "bt", "-firstLine", "3", "-threshold", "0.5"});
        String row = Files.readAllLines(new File(dir, "results_ibmaphc2013_D1000_testbt_threshold0.5_chain.csv.data").toPath()).get(0);
        assertTrue(row, row.contains(" -HD 0.0 "));
    }
}
