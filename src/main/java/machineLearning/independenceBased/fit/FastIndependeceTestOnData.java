package machineLearning.independenceBased.fit;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.BN;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.SliceForHashTable;
import machineLearning.independenceBased.TripletSets;

/**
 * @warning This class is thought to be used with FastDataset.
 * 
 */
public class FastIndependeceTestOnData extends BayesianTest {

	/** The cache aims to add efficiency modifying the way of to create/read
	 * the contingency tables (necessary to calculate the mutual informations/independence tests). 
	 * 
	 * In the cache the contingency tables are created conditioning on a superset (fastSC) of Z
	 * filled up with random variables until it holds K variables, and the tables conditioning
	 * on Z are then inferred from them. 
	 */
	public int K = 10;
	/** Save how many contingency tables were inferred. */
	public long inferredTables = 0;
	/**Save how many contingency tables were not inferred. */
	public long notInferredTables = 0;
	
	/**
	 * Key: bitset of fastx || fasty.
	 * Value: class that contains all the tables X x Y | Z being |Z| at most K
	 * and the objects the object ListPointersContTables (which contains a map where the key is the fastSC
	 * and the value the hash of contingency tables conditioning on that set of variables).
	 */
	public Map<BitSet, CTCache_XY> xyPairsCache = new HashMap<BitSet, CTCache_XY>();
	
	/**If it is false, when the calculation of a middle conditional is required, the contingency tables
	 * are not added to the cache */
	public boolean saveIntermediateTables = false;
	
	public FastIndependeceTestOnData(FastDataset data, BN trueModel, double prior) {
		super(data, trueModel, prior);
	}

	public FastIndependeceTestOnData(FastDataset data, BN trueModel) {
		super(data, trueModel);
	}

	public FastIndependeceTestOnData(FastDataset data, double prior) {
		super(data, prior);
	}

	public FastIndependeceTestOnData(FastDataset data, UGraphSimple trueModel, double prior) {
		super(data, trueModel, prior);
	}

	public FastIndependeceTestOnData(FastDataset data, UGraphSimple trueModel) {
		super(data, trueModel);
	}

	public FastIndependeceTestOnData(FastDataset data) {
		super(data);
	}	
	
	/**
	 * Return or create the required contingency tables using a cache strategy 
	 * conditioning on a set of at most K+2 variables.
	 *  
	 * @param triplet X, Y and Z
	 * @return HashMap containing all the contingency tables X x Y |Z
	 */
	@Override
	public HashMap<SliceForHashTable, double[][]> readTables(TripletSets triplet) {
		HashMap<SliceForHashTable, double[][]> contTables = null;
		/** contains the variables saved in the cache. */
		ConditionalContTables superConditionalCT = null;
		
		//Search in the cache if there are contingency tables
		BitSet keyBitSetXY = new BitSet(triplet.X.bitset.length());
		// X and Y are OR-ed into one key, so the pair (X,Y) and the pair (Y,X) share the same
		// cache entry.
		keyBitSetXY.or(triplet.X.bitset);
		keyBitSetXY.or(triplet.Y.bitset);
		CTCache_XY cache_XY = xyPairsCache.get(keyBitSetXY);
		//the tables of this pair XY already exist
		if (cache_XY != null) {
			// Gives the stored conditioning set that contains Z with the fewest extra variables,
			// or null if there is none.
			superConditionalCT = getCTSuperConditional(cache_XY, triplet.FastZ);
			//some contingency tables are already done
			if (superConditionalCT != null) {
				//Exactly the tables with the same Z are found
				if (superConditionalCT.getConditionalZ().equals(triplet.FastZ)) {
					// An exact hit counts as inferred and returns at once, since these tables are
					// already stored under Z's keys.
					inferredTables += superConditionalCT.getContTables().size();
					return superConditionalCT.getContTables();
				}
				//Only the tables with Z plus some more variables are found
				else {
					// Drops one non-Z variable per step until SC has at most one extra, which
					// calcContTables then sums out. Example: K=10 and |Z|=3 give six steps (10
					// down to 4), then 4 to 3.
					while ((superConditionalCT.getConditionalZ().cardinality() - triplet.FastZ.cardinality()) > 1) {
						superConditionalCT = calcMiddleConditionals(cache_XY, superConditionalCT, triplet);
					}
					contTables = calcContTables(superConditionalCT, triplet.FastZ);
					inferredTables += contTables.size();
				}
			}
			//none contingency table of this pair XY is done
			else {
				// The pair is known but no stored set contains Z, so the tables come from the data
				// again.
				superConditionalCT = createContTablesSC(cache_XY, triplet);
				while ((superConditionalCT.getConditionalZ().cardinality() - triplet.FastZ.cardinality()) > 1) {
					superConditionalCT = calcMiddleConditionals(cache_XY, superConditionalCT, triplet);
				}
				contTables = calcContTables(superConditionalCT, triplet.FastZ);
				notInferredTables += contTables.size();
			}
		}
		//the tables of this pair XY not exist
		else {
			//none contingency table of this pair XY is done
			cache_XY = new CTCache_XY();
			// Registered before createContTablesSC so the superset tables it saves go into this
			// entry.
			xyPairsCache.put(keyBitSetXY, cache_XY);
			superConditionalCT = createContTablesSC(cache_XY, triplet);
			while ((superConditionalCT.getConditionalZ().cardinality() - triplet.FastZ.cardinality()) > 1) {
				superConditionalCT = calcMiddleConditionals(cache_XY, superConditionalCT, triplet);
			}
			contTables = calcContTables(superConditionalCT, triplet.FastZ);
			notInferredTables += contTables.size();
		}
		//Save in the cache the contingency tables additional conditioning to Z plus the necessaries Z
		saveCache(cache_XY, contTables, triplet.FastZ);
		return contTables;
	}

