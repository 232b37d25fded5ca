package moa.optimtools.eautility;

import java.util.Random;

import moa.optimtools.problems.FitnessFunction;

/**
 * An EDA individual: length alleles of type T and the fitness last computed for them.
 * @param <T> The allele type.
 */
public abstract class Solution<T>
{
	protected int length;
	protected T[] alleles;
	protected double fitness;

	public int getLength()
	{
		return length;
	}

	public double getFitness()
	{
		return fitness;
	}

	public T getAllele(int pos)
	{
		return alleles[pos];
	}

	public void setAllele(int pos, T allele)
	{
		alleles[pos] = allele;
	}

	public T[] getAlleles()
	{
		return alleles;
	}

	/**
	 * Copies the alleles and the fitness into target, whose array must hold at least length alleles.
	 */
	public void copyTo(Solution<T> target)
	{
		target.length = length;
		for (int i=0; i<length; i++)
		{
			target.alleles[i] = alleles[i];
		}
		target.fitness = fitness;
	}

	/**
	 * Samples the alleles from a probability vector.
	 */
	public abstract void sample(double[] pv, Random rand);

	/**
	 * Sets the fitness from f for the current alleles.
	 */
	public void evaluate(FitnessFunction<T> f, int curIter)
	{
		fitness = f.returnFit(this, length, curIter);
	}

	public abstract void print();
}
