/*
 * Minimizes (x − 3)², whose minimum is at x = 3, by passing an anonymous one-dimensional objective
 * to an AnnealingScheme, annealing, and printing the outcome through Util.
 */
package net.sourceforge.jalrenia.test;

import net.sourceforge.jalrenia.AnnealingScheme;
import net.sourceforge.jalrenia.ObjectiveFunction;

public class Trivial {
	public static void main(String[] args) {
		final AnnealingScheme scheme = new AnnealingScheme();
		scheme.setFunction(new ObjectiveFunction() {
			@Override
			public int getNdim() {return 1;}
			@Override
			public double distance(double[] vector) {
				return Math.pow(vector[0] - 3.0, 2.0);
			}
		});
		scheme.anneal();
		Util.printSolution(scheme);
	}
}
