package machineLearning.independenceBased.fitPivot;

/**
 * Element type of CTCacheXYPivot's map; no member of it is used.
 */
public class TripletTables {
}
