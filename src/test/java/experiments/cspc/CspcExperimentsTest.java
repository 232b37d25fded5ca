package experiments.cspc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import experiments.bt.ExperimentsBtTest;

public class CspcExperimentsTest {

    static final String CHAIN = "0 1 0 0  \n1 0 1 0  \n0 1 0 0  \n0 0 0 0  \n";

    /**
     * IBMAP-HC learns the chain 0-1-2 from the CSV and saves it; the accuracy row (n D accuracy
     * runtime) scores the learned graph against BT on the same rows, which agrees on all 1998 tests.
     */
    @Test
    public void forAlgorithmSavesTheChainAndItsAccuracy() throws Exception {
        File dir = Files.createTempDirectory("cspc").toFile();
        ExperimentsBtTest.writeChain(dir, false);
        ExperimentForAlgorithmRealDatasets.main(new String[] {"-alg", "ibmaphc", "-dataset", "plain.csv", "-dir",
            dir.getPath(), "-o", dir.getPath(), "-D", "1000"});
        assertEquals(CHAIN, Files.readString(new File(dir, "plain.csv.ibmaphc.1000.ugraph").toPath()));
        List<String> rows = Files.readAllLines(new File(dir, "plain.csv.accuracy.ibmaphc.1000.plain.csv").toPath());
        assertTrue(rows.get(1), rows.get(1).startsWith("4 1000 1.0 "));
    }

    /** PC with chi-square learns the chain and writes the .mn and .ugraph files named after the flags. */
    @Test
    public void ibForCspcSavesTheChain() throws Exception {
        File dir = Files.createTempDirectory("cspc").toFile();
        ExperimentsBtTest.writeChain(dir, false);
        ExperimentIB_FOR_CSPC.main(new String[] {"-alg", "pc", "-dataset", "plain.csv", "-dir", dir.getPath(), "-o",
            dir.getPath(), "-D", "1000", "-test", "chi", "-threshold", "0.05"});
        String name = "learned_structure_pc_d1000_testchi_threshold0.05_plain.csv";
        assertEquals(CHAIN, Files.readString(new File(dir, name + ".ugraph").toPath()));
        assertTrue(new File(dir, name + ".mn").exists());
    }
}
