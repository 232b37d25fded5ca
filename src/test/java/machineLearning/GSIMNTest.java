package machineLearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import org.junit.Test;

import machineLearning.Datasets.Attribute;
import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Datasets.Schema;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.independenceBased.IndependenceTestsTest;

public class GSIMNTest {

    /**
     * GSMN and GSIMN find a random 12-variable net exactly from its separations, and the chain of
     * IndependenceTestsTest from its 2000 samples (chi-square at 0.05) with at most one pair wrong;
     * accuracy compares the learned net's separations with the given net's.
     */
    @Test
    public void learnGeneratedNetworks() throws IOException {
        IndependenceTestsTest.sample();
        GSIMN oracle = new GSIMN(12, 3, new Random(4));
        UGraphSimple truth = new UGraphSimple(oracle.realMN);
        GSIMN gsimn = new GSIMN(IndependenceTestsTest.data), gsmn = new GSIMN(IndependenceTestsTest.data);
        File log = new File("output.dat"); // GSMBAlg writes there
        boolean logged = log.exists();
        try {
            assertEquals(0, new UGraphSimple(oracle.GSIMBPolishedAlg(false)).hamming(truth));
            // random queries answered alike by the learned net and the truth, not by an empty net
            assertEquals(1, oracle.accuracy(oracle.realMN, 3, 200), 0);
            assertTrue(oracle.accuracy(new MarkovNet(oracle.realMN), 3, 200) < 0.9);
            assertEquals(0, new UGraphSimple(new GSIMN(oracle.realMN).GSMBAlg(false, 0, -1, 0.05)).hamming(truth));
            UGraphSimple chain = IndependenceTestsTest.truth;
            assertTrue(new UGraphSimple(gsimn.GSIMBPolishedAlg(false, -1, 0.05)).hamming(chain) <= 1);
            assertTrue(new UGraphSimple(gsmn.GSMBAlg(false, 0, -1, 0.05)).hamming(chain) <= 1);
        } finally {
            if (!logged) {
                log.delete();
            }
        }
    }

    /** The program's in-process runs: the mean test counts of the nets its seeds draw. */
    @Test
    public void experimentAveragesTheRuns() {
        GSIMN.experiment e = new GSIMN(0, 0, new Random()).doExperimentExternal(2, 8, 2, "GSIMN", "GSIMN", true);
        Random seeds = new Random(12543743);
        double tests = 0, weighted = 0;
        for (int i = 0; i < 2; i++) {
            GSIMN g = new GSIMN(8, 2, new Random(seeds.nextInt()));
            g.GSIMBPolishedAlg(false);
            tests += g.testsCost / 2.0;
            weighted += g.testsWeightedCost / 2.0;
        }
        assertEquals(tests, e.testMean, 0);
        assertEquals(weighted, e.weightedTestMean, 0);
        assertTrue(tests >= 28);
    }

    /**
     * On 50 copies of every row of four binary columns, each pair is independent: GSIMN (default
     * test) learns no edge, and GSMN records the unconditional independences, so it runs only those
     * six tests.
     */
    @Test
    public void independentColumnsGiveTheEmptyNet() {
        Schema s = new Schema("s");
        for (int k = 0; k < 4; k++)
            s.addAttribute(new Attribute("" + (char) ('a' + k), k, 2));
        FastDataset d = new FastDataset("d", s);
        for (int c = 0; c < 50; c++)
            for (int row = 0; row < 16; row++)
                d.addInstance(new FastInstance(new int[] {row & 1, row >> 1 & 1, row >> 2 & 1, row >> 3 & 1}));
        assertEquals(0, new UGraphSimple(new GSIMN(d).GSIMBPolishedAlg(false)).hamming(new UGraphSimple(4)));
        GSIMN gsmn = new GSIMN(d);
        File log = new File("output.dat"); // GSMBAlg writes there
        boolean logged = log.exists();
        try {
            assertEquals(0, new UGraphSimple(gsmn.GSMBAlg(false)).hamming(new UGraphSimple(4)));
            assertEquals(6, gsmn.testsCost);
        } finally {
            if (!logged) {
                log.delete();
            }
        }
    }
}
