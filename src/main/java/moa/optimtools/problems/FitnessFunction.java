package moa.optimtools.problems;

import moa.optimtools.eautility.Solution;

/**
 * This is the guide the algorithm uses to optimize the problem.  
 * The fitness function you create should extend this class.
 * 
 * Please put the name the fitness function appropriately.  In other words, call it ProbleName and not PN or SpinClass.
 *
 */

public abstract class FitnessFunction<T>
{

	/*
	 * This function should take an individual and return the fitness value.
	 */
	public abstract double returnFit(Solution<T> sol, int length, int curIter);
	
	/**
	 * The arguments are ignored and a fixed message is returned. Override this when alleles need
	 * translating for display.
	 */
	public String getDecodedResults(Solution<T> sol, int length, int curIter)
	{
		String decodedString = "No further decoding necessary \n";
		return decodedString;
	}
}
