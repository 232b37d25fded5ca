/*
 * A contract for factors over discrete Variables. It covers evaluation at an Assigment, an int
 * array or a FastInstance, value updates, products, scope queries, marginalization, normalization,
 * parameter counting and cloning. FactorGraph implements it by delegating evaluation to member
 * factors, and ConstantFactor implements it for a single value.
 */
package machineLearning.Graphs;

import java.util.Collection;

import machineLearning.Datasets.FastInstance;

public interface Factor extends Cloneable {

	public double value(Assigment ass);

	public double value(int[] ass);

	public double value(FastInstance ass);

	public void setValue(Assigment assigment, double value);

	public Factor multiply(Factor fact) throws IllegalArgumentException;

	public Collection<Variable> scope();

	public boolean isAnyInScope(Collection<Variable> vars);

	public boolean isAllInScope(Collection<Variable> vars);

	public boolean isInScope(Variable var);

	public Collection<Variable> getVariables();
	
	public boolean isZero();

	public Factor marginalize(Variable... var) throws IllegalArgumentException;

	public Factor marginalize(Variable var) throws IllegalArgumentException;

	public void normalize();

	public int numParameters();

	public Factor clone();
}
