package machineLearning.independenceBased.fit;

import java.util.HashMap;

import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.SliceForHashTable;

/**
 * A conditioning set and the tables of its slices; the getters return the stored objects.
 */
public class ConditionalContTables {

    private final FastSet conditionalZ;
    private final HashMap<SliceForHashTable, double[][]> contTables;

    public ConditionalContTables(FastSet conditionalZ, HashMap<SliceForHashTable, double[][]> contTables) {
        this.conditionalZ = conditionalZ;
        this.contTables = contTables;
    }

    public FastSet getConditionalZ() {
        return conditionalZ;
    }

    public HashMap<SliceForHashTable, double[][]> getContTables() {
        return contTables;
    }
}
