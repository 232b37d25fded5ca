/*
 * Answers contingency-table requests for a pair X, Y given Z by reusing tables cached for larger
 * conditioning sets instead of building them again. readTables looks up a per-pair cache and asks
 * getCTSuperConditional for a cached superset of Z. If there is none, createContTablesSC builds
 * one by adding random variables up to K and calling the superclass's readTables. calcContTables
 * then sums the superset's tables down to Z, optionally stepping through calcMiddleConditionals,
 * and saveCache indexes every resulting table set so later calls can find it.
 */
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

public class FITHash extends BayesianTest{
	
	/**
	 * When true the per-pair cache is the map keyed by the union of X and Y; when false it is the
	 * array indexed by the first member of X and of Y.
	 */
	public boolean useHash = true;
	
	/**
	 * Target size of the random superset built on a cache miss, and also how many cardinalities
	 * above |Z| getCTSuperConditional searches, from |Z| to |Z|+K.
	 */
	public int K = 10;
	
	/**
	 * Counts tables returned by reusing a cached set, exact or superset; the next counter counts
	 * tables returned after a new superset had to be built.
	 */
	public long inferredTables = 0;
	
	public long notInferredTables = 0;
	
	/**
	 * Keyed by the union of X and Y, so the pairs (3,5) and (5,3) share one cache.
	 */
	public Map<BitSet, CTCache_XY> xyPairsCache = new HashMap<BitSet, CTCache_XY>();
	
	/**
	 * Allocated only by the single-argument constructor; with the other constructors it stays
	 * null, so useHash must remain true.
	 */
	public CTCache_XY xyPairsCache2[][]; 
	
	/**
	 * When true, the path from a superset down to Z drops one random variable at a time and caches
	 * each step, so later queries can find closer supersets.
	 */
	public boolean saveIntermediateTables = false;
	  
	public FITHash(FastDataset data, BN trueModel, double prior) {
		super(data, trueModel, prior);
	}

	public FITHash(FastDataset data, BN trueModel) {
		super(data, trueModel);
	}

	public FITHash(FastDataset data, double prior) {
		super(data, prior);
	}

	public FITHash(FastDataset data, UGraphSimple trueModel, double prior) {
		super(data, trueModel, prior);
	}

	public FITHash(FastDataset data, UGraphSimple trueModel) {
		super(data, trueModel);
	}

	public FITHash(FastDataset data) {
		super(data);
		xyPairsCache = new HashMap<BitSet, CTCache_XY>();
		xyPairsCache2 = new CTCache_XY[n*(n-1)/2][n];
	}
	
	@Override
	public HashMap<SliceForHashTable, double[][]> readTables(TripletSets triplet) {
		HashMap<SliceForHashTable, double[][]> contTables = null;
		// The hash map compares BitSet contents, so this fresh BitSet finds an entry stored under
		// an equal one.
		BitSet keyBitSetXY = new BitSet(triplet.X.bitset.length());
		keyBitSetXY.or(triplet.X.bitset);
		keyBitSetXY.or(triplet.Y.bitset);
		
		
		CTCache_XY cache_XY = null;
		
		if(useHash){
			cache_XY = xyPairsCache.get(keyBitSetXY);
		}
		else{
			cache_XY = xyPairsCache2[triplet.X.first()][triplet.Y.first()];
		}
		
		ConditionalContTables superConditionalCT = null;
		
		if(cache_XY != null){
			
			superConditionalCT = getCTSuperConditional(cache_XY, triplet.FastZ);
			
			if(superConditionalCT != null){	
				
				// An exact match returns the cached tables directly and skips the save at the end.
				if(superConditionalCT.getConditionalZ().equals(triplet.FastZ)){
					inferredTables += superConditionalCT.getContTables().size();
					return superConditionalCT.getContTables();
				}
				else{
					
					// Stops when one extra variable is left, because the final calcContTables
					// removes that last one; a superset of 5 against |Z| = 2 first yields cached
					// steps of 4 and 3.
					while(superConditionalCT.getConditionalZ().cardinality() - triplet.FastZ.cardinality() > 1 && saveIntermediateTables){
						superConditionalCT = calcMiddleConditionals(cache_XY, superConditionalCT, triplet) ;
					}
					
					contTables = calcContTables(superConditionalCT, triplet.FastZ);
					inferredTables += contTables.size();
				}
				
			}
			else{
				
				superConditionalCT = createContTablesSC(cache_XY, triplet);
				
				while(superConditionalCT.getConditionalZ().cardinality() - triplet.FastZ.cardinality() > 1 && saveIntermediateTables){
					superConditionalCT = calcMiddleConditionals(cache_XY, superConditionalCT, triplet) ;
				}
				
				contTables = calcContTables(superConditionalCT, triplet.FastZ);
				notInferredTables += contTables.size();
			}
		}
		else{
			// A new pair gets an empty cache, registered before any tables are built so saveCache
			// fills it.
			cache_XY = new CTCache_XY();
			if(useHash){
				xyPairsCache.put(keyBitSetXY, cache_XY);
			}
			else{
				xyPairsCache2[triplet.X.first()][triplet.Y.first()] = cache_XY;
			}
			superConditionalCT = createContTablesSC(cache_XY, triplet);
			
			while(superConditionalCT.getConditionalZ().cardinality() - triplet.FastZ.cardinality() > 1 && saveIntermediateTables){
				superConditionalCT = calcMiddleConditionals(cache_XY, superConditionalCT, triplet) ;
			}
			
			contTables = calcContTables(superConditionalCT, triplet.FastZ);
			notInferredTables += contTables.size();
		}
		
		// Stores the result under Z so the next identical query takes the exact-match path.
		saveCache(cache_XY, contTables, triplet.FastZ);
		
		return contTables;
	}
	
