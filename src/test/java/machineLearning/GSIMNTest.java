package machineLearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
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

    /**
     * The artificial-data sweep writes, per step, the failed tests of its learner: on 4-valued
     * columns tied by a hidden value, GSMN's conditional tests have too few rows per cell.
     */
    @Test
    public void artificialDataSweepCountsTheFailedTests() throws IOException {
        File in = new File("artificialData_1_100K_NET_N6_R0.csv"), out = new File("artificialDataAccuracy.dat");
        File log = new File("output.dat"); // GSMBAlg writes there
        boolean logged = log.exists();
        Random r = new Random(7);
        try (PrintWriter w = new PrintWriter(in)) {
            w.println("MarkovNet n=6 edges: 0-1 1-2 2-3 3-4 4-5");
            w.println("a,b,c,d,e,f");
            for (int row = 0; row < 2100; row++) {
                int h = r.nextInt(4);
                for (int k = 0; k < 6; k++)
                    w.print((r.nextDouble() < 0.6 ? h : r.nextInt(4)) + (k < 5 ? "," : "\n"));
            }
        }
        try {
            new GSIMN(0, 0, new Random()).runExperimentsOnArtificialData2();
            for (String line : Files.readAllLines(out.toPath()))
                assertTrue(line, Integer.parseInt(line.split("\t")[3]) > 0);
        } finally {
            in.delete();
            out.delete();
            if (!logged) {
                log.delete();
            }
        }
    }
}
