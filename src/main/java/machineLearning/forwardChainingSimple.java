package machineLearning;

import java.util.Vector;

/**
 * Forward-chaining inference over facts: each fact fed in is stored, and the rules of the
 * subclass, applied to it and every known fact that shares a variable with it, give new facts,
 * which are fed in the same way until nothing new follows. A known fact that a newer one implies
 * is dropped.
 */
public abstract class forwardChainingSimple {

    /** The known facts, tested or derived. */
    protected final KBsimple kb;
    /** The same facts, listed under each of their two variables. */
    private final Vector<FactSimple>[] byVar;

    @SuppressWarnings("unchecked")
    protected forwardChainingSimple(int n) {
        kb = new KBsimple(n);
        byVar = new Vector[n];
        for (int i = 0; i < n; i++) {
            byVar[i] = new Vector<FactSimple>();
        }
    }

    /** f is known, with the same truth value. */
    public boolean contains(FactSimple f) {
        return kb.contains(f);
    }

    /** Adds f and all that follows from it and the known facts. */
    public void feedForward(FactSimple f) {
        Vector<FactSimple> agenda = new Vector<FactSimple>();
        agenda.add(f);
        while (!agenda.isEmpty()) {
            FactSimple g = agenda.remove(agenda.size() - 1);
            if (contains(g)) {
                continue;
            }
            kb.facts(g.x, g.y).removeIf(h -> implies(g, h));
            kb.addFact(g);
            byVar[g.x].removeIf(h -> implies(g, h));
            byVar[g.y].removeIf(h -> implies(g, h));
            for (FactSimple h : byVar[g.x]) {
                derive(g, h, agenda);
            }
            for (FactSimple h : byVar[g.y]) {
                if (h.x != g.x && h.y != g.x) {
                    derive(g, h, agenda);
                }
            }
            byVar[g.x].add(g);
            byVar[g.y].add(g);
        }
    }

    /** Fact a implies fact b. */
    protected abstract boolean implies(FactSimple a, FactSimple b);

    /** Adds to out the facts the rules derive from a and b, which share a variable. */
    protected abstract void derive(FactSimple a, FactSimple b, Vector<FactSimple> out);
}
