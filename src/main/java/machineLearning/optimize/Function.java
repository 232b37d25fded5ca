/*
 * Declares a differentiable objective over a parameter vector x, offering its value and its full
 * or per-index gradient, the factor structure it is built on, and the regularization type and
 * hyperparameter; Regularized lists the kinds of penalty.
 */
package machineLearning.optimize;

import lbfgs.DifferentiableFunction;

import machineLearning.Graphs.Factor;

public interface Function extends DifferentiableFunction{

	public static enum Regularized{
		NORMAL,
		BIC,
		L1,
		L2,
		BLOCK_L1;
	}

	public abstract double[][] getValues(double[]x);

	public abstract double[] getGradient();

	public abstract double getValue();

	public abstract void compute(double[] x);

	public abstract double computeFunction(double[] x);

	public abstract double[] computeGradient(double[] x);

	public abstract double computeGradient(int i, double[] x);

	public void setStructure(Factor[] factors);

	public abstract Function.Regularized getRegularization();

	public abstract double getHiperParam();

	public abstract void setHiperParam(double constant);

}
