// Stand-in for the outside utility library's utils.PowerSet, which the first commit does not hold.
package utils;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * The subsets with exactly k members of the set bits of a BitSet, each as a new BitSet
 * (k = 0 gives one empty BitSet). The given BitSet is not changed.
 */
public class PowerSet implements Iterable<BitSet> {

    private List<BitSet> subsets = new ArrayList<>();

    public PowerSet(BitSet v, int k) {
        collect(v, k, v.nextSetBit(0), new BitSet());
    }

    /** Adds every extension of chosen with k more bits of v, from bit "from" on. */
    private void collect(BitSet v, int k, int from, BitSet chosen) {
        if (k == 0) {
            subsets.add((BitSet) chosen.clone());
            return;
        }
        for (int i = from; i >= 0; i = v.nextSetBit(i + 1)) {
            chosen.set(i);
            collect(v, k - 1, v.nextSetBit(i + 1), chosen);
            chosen.clear(i);
        }
    }

    @Override
    public Iterator<BitSet> iterator() {
        return subsets.iterator();
    }
}
