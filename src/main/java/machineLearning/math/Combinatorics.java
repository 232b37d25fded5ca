package machineLearning.math;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;

/**
 * Neighbours of an edge set at a given Hamming distance. The sets hold one bit per unordered pair
 * in UGraphSimple's layout; every result is a new FastSet and the input is never changed.
 */
public class Combinatorics {

    /** Every set at Hamming distance exactly distance from s over the positions 0..s.capacity-1. */
    public static List<FastSet> getAllCombinatorics(FastSet s, int distance) {
        return flipAll(s, distance, s.capacity);
    }

    /**
     * Every set at Hamming distance exactly distance from s over the n(n-1)/2 pairs of n nodes,
     * keeping those whose largest Markov blanket is at most MN.
     */
    public static List<FastSet> getAllCombinatorics(FastSet s, int distance, int n, int MN) {
        List<FastSet> out = new ArrayList<FastSet>();
        for (FastSet c : flipAll(s, distance, n * (n - 1) / 2)) {
            // No blanket exceeds n-1, so such a bound keeps every candidate.
            if (MN >= n - 1 || new UGraphSimple(c, n).getMaximumSizeOfBlanket() <= MN) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * At most k distinct random sets at Hamming distance exactly distance from s over the n(n-1)/2
     * pairs (all of them when there are fewer), drawn only from r.
     */
    public static List<FastSet> getCombinatorics(FastSet s, int distance, int n, int k, Random r) {
        int m = n * (n - 1) / 2;
        double count = 1;
        for (int i = 0; i < distance; i++) {
            count = count * (m - i) / (i + 1);
        }
        long wanted = distance < 0 ? 0 : (long) Math.min(k, Math.round(count));
        int[] positions = new int[m];
        for (int i = 0; i < m; i++) {
            positions[i] = i;
        }
        LinkedHashSet<FastSet> out = new LinkedHashSet<FastSet>();
        while (out.size() < wanted) {
            // A partial Fisher-Yates shuffle picks distance distinct positions to flip.
            FastSet c = new FastSet(s);
            for (int i = 0; i < distance; i++) {
                int j = i + r.nextInt(m - i);
                int p = positions[j];
                positions[j] = positions[i];
                positions[i] = p;
                c.flip(p);
            }
            out.add(c);
        }
        return new ArrayList<FastSet>(out);
    }

    /** The same contract as getCombinatorics. */
    public static List<FastSet> getRandomNeighbours(FastSet s, int distance, int n, int max, Random r) {
        return getCombinatorics(s, distance, n, max, r);
    }

    /** s with each combination of distance positions out of 0..m-1 flipped, in lexicographic order. */
    private static List<FastSet> flipAll(FastSet s, int distance, int m) {
        FastSet all = new FastSet(m);
        all.setAlltoOne();
        List<FastSet> out = new ArrayList<FastSet>();
        for (FastSet flips : all.subsets(distance)) {
            FastSet c = new FastSet(s);
            c.bitset.xor(flips.bitset);
            out.add(c);
        }
        return out;
    }
}
