package machineLearning.optimize;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Graphs.AbstractFactor;
import machineLearning.Graphs.Assigment;
import machineLearning.Graphs.Factor;
import machineLearning.Graphs.IndicatorFeature;

/**
 * Variables are treated as binary: each variable in scope_ is tried at 0 and 1. Values are
 * averaged over sizeOfDataset_ and the negated penalty is added once.
 */
public class PseudoLogLikelihoodFunction extends AbstractDifferentiableFunctionRegularized{

	public PseudoLogLikelihoodFunction(FastDataset dataset, Factor[]factors){
		super(dataset, factors);
	}

	public PseudoLogLikelihoodFunction(FastDataset dataset, Factor[]factors, Function.Regularized type){
		super(dataset, factors, type);
	}
	
	public PseudoLogLikelihoodFunction(FastDataset dataset, Factor[]factors, Function.Regularized type, double constant){
		super(dataset, factors, type, constant);
	}
	
	/**
	 * the likelihood equation to maximize
	 */
	@Override
	public double computeFunction(double[] x){
		return computeFunction(dataset_, x, factors_, type_);
	}

	
	/*
	 * For a variable X_i(converted form X1 thanks to partition) with value x_i:
	 * calculate P(X_i = x_i) given in the equation P(X_i = x_i | MB_G(X_i)), where MB_G(X_i) denote the markov
	 * blanket of X_i in a Markov network G.
	 * We know P(X_i = x_i | MB_G(X_i)) = exp(margin of assigment containing X_i = x_i) / sum (exp(margin of assigments containing X_i, each possible X_j = a value of X_j))
	 * we have the margin of an assigment captured from the dataset
	 */
	public double computeFunction(FastDataset dataset, double[]x, Factor[]factors, Function.Regularized type){
	// Per instance, scope_.length times the margin minus the log normaliser of each scope
	// variable.
	double summation =0;

	//for each instance in the dataset
	for(FastInstance instance: dataset){
		//first term x_i number of variables of the BN that we want to learn on
		summation += scope_.length * calMargin(x, factors, instance);
		//second term
		for(int var : scope_){
			summation -= Math.log(summationOverAllValuesOfVariable(x, factors, var, instance));
		}
	}
	// Averaged by sizeOfDataset_, not by the size of the dataset argument.
	return summation/sizeOfDataset_ + this.computeRegularization(x);
}
	
	@Override
	public double[] computeGradient(double[] x){
		return computeGradient(dataset_, x, factors_, type_);
	}
	
	public double[] computeGradient(FastDataset dataset, double[]x,  Factor[]factors, Function.Regularized type){
		double[] gradient = new double[x.length];
		for(int i=0;i<x.length;i++){
			gradient[i] = computeGradient(i, x, dataset, factors, type);
		}
		return gradient;
	}
	
	/**
	 * i is the index of the feature considering the index of the feature in the set of features FS which contains all the features and their values
	 * so first thing, change this number index of a feature to another number k which point to the k th unique feature in the set of all the features
	 * then retrieve value x_k of this k th feature in the considered assigment
	 */
	@Override
	public double computeGradient(int indexOfFeature, double[]x){
		return computeGradient(indexOfFeature, x, dataset_, factors_, type_);
	}
	/**
	 * i is the index of the feature considering the index of the feature in the set of features FS which contains all the features and their values
	 * so first thing, change this number index of a feature to another number k which point to the k th unique feature in the set of all the features
	 * then retrieve value x_k of this k th feature in the considered assigment
	 */
	public double computeGradient(int indexOfFeature, double[]x, FastDataset dataset, Factor[]factors, Function.Regularized type){
		double summation = 0.0;
		double summationDataset = 0.0;

		// indexOfFeature picks both the factor and its weight in x; the factor must be an
		// IndicatorFeature and an AbstractFactor or the casts throw.
		Factor factor= factors[indexOfFeature];
		Assigment assigment = null;
		Assigment innerAssig = null;
		FastInstance innerAssig2 = null;
		double innerValue = 0.0;
		double outcome = 0.0;
		double valueF = ((IndicatorFeature)factor).count;

		for(int variable: ((AbstractFactor) factor).scope_){

			//sum over Dataset 
			summationDataset = 0.0;
			// Ratio per instance is this factor's expected indicator under the variable's
			// conditional.
			for(FastInstance instance: dataset){
				//first value is : count of the considered feature
				summation = summationOverAllValuesOfVariable(x, factors, variable, instance, factor);
				//second value is sum over X_s = * (all possible values of X_s) k_s^(j+1). In terms of expectation is E[k_s]
				summation /= summationOverAllValuesOfVariable(x, factors, variable, instance);
				//third value is sum over dataset
				summationDataset += summation;
			}
			// Per scope variable adds (count - summed conditional expectation)/N; count 5,
			// expectations summing to 3, N 10 gives 0.2.
			outcome += (valueF - summationDataset)/sizeOfDataset_; 
		}
		//add the regularization gradient of the considered feature
		return   outcome + computeRegularizationGradient(x[indexOfFeature]);
	}

	/**
	 * the margin of a possible assigment of the considered feature given in a data instance
	 * @param x
	 * @param instance
	 * @return
	 */
	private double calMargin(double[] x, Factor[]factors, FastInstance instance){
		double summation= 0;
		for(int i=0;i<x.length;i++){
			// Reads row scope_.length, column 0, so each instance's table needs at least
			// scope_.length+1 rows.
			double value= ((IndicatorFeature)factors[i]).assigmentsToValues[instance.index][scope_.length][0];
			// A non-zero entry adds the weight once, whatever its size.
			if(value != 0){
				summation += x[i];
			}
		}

		return summation;
	}
	private double calMargin(double[] x, Factor[]factors, FastInstance instance,int variable, int v){
		double summation= 0;
		for(int i=0;i<x.length;i++){
			double value= ((IndicatorFeature)factors[i]).assigmentsToValues[instance.index][variable][v];
			if(value != 0){
				summation += x[i];
			}
		}
		return summation;
	}
	private double summationOverAllValuesOfVariable(double[] x, Factor[]factors,int variable, FastInstance instance){
		return summationOverAllValuesOfVariable(x, factors, variable, instance, null);
	}

	private double summationOverAllValuesOfVariable(double[] x, Factor[]factors, int variable, FastInstance instance, Factor factor){
		double summation =0.0;
		int index= variable;
		// instance.values is changed in place and restored only on normal return; one instance
		// must not be used concurrently.
		int orig = instance.values[index]; // store orig to change it to other values then change again to reset
		if (factor != null){
			//iterate in all possible values
			for(int value = 0; value<2;value++){
				instance.values[index] = value;
				double innerValue = ((IndicatorFeature)factor).assigmentsToValues[instance.index][index][value];
				if(innerValue != 0){
					summation += Math.exp(calMargin(x, factors, instance, index, value));			
				}
			}
		} else {
			//iterate in all possible values
			for(int value = 0; value<2;value++){
				instance.values[index] = value;
				// Sum over both values gives the normaliser of the variable's conditional.
				summation += Math.exp(calMargin(x, factors, instance, index, value));
			}
		}
		instance.values[index] = orig;// rest for next running
		return summation;
	}

}
