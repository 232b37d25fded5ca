package machineLearning;

import java.util.BitSet;

import machineLearning.Graphs.GraphNode;
import machineLearning.Utils.Set;

/**
 * The fact I(x,y|cond) when its truth value is true, D(x,y|cond) otherwise, over n variables,
 * with the rule or phase that asked for it and its test order. cond is a Set of GraphRVars,
 * copied at construction, so later changes to the caller's set do not reach the fact.
 */
public class FactSimple {

    final int n;
    boolean truth;
    final int x, y;
    final Set cond;
    /** The indices of cond's variables. */
    final BitSet bits;
    String axiom;
    int order = -1;

    public FactSimple(int n, boolean truth, int x, int y, Set cond) {
        this.n = n;
        this.truth = truth;
        this.x = x;
        this.y = y;
        this.cond = new Set(cond);
        this.bits = indices(cond);
    }

    public void axiom(String axiom) {
        this.axiom = axiom;
    }

    public void order(int order) {
        this.order = order;
    }

    /** Sets the truth value and returns this fact. */
    public FactSimple I(boolean truth) {
        this.truth = truth;
        return this;
    }

    /** The indices of the variables (GraphNodes) of s. */
    static BitSet indices(Set s) {
        BitSet b = new BitSet();
        for (Object o : s) {
            b.set(((GraphNode) o).index());
        }
        return b;
    }

    /** E.g. "I(1,2|{3, 4}) GROW #5" or "D(0,1|{})". */
    @Override
    public String toString() {
        return (truth ? "I(" : "D(") + x + "," + y + "|" + bits + ")" + (axiom == null ? "" : " " + axiom)
                + (order < 0 ? "" : " #" + order);
    }
}