	/**
	 * Calculate a middle conditional set between Z and the superset SC. 
	 * 
	 * One random variable of the conditioning set of superConditionalCT that is not in Z 
	 * is removed, and the contingency tables conditioning on the resulting intermediate 
	 * conditional set are inferred from the tables of superConditionalCT.
	 *   
	 * @param superConditionalCT
	 * @return the tables conditioning on the intermediate conditional set
	 */
	private ConditionalContTables calcMiddleConditionals(CTCache_XY cache_XY, ConditionalContTables superConditionalCT, TripletSets tripletSC) {
		HashMap<SliceForHashTable, double[][]> contTables = null;
		FastSet fastZ = tripletSC.FastZ;
		FastSet fastMC = new FastSet(superConditionalCT.getConditionalZ());
		int[] zIndexes = new int[fastMC.cardinality()];
		int i = 0, index;
		index = fastMC.first();
		while (index != -1) {
			zIndexes[i] = index;
			i++;
			index = fastMC.next();
		}
		Random random = new Random();
		// Redraws until the variable is outside Z. This ends only because callers invoke it while
		// the set holds more than one variable beyond Z.
		index = random.nextInt(fastMC.cardinality());
		while (fastZ.isMember(zIndexes[index])) {
			index = random.nextInt(fastMC.cardinality());
		}
		// The chosen index is a member, so flipping removes it.
		fastMC.flip(zIndexes[index]);
		
		contTables = calcContTables(superConditionalCT, fastMC);
		//the tables are saved in the cache
		if (saveIntermediateTables) {
			saveCache(cache_XY, contTables, fastMC);
		}
		return new ConditionalContTables(fastMC, contTables);
	}
	
