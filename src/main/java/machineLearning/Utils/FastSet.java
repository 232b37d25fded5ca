package machineLearning.Utils;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Vector;

/**
 * A set of non-negative int indices (variables, or edge slots of a graph) over the universe
 * 0..capacity-1, held in a public BitSet. Members at or above capacity are accepted.
 * It has one iteration cursor: for (int k = s.first(); k >= 0; k = s.next()), in ascending order.
 * Every query reads bitset itself, and only first/next move the cursor.
 */
public class FastSet {

    public BitSet bitset;
    public int capacity;
    private int cursor = -1;

    public FastSet(int capacity, int... members) {
        this.capacity = capacity;
        bitset = new BitSet(capacity);
        for (int m : members) {
            bitset.set(m);
        }
    }

    public FastSet(FastSet other) {
        this.capacity = other.capacity;
        this.bitset = (BitSet) other.bitset.clone();
    }

    /** The capacity is the largest member plus one. */
    public FastSet(List<Integer> members) {
        this(0);
        for (int m : members) {
            bitset.set(m);
        }
        capacity = bitset.length();
    }

    /** Members are the indices held in s: Integers, or graph nodes by their index. */
    public FastSet(Set s, int capacity) {
        this(capacity);
        for (Object o : s) {
            bitset.set(o instanceof Integer ? (Integer) o : ((machineLearning.Graphs.GraphNode) o).index());
        }
    }

    public void add(int i) {
        bitset.set(i);
    }

    public void remove(int i) {
        bitset.clear(i);
    }

    public boolean isMember(int i) {
        return bitset.get(i);
    }

    public void flip(int i) {
        bitset.flip(i);
    }

    public int cardinality() {
        return bitset.cardinality();
    }

    public boolean isEmpty() {
        return bitset.isEmpty();
    }

    /** Resets the cursor and returns the smallest member, or -1 when the set is empty. */
    public int first() {
        cursor = bitset.nextSetBit(0);
        return cursor;
    }

    /** The next member above the last one returned, or -1 when none is left. */
    public int next() {
        if (cursor < 0) {
            return -1;
        }
        cursor = bitset.nextSetBit(cursor + 1);
        return cursor;
    }

    /** The k-th member (0-based, ascending), or -1 when there are not that many. */
    public int getOn(int k) {
        int i = bitset.nextSetBit(0);
        while (k-- > 0 && i >= 0) {
            i = bitset.nextSetBit(i + 1);
        }
        return i;
    }

    public void setAlltoOne() {
        bitset.set(0, capacity);
    }

    public FastSet complement() {
        FastSet c = new FastSet(capacity);
        c.bitset.set(0, capacity);
        c.bitset.andNot(bitset);
        return c;
    }

    /** Every subset, by increasing size, from the empty set to the full set. */
    public List<FastSet> subsets() {
        List<FastSet> all = new ArrayList<>();
        for (int k = 0; k <= cardinality(); k++) {
            all.addAll(subsets(k));
        }
        return all;
    }

    /** Every subset of exactly k members. */
    public List<FastSet> subsets(int k) {
        List<FastSet> out = new ArrayList<>();
        int[] members = bitset.stream().toArray();
        if (k < 0 || k > members.length) {
            return out;
        }
        int[] pick = new int[k];
        for (int i = 0; i < k; i++) {
            pick[i] = i;
        }
        while (true) {
            FastSet s = new FastSet(capacity);
            for (int p : pick) {
                s.bitset.set(members[p]);
            }
            out.add(s);
            int i = k - 1;
            while (i >= 0 && pick[i] == members.length - k + i) {
                i--;
            }
            if (i < 0) {
                return out;
            }
            pick[i]++;
            for (int j = i + 1; j < k; j++) {
                pick[j] = pick[j - 1] + 1;
            }
        }
    }

    /** All 2^cardinality subsets, the empty and the full set included. */
    public List<FastSet> getAllSubsets() {
        int[] members = bitset.stream().toArray();
        List<FastSet> out = new ArrayList<>();
        for (long mask = 0; mask < (1L << members.length); mask++) {
            FastSet s = new FastSet(capacity);
            for (int i = 0; i < members.length; i++) {
                if ((mask & (1L << i)) != 0) {
                    s.bitset.set(members[i]);
                }
            }
            out.add(s);
        }
        return out;
    }

    /** All subsets of this set, each with the capacity of the universe. */
    public Vector<FastSet> getAllSubsets(FastSet universe) {
        Vector<FastSet> out = new Vector<>();
        for (FastSet s : getAllSubsets()) {
            s.capacity = universe.capacity;
            out.add(s);
        }
        return out;
    }

    public static FastSet Union(FastSet a, FastSet b) {
        FastSet u = new FastSet(Math.max(a.capacity, b.capacity));
        u.bitset.or(a.bitset);
        u.bitset.or(b.bitset);
        return u;
    }

    public static FastSet Intersection(FastSet a, FastSet b) {
        FastSet u = new FastSet(Math.max(a.capacity, b.capacity));
        u.bitset.or(a.bitset);
        u.bitset.and(b.bitset);
        return u;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FastSet && bitset.equals(((FastSet) o).bitset);
    }

    @Override
    public int hashCode() {
        return bitset.hashCode();
    }

    /** The members in ascending order, e.g. {0,3,5}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = bitset.nextSetBit(0); i >= 0; i = bitset.nextSetBit(i + 1)) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(i);
        }
        return sb.append('}').toString();
    }
}
