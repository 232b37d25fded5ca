/*
 * A factor over a fixed scope that returns one parameter value when an instance matches a single
 * stored assignment, and zero otherwise. value compares each scope position with the stored
 * assignment. setValue(int[], double), setParameters and normalize all funnel into
 * setValue(double), so the feature only ever holds one number. Constructors that take no
 * assignment leave indicatorIndex_ null, so value cannot be called until an assignment is set.
 * Marginalizing and multiplying are not supported and throw UnsupportedOperationException.
 */
package machineLearning.Graphs;

import java.util.Arrays;
import java.util.Collection;

import machineLearning.Datasets.FastInstance;

public class IndicatorFeature extends Feature {

    /**
     * Value returned on a match; defaults to 1.0 and is the feature's only parameter.
     */
    public double parameter_ = 1.0;

    /**
     * Index of the element of the tensor that will have value equal to the parameter.
     */
    private int[] indicatorIndex_;
    public double[][][] assigmentsToValues;
    public double count;

    public IndicatorFeature() {
    }

    public IndicatorFeature(Collection<Variable> variables) {
        super(variables);
    }

    public IndicatorFeature(Variable[] variables) {
        super(variables);
    }

    public IndicatorFeature(Assigment indicatorIndex) {
        this(indicatorIndex.getVariables());
        indicatorIndex_ = indicatorIndex.valuesToArray();
    }

    public IndicatorFeature(int[] scope, int[] assigment) {
        super(scope);
        indicatorIndex_ = assigment;
    }

    public IndicatorFeature(Assigment indicatorIndex, double parameter) {
        this(indicatorIndex);
        setValue(parameter);
    }

    @Override
    public double value(FastInstance instance) {
        return value(instance.values);
    }

    @Override
    public double value(int... indices) {

       // scope_[i] picks the variable's slot in the full value array. For example, with scope
       // {2,5} and assignment {1,0}, the result is parameter_ only when indices[2]==1 and
       // indices[5]==0.
       for (int i = 0; i < scope_.length; i++) {
            if (indicatorIndex_[i] != indices[scope_[i]]) {
                return 0;
            }
        }
        return parameter_;
    }

    public void setValue(double value) {
        parameter_ = value;
    }

    @Override
    public void setValue(int[] indices, double value) {
        // Matches only when indices has the same length and entries as the stored assignment, in
        // scope order; otherwise the call is ignored.
        if (isIndicator(indices)) {
            setValue(value);
        }
    }

    @Override
    public Factor clone() {
        IndicatorFeature dummy = new IndicatorFeature(scope());
        // The clone shares the same assignment array, so editing it through one affects both.
        dummy.indicatorIndex_ = indicatorIndex_;
        dummy.parameter_ = parameter_;
        return dummy;
    }

    @Override
    public boolean isZero() {

        // Exact comparison: even a tiny nonzero parameter counts as nonzero.
        if (parameter_ == 0) {
            return true;
        }

        return false;
    }

    @Override
    public double[] getParameters() {
        return new double[]{parameter_};
    }

    @Override
    public int numParameters() {
        return 1;
    }

    @Override
    public void normalize() {
        setValue(1);
    }

    @Override
    public void setParameters(double... parameters) {
        // Only the first element is read; an empty array throws ArrayIndexOutOfBoundsException.
        setValue(parameters[0]);
    }

    @Override
    public Factor computeMarginalize(Variable variable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Factor multiply(Factor factor) {
        throw new UnsupportedOperationException();
    }

    public int[] assigment() {
        // Returns the internal array itself, so changes to it alter this feature.
        return indicatorIndex_;
    }

    private boolean isIndicator(int... indices) {
        return Arrays.equals(indicatorIndex_, indices);
    }
}
