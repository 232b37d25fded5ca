package machineLearning.independenceBased;

import machineLearning.Utils.FastSet;

/**
 * A Triplet of the posterior's test sets, with a flag given at construction.
 */
public class gsTriplet extends Triplet {

    final boolean flag;

    public gsTriplet(int x, int y, FastSet Z, boolean flag) {
        super(x, y, Z);
        this.flag = flag;
    }
}
