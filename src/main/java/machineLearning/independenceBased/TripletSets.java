package machineLearning.independenceBased;

import machineLearning.Utils.FastSet;

/**
 * The query "X independent of Y given Z" on sets of variables. Equal contents give equal text
 * (e.g. ({0},{1}|{2,3}), without spaces), so new objects find a triplet's entry in a hash map.
 */
public class TripletSets extends TripletAbstract {

    public final FastSet X, Y;
    /** Score of the test of this triplet, set by the scorers. */
    public double score;

    /** X = {x} and Y = {y}, with the capacity of Z. */
    public TripletSets(int x, int y, FastSet Z) {
        this(new FastSet(Z.capacity, x), new FastSet(Z.capacity, y), Z);
    }

    public TripletSets(FastSet X, FastSet Y, FastSet Z) {
        super(Z);
        this.X = X;
        this.Y = Y;
    }

    public TripletSets(Triplet triplet) {
        this(triplet.X, triplet.Y, triplet.getCond());
    }

    public FastSet X() {
        return X;
    }

    public FastSet Y() {
        return Y;
    }

    @Override
    public String toString() {
        return "(" + X + "," + Y + "|" + FastZ + ")";
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /** Same X, same Y (in this order) and same Z. */
    @Override
    public boolean isEqual(TripletAbstract triplet) {
        return triplet instanceof TripletSets && ((TripletSets) triplet).X.equals(X)
                && ((TripletSets) triplet).Y.equals(Y) && triplet.FastZ.equals(FastZ);
    }

    /** True when X = {x}, Y = {y} and Z holds exactly the given members. */
    public boolean isEqual(int x, int y, int... Z) {
        return X.equals(new FastSet(X.capacity, x)) && Y.equals(new FastSet(Y.capacity, y))
                && FastZ.equals(new FastSet(FastZ.capacity, Z));
    }

    @Override
    public TripletSets symmetric() {
        return new TripletSets(Y, X, FastZ);
    }

    /** |X| + |Y| + |Z|. */
    @Override
    public int numVars() {
        return X.cardinality() + Y.cardinality() + FastZ.cardinality();
    }
}
