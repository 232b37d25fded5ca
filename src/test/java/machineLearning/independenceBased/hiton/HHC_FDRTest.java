package machineLearning.independenceBased.hiton;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestsTest;
import machineLearning.independenceBased.VertexSeparation;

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

    /**
     * Step-down at 0.05 from separations: only facts before the first above its threshold are
     * dependent, so 0's blanket in the chain 0-...-5 is [1], and in the empty graph it is empty.
     */
    @Test
    public void stepDownKeepsOnlyTheFactsBeforeTheFirstFailure() {
        UGraphSimple chain = new UGraphSimple(6);
        for (int i = 0; i < 5; i++) {
            chain.addEdge(i, i + 1);
        }
        for (UGraphSimple g : new UGraphSimple[] {chain, new UGraphSimple(6)}) {
            VertexSeparation vs = new VertexSeparation(g);
            vs.setThreshold(0.05);
            assertEquals(g == chain ? Arrays.asList(1) : Collections.emptyList(), new HITONPCFDR(0, 6, vs, 1).run());
        }
    }
}
