/*
 * Tests the two set types. FastSet takes a universe size first, then its members; the tests check
 * its algebra, complement, subset enumeration and ascending cursor, and that equality and hashing
 * ignore that size. Set keeps insertion order; the tests check union, intersection, difference,
 * subset tests and its iterator.
 */
package machineLearning.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class SetsTest {

    @Test
    public void fastSetAlgebra() {
        FastSet a = new FastSet(6, 3, 2);
        FastSet b = new FastSet(6, 2, 5);
        assertEquals(new FastSet(6, 2, 3, 5), FastSet.Union(a, b));
        assertEquals(new FastSet(6, 2), FastSet.Intersection(a, b));
        assertTrue(FastSet.Intersection(a, new FastSet(6, 0)).isEmpty());
        assertEquals(new FastSet(6, 3, 2), a);
        // The complement is taken within the universe 0..5.
        assertEquals(new FastSet(6, 0, 1, 4, 5), a.complement());

        FastSet c = new FastSet(a);
        c.remove(3);
        c.remove(4);
        c.flip(0);
        c.flip(2);
        assertEquals(new FastSet(6, 0), c);
        assertEquals(new FastSet(6, 2, 3), a);
        // getOn counts members in ascending order from index 0: {1,3,5} at index 1 is 3.
        assertEquals(3, new FastSet(6, 1, 3, 5).getOn(1));
        // Members at or beyond the given size, here 2 and 3 with size 2, are still held.
        assertTrue(new FastSet(2, 2, 3).isMember(3));

        List<FastSet> all = new FastSet(3, 0, 1, 2).getAllSubsets();
        // All 2^3 = 8 subsets, including the empty and the full set.
        assertEquals(8, all.size());
        assertTrue(all.contains(new FastSet(3)) && all.contains(new FastSet(3, 0, 1, 2)));
        // Only subsets of size 2 of the three members: C(3,2) = 3.
        assertEquals(3, new FastSet(4, 0, 1, 3).subsets(2).size());
        List<FastSet> subs = new FastSet(4, 0, 1, 3).subsets();
        assertEquals(new FastSet(4, 0, 1, 3), subs.get(subs.size() - 1));
    }

    /** Ascending walk; cardinality, equals, hashCode and toString leave the cursor alone. */
    @Test
    public void fastSetCursorAndKeys() {
        FastSet s = new FastSet(10, 8, 2, 5);
        HashMap<FastSet, String> map = new HashMap<>();
        // The key has universe 20 and the lookup uses universe 10; it is still found because
        // equals and hashCode depend only on the members.
        map.put(new FastSet(20, 2, 5, 8), "x");
        assertEquals(2, s.first());
        assertEquals(3, s.cardinality());
        assertEquals("x", map.get(s));
        s.toString();
        // first() set the cursor at 2. cardinality, the map lookup and toString did not move it,
        // so next() gives 5.
        assertEquals(5, s.next());
        assertEquals(8, s.next());
        assertEquals(-1, s.next());
        assertEquals(-1, new FastSet(3).first());
        assertEquals(new FastSet(3, 1).hashCode(), new FastSet(9, 1).hashCode());
        assertFalse(new FastSet(3, 1).equals(new FastSet(3, 2)));
    }

    @Test
    public void setAlgebraAndCursor() {
        Set a = new Set(Arrays.asList("x", "y", "z"));
        Set b = new Set(Arrays.asList("z", "w"));
        assertArrayEquals(new Object[] {"x", "y", "z", "w"}, Set.Union(a, b).toArray());
        assertArrayEquals(new Object[] {"z"}, Set.Intersection(a, b).toArray());
        assertArrayEquals(new Object[] {"x", "y"}, Set.minus(a, b).toArray());
        assertEquals(3, a.size());
        assertTrue(Set.subSet(new Set(), a) && Set.subSet(a, a));
        assertTrue(Set.properSubSet(Set.minus(a, b), a));
        assertFalse(Set.properSubSet(a, a));

        a.initIterator();
        assertEquals("x", a.next());
        // current() repeats the element last returned without advancing.
        assertEquals("x", a.current());
        a.next();
        a.next();
        assertNull(a.next());

        Set ints = new Set(Arrays.asList(7, 8, 9));
        // remove with an int argument removes by position, so 7 at index 0 goes, not a value 0.
        ints.remove(0);
        assertArrayEquals(new Object[] {8, 9}, ints.toArray());
    }
}
