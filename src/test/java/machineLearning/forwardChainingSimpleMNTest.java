/*
 * Tests the forward-chaining inference engine for Markov networks and its KBsimple knowledge base
 * over seven variables. The fact helper builds a FactSimple from a truth value, a pair and
 * conditioning indices, mapped to G's variables by set. The feed helper starts a fresh engine and
 * calls feedForward on each fact. The first test feeds pairs of facts and checks which facts are
 * derived and which are not. The second feeds random true separations and checks exhaustively that
 * no known fact contradicts the graph. The third queries stored facts by pair, subset and
 * superset.
 */
package machineLearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

import machineLearning.Graphs.MarkovNet;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Set;

public class forwardChainingSimpleMNTest {

    /**
     * G only supplies the seven variable objects and the size for facts; the soundness test draws
     * its own random graphs.
     */
    private final MarkovNet G = new MarkovNet(new UGraphSimple(7));

    private Set set(int... z) {
        Set s = new Set();
        for (int i : z) {
            s.add(G.getVar(i));
        }
        return s;
    }

    private FactSimple fact(boolean truth, int x, int y, int... z) {
        return new FactSimple(G.size(), truth, x, y, set(z));
    }

    /** A new engine fed the facts; true stands for I, false for D. */
    private forwardChainingSimple feed(FactSimple... facts) {
        // Each call builds a new engine over all of G's variables, so facts from one case never
        // leak into the next.
        forwardChainingSimple fch = new forwardChainingSimpleMN(new Set(G.V()), G.size());
        for (FactSimple f : facts) {
            fch.feedForward(f);
        }
        return fch;
    }

    /** Each axiom derives an untested fact from the two facts GSIMN's test drivers feed. */
    @Test
    public void axiomsInferUntestedFacts() {
        // symmetry and strong union
        forwardChainingSimple fch = feed(fact(true, 0, 1, 2), fact(false, 2, 3, 0, 1));
        assertTrue(fch.contains(fact(true, 1, 0, 2, 3)));
        assertFalse(fch.contains(fact(true, 0, 1)));
        assertTrue(fch.contains(fact(false, 3, 2, 0)));
        assertFalse(fch.contains(fact(false, 2, 3, 0, 1, 4)));
        // I1 (intersection), then T2 on its result
        fch = feed(fact(true, 2, 1, 3), fact(true, 3, 1, 2));
        assertTrue(fch.contains(fact(true, 1, 2)) && fch.contains(fact(true, 1, 3)));
        // Added to the engine that already holds I(1,2) and I(1,3); the test expects I(4,2) and
        // I(4,3) to follow.
        fch.feedForward(fact(false, 1, 4));
        assertTrue(fch.contains(fact(true, 4, 2)) && fch.contains(fact(true, 4, 3)));
        // I2a
        fch = feed(fact(true, 0, 1, 4, 3, 2), fact(false, 0, 1, 3, 2));
        assertTrue(fch.contains(fact(false, 0, 4, 1, 2, 3)) && fch.contains(fact(false, 1, 4, 0, 2, 3)));
        // I2b
        assertTrue(feed(fact(true, 0, 1, 3, 2), fact(false, 0, 3, 2)).contains(fact(false, 0, 3, 1, 2)));
        // T2 (transitivity)
        assertTrue(feed(fact(true, 0, 1, 2), fact(false, 0, 3, 2)).contains(fact(true, 3, 1, 2)));
        // T3
        fch = feed(fact(false, 1, 0, 2), fact(false, 0, 3, 2));
        assertTrue(fch.contains(fact(false, 1, 3, 2)));
        // T3 yields only the dependence with set {2}: neither its opposite nor the version with 4
        // added.
        assertFalse(fch.contains(fact(true, 1, 3, 2)) || fch.contains(fact(false, 1, 3, 2, 4)));
    }

    /** Fed the separations of random graphs, every fact it then knows holds in the graph. */
    @Test
    public void inferredFactsHoldInTheGraph() {
        Random r = new Random(3);
        for (int rep = 0; rep < 4; rep++) {
            MarkovNet mn = new MarkovNet();
            mn.generateRandomStructure(2.5, r, 7, 0);
            UGraphSimple g = new UGraphSimple(mn);
            forwardChainingSimple fch = feed();
            for (int k = 0; k < 25; k++) {
                // Adding an offset of 1 to 6 modulo 7 never returns x. Example: x=5 with nextInt 3
                // gives (5+1+3)%7 = 2.
                int x = r.nextInt(7), y = (x + 1 + r.nextInt(6)) % 7;
                FastSet z = new FastSet(7);
                for (int w = 0; w < 7; w++) {
                    // The conditioning set is a random subset of the other five variables, so it
                    // never contains x or y.
                    if (w != x && w != y && r.nextBoolean()) {
                        z.add(w);
                    }
                }
                // Every fed fact is true in g, because its truth value is g's own separation
                // result.
                fch.feedForward(fact(g.separates_nonRecursive(x, y, z), x, y, z.bitset.stream().toArray()));
            }
            int known = 0;
            for (int x = 0; x < 7; x++) {
                for (int y = x + 1; y < 7; y++) {
                    FastSet rest = new FastSet(7);
                    for (int w = 0; w < 7; w++) {
                        if (w != x && w != y) {
                            rest.add(w);
                        }
                    }
                    // Exhaustive check: 21 pairs times 2^5 = 32 sets gives 672 triplets per graph.
                    for (FastSet z : rest.getAllSubsets()) {
                        boolean separated = g.separates_nonRecursive(x, y, z);
                        int[] zs = z.bitset.stream().toArray();
                        // Soundness: the engine never holds the negation of what g states.
                        assertFalse(fch.contains(fact(!separated, x, y, zs)));
                        known += fch.contains(fact(separated, x, y, zs)) ? 1 : 0;
                    }
                }
            }
            // Requires more than 100 of the 672 triplets to be known, so the test cannot pass with
            // an engine that infers almost nothing.
            assertTrue(known > 100);
        }
    }

    /** The lookups GSIMN's lazy inference makes: pairs in either order, by subset and superset. */
    @Test
    public void knowledgeBaseLookups() {
        KBsimple kb = new KBsimple(7);
        kb.addFact(fact(true, 0, 1, 2));
        kb.addFact(fact(true, 1, 0, 2));
        kb.addFact(fact(false, 0, 1, 2, 3, 4));
        assertTrue(kb.contains(fact(true, 1, 0, 2)));
        assertFalse(kb.contains(fact(false, 0, 1, 2)));
        // The pair is looked up reversed, (1,0), and the stored set {2}, which lies within {2,3},
        // is returned.
        assertEquals(set(2), kb.getSubset(1, 0, set(2, 3)));
        assertEquals(1, kb.getSubsets(0, 1, set(2, 3, 4)).size());
        // Returns null when no stored conditioning set lies within {3}.
        assertNull(kb.getSubset(0, 1, set(3)));
        assertEquals(set(2, 3, 4), kb.getSuperset(1, 0, set(3)));
        assertNull(kb.getSuperset(0, 1, set(5)));
    }
}
