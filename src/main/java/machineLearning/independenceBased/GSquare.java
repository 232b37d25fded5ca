package machineLearning.independenceBased;

import machineLearning.Datasets.FastDataset;

/**
 * G-square (likelihood-ratio) test: chiSquare's tables, degrees of freedom and p-value, with the
 * statistic G = 2 sum O ln(O/E) in place of Pearson's.
 */
public class GSquare extends chiSquare {

    public GSquare(FastDataset data) {
        super(data);
    }

    public GSquare(FastDataset data, double threshold) {
        super(data, threshold);
    }

    /** G of one table; rounding may leave a tiny negative sum where G is 0. */
    @Override
    protected double chiVal(double[][] matrix) {
        return Math.max(0, super.chiVal(matrix));
    }

    @Override
    protected double computeCell(double Oij, double Eij) {
        return 2 * Oij * Math.log(Oij / Eij);
    }
}
