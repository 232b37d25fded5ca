package machineLearning.optimize;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Graphs.Factor;
import machineLearning.Graphs.IndicatorFeature;

/**
 * A differentiable function of the weights of a set of factors over a dataset. For every
 * IndicatorFeature f it prepares f.count, the rows where f fires, and
 * f.assigmentsToValues[d][v][a], f's value on row d with variable v set to a ([d][n][0]: on row d
 * as it is).
 */
public abstract class AbstractDifferentiableFunction implements Function {

    protected FastDataset dataset_;
    protected Factor[] factors_;
    /** The variables 0..n-1 of the dataset. */
    protected int[] scope_;
    protected int sizeOfDataset_;
    private double value_;
    private double[] gradient_;

    public AbstractDifferentiableFunction(FastDataset dataset, Factor[] factors) {
        dataset_ = dataset;
        scope_ = dataset.scope();
        sizeOfDataset_ = dataset.size();
        setStructure(factors);
    }

    @Override
    public void setStructure(Factor[] factors) {
        factors_ = factors;
        int n = scope_.length;
        for (Factor factor : factors) {
            if (!(factor instanceof IndicatorFeature)) {
                continue;
            }
            IndicatorFeature f = (IndicatorFeature) factor;
            f.assigmentsToValues = new double[sizeOfDataset_][n + 1][2];
            f.count = 0;
            for (FastInstance inst : dataset_) {
                int[] x = inst.values.clone();
                double[][] row = f.assigmentsToValues[inst.index];
                row[n][0] = f.value(x);
                if (row[n][0] != 0) {
                    f.count++;
                }
                for (int v : scope_) {
                    int orig = x[v];
                    for (int a = 0; a < 2; a++) {
                        x[v] = a;
                        row[v][a] = f.value(x);
                    }
                    x[v] = orig;
                }
            }
        }
    }

    /** Computes and keeps the value and the gradient at x. */
    @Override
    public void compute(double[] x) {
        value_ = computeFunction(x);
        gradient_ = computeGradient(x);
    }

    /** The value of the last compute. */
    @Override
    public double getValue() {
        return value_;
    }

    /** The gradient of the last compute. */
    @Override
    public double[] getGradient() {
        return gradient_;
    }

    /** {{value}, gradient} at x. */
    @Override
    public double[][] getValues(double[] x) {
        return new double[][] { { computeFunction(x) }, computeGradient(x) };
    }
}
