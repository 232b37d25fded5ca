package moa.optimtools.eautility;

import java.util.Random;

/**
 * A population of random boolean solutions, not yet evaluated.
 */
public class BPopulation extends Population<Boolean>
{
	public BPopulation(int popSize, int length, Random rand)
	{
		this.popSize = popSize;
		solutions = new BSolution[popSize];
		for (int i=0; i<popSize; i++)
		{
			solutions[i] = new BSolution(length, rand);
		}
	}
}
