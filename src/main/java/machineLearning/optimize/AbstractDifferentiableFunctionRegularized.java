/*
 * Supplies a penalty term and its gradient for a regularized objective, with the kind of penalty
 * set by type_ and its strength by constant_. computeRegularization returns the negated penalty
 * and computeRegularizationGradient returns the negated derivative for each parameter, so callers
 * can add both to the objective and its gradient. The constructors without a constant set it to
 * 0.0, which gives zero penalty until setHiperParam changes it.
 */
package machineLearning.optimize;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.Factor;

public abstract class AbstractDifferentiableFunctionRegularized extends AbstractDifferentiableFunction{
	protected Function.Regularized type_;
	protected double constant_;

	public AbstractDifferentiableFunctionRegularized(FastDataset dataset, Factor[] factors, Function.Regularized type){
		this(dataset, factors, type, 0.0);
	}

	public AbstractDifferentiableFunctionRegularized(FastDataset dataset, Factor[] factors){
		this(dataset, factors, Function.Regularized.NORMAL, 0.0);
	}

	public AbstractDifferentiableFunctionRegularized(FastDataset dataset, Factor[] factors, Function.Regularized type, double constant){
		super(dataset, factors);
		constant_ = constant;
		type_ = type;
	}



	public double computeRegularizationGradient(double parameter) {
		double value = 0.0;
		switch(type_)
		{
		case L1:
			if(parameter == 0.0)
			{
				value = 0.0;
				break;
			}
			// Gives constant_ times the sign of the parameter; zero is handled above because
			// parameter / |parameter| would be NaN at 0.
			value = constant_ * (parameter / Math.abs(parameter));
			break;
		case L2:
			// Derivative of the L2 penalty 0.5 * c^2 * p^2; for example, c = 0.5 and p = -2 give
			// -0.5, which is returned as 0.5.
			value = Math.pow(constant_, 2.0) * parameter;
			break;
		case BIC:
		case BLOCK_L1:
		case NORMAL:
		}
		return -value;
	}

	public double[] computeRegularizationGradient(double[] parameters){
		double[] gradient = new double[parameters.length];
		for(int i=0;i<parameters.length;i++){
			gradient[i] = computeRegularizationGradient(parameters[i]);
		}
		return gradient;
	}

	public double computeRegularization(double[] parameters){
		double value =0.0;
		//calculate L1
		switch(type_){
		case L1:
			for (int i =0;i<parameters.length;i++) value+= Math.abs(parameters[i]);
			value *= constant_;
			break;
			//calculate L2
		case L2:
			for (int i =0;i<parameters.length;i++) value+= Math.pow(parameters[i], 2.0);
			value *= 0.5 * Math.pow(constant_, 2.0);
			break;
		case BIC :
		case BLOCK_L1:
		// BIC, BLOCK_L1 and NORMAL add no penalty here, so value stays 0.0.
		case NORMAL:
		}
		return -value;
	}

	@Override
	public void setHiperParam(double constant) {
		constant_ =  constant;
	}

	@Override
	public double getHiperParam() {
		return constant_;
	}

	@Override
	public Function.Regularized getRegularization() {
		return type_;
	}


}
