package machineLearning;

import java.util.BitSet;
import java.util.Vector;

import machineLearning.Graphs.GraphNode;
import machineLearning.Utils.Set;

/**
 * Forward chaining with the axioms of Markov networks (vertex separation in an undirected
 * graph). Symmetry and strong union are built into the lookups: I(x,y|A) is known for every
 * cond containing A, D(x,y|B) for every cond inside B. For x, y, w distinct, the rules give
 * the strongest fact the two premises allow:
 * <ul>
 * <li>I1 (intersection): I(x,y|Z+w), I(x,w|Z+y) give I(x,y|Z) and I(x,w|Z);</li>
 * <li>I2a: I(x,y|Z+w), D(x,y|Z) give D(x,w|Z+y) and D(y,w|Z+x);</li>
 * <li>I2b: I(x,y|Z+w), D(x,w|Z) give D(x,w|Z+y);</li>
 * <li>T2 (transitivity): I(x,y|Z), D(x,w|Z) give I(w,y|Z);</li>
 * <li>T3: D(x,y|Z), D(x,w|Z) give D(y,w|Z).</li>
 * </ul>
 */
public class forwardChainingSimpleMN extends forwardChainingSimple {

    private final int n;
    /** The variable of each index, to build the conds of derived facts. */
    private final Object[] vars;

    /** V holds the domain's variables (GraphRVars), n their number. */
    public forwardChainingSimpleMN(Set V, int n) {
        super(n);
        this.n = n;
        vars = new Object[n];
        for (Object o : V) {
            vars[((GraphNode) o).index()] = o;
        }
    }

    /** f follows from the known facts by symmetry and strong union. */
    @Override
    public boolean contains(FactSimple f) {
        return f.truth ? kb.getSubset(f.x, f.y, f.cond) != null : kb.getSuperset(f.x, f.y, f.cond) != null;
    }

    /** a implies b by strong union. */
    @Override
    protected boolean implies(FactSimple a, FactSimple b) {
        return a.truth == b.truth && Math.min(a.x, a.y) == Math.min(b.x, b.y)
                && Math.max(a.x, a.y) == Math.max(b.x, b.y)
                && (a.truth ? KBsimple.inside(a.bits, b.bits) : KBsimple.inside(b.bits, a.bits));
    }

    @Override
    protected void derive(FactSimple a, FactSimple b, Vector<FactSimple> out) {
        if (a.truth && !b.truth) {
            FactSimple t = a;
            a = b;
            b = t;
        }
        // a fact of each kind: a is the dependence
        if (Math.min(a.x, a.y) == Math.min(b.x, b.y) && Math.max(a.x, a.y) == Math.max(b.x, b.y)) {
            BitSet w = (BitSet) b.bits.clone();
            w.andNot(a.bits);
            if (!a.truth && b.truth && w.cardinality() == 1) {
                out.add(fact(false, a.x, w.nextSetBit(0), with(a.bits, a.y, true), "I2a"));
                out.add(fact(false, a.y, w.nextSetBit(0), with(a.bits, a.x, true), "I2a"));
            }
            return;
        }
        for (int x : new int[] {a.x, a.y}) {
            if (x != b.x && x != b.y) {
                continue;
            }
            int y = a.x == x ? a.y : a.x, w = b.x == x ? b.y : b.x;
            BitSet A = a.bits, B = b.bits;
            if (a.truth) {
                BitSet z = with(A, w, false);
                z.or(with(B, y, false));
                out.add(fact(true, x, y, z, "I1"));
                out.add(fact(true, x, w, z, "I1"));
            } else if (!b.truth) {
                BitSet z = (BitSet) A.clone();
                z.and(B);
                out.add(fact(false, y, w, z, "T3"));
            } else {
                // b = I(x,w|B), a = D(x,y|A)
                if (KBsimple.inside(B, A) && !B.get(y)) {
                    out.add(fact(true, y, w, B, "T2"));
                }
                if (!A.get(w) && KBsimple.inside(with(B, y, false), A)) {
                    out.add(fact(false, x, y, with(A, w, true), "I2b"));
                }
            }
        }
    }

    private FactSimple fact(boolean truth, int x, int y, BitSet cond, String axiom) {
        Set s = new Set();
        for (int i = cond.nextSetBit(0); i >= 0; i = cond.nextSetBit(i + 1)) {
            s.add(vars[i]);
        }
        FactSimple f = new FactSimple(n, truth, x, y, s);
        f.axiom(axiom);
        return f;
    }

    /** A copy of a with member i set to member. */
    private static BitSet with(BitSet a, int i, boolean member) {
        BitSet c = (BitSet) a.clone();
        c.set(i, member);
        return c;
    }
}
