package machineLearning.independenceBased;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import data.models.GibbsSampler;
import machineLearning.Datasets.Attribute;
import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Datasets.Schema;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.fit.FITHash;
import machineLearning.independenceBased.fit.FastIndependeceTestOnData;

import org.junit.BeforeClass;
import org.junit.Test;

public class IndependenceTestsTest {

    /** The chain 0-1-2-3-4 and the lone variable 5. */
    public static UGraphSimple truth;
    /** 2000 Gibbs samples of a random binary Markov net over truth. */
    public static FastDataset data;

    @BeforeClass
    public static void sample() throws IOException {
        truth = new UGraphSimple(6);
        for (int i = 0; i < 4; i++) {
            truth.addEdge(i, i + 1);
        }
        File f = File.createTempFile("sampledData", ".csv");
        f.deleteOnExit();
        new GibbsSampler().generateArtificialData(truth, f.getPath(), "truth", 2000, 500, new Random(7), false, 1, true);
        data = new FastDataset(f.getPath());
        new MarkovNet().read(data, f.getPath(), 5, 2000);
    }

    private static FastSet set(int... members) {
        return new FastSet(6, members);
    }

    /** Every family finds a joined pair dependent and a separated pair independent. */
    @Test
    public void testsAgreeWithTheGeneratingNetwork() {
        assertEquals(2000, data.size());
        FITHash fit = new FITHash(data);
        fit.K = 3;
        IndependenceTestOnData[] tests = {new chiSquare(data, 0.01), new GSquare(data, 0.01), new BayesianTest(data),
            new BayesianTestProportional(data), new MutualInformation(data), fit};
        for (IndependenceTestOnData test : tests) {
            String name = test.getClass().getSimpleName();
            assertFalse(name, test.independent(new Triplet(1, 2, set())).truth_value);
            assertTrue(name, test.independent(new Triplet(0, 2, set(1))).truth_value);
            assertTrue(name, test.independent(new Triplet(0, 5, set())).truth_value);
        }
        // The copy of the Bayesian test (its own base class) decides from its contingency tables.
        CopyOfBayesianTest copy = new CopyOfBayesianTest(data);
        assertFalse(copy.independent(new Triplet(1, 2, set())).truth_value);
        assertTrue(copy.independent(new Triplet(0, 2, set(1))).truth_value);
        // A repeated query is answered from the cached tables, with the same result.
        long inferred = fit.inferredTables;
        assertTrue(fit.independent(new Triplet(0, 2, set(1))).truth_value);
        assertTrue(fit.inferredTables > inferred);
    }

    /** slices[z][i][j] rows with X=i, Y=j and Z=z. */
    private static FastDataset table(int[][][] slices) {
        Schema schema = new Schema("t");
        schema.addAttribute(new Attribute("X", 0, slices[0].length));
        schema.addAttribute(new Attribute("Y", 1, slices[0][0].length));
        schema.addAttribute(new Attribute("Z", 2, slices.length));
        FastDataset d = new FastDataset("t", schema);
        for (int z = 0; z < slices.length; z++) {
            for (int i = 0; i < slices[z].length; i++) {
                for (int j = 0; j < slices[z][i].length; j++) {
                    for (int c = 0; c < slices[z][i][j]; c++) {
                        d.addInstance(new FastInstance(new int[] {i, j, z}));
                    }
                }
            }
        }
        return d;
    }

    /**
     * 3x2 table {10,20},{20,10},{15,15}: every E is 15, chi2 = 100/15, G2 = 2(20 ln 2/3 + 40 ln 4/3),
     * df 2, so ln p = -stat/2. Adding a Z slice with all cells at 15 keeps the statistic and gives
     * df 4: ln p = -x + ln(1+x) with x = stat/2.
     */
    @Test
    public void chiSquareAndGSquarePValues() {
        int[][] t = {{10, 20}, {20, 10}, {15, 15}};
        int[][] flat = {{15, 15}, {15, 15}, {15, 15}};
        double chi2 = 100.0 / 15;
        double g2 = 2 * (20 * Math.log(2.0 / 3) + 40 * Math.log(4.0 / 3));
        FastDataset one = table(new int[][][] {t});
        FastDataset two = table(new int[][][] {t, flat});
        TripletSets marginal = new TripletSets(0, 1, new FastSet(3));
        TripletSets given = new TripletSets(0, 1, new FastSet(3, 2));
        assertEquals(-chi2 / 2, new chiSquare(one).computeLogPValue(marginal), 1e-5);
        assertEquals(-g2 / 2, new GSquare(one).computeLogPValue(marginal), 1e-5);
        assertEquals(-chi2 / 2 + Math.log(1 + chi2 / 2), new chiSquare(two).computeLogPValue(given), 1e-5);
        assertEquals(-g2 / 2 + Math.log(1 + g2 / 2), new GSquare(two).computeLogPValue(given), 1e-5);
        // ln p = -3.33 and -3.40 are below ln 0.05 = -3.00 and above ln 0.01 = -4.61.
        assertFalse(new GSquare(one, 0.05).independent(marginal).truth_value);
        assertTrue(new GSquare(one, 0.01).independent(marginal).truth_value);
    }

