/*
 * Runs the strlrn command-line entry point on a four-variable chain dataset written by
 * ExperimentsBtTest. No -n argument is passed, so the file is renamed to a name that carries n4.
 * The test captures standard output and requires both GSMN and IBMAP-HC to report a Hamming
 * distance of 0.
 */
package moa.optimtools.test.ijcai.strlrn;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import experiments.bt.ExperimentsBtTest;

public class TestStructureLearningAlgorithmsTest {

    /** GSMN and IBMAP-HC both learn the chain exactly from a file whose name gives n (no -n given). */
    @Test
    public void bothLearnersFindTheChain() throws Exception {
        File dir = Files.createTempDirectory("strlrn").toFile();
        File chain = ExperimentsBtTest.writeChain(dir, true);
        chain.renameTo(new File(dir, "sampledData_n4_t1_E100_M500_R1.csv"));
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The finally block restores System.out, so a failing main does not leave later tests
        // printing into the buffer.
        System.setOut(new PrintStream(buf));
        try {
            TestStructureLearningAlgorithms.main(new String[] {"-dir", dir.getPath() + File.separator,
                "-dataset", "sampledData_n4_t1_E100_M500_R1.csv", "-D", "1000"});
        } finally {
            System.setOut(out);
        }
        String printed = buf.toString();
        // printed is also the failure message, so a failed assertion shows the whole output.
        assertTrue(printed, printed.contains("GSMNHammingDistance = 0.0;")
            && printed.contains("IBMAPHC_HammingDistance = 0.0;"));
    }
}
