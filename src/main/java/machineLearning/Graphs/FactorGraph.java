/*
 * A product of factors, usable both as a Factor and as a List<Factor> whose list methods forward
 * to a backing ArrayList. Evaluating it multiplies the member factors' values at one assignment,
 * then scales the result by one of two normalizers. value(Assigment) and logValue use
 * constantNormalization, while value(int...) uses constNorm_, which only normalize() sets. nVar
 * must therefore be set before normalize(), and normalize() must run before value(int...).
 * parametersToArray and setParameters cast every member to Potencial and lay its parameters end to
 * end in list order.
 */
package machineLearning.Graphs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import machineLearning.Datasets.FastInstance;

public class FactorGraph implements Factor, List<Factor> {

	/**
	 * Multiplier for value(int...): it stays at 0.0 until normalize() stores 1/Z, so value(int...)
	 * returns 0 before that.
	 */
	protected double constNorm_;

	protected List<Factor> factors_;

	/**
	 * A constant 1 used by value(Assigment) and logValue; partitionFunction returns this same
	 * object, so callers can change it through setValue.
	 */
	private Factor constantNormalization =  new ConstantFactor(1);
	/**
	 * Number of variables that normalize() enumerates assignments over; it is public and must be
	 * set by callers.
	 */
	public int nVar;

	public FactorGraph() {
		factors_ = new ArrayList<Factor>();
	}

	public FactorGraph(Factor f) {
		this();
		addFactor(f);
	}

	public FactorGraph(Factor... f) {
		this();
		addFactor(f);
	}

	public FactorGraph(Collection<Factor> f) {
		this();
		addAll(f);
	}

	/**
	 * Each array of variables becomes a new DiscreteFactor appended in argument order.
	 */
	public FactorGraph(Variable[]... factorsVariables) {
		this();
		for(Variable[] vv : factorsVariables) { 
			addFactor(vv);
		}
	}


	@Override
	public double value(FastInstance instance){
		throw new UnsupportedOperationException("Commig soon");
	}

	@Override
	public double value(Assigment ass) {
		return constantNormalization.value(ass) * product(ass);
	}

	@Override
	public double value(int... ass) {
		return unNormValue(ass) * constNorm_;
	}

	/**
	 * Product of every member's value at the int assignment, so an empty graph yields 1.0.
	 */
	protected double unNormValue(int... ass) {
		double unNormMeasure = 1.0;
			for (Factor f : factors_)
				unNormMeasure *= f.value(ass);
		return unNormMeasure;
	}

	/**
	 * Sum of logs instead of a product, which avoids underflow; any factor valued 0 makes the
	 * result negative infinity.
	 */
	public double logValue(Assigment ass) {
		double logValue = Math.log(constantNormalization.value(ass));
		for (Factor f : this) {
			logValue += Math.log(f.value(ass));
		}
		return logValue;
	}

	@Override
	public Factor multiply(Factor f) throws IllegalArgumentException {
		// The copy shares the member factor objects, and only the copy gets f appended, so this
		// graph is unchanged.
		FactorGraph clone = (FactorGraph) this.clone();
		clone.addFactor(f);		
		return clone;
	}

	public void addFactor(Factor factor) {
		factors_.add(factor);
	}

	public void addFactor(Factor... factors) {
		for(Factor u : factors){
			addFactor(u);
		}
	}

	public void addFactor(Variable... factorsVariables) {
		addFactor( new DiscreteFactor(factorsVariables));	
	}
	
	public List<Factor> getFactors() {
		return factors_;
	}

	@Override
	public Iterator<Factor> iterator() {
		return factors_.iterator();
	}

	@Override
	public void add(int index, Factor element) {
		factors_.add(index, element);
	}

	@Override
	public boolean add(Factor obj) {
		return factors_.add(obj);
	}

	@Override
	public boolean addAll(Collection c) {
		return factors_.addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection c) {
		return factors_.addAll(index, c);
	}

	@Override
	public void clear() {
		factors_.clear();
	}

	@Override
	public boolean contains(Object o) {
		return factors_.contains(o);
	}

	@Override
	public boolean containsAll(Collection c) {
		return factors_.containsAll(c);
	}

	@Override
	public boolean equals(Object o) {
		return factors_.equals(o);
	}


	@Override
	public Factor get(int index) {
		return factors_.get(index);
	}

	@Override
	public int hashCode() {
		return factors_.hashCode();
	}

	@Override
	public int indexOf(Object o) {
		return factors_.indexOf(o);
	}

	@Override
	public boolean isEmpty() {
		return factors_.isEmpty();
	}