	/**
	 * Picks a random member of the superset that is not in Z, drops it, sums the tables down to
	 * the smaller set and caches that set. The caller must ensure the superset holds at least one
	 * variable outside Z, or the selection loop never ends.
	 */
	private ConditionalContTables calcMiddleConditionals(CTCache_XY cache_XY, ConditionalContTables superConditionalCT, TripletSets tripletSC){
		
		HashMap<SliceForHashTable, double[][]> contTables = null;
		
		FastSet fastZ = tripletSC.FastZ;
		FastSet fastMC = new FastSet(superConditionalCT.getConditionalZ());
		
		int [] members = new int[fastMC.cardinality()];
		int i = 0;
		int index = fastMC.first();
		
		while(index != -1){
			members[i] = index;
			i++;
			index = fastMC.next();
		} 
		
		Random random = new Random();
		index = random.nextInt(fastMC.cardinality());
		
		// Redraws until the chosen member lies outside Z.
		while(fastZ.isMember(members[index])){
			index = random.nextInt(fastMC.cardinality());
		}
		
		fastMC.flip(members[index]);
		
		contTables = calcContTables(superConditionalCT, fastMC);
		saveCache(cache_XY, contTables, fastMC);
		
		return new ConditionalContTables(fastMC, contTables);
	}
	
	private ConditionalContTables createContTablesSC(CTCache_XY cache_XY, TripletSets tripletZ ){

		HashMap<SliceForHashTable, double[][]> contTables = null;
		
		FastSet fastZ = tripletZ.FastZ;
		
		int x = tripletZ.X.first();
		int y = tripletZ.Y.first();
		
		// Adds K - |Z| random variables, or fewer if not enough lie outside X, Y and Z. When
		// |Z| >= K none are added and the set is Z itself.
		int flips = Math.min(K - fastZ.cardinality(), fastZ.capacity - 2 - fastZ.cardinality());
		
		// Copied so that adding variables does not change the query's own Z.
		FastSet fastSC = new FastSet(tripletZ.FastZ);
		
		Random random = new Random(); 
		
		for( int i = 0; i < flips; i++ ){
			
			int index = random.nextInt(fastZ.capacity);

			// Rejects X, Y and variables already chosen, so each flip adds a new member instead of
			// removing one.
			while(index == x || index == y || fastSC.isMember(index)){
				index = random.nextInt(fastZ.capacity);
			}
			
			fastSC.flip(index);
		}
		
		TripletSets tripletSC = new TripletSets(x, y, fastSC);
		// The enlarged set's tables are cached too, so other subsets of it can be derived from
		// them later.
		contTables = super.readTables(tripletSC);
		saveCache(cache_XY, contTables, tripletSC.FastZ);
		
		return new ConditionalContTables(tripletSC.FastZ, contTables);
	}
		
