/*
 * Runs three experiment programs end to end in temporary directories and checks the files they
 * write. The first test checks the HHC learner's .ugraph matrix and its runtime line. The second
 * checks the accuracy program's learned graph and score row. The third checks the train, tune and
 * test split made by the preprocessing step. The first two tests build their data with
 * ExperimentsBtTest.writeChain and compare learned graphs byte for byte with CHAIN, and
 * PreprocessFiles is configured through its static fields by reflection before its main runs.
 */
package experiments.real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import experiments.bt.ExperimentsBtTest;

public class RealExperimentsTest {

    /**
     * Adjacency matrix of the chain 0-1-2 with node 3 isolated; each row ends in two spaces, as
     * the .ugraph text is compared exactly.
     */
    static final String CHAIN = "0 1 0 0  \n1 0 1 0  \n0 1 0 0  \n0 0 0 0  \n";

    /** HHC with G-square learns the chain and appends "n D runtime" to the .runtime file. */
    @Test
    public void forAlgorithmSavesTheChainAndItsRuntime() throws Exception {
        File dir = Files.createTempDirectory("real").toFile();
        ExperimentsBtTest.writeChain(dir, false);
        ExperimentForAlgorithmRealDatasets.main(new String[] {"-alg", "hhc", "-dataset", "plain.csv", "-dir",
            dir.getPath(), "-o", dir.getPath(), "-D", "1000", "-test", "g2", "-threshold", "0.05"});
        // Output names are built from the dataset, algorithm, D, test and threshold, so any change
        // to that naming breaks these lookups.
        String name = "plain.csv.hhc.D_1000.test_g2.thresh_0.05.";
        assertEquals(CHAIN, Files.readString(new File(dir, name + "ugraph").toPath()));
        assertTrue(Files.readAllLines(new File(dir, name + "runtime").toPath()).get(1).startsWith("4 1000 "));
    }

    /**
     * GSMN learns the chain from the .train.data split (files without a header, as PreprocessFiles
     * writes them); BT on the tune and test rows agrees with it on all 300 accuracy tests.
     */
    @Test
    public void accuracyScoresTheChainOnHeldOutRows() throws Exception {
        File dir = Files.createTempDirectory("real").toFile();
        // writeChain returns the file it wrote, whose row 0 is the header, so the slices give 750,
        // 100 and 150 data rows with no header line.
        List<String> rows = Files.readAllLines(ExperimentsBtTest.writeChain(dir, false).toPath());
        Files.write(new File(dir, "plain.csv.train.data").toPath(), rows.subList(1, 751));
        Files.write(new File(dir, "plain.csv.tune.data").toPath(), rows.subList(751, 851));
        Files.write(new File(dir, "plain.csv.test.data").toPath(), rows.subList(851, 1001));
        ExperimentForAlgorithmRealDatasets_Accuracy.main(new String[] {"-alg", "gsmn", "-dataset", "plain.csv", "-dir",
            dir.getPath(), "-o", dir.getPath(), "-test", "bt", "-accuracyTests", "300"});
        // The name carries D_1000 and thresh_0.5 although neither -D nor -threshold is passed.
        String name = "gsmn.D_1000.test_bt.thresh_0.5.";
        assertEquals(CHAIN, Files.readString(new File(dir, "plain.csv." + name + "ugraph").toPath()));
        String row = Files.readAllLines(new File(dir, "plain.csv.1000." + name + "txt").toPath()).get(1);
        // After 4 variables and 1000 samples comes the score, 1.0 here, meaning all 300 tests
        // agreed.
        assertTrue(row, row.startsWith("4 1000 1.0 "));
    }

    /** 1000 distinct rows split into 750 train, 100 tune and 150 test rows, no row in two fragments. */
    @Test
    public void preprocessSplitsIntoDisjointFragments() throws Exception {
        File dir = Files.createTempDirectory("real").toFile();
        // Row i holds the ten low bits of i, least significant first (i=5 gives
        // 1,0,1,0,0,0,0,0,0,0), so all 1000 rows differ because i stays below 1024.
        StringBuilder rows = new StringBuilder("0,1,2,3,4,5,6,7,8,9\n");
        for (int i = 0; i < 1000; i++) {
            for (int b = 0; b < 10; b++) {
                rows.append(b == 0 ? "" : ",").append(i >> b & 1);
            }
            rows.append("\n");
        }
        Files.writeString(new File(dir, "bits.csv").toPath(), rows);
        String folder = dir.getPath() + File.separator;
        // The folders are given with a trailing separator; each field is set by name on the class,
        // since the values are static.
        Object[][] fields = {{"dir", folder}, {"resultsDir", folder}, {"datasetNames", new String[] {"bits.csv"}}};
        for (Object[] field : fields) {
            Field f = PreprocessFiles.class.getDeclaredField((String) field[0]);
            f.setAccessible(true);
            f.set(null, field[1]);
        }
        PreprocessFiles.main(new String[0]);
        List<String> split = new ArrayList<>();
        for (String part : new String[] {"train", "tune", "test"}) {
            split.addAll(Files.readAllLines(new File(dir, "bits.csv." + part + ".data").toPath()));
        }
        // A size of 1000 shows every row went into some fragment; the set size of 1000 shows none
        // went into two, since the input rows are distinct.
        assertEquals(1000, split.size());
        assertEquals(1000, new HashSet<>(split).size());
    }
}
