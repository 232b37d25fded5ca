package gr.calmeria.ics.util;

/**
 * Union-find node using union by rank and path compression. The value of a node never changes
 * after construction.
 */
public class Partition<E> {

    private Partition<?> parent;
    private int          rank;
    private final E      value;


    /**
     * Causes the object to construct a new singleton partition, that is, a partition with single object.
     *
     * @param value the value of this partition, that is the value of the single object.
     */
    private Partition( E value ) {
        super();
        this.value = value;
        // A node whose parent is itself is the root and representative of its partition.
        parent = this;
    }


    /**
     * Creates and returns a new singleton partition, that is, a partition with single object.
     *
     * @param value the value of this partition, that is the value of the single object.
     * @param <E> the type of the value of this partition.
     *
     * @return a new singleton partition, that is, a partition with single object.
     */
    public static <E> Partition<E> singleton( E value ) {
        return new Partition<E>( value );
    }


    /**
     * Returns the value of this partition.
     *
     * @return the value of this partition.
     */
    public E value() {
        return value;
    }


    /**
     * Merges this partition with the provided partition.
     *
     * @param o the partition to merge.
     * @return the representative of the merged partition.
     */
    public Partition<?> merge( Partition<?> o ) {
        Partition<?> root1 = o.find();
        Partition<?> root2 = find();

        // The root of lower rank goes under the other, so trees stay shallow. Rank grows only when
        // two equal ranks are joined.
        if( root1.rank < root2.rank ) {
            root1.parent = root2;
            return root2;
        }
        else if( root1.rank > root2.rank ) {
            root2.parent = root1;
            return root1;
        }
        else {
            root2.parent = root1;
            root1.rank++;
            return root1;
        }
    }


    /**
     * Returns this partition's representative. In other words, searches within the tree that contains
     * this partition to obtain the representative of the partition.
     *
     * @return this partition's representative.
     */
    public Partition<?> find() {
        Partition<?> current = this;
        Partition<?> last = this;
        // Each visited node is repointed to its former grandparent, which shortens later searches
        // along the same path.
        while( current.parent != current ) {
            last.parent = current.parent;
            last = current;
            current = current.parent;
        }
        return current;
    }


    /**
     * Returns true if <code>o1</code>'s representative is <code>o2</code>'s representative.
     *
     * @param o1
     * @param o2
     * @return true if <code>o1</code>'s representative is <code>o2</code>'s representative.
     */
    public static boolean areMerged( Partition<?> o1, Partition<?> o2 ) {
        // Roots are compared by reference, not by value.
        return o1.find() == o2.find();
    }

}
