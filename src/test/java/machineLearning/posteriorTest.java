package machineLearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.Output;
import machineLearning.independenceBased.gsTriplet;

public class posteriorTest {

    /**
     * main()'s pipeline (n=6) on synthetic nets of mean degree 2, choosing tests by hill climbing
     * and by brute force: the output is within one edge of the truth, and each test is recorded
     * once, its likelier outcome the true one, with outcome probabilities summing to 1.
     */
    @Test
    public void particleFilterFindsTheNetwork() {
        Output saved = Experiment2.output;
        Experiment2.output = new Output();
        try {
            for (int seed = 0; seed < 4; seed++) {
                posterior post = new posterior((Experiment2) null);
                post.initParameters();
                post.tau = 2;
                post.r = new Random(seed);
                post.exhaustive = seed % 2 == 1;
                post.doMemoryAllocation(6);
                UGraphSimple x = post.mainLoop();
                assertTrue(x.hamming(post.trueNetSimple) <= 1);
                structuresParticlesFilter s = post.s;
                assertEquals(post.gs.testsCost, s.t);
                for (int j = 0; j < s.t; j++) {
                    gsTriplet y = s.tests[j];
                    assertEquals(post.trueNetSimple.separates_nonRecursive(y.X(), y.Y(), y.getCond()),
                            s.pds[posterior.I][j] > s.pds[posterior.D][j]);
                    assertEquals(1, Math.exp(s.pds[posterior.I][j]) + Math.exp(s.pds[posterior.D][j]), 1e-12);
                }
            }
        } finally {
            Experiment2.output = saved;
        }
    }

    /** Reweighting moves the particles' mass onto the structures that agree with the last test. */
    @Test
    public void weightsFollowTheLastTest() {
        posterior post = new posterior((Experiment2) null);
        post.initParameters();
        post.n = 6;
        post.r = new Random(1);
        structuresParticlesFilter s = new structuresParticlesFilter(post);
        s.init(100, 10);
        gsTriplet y = new gsTriplet(0, 1, new FastSet(6), true);
        double before = s.reliability(y);
        s.recordTestData(y, 0, new double[] {Math.log(0.999), Math.log(0.001)});
        s.recomputeWeights();
        assertTrue(before > 0.01 && before < 0.99);
        assertEquals(0.999 * before / (0.999 * before + 0.001 * (1 - before)), s.reliability(y), 1e-9);
    }
}
