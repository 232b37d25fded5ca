/*
 * Records one independence fact: a triplet of variable sets, the independent-or-not decision, its
 * log p-value and a failure flag. The log p-value is -1 until it is set, and
 * independenceTestOnData.independent(pFact) asserts it is not -1 before use. Equality and hashing
 * both go through toString, which joins the truth value, the triplet and the log p-value, so two
 * facts match only if all three print the same. compareTo places higher p-values first.
 */
package machineLearning.independenceBased;

import machineLearning.Utils.FastSet;

/**
 * This class stores a truth value about the independence of a given Triplet and its p-value.
 */
public class pFact implements Comparable<pFact> {

	protected TripletSets triplet;
	public boolean truth_value;
	protected double logpvalue;

	final boolean failed;

	/**
	 * Copies another fact with a given truth value; negation uses it to flip the decision while
	 * keeping the same triplet and p-value.
	 */
	protected pFact(pFact other, boolean truth_value){
		triplet = other.triplet;
		this.truth_value = truth_value;
		this.logpvalue = other.logpvalue;
		this.failed = other.failed;
	}

	/** Duplicates {@link pFact}*/
	public pFact(pFact other){
		triplet = other.triplet;
		this.truth_value = other.truth_value;
		this.logpvalue = other.logpvalue;
		this.failed = other.failed;
	}

	public pFact(TripletSets trip, boolean truth_value){
		triplet = trip;
		this.truth_value = truth_value;
		this.logpvalue = -1;
		this.failed = false;
	}

	public pFact(Triplet trip, boolean truth_value){
		// X and Y become one-member sets with the capacity of the conditioning set, so all three
		// sets cover the same variable range.
		int n = trip.getCond().capacity;
		triplet = new TripletSets(new FastSet(n,new int[] {trip.X()}), new FastSet(n,new int[] {trip.Y()}),trip.getCond());
		this.truth_value = truth_value;
		this.logpvalue = -1;
		this.failed = false;
	}

	public pFact(TripletSets trip, boolean truth_value, double logpvalue){
		triplet = trip;
		this.truth_value = truth_value;
		this.logpvalue = logpvalue;
		this.failed = false;
	}
	
	public pFact(TripletSets trip, boolean truth_value, double logpvalue, boolean failed){
		triplet = trip;
		this.truth_value = truth_value;
		this.logpvalue = logpvalue;
		this.failed = failed;
	}

	/** Replaces the stored triplet with its symmetric version. */
	public final void symmetrice() {
		triplet = triplet.symmetric();
	}

	public boolean truth_value() {return truth_value;}

	/**
	 * Rebuilds a single-variable Triplet from the first member of X and of Y, dropping any further
	 * members.
	 */
	public Triplet triplet() {return new Triplet(triplet.X().first(),triplet.Y().first(),triplet.getCond());}

	public pFact negation() {return new pFact(this, !truth_value);}

	public final double logpvalue() {return logpvalue;}

	public void logpvalue(double logpvalue) {this.logpvalue = logpvalue;}

	public int numVars() {return triplet.numVars();}

	public final FastSet X() {return triplet.X();}

	public final FastSet Y() {return triplet.Y();}

	public final FastSet getCond() {return triplet.getCond();}

	public final String toString() {return (truth_value?" I":"!I")+triplet.toString()+" = "+logpvalue;}

	private final String getKey(){
		return toString();
	}

	public int hashCode(){
		return toString().hashCode();
	}

	public boolean equals(Object o){
		return toString().equals(o.toString());
	}

	/** returns true if there's a triplet on this object == other*/
	public final boolean isEqual(int x, int y, int ... Z) {return triplet.isEqual(x, y, Z);}
	/** returns true if there's a pFact on this object == other (including truth value in the comparison)*/
	public final boolean isEqual(boolean truth_value, int x, int y, int... Z){
		if (this.truth_value == truth_value && triplet.isEqual(x, y, Z)) return true;
		else return false;
	}

	public final String toStringPValue() { return toStringTriplet()+" = "+Math.exp(logpvalue); }
	
	public final String toStringTriplet() { return triplet.toString(); }

	@Override
	public int compareTo(pFact other) {
		final int BEFORE = -1;
		final int EQUAL = 0;
		final int AFTER = 1;
		// Compares the exponentiated values, which gives the same order as the logs except where
		// exp underflows; log p-values of -800 and -900 both give 0.0 and compare as equal.
		if (Math.exp(logpvalue) > Math.exp(other.logpvalue())) return BEFORE;
		if (Math.exp(logpvalue) < Math.exp(other.logpvalue())) return AFTER;
		return EQUAL;
	}

}
