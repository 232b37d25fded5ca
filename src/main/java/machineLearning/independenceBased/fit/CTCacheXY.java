package machineLearning.independenceBased.fit;

import java.util.Vector;

/**
 * Cache structure of conditional contingency tables.
 */
public class CTCacheXY{

	public Vector<ConditionalContTables> map[][];
	
	public CTCacheXY(int n){
		// Only the outer n+1 rows are created. Each row stays null until it is assigned.
		map = new Vector[n+1][];
	}
	
}
