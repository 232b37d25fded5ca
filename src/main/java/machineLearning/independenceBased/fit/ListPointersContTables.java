package machineLearning.independenceBased.fit;

import java.util.HashMap;

import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.SliceForHashTable;

/**
 * Conditioning sets SC and, for each, the X by Y tables of its slices.
 */
public class ListPointersContTables extends HashMap<FastSet, HashMap<SliceForHashTable, double[][]>> {
}
