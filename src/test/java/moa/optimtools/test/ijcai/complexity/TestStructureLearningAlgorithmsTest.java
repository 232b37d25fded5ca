package moa.optimtools.test.ijcai.complexity;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import experiments.bt.ExperimentsBtTest;

public class TestStructureLearningAlgorithmsTest {

    /** IBMAP-HC climbs from the empty graph to the chain's two edges, and the run is written to -outputFile. */
    @Test
    public void writesClimbsOfTheChain() throws Exception {
        File dir = Files.createTempDirectory("complexity").toFile();
        ExperimentsBtTest.writeChain(dir, true);
        File out = new File(dir, "results.dat");
        TestStructureLearningAlgorithms.main(new String[] {"-dir", dir.getPath() + File.separator,
            "-outputFile", out.getPath(), "-dataset", "chain.csv ", " -n ", "4", " -D ", "1000"});
        String written = new String(Files.readAllBytes(out.toPath()));
        assertTrue(written, written.contains("IBMAPHC_climbs = 2.0;"));
    }
}
