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
 * Slightly altered implementation of HITON-PC - applies a false discovery rate
 * correction (1 : step-down, 2 : step-up) to the tests' outcomes
 */
public class HITONPCFDR{
	IndependenceTest IT;

	int T;
	int n;
	List<Integer> tpc;
	List<Integer> open;

	int fdrCorrection = 0;

	/**
	 * Stored as fdrCorrection: 1 step-down, 2 step-up; any other value keeps the test's own truth
	 * values.
	 */
	public HITONPCFDR(int T,int n,IndependenceTest IT,int stepDown2){
		this.T = T;
		this.n = n;
		this.IT = IT;
		fdrCorrection = stepDown2;
	}

	/**
	 * learns the parents and children of the target T
	 * @return the variables in tpc
	 */
	public List<Integer> run(){
		//initialize tpc and open
		tpc = new ArrayList<Integer>();
		open = new ArrayList<Integer>();

		for(int i = 0; i < n; i++){//add all variables that aren't T
			if(i!=T)open.add(i);
		}
		//apply inclusion heuristic and elimination strategy once before starting
		inclusionHeuristic();
		eliminationStrategy();
		//keep on executing until open is empty
		do{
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
			assocFacts[i] = assoc(X,T,new ArrayList<Integer>());
		}

		//sort the associations from strongest to weakest
		Arrays.sort(assocFacts,Collections.reverseOrder());

		// Both corrections re-sort the array, step-up into ascending order. With step-up, the
		// variable moved to tpc is therefore the first in ascending rather than reversed order.
		if(fdrCorrection==1)
			stepDownCorrection(assocFacts);
		else if(fdrCorrection==2)stepUpCorrection(assocFacts);

		//rebuilds open
		open = new ArrayList<Integer>();

		//add elements from sorted assocFacts
		for(int i = 0; i < assocFacts.length; i++){
			if(assocFacts[i].truth_value()==false){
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
	 * Step-down false discovery rate correction: the facts up to the first one whose
	 * p-value exceeds its threshold are marked as dependent, the rest as independent
	 * @param assocFacts
	 */
	private void stepDownCorrection(pFact[] assocFacts){
		// Re-sorted here because shrink passes facts in set iteration order.
		Arrays.sort(assocFacts,Collections.reverseOrder());
		//size of assocs array
		int m = assocFacts.length;
		//alpha from CItest
		double q = IT.threshold();
		//thresholds array
		double[] d = new double[m];

		for(int i = 1; i<=assocFacts.length; i++){
			// d_i = m/(m-i+1)^2 * q. For m = 4 and q = 0.05 this gives 0.0125, 0.0222, 0.05, 0.2.
			// Math.pow returns double, so there is no integer division.
			d[i-1] = (double)(m/Math.pow(m-i+1,2))*q;
		}
		//number of facts before the first whose p-value exceeds its threshold
		int k =m;

		for(int i = 1; i<=assocFacts.length; i++){
			// logpvalue is passed through Math.exp, so it must be a natural logarithm.
			if(Math.exp(assocFacts[i-1].logpvalue())>d[i-1]){
				k = i-1;
				break;
			}
		}
		//now, all associations whose index is not greater than k are dependent,
		//the rest are independent
		for(int i = 1; i<=assocFacts.length; i++){	
			// Overwrites every fact's truth_value in place, replacing the test's own verdict.
			if(i<=k)
				assocFacts[i-1].truth_value = false;
			else assocFacts[i-1].truth_value = true;
		}
	}
	/**
	 * Step-up false discovery rate correction: the facts up to the last one whose
	 * p-value is within its threshold are marked as dependent, the rest as independent
	 * @param assocFacts
	 */
	private void stepUpCorrection(pFact[] assocFacts){
		// Ascending natural order, the reverse of the step-down order.
		Arrays.sort(assocFacts);
		//size of assocs array
		int m = assocFacts.length;
		//alpha from CItest
		double q = IT.threshold();
		//thresholds array
		double[] u = new double[m];
		//auxiliary sum in the denominator
		double sum = 0;
		// sum is the harmonic number H_m, e.g. m = 3 gives 1 + 1/2 + 1/3 ≈ 1.833.
		for(int i = 1; i<=m; i++)
			sum+=1.0/i;

		//largest k whose p-value is within u[k]
		int k =-1;
		for(int i = 1; i<=assocFacts.length; i++){
			// u_i = i/(m*H_m)*q. For m = 3 and q = 0.05 this gives about 0.0091, 0.0182, 0.0273.
			u[i-1] = (double)(i/(m*sum))*q;
		}
		for(int i = 1; i<=assocFacts.length; i++){

			// There is no break, so k ends as the largest qualifying index. Earlier facts count as
			// dependent even if their own p-value exceeded their threshold. If none qualifies, k
			// stays -1 and all are marked independent.
			if(Math.exp(assocFacts[i-1].logpvalue())<=u[i-1]){
				k = i;
			}
		}

		for(int i = 1; i<=assocFacts.length; i++){	
			//now, all associations whose index is not greater than k are dependent
			//(only select the discoveries)
			if(i<=k)
				assocFacts[i-1].truth_value = false;
			else assocFacts[i-1].truth_value = true;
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
		FastSet s = new FastSet(n);
		for(Integer i : z)
			s.flip(i);

		TripletSets triplet = new TripletSets(x,y,s);

		//assoc from independence test
		pFact retFact = IT.independent(triplet);
		// Unlike HITONPC, no test counts are kept.
		return retFact;
	}








	/**
	 * executes elimination strategy
	 */
	private void eliminationStrategy(){
		if(open.isEmpty()){//if open is empty, test all variables if they are conditionally independent of T
			//iterate through all variables - for detecting and removing false positives
			List<Integer> tpcCopy = new ArrayList<Integer>(tpc);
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
	 * removes x from tpc if, after the correction, it is conditionally independent of T
	 * given some subset of the rest of tpc (unfeasible for large tpc's)
	 * @param x
	 */
	private void shrink(Integer x) {
		pFact[] assocFacts;
		List<Integer> tpcCopyWithoutX = new ArrayList<Integer>(tpc);
		tpcCopyWithoutX.remove(x);//make a copy of tpc without x
		//get power set of the rest of tpc
		Set<Set<Integer>> tpcPowerSet = powerSet(new HashSet<Integer>(tpcCopyWithoutX));
		// The power set always holds the empty set, so the corrections get at least one fact.
		assocFacts = new pFact[tpcPowerSet.size()];
		int i = 0;
		// Every subset is tested with no early exit, since the correction needs the whole batch of
		// p-values. This is always 2^(|tpc|-1) tests.
		for(Set<Integer> set : tpcPowerSet){
			pFact assoc = assoc(x, T, new ArrayList<Integer>(set));
			assocFacts[i] = assoc;

			i++;
		}

		if(fdrCorrection==1)
			stepDownCorrection(assocFacts);
		else if(fdrCorrection==2)stepUpCorrection(assocFacts);

		//remove variable
		for(int j = 0; j < assocFacts.length; j++){
			//if x is conditionally independent of T given S' then it is removed
			if(assocFacts[j].truth_value()==true){
				// The correction re-sorted the facts, so j no longer maps to a subset; only
				// whether any fact is independent matters. x is an Integer, so this removes by
				// value.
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
}
