package machineLearning;

import java.util.BitSet;
import java.util.Vector;

import machineLearning.Utils.Set;

/**
 * A knowledge base of facts over n variables, kept per unordered pair, since I(x,y|Z) and
 * I(y,x|Z) are the same fact. Lookups by subset and superset read independences and
 * dependences under strong union: I(x,y|A) holds for every cond containing A, and D(x,y|B) for
 * every cond inside B.
 */
public class KBsimple {

    private final Vector<FactSimple>[][] facts;

    @SuppressWarnings("unchecked")
    public KBsimple(int n) {
        facts = new Vector[n][n];
    }

    /** Adds f unless the same fact is stored already. */
    public void addFact(FactSimple f) {
        if (contains(f)) {
            return;
        }
        Vector<FactSimple> v = facts[Math.min(f.x, f.y)][Math.max(f.x, f.y)];
        if (v == null) {
            v = facts[Math.min(f.x, f.y)][Math.max(f.x, f.y)] = new Vector<FactSimple>();
        }
        v.add(f);
    }

    /** f is stored, in either order of x and y, with the same cond and truth value. */
    public boolean contains(FactSimple f) {
        for (FactSimple g : facts(f.x, f.y)) {
            if (g.truth == f.truth && g.bits.equals(f.bits)) {
                return true;
            }
        }
        return false;
    }

    /** The cond of a stored independence of x and y that is a subset of S, or null. */
    public Set getSubset(int x, int y, Set S) {
        Vector<Set> v = subsets(x, y, FactSimple.indices(S), true);
        return v.isEmpty() ? null : v.firstElement();
    }

    /** The conds of all stored independences of x and y that are subsets of S. */
    public Vector getSubsets(int x, int y, Set S) {
        return subsets(x, y, FactSimple.indices(S), false);
    }

    /** The cond of a stored dependence of x and y that is a superset of S, or null. */
    public Set getSuperset(int x, int y, Set S) {
        BitSet s = FactSimple.indices(S);
        for (FactSimple g : facts(x, y)) {
            if (!g.truth && inside(s, g.bits)) {
                return g.cond;
            }
        }
        return null;
    }

    /** The stored facts of the pair x,y. */
    Vector<FactSimple> facts(int x, int y) {
        Vector<FactSimple> v = facts[Math.min(x, y)][Math.max(x, y)];
        return v == null ? new Vector<FactSimple>() : v;
    }

    private Vector<Set> subsets(int x, int y, BitSet s, boolean first) {
        Vector<Set> out = new Vector<Set>();
        for (FactSimple g : facts(x, y)) {
            if (g.truth && inside(g.bits, s)) {
                out.add(g.cond);
                if (first) {
                    break;
                }
            }
        }
        return out;
    }

    /** a is a subset of b. */
    static boolean inside(BitSet a, BitSet b) {
        BitSet c = (BitSet) a.clone();
        c.andNot(b);
        return c.isEmpty();
    }
}
