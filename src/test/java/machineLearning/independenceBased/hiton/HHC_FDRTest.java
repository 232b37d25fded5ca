package machineLearning.independenceBased.hiton;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestsTest;

import org.junit.Test;

public class HHC_FDRTest {

    /** With the step-down correction, blankets whose tests all pass their thresholds are kept: every chain edge is found. */
    @Test
    public void stepDownKeepsTheSampledChain() throws IOException {
        IndependenceTestsTest.sample();
        HHC_FDR hhc = new HHC_FDR(6, new BayesianTest(IndependenceTestsTest.data, true), 1);
        hhc.run();
        assertEquals(0, hhc.getOutputNetwork().falseNegatives(IndependenceTestsTest.truth));
    }
}
