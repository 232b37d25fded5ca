/*
 * Runs DEUMd once on a 100-bit OneMax with a population of 50 and prints the results object, even
 * when the run throws.
 */
package moa.optimtools.test;

import java.util.Random;

import moa.optimtools.algorithms.deumd.DEUMd;
import moa.optimtools.problems.FitnessFunction;
import moa.optimtools.problems.onemax.OneMax;

/**
 * Test DEUMd on OneMax.
 */
public class TestDEUMdOnOnemax {

	public static void main(String[] args) {
		int solLength = 100; // L
		int popSize = 50;
		int maxGen = 1;
		boolean optFitnessKnown = true;
		// The known optimum handed to DEUMd is set to solLength, here 100.
		double optFitness = solLength;
		int eliteSol = 0;
		int ss = 50;
		double tc = 1000.0;

		System.out.println("\nStarting Onemax with DEUMd");
		FitnessFunction<Boolean> omFitFunc = new OneMax(solLength);
		DEUMd omDEUMd = new DEUMd(omFitFunc, solLength, popSize, ss, tc, maxGen, eliteSol, new Random(), optFitnessKnown, optFitness);
		try {
			// Exceptions from the run are only printed, so getResults is still called afterwards.
			omDEUMd.runAlgorithm();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(omDEUMd.getResults().toString());
	}

}