	/**
	 * Searches cardinalities |Z| to |Z|+K for a cached set containing all of Z and returns the
	 * first one found with its tables, or null. Keys match saveCache; with |Z| = 2, i = 1 and
	 * first member 5 the key is "35", because cardinality and i are added as integers before the
	 * string join.
	 */
	private ConditionalContTables getCTSuperConditional(CTCache_XY cache_XY, FastSet fastZ){
		
		for(int i = 0; i <= K; i++){
		
			int index = fastZ.first();
			String key = fastZ.cardinality()+i+""+index;
			ListPointersContTables listPointersCT =  cache_XY.get(key);
			
			// At i = 0, a set of the same size that contains Z is Z itself, so containsKey finds
			// the exact match.
			if(listPointersCT != null && listPointersCT.containsKey(fastZ)){
				
				ConditionalContTables conditionalContTables = new ConditionalContTables(fastZ, listPointersCT.get(fastZ));
				
				return conditionalContTables;
			}
			else if(listPointersCT != null){
				
				// saveCache files each set under every one of its members, so a superset of Z
				// appears in the list of each member of Z; the shortest such list is kept to scan
				// fewer candidates.
				while(index != -1){
					
					index = fastZ.next();
					key = fastZ.cardinality()+i+""+index;
					ListPointersContTables auxListPointers =  cache_XY.get(key);
					
					if(auxListPointers != null && auxListPointers.size() < listPointersCT.size()){
						listPointersCT = auxListPointers;
					}
				}
				
				Set<FastSet> keyConditionalPointers = listPointersCT.keySet();
				BitSet auxBitSet;
				
				for(FastSet fastSC : keyConditionalPointers){
					auxBitSet = new BitSet(fastZ.bitset.length());
					auxBitSet = (BitSet) fastZ.bitset.clone();
					// Z AND candidate equals Z exactly when the candidate contains every member of
					// Z.
					auxBitSet.and(fastSC.bitset);
					
					if(auxBitSet.equals(fastZ.bitset)){
						ConditionalContTables conditionalContTables = new ConditionalContTables(fastSC, listPointersCT.get(fastSC));
						return conditionalContTables;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Each slice of the superset is projected onto Z, and its table is added into the table for
	 * that projection. With superset {2,4,7} and Z {4}, slices (0,1,0) and (1,1,1) both project to
	 * (1), so their tables are summed.
	 */
	private HashMap<SliceForHashTable, double[][]> calcContTables(ConditionalContTables superConditionalCT, FastSet fastZ){
		
		HashMap<SliceForHashTable, double[][]> mapContTablesZ = new HashMap<SliceForHashTable, double[][]>();
		
		FastSet fastSC = superConditionalCT.getConditionalZ();
		HashMap<SliceForHashTable, double[][]> mapContTablesSC = superConditionalCT.getContTables();
		Set<SliceForHashTable> slicesSC = mapContTablesSC.keySet();
		
		for(SliceForHashTable sliceSC : slicesSC){
			
			double[][] contTableSC = mapContTablesSC.get(sliceSC);
			
			SliceForHashTable sliceZ = getSliceZ(sliceSC, fastSC, fastZ);
			
			double[][] contTableZ = mapContTablesZ.get(sliceZ);
			
			if(contTableZ != null){
				addTables(contTableSC, contTableZ);
			}
			else{
				// Java zero-fills the new array, so adding the first table into it copies that
				// table's counts.
				contTableZ = new double[contTableSC.length][contTableSC[0].length];
				addTables(contTableSC, contTableZ);
				mapContTablesZ.put(sliceZ, contTableZ);
			}
		}
		
		return mapContTablesZ;
	}
	
	private void addTables(double[][] contTableSC, double[][] contTableZ){
		for(int i = 0; i < contTableZ.length; i++){
			for(int j = 0; j < contTableZ[0].length; j++){
				contTableZ[i][j] = (contTableZ[i][j] + contTableSC[i][j]);
			}
		}
	}
	
	/**
	 * Registers the table map under one key per member of Z, formed by joining |Z| and the member
	 * index; Z = {1,6} is filed under "21" and "26".
	 */
	private void saveCache(CTCache_XY cache_XY,  HashMap<SliceForHashTable, double[][]> mapContTables, FastSet fastZ){
		
		int cardinality = fastZ.cardinality();
		
		for( int index = fastZ.first(); index != -1; index = fastZ.next() ){
			
			String key = cardinality+""+index;
			
			ListPointersContTables listPointerCT = null;
			
			if(cache_XY.containsKey(key)){
				listPointerCT = cache_XY.get(key);
			}
			else{
				listPointerCT = new ListPointersContTables();
				cache_XY.put(key, listPointerCT);
			}
			
			listPointerCT.put(fastZ, mapContTables);
		}
	}
	
	/**
	 * Builds Z's slice by taking, for each member of Z, the value at that member's position in the
	 * superset's member order; with superset {2,4,7}, slice (0,1,0) and Z {4,7} give (1,0).
	 */
	private SliceForHashTable getSliceZ(SliceForHashTable sliceSC, FastSet fastSC, FastSet fastZ){
		
		int[] values = new int[fastZ.cardinality()];
		
		int indexZ = fastZ.first();
		
		for(int i = 0; i < fastZ.cardinality(); i++){
			
			int indexSC = fastSC.first();
			
			for(int j = 0; j < fastSC.cardinality(); j++){
				
				if(indexZ == indexSC){
					values[i] = sliceSC.a[j];
					break;
				}
				else{
					indexSC = fastSC.next();
				}
			}
			
			indexZ = fastZ.next();
		}
		
		SliceForHashTable sliceZ = new SliceForHashTable(values);
		
		return sliceZ;
	}
	
}
