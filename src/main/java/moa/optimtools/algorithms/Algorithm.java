package moa.optimtools.algorithms;

import java.util.Random;

import moa.optimtools.eautility.Results;
import moa.optimtools.problems.FitnessFunction;

/**
 * Base class for optimizers over alleles of type T. Subclasses supply runAlgorithm; the display
 * and final-calculation hooks do nothing unless overridden.
 */
public abstract class Algorithm<T>
{
	/**
	 * Nothing in this class assigns rand, so a subclass must set it before it is used.
	 */
	protected Random rand;
	protected FitnessFunction<T> fitFunc;
	
	protected Results results;

	public void setResults(Results results) {
		this.results = results;
	}
	
	public Results getResults() {
		return results;
	}
	
	public void setFitFunc(FitnessFunction<T> fitFunc) {
		this.fitFunc = fitFunc;
	}
	
	public FitnessFunction<T> getFitFunc() {
		return fitFunc;
	}
	
	/**
	 * This is the main brains of the algorithm.  This function does the majority of the work.
	 * @throws Exception
	 */
	public abstract void runAlgorithm() throws Exception;
	
	/*
	 * The following four functions have to do with printing results to the screen.  The first two have to do with
	 * printing results as the algorithm runs.
	 */
	/*
	 * Prints header for per iteration stats.
	 */
	public void showStatHeader()
	{
	}
	
	/*
	 * Prints stats (like best solution, average fitness, etc) every xth iteration.
	 */
	public void showCurrentStat(int g)
	{
	}
	
	/*
	 * Prints final results (after the algorithm is done running).
	 */
	public void showFinalResults(FitnessFunction<T> fitFunc)
	{
	}
	
	/*
	 * Hook for calculations needed when there is more than one run.
	 */
	public void doFinalCalculation(FitnessFunction<T> fitFunc)
	{
	}

}
