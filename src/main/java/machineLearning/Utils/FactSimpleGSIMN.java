package machineLearning.Utils;

/**
 * The fact I(x,y|cond) when its truth value is true, D(x,y|cond) otherwise, over n variables,
 * with the rule that produced it and its test order.
 */
public class FactSimpleGSIMN {

    final int n;
    boolean truth;
    final int x, y;
    final Set cond;
    String axiom;
    int order;

    public FactSimpleGSIMN(int n, boolean truth, int x, int y, Set cond) {
        this.n = n;
        this.truth = truth;
        this.x = x;
        this.y = y;
        this.cond = cond;
    }

    public void axiom(String axiom) {
        this.axiom = axiom;
    }

    public void order(int order) {
        this.order = order;
    }

    /** Sets the truth value. */
    public void I(boolean truth) {
        this.truth = truth;
    }
}
