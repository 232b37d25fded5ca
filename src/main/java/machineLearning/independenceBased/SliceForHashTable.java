package machineLearning.independenceBased;

import java.util.Arrays;

/**
 * One configuration of a conditioning set Z: the values of Z's members in ascending variable
 * order. Equal values give equal keys, so the rows of one configuration share a table.
 */
public class SliceForHashTable {

    public final int[] a;

    public SliceForHashTable(int[] a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SliceForHashTable && Arrays.equals(a, ((SliceForHashTable) o).a);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(a);
    }
}
