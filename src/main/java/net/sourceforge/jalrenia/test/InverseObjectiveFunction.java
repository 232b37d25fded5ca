package net.sourceforge.jalrenia.test;

import net.sourceforge.jalrenia.ObjectiveFunction;

/**
 * Objective over three variables whose distance is the sum of squared residuals of two nonlinear
 * equations with targets A and B.
 */
public final class InverseObjectiveFunction implements ObjectiveFunction {
	/**
	 * Package-private, so only classes in this test package can construct it.
	 */
	InverseObjectiveFunction() {
		
	}
	@Override
	public int getNdim() {
		return 3;
	}
	int count;

	final static double A = 2.0;
	final static double B = 3.0;

	/*
		sum of the squared residuals of the two equations whose targets are A and B
	 */
	@Override
	public double distance(double[] arg) {
		// Distance is zero exactly when both equations hold. For example, arg = {0, 0, 0} gives (2
		// - 0)^2 + (3 - 0)^2 = 13.
		double error = Math.pow(
							A - Math.sin(arg[0]) * Math.exp(arg[1]) * arg[2],
							2.0
						);
		error += Math.pow(
							B - Math.exp(arg[0]) * Math.sin(arg[1]),
							2.0
						);
		return error;
	}

}
