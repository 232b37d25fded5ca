package machineLearning.independenceBased.ibmaphc.test.real;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

public class TestStructureLearningAlgorithmsTest {

    /**
     * On 5000 rows of five binary columns (chain 0-1-2, 3 and 4 free) the learners see the first
     * 1000 rows and are scored against BT on all of them: GSMN, IBMAP-HC and HHC all score above
     * 0.9 (a failed learner leaves -1).
     */
    @Test
    public void scoresTheThreeLearners() throws Exception {
        File dir = Files.createTempDirectory("tsla").toFile();
        Random r = new Random(2), free = new Random(3);
        try (FileWriter w = new FileWriter(new File(dir, "five.csv"))) {
            w.write("a,b,c,d,e\n");
            for (int i = 0; i < 5000; i++) {
                int x0 = r.nextInt(2), x1 = r.nextDouble() < .9 ? x0 : 1 - x0, x2 = r.nextDouble() < .9 ? x1 : 1 - x1;
                w.write(x0 + "," + x1 + "," + x2 + "," + free.nextInt(2) + "," + free.nextInt(2) + "\n");
            }
        }
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            TestStructureLearningAlgorithms.main(new String[] {"-dir", dir.getPath() + File.separator, "-dataset",
                "five.csv", "-n", "5", "-numTests", "300"});
        } finally {
            System.setOut(out);
        }
        String printed = buf.toString();
        assertTrue(printed, printed.contains("D = 1000;"));
        for (String learner : new String[] {"GSMN", "IBMAPHC", "HHC"}) {
            String value = printed.split(learner + "TestAccuracy = ")[1].split(";")[0];
            assertTrue(printed, Double.parseDouble(value) > 0.9);
        }
    }
}