	@Override
	public int lastIndexOf(Object o) {
		return factors_.lastIndexOf(o);
	}

	@Override
	public ListIterator listIterator() {
		return factors_.listIterator();
	}

	@Override
	public ListIterator listIterator(int index) {
		return factors_.listIterator(index);
	}

	@Override
	public Factor remove(int i) {
		return factors_.remove(i);
	}

	@Override
	public boolean remove(Object o) {
		return factors_.remove(o);
	}

	@Override
	public boolean removeAll(Collection c) {
		return factors_.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection c) {
		return factors_.retainAll(c);
	}
	@Override
	public Factor set(int index, Factor element) {
		return factors_.set(index, element);
	}

	@Override
	public int size() {
		return factors_.size();
	}

	@Override
	public List subList(int fromIndex, int toIndex) {
		return factors_.subList(fromIndex, toIndex);
	}

	@Override
	public Object[] toArray() {
		return factors_.toArray();
	}

	@Override
	public Object[] toArray(Object[] o) {
		return factors_.toArray(o);
	}

	@Override
	public Factor clone() {
		// A new list holding the same factor objects; the copy starts with constNorm_ at 0 and
		// nVar at 0.
		List<Factor> clone = new ArrayList<>(factors_);
		return new FactorGraph(clone);
	}

	@Override
	public void normalize() {
		// Z sums the unnormalized values over every assignment produced by
		// AssigmentIterator(nVar); for example Z = 4 sets constNorm_ to 0.25, and Z = 0 gives
		// Infinity.
		double z=0;
		AssigmentIterator it = new AssigmentIterator(nVar);
		while (it.hasNext()) z+=unNormValue(it.next());
		/*
		 * set normalization constant
		 */
		constNorm_ = 1 / z;
	}	

	/**
	 * Sum rather than product of member values, 0 for an empty graph.
	 */
	public double summation(Assigment assigment) {
		double summation = 0;
		for (Factor f : this) {
			summation += f.value(assigment);
		}
		return summation;
	}

	public double product(Assigment assigment) {
		double product = 1;
		for (Factor f : this) {
			product *= f.value(assigment);
		}
		return product;
	}

	/**
	 * Returns the shared constant itself, not a copy.
	 */
	public Factor partitionFunction() {
		return constantNormalization;
	}
	@Override
	public void setValue(Assigment assigment, double value){
		throw new UnsupportedOperationException("Commig soon");
	}
	@Override
	public Collection<Variable> getVariables() {
		return scope();
	}

	@Override
	public Collection<Variable> scope() {
		return new VarSet( factors_.toArray( new Factor[0] ) );
	}

	@Override
	public boolean isAnyInScope(Collection<Variable> vars) {
		throw new UnsupportedOperationException("Commig soon");
	}

	@Override
	public boolean isAllInScope(Collection<Variable> vars) {
		throw new UnsupportedOperationException("Commig soon");
	}

	@Override
	public boolean isInScope(Variable var) {
		throw new UnsupportedOperationException("Commig soon");
	}
	
	@Override
	public Factor marginalize(Variable var) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Factor marginalize(Variable... var) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Concatenates each member's parameters in list order: with members holding 4 and 2
	 * parameters, the first fills indexes 0 to 3 and the second 4 to 5. The array is sized by
	 * numParameters, so each member's count must equal its getParameters length.
	 */
	public double[] parametersToArray(){
		int offset = 0;
		double[] parameters = new double[this.numParameters()];
		double[] tmp;
			for( Factor f : this ){
				tmp = ((Potencial) f).getParameters();
				System.arraycopy( tmp , 0 , parameters, offset , tmp.length);
				offset += tmp.length;
			}
		return parameters;
	}

	@Override
	public int numParameters() {
		int num = 0;
		for( Factor f : this){
			num += f.numParameters();
		}
		return num;
	}

	/**
	 * Inverse of parametersToArray: each member takes a slice whose length is its current
	 * getParameters length, starting where the previous slice ended. A shorter input array makes
	 * System.arraycopy throw IndexOutOfBoundsException.
	 */
	public void setParameters(double... parameters ){
		int offset = 0;
		double[] array;
		int length = 0;
			for(Factor f : this ){
				length = ((Potencial)  f ).getParameters().length;
				array = new double[ length ];
				System.arraycopy( parameters , offset , array , 0 , length); 
				((Potencial) f ).setParameters( array );
				offset += length;
			}
	}

	@Override
	public boolean isZero() {
		// True only when every member is zero, which includes an empty graph.
		for (Factor f:factors_){
			if (!f.isZero())return false;
		}
		return true;
	}
}