	private ConditionalContTables createContTablesSC(CTCache_XY cache_XY, TripletSets tripletZ) {
		HashMap<SliceForHashTable, double[][]> contTables = null;
		FastSet fastZ = tripletZ.FastZ;
		// Only the first variable of X and of Y is used, both to exclude them from the draw and in
		// the query.
		int x = tripletZ.X.first();
		int y = tripletZ.Y.first();
		/** SC is the set of the fastZ plus some more variables up to a maximum of K variables.*/
		int flips = Math.min(K - fastZ.cardinality(), fastZ.capacity - fastZ.cardinality() - 2);
		FastSet fastSC = new FastSet(tripletZ.FastZ);
		Random random = new Random();
	
		//Flip randomly some of the bits of the conditioning set
		for (int i = 0; i < flips; i++) {
			// Draws among all capacity variables, skipping x, y and current members. At least
			// flips such variables must be free, or this loop never ends.
			int index = random.nextInt(fastZ.capacity);
			while (index == x || index == y || fastSC.isMember(index)) {
				index = random.nextInt(fastZ.capacity);
			}
			fastSC.flip(index);
		}
		TripletSets tripletSC = new TripletSets(x,y,fastSC);
		// The only step that reads the data; every smaller conditioning set is derived from these
		// tables.
		contTables = super.readTables(tripletSC);
		//Save in the cache the contingency tables additional conditioning to Z plus the necessaries Z
		saveCache(cache_XY, contTables, tripletSC.FastZ);
		return new ConditionalContTables(tripletSC.FastZ, contTables);
	}
	
		/**
	 * Look for in the cache if already are some tables calculated, using the variables 
	 * of the conditioning set Z being the superConditional and having 
	 * less or equal variables than K+2.
	 *  
	 * @param cache_XY, fastZ
	 * @return ConditionalContTables cTables composed by the K tables fastSC and contTables (all XY |SC).
	 */
	private ConditionalContTables getCTSuperConditional(CTCache_XY cache_XY, FastSet fastZ) {
		//Beginning with Z searches conditional sets near by
		for (int i = 0; i <= K; i++) {
			int index = fastZ.first();
			// Int addition runs before the string join, so |Z|=3, i=2 and index 7 give "57". Step
			// i sees only sets with i more variables than Z, so the nearest superset is found
			// first.
			String key = fastZ.cardinality() + i + "" + index;
			ListPointersContTables listPointersCT = cache_XY.get(key);
			//The contingency tables conditioning exactly on Z are in the cache
			if (listPointersCT != null && listPointersCT.containsKey(fastZ)) {
				ConditionalContTables conditionalContTables = new ConditionalContTables(fastZ, listPointersCT.get(fastZ));
				return conditionalContTables;
			}
			//The contingency tables have been created adding some more variables
			else if (listPointersCT != null) {
				// A superset of Z is listed under the key of every Z variable, so scanning the
				// shortest of those lists is enough.
				while (index != -1) {
					index = fastZ.next();
					key = fastZ.cardinality() + i + "" + index;
					ListPointersContTables auxListPointers = cache_XY.get(key);
					if (auxListPointers != null && auxListPointers.size() < listPointersCT.size()){
						listPointersCT = auxListPointers;
					}
				}
				//First, get the key and add to the list the pointers that exhibit a lesser number of contingency table
				//then compare each conditional set (SC) contained in the conditional sets of the tables to look
				//for a Z inside a SC
				//Search any SC that contains Z
				Set<FastSet> keyConditionalPointers = listPointersCT.keySet();
				// Z AND SC equals Z exactly when every variable of Z is in SC.
				for (FastSet fastSC : keyConditionalPointers) {
					BitSet auxBitSet = new BitSet(fastZ.bitset.length());
					auxBitSet = (BitSet)fastZ.bitset.clone();
					auxBitSet.and(fastSC.bitset);
					if (auxBitSet.equals(fastZ.bitset)) {
						// With several matching supersets of one size, the one returned follows
						// map iteration order.
						ConditionalContTables conditionalContTables = new ConditionalContTables(fastSC, listPointersCT.get(fastSC));
						return conditionalContTables;
					}
				}
			}
		}
		//No contingency table containing Z has been created before
		return null;
	}
	
