package machineLearning.Utils;

import java.util.ArrayList;

/**
 * The subsets of exactly n elements of a Set (n = 0 gives one empty subset), walked with the
 * cursor of Set: ps.initIterator(); while (ps.next() != null) { s = ps.current(); }.
 */
public class powerSet {

    private ArrayList<Set> subsets = new ArrayList<>();
    private int cursor = -1;

    public powerSet(Set V, int n) {
        collect(V, n, 0, new Set());
    }

    /** Adds to subsets every extension of chosen with n more elements from V[from..]. */
    private void collect(Set V, int n, int from, Set chosen) {
        if (n == 0) {
            subsets.add(new Set(chosen));
            return;
        }
        for (int i = from; i <= V.size() - n; i++) {
            chosen.add(V.elementAt(i));
            collect(V, n - 1, i + 1, chosen);
            chosen.remove(chosen.size() - 1);
        }
    }

    public void initIterator() {
        cursor = -1;
    }

    /** Advances to the next subset and returns it, or null when none is left. */
    public Object next() {
        if (cursor < subsets.size()) {
            cursor++;
        }
        return current();
    }

    public Set current() {
        return cursor >= 0 && cursor < subsets.size() ? subsets.get(cursor) : null;
    }
}
