package experiments.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExperimentsBtTest {

    static File dir, sampled, plain;

    /**
     * Writes, with a header (description, net, names) or with the names only, 1000 rows of the
     * chain 0-1-2 (each copies the one before with probability .9) and an isolated 3.
     */
    public static File writeChain(File dir, boolean header) throws IOException {
        File f = new File(dir, header ? "chain.csv" : "plain.csv");
        Random r = new Random(1);
        try (FileWriter w = new FileWriter(f)) {
            w.write(header ? "chain\nMarkovNet n=4 edges: 0-1 1-2\n0,1,2,3\n" : "0,1,2,3\n");
            for (int i = 0; i < 1000; i++) {
                int x0 = r.nextInt(2), x1 = r.nextDouble() < .9 ? x0 : 1 - x0, x2 = r.nextDouble() < .9 ? x1 : 1 - x1;
                w.write(x0 + "," + x1 + "," + x2 + "," + r.nextInt(2) + "\n");
            }
        }
        return f;
    }

    @BeforeClass
    public static void write() throws IOException {
        dir = Files.createTempDirectory("bt").toFile();
        sampled = writeChain(dir, true);
        plain = writeChain(dir, false);
    }

    /** The outside test on data.Dataset gives the project's log-likelihoods and log-probabilities to the bit. */
    @Test
    public void bayesianTestSaysOk() throws IOException {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            ExperimentBayesianTest.main(new String[] {"-dataset", plain.getPath(), "-X", "0", "2", "-Y", "3",
                "-Z", "1", "-firstLine", "1", "-D", "10", "1000"});
        } finally {
            System.setOut(out);
        }
        String printed = buf.toString();
        assertEquals(8, printed.lines().filter(l -> l.startsWith("#log") && l.contains(" ok")).count());
        assertFalse(printed, printed.contains("FAIL"));
    }

    /** One row per pair and conditioning set up to the larger blanket (21 for the chain), truth from the net. */
    @Test
    public void withTestsWritesItsRows() throws IOException {
        File o = new File(dir, "out.csv");
        ExperimentWithTests.main(new String[] {"-dataset", sampled.getPath(), "-o", o.getPath(), "-D", "500"});
        List<String> rows = Files.readAllLines(o.toPath());
        assertEquals(21, rows.size());
        assertTrue(rows.stream().anyMatch(s -> s.contains("({0},{2}|{1}) true ")));
        assertTrue(rows.stream().anyMatch(s -> s.contains("({0},{2}|{}) false ")));
    }

    /**
     * One row per pair and conditioning set of at most MN variables (6 pairs times 1+2 sets with MN
     * 1), and header.txt in the working directory (removed here).
     */
    @Test
    public void withTestsRealDataWritesItsRows() throws IOException {
        File o = new File(dir, "real.csv");
        ExperimentWithTestsRealData.main(new String[] {"-dataset", plain.getPath(), "-o", o.getPath(), "-MN", "1"});
        assertEquals(18, Files.readAllLines(o.toPath()).size());
        assertTrue(new File("header.txt").delete());
    }

    /**
     * Answers n=4 and D=1000 at the prompts (piped, both in one read) and reads the 40 files of
     * taus 1, 2, 4, 8 (each the chain here) from its folder: one line per file with the product
     * score and the averaged one of the true net.
     */
    @Test
    public void composedClosurePrintsTheScores() throws Exception {
        File folder = new File(dir, "closure");
        folder.mkdir();
        for (int tau : new int[] {1, 2, 4, 8}) {
            for (int rep = 1; rep <= 10; rep++) {
                Files.copy(sampled.toPath(), new File(folder, "sampledData_n4_t" + tau + "_E100_M500_R" + rep + ".csv").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Field folderField = ExperimentComposedClosure.class.getDeclaredField("dir");
        folderField.setAccessible(true);
        folderField.set(null, folder.getPath() + File.separator);
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream("4\n1000\n".getBytes()));
        System.setOut(new PrintStream(buf));
        try {
            ExperimentComposedClosure.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        List<String> lines = buf.toString().lines().filter(l -> l.contains(".csv ")).collect(java.util.stream.Collectors.toList());
        assertEquals(40, lines.size());
        String[] first = lines.get(0).split(" ");
        assertTrue(first[first.length - 3], first[first.length - 3].endsWith("sampledData_n4_t1_E100_M500_R1.csv"));
        double product = Double.parseDouble(first[first.length - 2]);
        assertTrue(product > 0 && product < 1);
        assertTrue(Double.parseDouble(first[first.length - 1]) > 1);
    }
}
