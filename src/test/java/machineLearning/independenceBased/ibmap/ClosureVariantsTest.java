/*
 * Checks two hill-climbing closure variants and a bounded scorer against data from
 * IndependenceTestsTest.sample(), which fills the static data and truth fields that both tests
 * read. The SD and SD2 climbers must end at Hamming distance 0 from the truth on six variables.
 * The HITON-bounded scorer must give an edited copy of an already scored graph the same score as a
 * graph rebuilt from that copy's edge set.
 */
package machineLearning.independenceBased.ibmap;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestsTest;

import org.junit.Test;

public class ClosureVariantsTest {

    /** The SD closures of the TestSDClosure programs learn the sampled chain 0-1-2-3-4 (+5). */
    @Test
    public void symmetryDependenceClimbsLearnTheChain() throws IOException {
        // sample() comes first because the BayesianTest constructors below read
        // IndependenceTestsTest.data.
        IndependenceTestsTest.sample();
        IBMAPHC_SD2 sd2 = new IBMAPHC_SD2(6, new BayesianTest(IndependenceTestsTest.data, true));
        sd2.run();
        // The hamming distance counts differing edges, so 0 means the exact sampled structure.
        assertEquals(0, sd2.outputNetwork.hamming(IndependenceTestsTest.truth));
        IBMAPHC_SD sd = new IBMAPHC_SD(6, new BayesianTest(IndependenceTestsTest.data, true));
        sd.run();
        assertEquals(0, sd.outputNetwork.hamming(IndependenceTestsTest.truth));
    }

    /** A neighbour copied from a scored graph scores as the same graph built afresh (averages start anew). */
    @Test
    public void hitonBoundedScoresACopyAfresh() throws IOException {
        IndependenceTestsTest.sample();
        IBMAPHC_HITONBounded hb = new IBMAPHC_HITONBounded(6, new BayesianTest(IndependenceTestsTest.data, true));
        hb.lowerBound = 1;
        hb.upperBound = 1;
        UGraphSimple chain = new UGraphSimple(IndependenceTestsTest.truth);
        hb.computeScore(chain);
        // The copy comes from a graph the scorer has just scored, and flipping pair 0-2 puts it
        // one edge away from the chain.
        UGraphSimple neighbour = new UGraphSimple(chain);
        neighbour.flipEdge(0, 2);
        // Rebuilt only from the neighbour's edge set, so it shares no history with the scored
        // chain; both scores must agree within 1e-9.
        UGraphSimple fresh = new UGraphSimple(neighbour.getFastSet(), 6);
        assertEquals(hb.computeScore(fresh), hb.computeScore(neighbour), 1e-9);
    }
}
