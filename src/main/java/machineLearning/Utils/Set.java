package machineLearning.Utils;

import java.util.Collection;
import java.util.Vector;

/**
 * An ordered set of objects (GraphRVar, Integer, Attribute, other Sets), kept in insertion order
 * and read by position. Besides the Vector methods it has a cursor walk,
 * s.initIterator(); while (s.next() != null) { x = s.current(); }, and static set algebra that
 * returns new Sets and leaves its arguments unchanged.
 */
public class Set extends Vector {

    private int cursor = -1;

    public Set() {
        super();
    }

    public Set(int initialCapacity) {
        super(initialCapacity);
    }

    public Set(Collection c) {
        super(c);
    }

    /** Puts the cursor before the first element. */
    public void initIterator() {
        cursor = -1;
    }

    /** Advances the cursor and returns the element it reaches, or null at the end. */
    public Object next() {
        if (cursor < size()) {
            cursor++;
        }
        return current();
    }

    /** The element the last next() reached, or null. */
    public Object current() {
        return cursor >= 0 && cursor < size() ? elementAt(cursor) : null;
    }

    /** The elements of a in order, then those of b not already present. */
    public static Set Union(Set a, Set b) {
        Set u = new Set(a);
        for (Object o : b) {
            if (!u.contains(o)) {
                u.add(o);
            }
        }
        return u;
    }

    /** The elements of a that are also in b, in a's order. */
    public static Set Intersection(Set a, Set b) {
        Set u = new Set();
        for (Object o : a) {
            if (b.contains(o)) {
                u.add(o);
            }
        }
        return u;
    }

    /** The elements of a that are not in b, in a's order. */
    public static Set minus(Set a, Set b) {
        Set u = new Set();
        for (Object o : a) {
            if (!b.contains(o)) {
                u.add(o);
            }
        }
        return u;
    }

    /** a is a subset of b. */
    public static boolean subSet(Set a, Set b) {
        return b.containsAll(a);
    }

    /** a is a subset of b, and b holds something that a does not. */
    public static boolean properSubSet(Set a, Set b) {
        return b.containsAll(a) && !a.containsAll(b);
    }
}
