package machineLearning.independenceBased.gsmn;

import static org.junit.Assert.assertTrue;

import java.io.IOException;

import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTest;
import machineLearning.independenceBased.IndependenceTestsTest;
import machineLearning.independenceBased.chiSquare;
import machineLearning.independenceBased.hiton.HHC;

import org.junit.BeforeClass;
import org.junit.Test;

public class GSMNTest {

    @BeforeClass
    public static void sample() throws IOException {
        IndependenceTestsTest.sample();
    }

    /**
     * GSMN and HHC learn the generating structure from 2000 samples, with both kinds of test: at
     * most one of the 15 pairs wrong (all dependent would give 11, all independent 4).
     */
    @Test
    public void learnTheGeneratingNetwork() {
        IndependenceTest[] tests = {new chiSquare(IndependenceTestsTest.data, 0.01), new BayesianTest(IndependenceTestsTest.data)};
        for (IndependenceTest test : tests) {
            GSMN gsmn = new GSMN(test);
            gsmn.run();
            HHC hhc = new HHC(6, test);
            hhc.run();
            assertTrue(gsmn.getOutputNetwork().hamming(IndependenceTestsTest.truth) <= 1);
            assertTrue(hhc.getOutputNetwork().hamming(IndependenceTestsTest.truth) <= 1);
        }
    }
}
