package thesis.exp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Logger;

import org.junit.Test;

import experiments.bt.ExperimentsBtTest;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

public class ExperimentIBTest {

    /**
     * ibmaphc_RR100 runs with 100 restarts and the ibmaphc_RR after it with the -restarts value,
     * as each row records (their INFO log is kept off the console); BT without -test. The dataset
     * is named by its absolute path, hyphen included (the program also reads it relative to the
     * working directory), so the rows go to that path under the output folder.
     */
    @Test
    public void eachRunRecordsItsRestarts() throws Exception {
        File dir = Files.createTempDirectory("ib-").toFile();
        String chain = ExperimentsBtTest.writeChain(dir, false).getPath();
        Files.writeString(new File(dir, "chain.graph").toPath(), "0 1 0 0\n1 0 1 0\n0 1 0 0\n0 0 0 0\n");
        File out = new File(dir, "out");
        new File(out, chain).getParentFile().mkdirs();
        Logger log = Logger.getLogger(IBMAPHC.class.getName());
        log.setUseParentHandlers(false);
        try {
            ExperimentIB.main(new String[] {"-alg", "ibmaphc_RR100", "ibmaphc_RR", "-restarts", "2", "-threshold", "0.5",
                "-dir", "", "-dataset", chain, "-D", "1000", "-o", out.getPath(), "-trueModelFile", dir + "/chain.graph"});
        } finally {
            log.setUseParentHandlers(true);
        }
        List<String> rows = Files.readAllLines(new File(out, chain + ".dat").toPath());
        assertEquals(2, rows.size());
        assertEquals("ibmaphc_RR100 100", rows.get(0).split(" ")[0] + " " + rows.get(0).split(" ")[5]);
        assertEquals("ibmaphc_RR 2", rows.get(1).split(" ")[0] + " " + rows.get(1).split(" ")[5]);
    }
}
