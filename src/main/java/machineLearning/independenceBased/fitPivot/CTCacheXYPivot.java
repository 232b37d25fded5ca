/*
 * Jagged array of TripletTables vectors; only its n+1 rows are allocated, each null.
 */
package machineLearning.independenceBased.fitPivot;

import java.util.Vector;

public class CTCacheXYPivot {
	public Vector<TripletTables>[][] map;
	public CTCacheXYPivot(int n) {
		map = new Vector[n+1][];
	}
}
