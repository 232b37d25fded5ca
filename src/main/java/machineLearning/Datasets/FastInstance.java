package machineLearning.Datasets;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import machineLearning.Utils.FastSet;

/**
 * A row of integer codes: values[k] is the code of attribute k, in [0, its domain size).
 */
public class FastInstance {

    public int[] values;
    /** Position of this row in its dataset; set by FastDataset.addInstance. */
    public int index;
    /** The schema whose domain sizes give the joint codes; set by FastDataset.addInstance. */
    public Schema schema;

    public FastInstance(int[] values) {
        this.values = values;
    }

    public int getValue(int attrIndex) {
        return values[attrIndex];
    }

    /**
     * The joint code of the variables in vars, in [0, product of their domain sizes): mixed radix
     * in ascending variable order, the last variable the least significant. With sizes 2 and 3,
     * values 1 and 2 give 1*3+2 = 5. For one variable it is that variable's value.
     */
    public int getValue(FastSet vars) {
        BitSet b = vars.bitset;
        int code = 0;
        for (int k = b.nextSetBit(0); k >= 0; k = b.nextSetBit(k + 1))
            code = code * schema.getAttribute(k).size() + values[k];
        return code;
    }

    /** The values of vars in ascending variable order (FastSet's order); vars' cursor is not moved. */
    public int[] project(FastSet vars) {
        BitSet b = vars.bitset;
        int[] p = new int[b.cardinality()];
        int i = 0;
        for (int k = b.nextSetBit(0); k >= 0; k = b.nextSetBit(k + 1))
            p[i++] = values[k];
        return p;
    }

    /** The values as a new list. */
    public List<Integer> getValues2() {
        List<Integer> l = new ArrayList<Integer>(values.length);
        for (int v : values)
            l.add(v);
        return l;
    }

    /** The values joined by sep, e.g. "0,1,1". */
    public String toARFF(String sep) {
        StringBuilder s = new StringBuilder();
        for (int k = 0; k < values.length; k++) {
            if (k > 0)
                s.append(sep);
            s.append(values[k]);
        }
        return s.toString();
    }

    public int size() {
        return values.length;
    }
}
