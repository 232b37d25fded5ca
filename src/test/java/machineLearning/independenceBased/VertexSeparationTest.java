package machineLearning.independenceBased;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;

import org.junit.Test;

public class VertexSeparationTest {

    private static UGraphSimple graph(int n, int... pairs) {
        UGraphSimple g = new UGraphSimple(n);
        for (int k = 0; k < pairs.length; k += 2) {
            g.addEdge(pairs[k], pairs[k + 1]);
        }
        return g;
    }

    private static boolean ind(IndependenceTest test, int x, int y, int... z) {
        return test.independent(new Triplet(x, y, new FastSet(test.numVars(), z))).truth_value;
    }

    /** Chain 0-1-2-3, fork 5-4-6, lone 7: independent iff every path passes through Z. */
    @Test
    public void separationInChainAndFork() {
        VertexSeparation vs = new VertexSeparation(graph(8, 0, 1, 1, 2, 2, 3, 4, 5, 4, 6));
        assertEquals(8, vs.numVars());
        assertFalse(ind(vs, 0, 1));
        assertFalse(ind(vs, 0, 3));
        assertFalse(ind(vs, 0, 3, 4, 5));
        assertTrue(ind(vs, 0, 3, 1));
        assertTrue(ind(vs, 0, 3, 2));
        assertFalse(ind(vs, 0, 1, 2, 3));
        assertFalse(ind(vs, 5, 6));
        assertTrue(ind(vs, 5, 6, 4));
        assertTrue(ind(vs, 0, 7));
        assertTrue(ind(vs, 0, 4));
        TripletSets t = new TripletSets(0, 2, new FastSet(8, 1));
        assertTrue(vs.independentInTrueModel(t));
        assertEquals(0, vs.independent(t).logpvalue(), 0);
        assertEquals(Double.NEGATIVE_INFINITY, vs.independent(new TripletSets(0, 2, new FastSet(8))).logpvalue(), 0);
    }

    /** The closure holds X,Y given the blanket of X without Y, a separation iff X,Y are not adjacent. */
    @Test
    public void closureOfAGraph() {
        UGraphSimple g = graph(4, 0, 1, 1, 2, 1, 3);
        List<TripletSets> closure = g.getClosure();
        assertEquals(12, closure.size());
        assertTrue(closure.get(0).isEqual(0, 1));
        assertTrue(closure.get(5).isEqual(1, 3, 0, 2));
        VertexSeparation vs = new VertexSeparation(g);
        for (TripletSets t : closure) {
            assertEquals(t.toString(), !g.existEdge(t.X.first(), t.Y.first()), vs.independentInTrueModel(t));
        }
    }

    /** PC on the oracle of a chain with a lone variable gives the chain back, counting every test. */
    @Test
    public void pcRecoversAChain() {
        final UGraphSimple chain = graph(5, 0, 1, 1, 2, 2, 3);
        final int[] counts = new int[2];
        VertexSeparation counted = new VertexSeparation(chain) {
            @Override
            public pFact independent(TripletSets t) {
                counts[0]++;
                counts[1] += 2 + t.getCond().cardinality();
                return super.independent(t);
            }
        };
        PCAlgorithm pc = new PCAlgorithm(counted, 3);
        pc.run();
        assertEquals(0, pc.getOutputNetwork().hamming(chain));
        assertEquals(counts[0], pc.numberOfTests);
        assertEquals(counts[1], pc.weightedNumberOfTests);
        // Level 0 tests all 20 ordered pairs and drops the 4 edges of the lone variable.
        assertTrue(pc.numberOfTests > 20);
        assertTrue(pc.weightedNumberOfTests > 2 * pc.numberOfTests);
    }

    /**
     * The chain 0-1-2-3 scored against the chain closed by 0-3: the facts disagree at cardinalities
     * 1 and 2 only, and accuracy() counts facts added after an earlier call.
     */
    @Test
    public void accuracyAgainstAnotherGraph() {
        VertexSeparation test = new VertexSeparation(graph(4, 0, 1, 1, 2, 2, 3));
        TestsAccuracy acc = new TestsAccuracy(test, new VertexSeparation(graph(4, 0, 1, 1, 2, 2, 3, 0, 3)));
        acc.addFact(test.independent(new Triplet(0, 3, new FastSet(4))));
        assertEquals(1, acc.accuracy(), 0);
        acc.addFact(test.independent(new Triplet(0, 2, new FastSet(4, 1))));
        acc.addFact(test.independent(new Triplet(0, 3, new FastSet(4, 1, 2))));
        assertEquals(1.0 / 3, acc.accuracy(), 1e-12);
        assertEquals(1, acc.minCondSetWrong());
        assertEquals(1.5, acc.avgCondSetWrong(), 1e-12);
    }
}
