/*
 * Checks single results of Utils helpers: log base 2, reading the variable count from a filename,
 * parsing with a fallback, binomial coefficients, decimal formatting and a non-throwing assertion.
 * A second test checks that writeStringToFile appends or truncates, creates a missing file, and
 * that emptyFile truncates.
 */
package machineLearning.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void statedResults() {
        assertEquals(3.0, Utils.log2(8), 1e-12);
        // The number after "_n" is returned even when tokens such as "output" or "WattsStrogatz"
        // come before it.
        assertEquals(12, Utils.getNumVariablesFromFilename("sampledData_n12_t5_D500K_M500.csv"));
        assertEquals(4, Utils.getNumVariablesFromFilename("sampledData_output_n4_sigma0.1_burnin10000_m10000_r1"));
        assertEquals(6, Utils.getNumVariablesFromFilename("sampledData_WattsStrogatz_n6_k2_p0.1_E-1000_M500_R1.csv"));
        // Text that is not a number yields Double.MIN_VALUE rather than an exception.
        assertEquals(Double.MIN_VALUE, Utils.myParseDouble("yes"), 0);
        assertEquals(1.0, Utils.myParseDouble("1"), 0);
        // 1 + 5 + 10 = 16, times 10 = 160.
        assertEquals(160.0, (1 + Utils.choose(5, 1) + Utils.choose(5, 2)) * 10, 0);
        assertEquals("3.14", Utils.myDoubleToString(3.14159, 2));
        assertFalse(Utils.FORCED_ASSERT(false, "reported, not thrown"));
    }

    /** append=false truncates, append=true appends, and a missing file is created. */
    @Test
    public void writeStringToFile() throws Exception {
        File f = File.createTempFile("utils", ".txt");
        // Deleting the fresh temp file leaves a path with no file, so the first write must create
        // it.
        f.delete();
        Utils.writeStringToFile("a", f.getPath(), true, false);
        Utils.writeStringToFile("b", f.getPath(), true, false);
        assertEquals("ab", new String(Files.readAllBytes(f.toPath())));
        Utils.writeStringToFile("c", f.getPath(), false, false);
        assertEquals("c", new String(Files.readAllBytes(f.toPath())));
        Utils.emptyFile(f.getPath());
        assertEquals(0, f.length());
        f.delete();
    }
}
