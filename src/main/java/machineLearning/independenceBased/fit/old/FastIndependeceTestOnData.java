/*
 * Subclass of BayesianTest that adds no behaviour of its own. Its six constructors pass the
 * dataset, an optional true model (a BN or a UGraphSimple) and an optional prior straight to the
 * matching superclass constructor.
 */
package machineLearning.independenceBased.fit.old;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.BN;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.independenceBased.BayesianTest;

/**
 * @warning This class is thought to be used with FastDataset.
 * 
 */
public class FastIndependeceTestOnData extends BayesianTest {

	public FastIndependeceTestOnData(FastDataset data, BN trueModel, double prior) {
		super(data, trueModel, prior);
	}

	public FastIndependeceTestOnData(FastDataset data, BN trueModel) {
		super(data, trueModel);
	}

	public FastIndependeceTestOnData(FastDataset data, double prior) {
		super(data, prior);
	}

	public FastIndependeceTestOnData(FastDataset data, UGraphSimple trueModel, double prior) {
		super(data, trueModel, prior);
	}

	public FastIndependeceTestOnData(FastDataset data, UGraphSimple trueModel) {
		super(data, trueModel);
	}

	public FastIndependeceTestOnData(FastDataset data) {
		super(data);
	}	
}
