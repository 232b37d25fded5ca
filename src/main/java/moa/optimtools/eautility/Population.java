package moa.optimtools.eautility;

import java.util.Random;

import moa.optimtools.problems.FitnessFunction;

/**
 * @param <T> The type of data the alleles will be (boolean, integers, etc).
 *
 */
public abstract class Population<T>
{
	protected int popSize;
	public Solution<T>[] solutions;
	
	/*
	 * Copies this object into pop.
	 */
	public void copyTo(Population<T> pop)
	{
		// Copies into pop's existing solutions, which must already hold at least popSize entries.
		for (int i=0; i<popSize; i++)
		{
			solutions[i].copyTo(pop.solutions[i]);
		}
		pop.popSize=popSize;
	}

	/**
	 * Uses selection sort to sort the entire population.  This can be slow with large populations but shouldn't 
	 * be *really* slow on normal sized populations. 
	 */
	public void sort()
	{
		// Sorts in descending order, so the highest fitness ends at index 0. Alleles and fitness
		// are swapped rather than references, so each Solution object stays at its index.
		for (int i=0; i<(popSize-1);i++)
		{
			int max=i;
			for (int j=i+1;j<popSize; j++)
			{
				if (solutions[max].getFitness()<solutions[j].getFitness())
				{
					max=j;
				}
			}

			// Assumes every solution has the same length as solutions[i].
			for (int k=0;k<solutions[i].length; k++)
			{
				// swap the alleles of solutions i and max
				T ta=solutions[i].getAllele(k);
				solutions[i].setAllele(k, solutions[max].getAllele(k));
				solutions[max].setAllele(k, ta);
			}
			// swap the fitness values of solutions i and max
			double tFitness=solutions[i].fitness;
			solutions[i].fitness=solutions[max].fitness;
			solutions[max].fitness=tFitness;
		}
	}

	/**
	 * Samples the complete population from a probability vector.
	 * @param pv Probability vector.
	 * @param rand Random number generator.
	 */
	public void sample(double[] pv, Random rand)
	{
		// Every solution is resampled from the same pv.
		for (int i=0; i<popSize; i++)
		{
			solutions[i].sample(pv, rand);
		}
	}
	
	/**
	 * Evaluates the fitness of the solutions in the population.
	 * @param fitFunc The fitness object (which links to which problem the fitness function is seeking to optimize) the fitness function.
	 * @param curIter Current generation we are running.
	 * @param from The first index of the solution we want to start evaluating (assumes we evaluate the rest of the population).
	 */
	public void evaluate(FitnessFunction<T> fitFunc, int curIter, int from)
	{
		// Solutions before from keep their old fitness; from = 0 evaluates the whole population.
		for (int i=from; i<popSize; i++)
		{
			solutions[i].evaluate(fitFunc, curIter);
		}
	}
	
	/**
	 * Calculates the average fitness of the population.
	 * @return The average fitness.
	 */
	public double getAvgFit()
	{
		double avgFit=0;
		for (int i=0; i<popSize; i++)
		{
			avgFit+=solutions[i].getFitness();
		}
		// popSize of 0 gives NaN (0/0).
		avgFit/=(double)popSize;
		
		return avgFit;
	}

	/**
	 * Sums the fitness of the population.
	 * @return The summed fitness.
	 */
	public double getSumFit()
	{
		double sumFit=0;
		for (int i=0; i<popSize; i++)
		{
			sumFit+=solutions[i].getFitness();
		}
		return sumFit;
	}
	
	public void print()
	{
		for (int i=0; i<popSize; i++)
		{
			solutions[i].print();
		}
		System.out.println("");
	}
	
	@Override
	public String toString()
	{
		String retString = "";
		for (int i=0; i<popSize; i++)
		{
			retString+=(solutions[i].toString() + "\n");
		}
		return retString;
	}
}
