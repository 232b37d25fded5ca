package machineLearning.independenceBased.hiton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTest;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.pFact;

/**
 * Implementation of the HITON-PC algorithm, learning the parents and children of a target variable
 */
public class HITONPC{
	IndependenceTest IT;

	int T;
	int n;
	List<Integer> tpc;
	List<Integer> open;

	//tests statistics
	int weightedNumberOfTests;
	int numberOfTests;

	public HITONPC(int T,int n,IndependenceTest IT){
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
		tpc = new ArrayList<Integer>();
		open = new ArrayList<Integer>();

		// open starts as every index except T, in ascending order. With n = 1 it is empty and run
		// returns an empty list.
		for(int i = 0; i < n; i++){//add all variables that aren't T
			if(i!=T)open.add(i);
		}
		//apply inclusion heuristic and elimination strategy once before starting
		inclusionHeuristic();
		eliminationStrategy();
		//keep on executing until open is empty
		do{
			// Each round moves one variable out of open and drops those tested independent, so the
			// loop ends after at most n-1 rounds. When it ends, the last elimination has re-shrunk
			// every tpc member.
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
			// Marginal test with an empty conditioning set. It is repeated every round for each
			// open variable.
			assocFacts[i] = assoc(X,T,new ArrayList<>());
		}

		//sort the associations from strongest to weakest
		Arrays.sort(assocFacts,Collections.reverseOrder());
		//rebuilds open
		open = new ArrayList<Integer>();

		//add elements from sorted assocFacts
		for(int i = 0; i < assocFacts.length; i++){
			// The variable is read from the fact because sorting broke the link between array
			// index and open position.
			if(assocFacts[i].truth_value()==false){
				//add to open the variable (first is the index of X in
				//assocFacts) to open, as assoc is false
				open.add(assocFacts[i].X().first());
			}
		}

		//update tpc
		if(!open.isEmpty()){
			// The first variable in sorted order enters tpc. Variables tested independent of T
			// leave open and are never reconsidered.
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
		// Each test weighs 2 plus the conditioning-set size, e.g. conditioning on 3 variables adds
		// 5.
		weightedNumberOfTests += 2+s.cardinality();

		return retFact;
	}








	/**
	 * executes elimination strategy
	 */
	private void eliminationStrategy(){
		if(open.isEmpty()){//if open is empty, test all variables if they are conditionally independent of T
			//iterate through all variables - for detecting and removing false positives
			List<Integer> tpcCopy = new ArrayList<Integer>(tpc);
			// Iterates a copy because shrink removes from tpc. Members removed earlier are absent
			// from the conditioning sets of later ones.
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
		List<Integer> tpcCopyWithoutX = new ArrayList<>(tpc);
		// x must stay an Integer: remove(Object) drops the value, while an int argument would
		// remove by index. The same holds at the tpc.remove below.
		tpcCopyWithoutX.remove(x);//make a copy of tpc without x
		//get power set of the rest of tpc
		Set<Set<Integer>> tpcPowerSet = powerSet(new HashSet<Integer>(tpcCopyWithoutX));

		// Tests every subset of the rest of tpc, including the empty set, so up to 2^(|tpc|-1)
		// tests. It stops at the first independence; HashSet order makes the test count vary.
		for(Set<Integer> set : tpcPowerSet){
			pFact assoc = assoc(x, T, new ArrayList<>(set));
			//if x is conditionally independent of T given the set then it is removed
			if(assoc.truth_value()==true){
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
		// For k elements this returns all 2^k subsets, e.g. {a,b} gives {}, {a}, {b}, {a,b}. Empty
		// input gives one empty set. Recursion depth is k.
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
