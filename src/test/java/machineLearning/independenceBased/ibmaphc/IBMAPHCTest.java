package machineLearning.independenceBased.ibmaphc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.logging.Level;

import machineLearning.Graphs.MarkovNet;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.IndependenceTestsTest;
import machineLearning.independenceBased.TripletSets;

import org.junit.Test;

public class IBMAPHCTest {

    private static final double L9 = Math.log(.9), L8 = Math.log(.8), L7 = Math.log(.7), L1 = Math.log(.1);

    /** IBMAP-HC from the empty graph, heuristic and all-neighbours, learns the sampled chain 0-1-2-3-4 (+5). */
    @Test
    public void learnsTheGeneratingNetwork() throws IOException {
        IndependenceTestsTest.sample();
        for (int strategy : new int[] {IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS, IBMAPHC.NEIGHBORS_STRATEGY_ALL_NEIGHBORS}) {
            IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, null);
            ibmaphc.neighborsStrategy = strategy;
            ibmaphc.incrementalScoreComputing = true;
            ibmaphc.run(6, new BayesianTest(IndependenceTestsTest.data, true));
            assertTrue(ibmaphc.outputNetwork.hamming(IndependenceTestsTest.truth) <= 1);
        }
    }

    private static UGraphSimple graph(int... pairs) {
        UGraphSimple g = new UGraphSimple(4);
        for (int k = 0; k < pairs.length; k += 2) {
            g.addEdge(pairs[k], pairs[k + 1]);
        }
        return g;
    }

    /**
     * Answers by separation in the chain 0-1-2 with 3 alone, with probability .9, .8, .7 for 0, 1, 2
     * conditioning variables; log_likelihoods returns the two log-probabilities.
     */
    private static IndependenceTestOnData oracle() {
        return new BayesianTest(null, graph(0, 1, 1, 2)) {
            @Override
            public double[] log_likelihoods(TripletSets t, double threshold) {
                boolean separated = true;
                for (int y = t.Y.first(); y >= 0; y = t.Y.next()) {
                    separated &= trueModel.separates_nonRecursive2(t.X.first(), y, t.FastZ);
                }
                double p = .9 - .1 * t.FastZ.cardinality();
                return new double[] {Math.log(separated ? p : 1 - p), Math.log(separated ? 1 - p : p)};
            }

            @Override
            public double[] logProbs(double[] logLikelihoods) {
                return logLikelihoods;
            }
        };
    }

    /** Both below: the lower; both above: the higher; split: the side whose blanket depends more on it. */
    @Test
    public void symmetryDependenceChoosesOneValuePerPair() {
        IndependenceTestOnData bt = oracle();
        HCState_SD state = new HCState_SD(graph(0, 1), null, bt);
        double[][] s = state.structure.structureScores;
        assertEquals(L9, s[0][1], 1e-9);
        assertEquals(L1, s[0][2], 1e-9); // .8 given {1} against .1 given {}: 2's empty blanket wins
        assertEquals(L9, s[0][3], 1e-9); // .8 and .9
        assertEquals(L1, s[1][2], 1e-9); // .2 and .1
        assertEquals(s[2][0], s[0][2], 0);
        assertEquals(4 * L9 + 2 * L1, state.score, 1e-9);
        assertEquals(state.score, state.structure.score, 0);
        HCState_SD next = new HCState_SD(graph(0, 1, 2, 3), state.structure, bt);
        assertEquals(L8, next.structure.structureScores[2][0], 1e-9); // .8 given {1} against .2 given {3}
        assertEquals(new HCState_SD(graph(0, 1, 2, 3), null, bt).score, next.score, 1e-9);
    }

    /** Each variable: independent of the rest given its blanket, dependent on its blanket. */
    @Test
    public void composedClosureScoresTwoTestsPerVariable() {
        IndependenceTestOnData bt = oracle();
        HCState_CC state = new HCState_CC(graph(0, 1, 1, 2), null, bt);
        assertEquals(2 * L8 + L7 + 4 * L9, state.score, 1e-9);
        assertEquals(state.score, state.scoreBD.doubleValue(), 1e-9);
        assertEquals(L7, state.structure.structureScores[1][3], 1e-9);
        assertEquals(L7 - Math.log(.3), state.structure.structureBayesFactors[1][3], 1e-9);
        assertEquals(3 * L1 + L9, new HCState_CC(graph(), null, bt).score, 1e-9);
        HCState_CC next = new HCState_CC(graph(0, 1), state.structure, bt);
        assertEquals(new HCState_CC(graph(0, 1), null, bt).scoreBD, next.scoreBD);
    }

    /**
     * Searches with no neighbour to try: all-neighbours with MN=0 keeps the start, and heuristic
     * restarts on two variables (one candidate pair) still climb.
     */
    @Test
    public void searchesWithoutCandidatesReturn() {
        IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, null); // all-neighbours by default
        ibmaphc.MN = 0;
        ibmaphc.run(4, oracle());
        assertEquals(0, ibmaphc.outputNetwork.hamming(graph()));
        IBMAPHCMultiClosure multi = new IBMAPHCMultiClosure(Level.OFF, new MarkovNet());
        multi.randomRestarts = true;
        multi.restarts = 1;
        multi.run(2, oracle());
        assertTrue(multi.outputNetwork.existEdge(0, 1));
    }

    /** After adding 2-3 to 0-1, the flip is judged on 2-3: wrong for a truth without 2-3, right for one with it. */
    @Test
    public void flipIsJudgedOnTheFlippedPair() {
        IndependenceTestOnData bt = oracle();
        HCState next = new HCState(graph(0, 1, 2, 3), new HCState(graph(0, 1), null, bt).structure, bt);
        assertEquals(0, next.flipIsTrue(graph(0, 1)));
        assertEquals(1, next.flipIsTrue(graph(1, 3, 2, 3)));
    }

    /** The landscape search with scores computed in full still logs each climb against its source. */
    @Test
    public void landscapeClimbsWithoutIncrementalScores() throws IOException {
        StringWriter log = new StringWriter();
        IBMAPHCForLandscapeAnalysis hc;
        try (BufferedWriter out = new BufferedWriter(log)) {
            hc = new IBMAPHCForLandscapeAnalysis(Level.OFF, new MarkovNet(graph(0, 1, 1, 2)), out);
            hc.run(4, oracle());
        }
        assertEquals(0, hc.outputNetwork.hamming(graph(0, 1, 1, 2)));
        assertTrue(log.toString().contains("\n0 0 ")); // restart 0, first climb
    }
}
