package machineLearning.independenceBased;

import machineLearning.Utils.FastSet;

/**
 * The query "X independent of Y given Z" on single variables X and Y.
 */
public class Triplet extends TripletAbstract {

    public final int X, Y;

    public Triplet(int x, int y, FastSet Z) {
        super(Z);
        X = x;
        Y = y;
    }

    public int X() {
        return X;
    }

    public int Y() {
        return Y;
    }

    /** The text of new Triplet(x, y, Z), the same as that of the TripletSets ({x},{y}|Z), e.g. ({0},{1}|{2,3}). */
    public static String toString(int x, int y, FastSet Z) {
        return "({" + x + "},{" + y + "}|" + Z + ")";
    }

    @Override
    public String toString() {
        return toString(X, Y, FastZ);
    }

    /** Same X, same Y (in this order) and same Z. */
    @Override
    public boolean isEqual(TripletAbstract triplet) {
        return triplet instanceof Triplet && ((Triplet) triplet).X == X && ((Triplet) triplet).Y == Y
                && triplet.FastZ.equals(FastZ);
    }

    public boolean isEqual(int x, int y, int... Z) {
        return X == x && Y == y && FastZ.equals(new FastSet(FastZ.capacity, Z));
    }

    @Override
    public Triplet symmetric() {
        return new Triplet(Y, X, FastZ);
    }

    @Override
    public int numVars() {
        return 2 + FastZ.cardinality();
    }
}
