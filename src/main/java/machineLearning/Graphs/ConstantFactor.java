/*
 * A zero-scope factor that holds a single double and returns it for any assignment. Both setValue
 * overloads overwrite that one value whatever the assignment. Scope queries report empty or false,
 * marginalizing hands back the same instance, and it counts as one parameter.
 */
package machineLearning.Graphs;

import java.util.Collection;

import machineLearning.Datasets.FastInstance;

/**
 * Class representing a zero scope factor (constant)
 */
public class ConstantFactor implements Factor {

	private double value_;

	public ConstantFactor() {}

	public ConstantFactor(double v) {
		setValue(v);
	}

	/**
	 * Another constant gives its stored value directly; any other factor is evaluated once, at a
	 * fresh Assigment built over its scope.
	 */
	public ConstantFactor(Factor f) {
		if (f instanceof ConstantFactor) {
			value_ = ((ConstantFactor) f).value();
		} else {
			Assigment ass = new Assigment(f.scope());
			value_ = f.value(ass);
		}
	}
	public double value(FastInstance instance){
		throw new UnsupportedOperationException("Commig soon");
	}
	@Override
	public double value(int... ass) {
		throw new UnsupportedOperationException("Commig soon");
	}
	/**
	 * The assignment is ignored because the scope is empty.
	 */
	@Override
	public double value(Assigment ass) {
		return value();
	}

	public double value(){
		return value_;
	}

	@Override
	public void setValue(Assigment ass, double value) {
		setValue(value);
	}

	public void setValue(double value) {
		value_ = value;
	}

	@Override
	public Factor multiply(Factor mult) throws IllegalArgumentException {
		return null;
	}

	@Override
	public Collection<Variable> scope() {
		return new VarSet();
	}

	@Override
	public boolean isAnyInScope(Collection<Variable> vars) {
		return false;
	}

	@Override
	public boolean isAllInScope(Collection<Variable> vars) {
		return false;
	}

	@Override
	public boolean isInScope(Variable var) {
		return false;
	}

	@Override
	public Collection<Variable> getVariables() {
		return new VarSet();
	}

	/**
	 * Returns this instance rather than a copy, so a later setValue on the result also changes
	 * this factor.
	 */
	@Override
	public Factor marginalize(Variable... var) throws IllegalArgumentException {
		return this;
	}

	@Override
	public Factor marginalize(Variable var) throws IllegalArgumentException {
		return this;
	}

	@Override
	public void normalize() {
	}

	@Override
	public int numParameters() {
		return 1;
	}

	@Override
	public boolean isZero(){
		// Exact comparison, so a tiny nonzero value such as 1e-300 does not count as zero.
		return value_ == 0 ;
	}

	@Override
	public Factor clone() {
		return new ConstantFactor(this.value_);
	}
}
