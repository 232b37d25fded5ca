/*
 * Runs two data-efficiency programs on data made by GenerateRandomTAUNetworks and checks their
 * space-separated result rows. The checks cover row and column counts and require each algorithm's
 * HD column to equal the sum of its FP and FN columns. They also check which columns must stay
 * zero or be positive, and that the summary of identical repetitions matches a single raw file.
 */
package data.dataefficiency.ising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import data.models.random.GenerateRandomTAUNetworks;

public class IsingDataEfficiencyTest {

    /** A sampled header file of n variables and 200 rows, made by the project's generator. */
    private static File generate(File dir, int n) {
        GenerateRandomTAUNetworks.main(new String[] { "-n", "" + n, "-tau", "2", "-D", "200", "-rep", "1",
                "-outputDir", dir.getPath(), "-header", "true" });
        // The name fixes E100 and M500, which none of the flags passed here set.
        return new File(dir, "sampledData_n" + n + "_t2_E100_M500_R1.csv");
    }

    private static double[] numbers(String row) {
        // trim removes a trailing separator, so split gives no empty last field; a double space
        // inside a row would still give an empty token and make parseDouble throw.
        String[] t = row.trim().split(" ");
        double[] v = new double[t.length];
        for (int i = 0; i < t.length; i++) {
            v[i] = Double.parseDouble(t[i]);
        }
        return v;
    }

    /** Triples per metric after D: HD = FP + FN for GSMN and HHC, and the IBMAP columns are 0. */
    @Test
    public void aleWritesOneRowPerSizeAndNeedsItsTwoFlags() throws Exception {
        try {
            // With -outputDir before -dataset, the program must throw a RuntimeException; if it
            // returns normally, the test reaches fail.
            TestDataEfficiencyALE_FAVOR.main(new String[] { "-outputDir", "x", "-dataset", "y" });
            fail("flags in another order must be refused");
        } catch (RuntimeException expected) {
        }
        File dir = Files.createTempDirectory("ale").toFile();
        File data = generate(dir, 9);
        TestDataEfficiencyALE_FAVOR.main(new String[] { "-dataset", data.getPath(), "-outputDir", dir.getPath() + "/" });
        List<String> lines = Files.readAllLines(new File(dir, "rawResults_ALE.txt").toPath());
        // The file holds one header line and 14 data rows, and the first data row has D = 10.
        assertEquals(15, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("D GSMN_HD HHC_HD IBMAP_HD "));
        assertEquals(10, numbers(lines.get(1))[0], 0);
        for (String row : lines.subList(1, 15)) {
            double[] v = numbers(row);
            // There are 22 numbers: D, then seven metrics of three columns each (GSMN, HHC,
            // IBMAP), so metric m fills columns 1+3m to 3+3m.
            assertEquals(22, v.length);
            for (int alg = 0; alg < 2; alg++) {
                // HD is metric 0; FP at 10 = 1+3*3 and FN at 13 = 1+3*4 are metrics 3 and 4. alg 0
                // is GSMN and alg 1 is HHC.
                assertEquals(row, v[1 + alg], v[10 + alg] + v[13 + alg], 0);
            }
            for (int metric = 0; metric < 7; metric++) {
                // Column 3+3m is the IBMAP column of metric m, and it must be zero in every row.
                assertEquals(row, 0, v[3 + 3 * metric], 0);
            }
        }
    }

    /** r0..r9 are read for each D; every algorithm in -algs fills its columns, the fourth of each group stays 0. */
    @Test
    public void isingRunsTheChosenAlgorithmsOverTenRepetitions() throws Exception {
        File dir = Files.createTempDirectory("ising").toFile();
        File data = generate(dir, 6);
        // The same data is copied under ten repetition names r0 to r9, each carrying the m 50, n 6
        // and sigma 0.9 parts the program reads.
        for (int r = 0; r < 10; r++) {
            Files.copy(data.toPath(), new File(dir, "sampledData_output_n6_sigma0.9_burnin10000_m50_r" + r).toPath());
        }
        TestDataEfficiencyIsingNetworks.main(new String[] { "-dir", dir.getPath(), "-outputDir", dir.getPath(),
            "-m", "50", "-ns", "6", "-D", "50", "200", "-algs", "gsmn", "hhc", "ibmaphc" });
        for (int r = 0; r < 10; r++) {
            List<String> lines = Files.readAllLines(new File(dir, "rawResults_n6_sigma0.9_rep" + r + ".csv").toPath());
            assertEquals(2, lines.size());
            for (String row : lines) {
                double[] v = numbers(row);
                // There are 37 numbers: D plus nine groups of four columns, where the first three
                // columns of a group are gsmn, hhc and ibmaphc.
                assertEquals(37, v.length);
                for (int alg = 0; alg < 3; alg++) {
                    // FP at 13 = 1+4*3 and FN at 17 = 1+4*4 are groups 3 and 4; group 7 starts at
                    // 29 = 1+4*7 and must be positive.
                    assertEquals(row, v[1 + alg], v[13 + alg] + v[17 + alg], 0);
                    assertTrue(row, v[29 + alg] > 0);
                }
                assertEquals(row, 0, v[4], 0);
            }
        }
        List<String> summary = Files.readAllLines(new File(dir, "results_n6_sigma0.9.csv").toPath());
        assertEquals(2, summary.size());
        // the ten repetitions read the same file, so each mean is that file's value and each stdev 0
        double[] last = numbers(summary.get(1));
        double[] raw = numbers(Files.readAllLines(new File(dir, "rawResults_n6_sigma0.9_rep0.csv").toPath()).get(1));
        assertEquals(200, last[0], 0);
        assertEquals(raw[1], last[1], 0);
        assertEquals(0, last[2], 0);
    }
}
