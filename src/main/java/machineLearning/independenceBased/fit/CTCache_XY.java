package machineLearning.independenceBased.fit;

import java.util.HashMap;

/**
 * The cached tables of one pair X,Y: for a key |SC| followed by a member v of SC (e.g. "35" for a
 * set of 3 holding 5), the conditioning sets SC stored so far with their tables.
 */
public class CTCache_XY extends HashMap<String, ListPointersContTables> {
}