	/**
	 * Calculate ni_kj|Z by summing the frequencies of each state of the variables not in Z.
	 * 
	 * @return mapContTables
	 */
	private HashMap<SliceForHashTable, double[][]> calcContTables(ConditionalContTables superConditionalCT, FastSet fastZ) {
		// Sums out the variables of SC not in Z by adding each SC table into the table of its
		// projected Z slice. Example: SC={2,5,8}, Z={2,8}, slice (1,0,2) goes to (1,2). An empty
		// SC map gives an empty result.
		HashMap<SliceForHashTable, double[][]> mapContTablesZ = new HashMap<SliceForHashTable, double[][]>();
		FastSet fastSC = superConditionalCT.getConditionalZ();
		HashMap<SliceForHashTable, double[][]> mapContTablesSC = superConditionalCT.getContTables();
		Set<SliceForHashTable> slicesSC = mapContTablesSC.keySet();
		for (SliceForHashTable sliceSC : slicesSC) {
			double [][] contTableSC = mapContTablesSC.get(sliceSC);
			SliceForHashTable sliceZ = getSliceZ(sliceSC, fastSC, fastZ);
			double [][] contTableZ = mapContTablesZ.get(sliceZ);
			if (contTableZ != null) {
				addTables(contTableSC, contTableZ);
			}
			else {
				// New tables take their shape from the SC table; only these new tables are
				// written, so the stored SC tables stay unchanged.
				contTableZ = new double[contTableSC.length][contTableSC[0].length];
				addTables(contTableSC, contTableZ);
				mapContTablesZ.put(sliceZ, contTableZ);
			}
		}
		return mapContTablesZ;
	}
	
	/**
	 * Add pointwise all the elements of the contTableSC to contTableZ.
	 *  
	 * @param contTableSC, contTableZ
	 */
	private void addTables(double[][] contTableSC, double[][] contTableZ) {
		// Loops over contTableZ's dimensions, so both tables must have the same shape.
		for (int i = 0; i < contTableZ.length; i++) {
			for (int j = 0; j < contTableZ[0].length; j++) {
				contTableZ[i][j] += contTableSC[i][j];
			}
		}
	}
	
	/**
	 * Save in the cache the contingency tables additional conditioning to Z plus the necessaries Z
	 *  
	 * @param cache_XY, mapContTables, fastZ
	 */
	private void saveCache(	CTCache_XY cache_XY, HashMap<SliceForHashTable, double[][]> mapContTables, FastSet fastZ) {
		/** one key per variable of fastZ */
		int index;
		int cardinality = fastZ.cardinality(); 
		index = fastZ.first();
		// An empty Z writes no key, so its tables are never found in the cache and are rebuilt
		// every time.
		while (index != -1) {
			String key = cardinality + "" + index;
			ListPointersContTables listPointerCT = null;
			if (cache_XY.containsKey(key)) {
				listPointerCT = cache_XY.get(key);
			}
			else {
				listPointerCT = new ListPointersContTables();
				cache_XY.put(key,listPointerCT);
			}
			// The same map object is stored under every key and is returned as is on an exact hit,
			// so it must not be changed after saving.
			listPointerCT.put(fastZ, mapContTables);
			index = fastZ.next();
		}
	}
	
	/**
	 * Get the position of the slice corresponding only to the variable within the conditioning set Z. 
	 *  
	 * @param fastZ, sliceSC and fastSC
	 * @return sliceZ
	 */
	private SliceForHashTable getSliceZ(SliceForHashTable sliceSC, FastSet fastSC, FastSet fastZ) {
		// Slice values follow the ascending member order of SC, so a Z variable's value sits at
		// that variable's position in SC.
		int [] sliceValues = new int[fastZ.cardinality()];
		int index, indexZ;
		indexZ = fastZ.first();
		for (int i = 0; i < fastZ.cardinality(); i++) {
			// Restarts SC's cursor for each Z variable. fastZ and fastSC must be different
			// objects, or this would disturb fastZ.next().
			index = fastSC.first();
			for(int j = 0; j < fastSC.cardinality(); j++){
				if (indexZ == index) {
					sliceValues[i] = sliceSC.a[j];
					break;
				}
				index = fastSC.next();
			}
			indexZ = fastZ.next();
		}
		SliceForHashTable sliceZ = new SliceForHashTable(sliceValues); 
		return sliceZ;
	}
}