    /**
     * Constructors keep their fourth argument as log_threshold and threshold() is its exp;
     * setThreshold sets both. Independence needs log p strictly above log_threshold (MutualInformation:
     * strictly below). X = Y gives chiSquare ln p = 0 and MI 0.
     */
    @Test
    public void thresholdsAndStrictDecision() {
        chiSquare chi = new chiSquare(data, 0.05);
        assertEquals(Math.log(0.05), chi.log_threshold, 1e-12);
        assertEquals(0.05, chi.threshold(), 1e-12);
        assertEquals(0.3, new BayesianTest(data, 0.3).threshold(), 1e-12);
        assertEquals(0.05, new MutualInformation(data).log_threshold, 0);

        TripletSets same = new TripletSets(0, 0, set());
        chi.setThreshold(1.0);
        assertEquals(1.0, chi.threshold(), 0);
        assertFalse(chi.independent(same).truth_value);
        chi.setThreshold(0.99);
        assertTrue(chi.independent(same).truth_value);
        assertFalse(new MutualInformation(data, 0.0).independent(same).truth_value);
        assertTrue(new MutualInformation(data, 1e-9).independent(same).truth_value);
    }

    /** Equal contents make equal keys, whatever form built them and wherever Z's cursor is. */
    @Test
    public void tripletSetsAsCacheKey() {
        FastSet z = set(2, 3);
        TripletSets key = new TripletSets(0, 1, z);
        assertEquals(2, z.first());
        TripletSets[] same = {new TripletSets(new FastSet(6, 0), new FastSet(6, 1), set(3, 2)),
            new TripletSets(new Triplet(0, 1, set(2, 3)))};
        for (TripletSets t : same) {
            assertEquals(key, t);
            assertEquals(key.hashCode(), t.hashCode());
        }
        assertEquals(3, z.next());
        assertNotEquals(key, new TripletSets(1, 0, z));
        assertNotEquals(key, new TripletSets(0, 1, set(2)));
        assertFalse(key.toString().matches(".*\\s.*"));
        assertEquals(Triplet.toString(0, 1, z), key.toString());
        assertEquals(4, key.numVars());
        assertTrue(key.symmetric().isEqual(1, 0, 3, 2));

        HashMap<TripletSets, String> map = new HashMap<TripletSets, String>();
        map.put(key, "x");
        assertEquals("x", map.get(same[0]));
        BayesianTest bt = new BayesianTest(data, true);
        double[] first = bt.log_likelihoods(key);
        assertSame(first, bt.log_likelihoods(same[1]));
    }

    /** Equal log-likelihoods are a tie: dependence has probability 1/2, with no self-check error. */
    @Test
    public void tieGivesHalfProbabilityOfDependence() {
        double[] tie = {1, 1};
        assertEquals(Math.log(0.5), new BayesianTest(data).logProbDependent(tie), 1e-12);
        assertEquals(Math.log(0.5), new BayesianTestProportional(data).logProbDependent(tie), 1e-12);
        assertEquals(Math.log(0.5), new CopyOfBayesianTest(data).logProbDependent(tie), 1e-12);
    }

    /** At the default K = 10 only 4 of the 6 variables are free to pad Z, and the tests still answer. */
    @Test(timeout = 5000)
    public void fitTestsWithKAboveTheFreeVariables() {
        assertTrue(new FITHash(data).independent(new Triplet(0, 5, set())).truth_value);
        assertTrue(new FastIndependeceTestOnData(data).independent(new Triplet(0, 5, set())).truth_value);
    }
}
