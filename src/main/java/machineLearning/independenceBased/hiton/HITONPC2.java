package machineLearning.independenceBased.hiton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTest;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.pFact;

/**
 * Differs from {@link HITONPC} only on the inclusion heuristic - does not sort the p-facts,
 * just iterates through all open variables in their order
 */
public class HITONPC2{
	IndependenceTest IT;

	int T;
	int n;
	List<Integer> tpc;
	List<Integer> open;

	//tests statistics
	int weightedNumberOfTests;
	int numberOfTests;

	public HITONPC2(int T,int n,IndependenceTest IT){
		this.T = T;
		this.n = n;
		this.IT = IT;
	}

	/**
	 * learns the parents and children of the target T
	 * @return the variables in tpc
	 */
	public List<Integer> run(){
		//initialize statistics
		numberOfTests = 0;
		weightedNumberOfTests = 0;

		//initialize tpc and open
		tpc = new ArrayList<>();
		open = new ArrayList<>();

		for(int i = 0; i < n; i++){//add all variables that aren't T
			// open is ascending, and inclusion keeps its order. So the variable moved into tpc is
			// always the lowest-indexed one still dependent on T.
			if(i!=T)open.add(i);
		}
		//apply inclusion heuristic and elimination strategy once before starting
		inclusionHeuristic();
		eliminationStrategy();
		//keep on executing until open is empty
		do{
			// Each round removes at least one variable from open, so the loop ends after at most
			// n-1 rounds.
			inclusionHeuristic();
			eliminationStrategy();//eliminates false positives from tpc
		}
		while (!open.isEmpty());
		return tpc;
	}




	/**
	 * Inclusion heuristic
	 * estimates the tpc and open sets, uses assoc function
	 */
	private void inclusionHeuristic(){
		//initialize truth-predicates array
		pFact[] assocFacts = new pFact[open.size()];
		//calculates all associations
		for(int i = 0; i < open.size(); i++){
			int X = open.get(i);
			// Marginal test with an empty conditioning set, repeated every round for all open
			// variables.
			assocFacts[i] = assoc(X,T,new ArrayList<>());
		}

		//rebuilds open
		open = new ArrayList<>();

		//add elements from assocFacts
		for(int i = 0; i < assocFacts.length; i++){
			if(!assocFacts[i].truth_value()){
				//add to open the variable (first is the index of X in
				//assocFacts) to open, as assoc is false
				open.add(assocFacts[i].X().first());
			}
		}

		//update tpc
		if(!open.isEmpty()){
			tpc.add(open.get(0));
			open.remove(0);
		}
	}



	/**
	 * association of x and y given z, as computed by the independence test
	 * @param x
	 * @param y
	 * @param z
	 * @return pFact (p-value and truth predicate, whether or not the vars are independent)
	 */
	private pFact assoc(Integer x,Integer y,ArrayList<Integer> z){
		// flip toggles membership, so z must not hold duplicates. Here z is always empty or copied
		// from a Set.
		FastSet s = new FastSet(n);
		for(Integer i : z)
			s.flip(i);

		TripletSets triplet = new TripletSets(x,y,s);

		//assoc from independence test
		pFact retFact = IT.independent(triplet);

		//update tests stats
		numberOfTests++;
		// Each test weighs 2 plus the conditioning-set size, e.g. 3 conditioning variables add 5.
		weightedNumberOfTests += 2+s.cardinality();

		return retFact;
	}








	/**
	 * executes elimination strategy
	 */
	private void eliminationStrategy(){
		if(open.isEmpty()){//if open is empty, test all variables if they are conditionally independent of T
			//iterate through all variables - for detecting and removing false positives
			List<Integer> tpcCopy = new ArrayList<>(tpc);
			// A copy is needed because shrink removes from tpc. Earlier removals shrink the
			// conditioning sets of later members.
			for(Integer x : tpcCopy)
				shrink(x);
			return;
		}
		//get last added variable
		int x = tpc.get(tpc.size()-1);

		//remove it if some subset of the rest of tpc screens it off from T
		shrink(x);
	}

	/**
	 * removes x from tpc if it is conditionally independent of T given some
	 * subset of the rest of tpc (unfeasible for large tpc's)
	 * @param x
	 */
	private void shrink(Integer x) {
		//make a copy of tpc
		List<Integer> tpcCopyWithoutX = new ArrayList<>(tpc);
		//remove x from list
		tpcCopyWithoutX.remove(x);

		//get power set of the rest of tpc
		Set<Set<Integer>> tpcPowerSet = powerSet(new HashSet<>(tpcCopyWithoutX));

		// Up to 2^(|tpc|-1) tests, including the empty set. It stops at the first independence, so
		// the count depends on HashSet order.
		for(Set<Integer> set : tpcPowerSet){
			pFact assoc = assoc(x, T, new ArrayList<>(set));
			//if x is conditionally independent of T given the set then it is removed
			if(assoc.truth_value()){
				// x is an Integer, so this removes by value, not by index.
				tpc.remove(x);//removes from tpc the variable x

				break;
			}
		}
	}

	/**
	 * calculate the power set of a given original set. Since the set is generic,
	 * this method is as well.
	 *
	 * @param originalSet : a {@link Set} with generic type
	 * @return a {@link Set} corresponding to the powerset of the {@param originalSet}
	 */
	public <T> Set<Set<T>> powerSet(Set<T> originalSet) {
		// Returns all 2^k subsets of k elements, e.g. {a,b} gives {}, {a}, {b}, {a,b}. Empty input
		// gives a single empty set.
		Set<Set<T>> sets = new HashSet<>();
		if (originalSet.isEmpty()) {
			sets.add(new HashSet<>());
			return sets;
		}
		List<T> list = new ArrayList<>(originalSet);
		T head = list.get(0);
		Set<T> rest = new HashSet<>(list.subList(1, list.size()));
		for (Set<T> set : powerSet(rest)) {
			Set<T> newSet = new HashSet<>();
			newSet.add(head);
			newSet.addAll(set);
			sets.add(newSet);
			sets.add(set);
		}
		return sets;
	}

	public int getNumberOfTests() {
		return numberOfTests;
	}

	public int getWeightedNumberOfTests() {
		return weightedNumberOfTests;
	}
}
