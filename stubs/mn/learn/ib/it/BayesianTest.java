// Stands in for mn.learn.ib.it.BayesianTest of the outside "mn" library, which the first commit
// does not hold: the Bayesian test of independence on a data.Dataset, defined as the project's
// machineLearning.independenceBased.BayesianTest defines it (uniform Dirichlet prior of 1 per
// cell, prior probability of independence 0.5 spread over the slices of Z).
// ExperimentBayesianTest compares both tests with == on doubles, so the arithmetic below keeps the
// same steps in the same order, the slices of Z included (a hash map keyed by their values).
package mn.learn.ib.it;

import data.Dataset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Tests X independent of Y given Z; index 0 of the results is independence, 1 dependence. */
public class BayesianTest {

    /** Prior probability of independence, also the threshold of the decision. */
    private static final double PRIOR = 0.5;

    private double[] loglikelihoods;
    private double[] logProbs;

    /**
     * Runs the test of X independent of Y given Z (variable sets) on data, keeping the log
     * likelihoods and log posteriors of both models, and tells whether independence is the more
     * likely.
     */
    public boolean independent(Dataset data, List<Integer> X, List<Integer> Y, List<Integer> Z) {
        double[] ll = logLikelihoods(data, new TreeSet<Integer>(X), new TreeSet<Integer>(Y), new TreeSet<Integer>(Z));
        double a = ll[1] - ll[0] + Math.log(1 - PRIOR) - Math.log(PRIOR);
        loglikelihoods = ll;
        logProbs = new double[] {-a - Math.log1p(Math.exp(-a)), -Math.log1p(Math.exp(ll[0] - ll[1]))};
        return ll[0] > ll[1];
    }

    public double[] getLoglikelihoods() {
        return loglikelihoods;
    }

    public double[] getLogProbs() {
        return logProbs;
    }

    /**
     * ll[0] = sum over the slices i of Z of p_i, the log likelihood of the table under independence
     * (row and column sums); ll[1] = ln(prod(a_i + b_i) - prod(a_i)) - ln(prior), with a_i =
     * e^p_i w, b_i = e^q_i (1 - w), q_i the log likelihood of the cells, w = prior^(1/#slices).
     * X and Y sharing a variable give {1, 1}; a single joint value of X or Y gives {1, 0}.
     */
    private static double[] logLikelihoods(Dataset data, TreeSet<Integer> X, TreeSet<Integer> Y, TreeSet<Integer> Z) {
        long slices = 1L;
        for (int z : Z) {
            slices *= data.domainSizes[z];
        }
        double w = Math.pow(PRIOR, 1.0d / slices);
        double logW = 1.0d / slices * Math.log(PRIOR);
        double log1pW = Math.log1p(-w);
        for (int x : X) {
            if (Y.contains(x)) {
                return new double[] {1.0d, 1.0d};
            }
        }
        int valuesX = values(data, X), valuesY = values(data, Y);
        if (valuesX <= 1 || valuesY <= 1) {
            return new double[] {1, 0};
        }
        // One table per configuration of Z seen, keyed by Z's values in ascending variable order.
        Map<List<Integer>, double[][]> tables = new HashMap<List<Integer>, double[][]>(data.examples.size());
        for (int[] row : data.examples) {
            List<Integer> key = new ArrayList<Integer>(Z.size());
            for (int z : Z) {
                key.add(row[z]);
            }
            double[][] table = tables.get(key);
            if (table == null) {
                table = new double[valuesX][valuesY];
                tables.put(key, table);
            }
            table[code(data, X, row)][code(data, Y, row)] += 1;
        }
        double ll0 = 0, logA = 0, logBB = 0;
        for (double[][] table : tables.values()) {
            double[] pq = tableLogLikelihoods(table);
            double logAi = pq[0] + logW;
            double logBi = pq[1] + log1pW;
            ll0 += pq[0];
            // Adds ln(a_i + b_i) to logA and ln(a_i / (a_i + b_i)) to logBB, factoring out the larger.
            if (pq[0] >= pq[1]) {
                double aux = Math.log1p(Math.exp(logBi - logAi));
                logA += logAi + aux;
                logBB += -aux;
            } else {
                double aux = Math.log1p(Math.exp(logAi - logBi));
                logA += logBi + aux;
                logBB += logAi - logBi - aux;
            }
        }
        return new double[] {ll0, logA - Math.log(PRIOR) + Math.log(-Math.expm1(logBB))};
    }

    /** The number of joint values of vars. */
    private static int values(Dataset data, TreeSet<Integer> vars) {
        int v = 1;
        for (int k : vars) {
            v *= data.domainSizes[k];
        }
        return v;
    }

    /** The joint value of vars in row: mixed radix in ascending variable order, the last the lowest digit. */
    private static int code(Dataset data, TreeSet<Integer> vars, int[] row) {
        int c = 0;
        for (int k : vars) {
            c = c * data.domainSizes[k] + row[k];
        }
        return c;
    }

    /** {independence, dependence} log likelihoods of one table (rows: values of X). */
    private static double[] tableLogLikelihoods(double[][] table) {
        int nrows = table.length, ncols = table[0].length;
        double[] rowSums = new double[nrows], colSums = new double[ncols], cells = new double[nrows * ncols];
        for (int i = 0; i < nrows; i++) {
            for (int j = 0; j < ncols; j++) {
                rowSums[i] += table[i][j];
                colSums[j] += table[i][j];
                cells[i * ncols + j] = table[i][j];
            }
        }
        return new double[] {logY(rowSums, ncols) + logY(colSums, nrows), logY(cells, 1.0)};
    }

    /** ln of the Dirichlet-multinomial marginal likelihood of counts c with gamma per cell. */
    private static double logY(double[] c, double gamma) {
        double n = 0, total = 0;
        for (int i = 0; i < c.length; i++) {
            n += c[i];
            total += gamma;
        }
        double ret = gammln(total) - gammln(total + n);
        for (int i = 0; i < c.length; i++) {
            ret += gammln(gamma + c[i]);
            ret -= gammln(gamma);
        }
        return ret;
    }

    /** ln Gamma(x) for x > 0, by the Lanczos series of six terms (error below 2e-10). */
    public static double gammln(double x) {
        double[] cof = {76.18009172947146, -86.50532032941678, 24.01409824083091,
            -1.231739572450155, 0.1208650973866179e-2, -0.5395239384953e-5};
        double y = x, tmp = x + 5.5;
        tmp -= (x + 0.5) * Math.log(tmp);
        double ser = 1.000000000190015;
        for (double c : cof) {
            ser += c / ++y;
        }
        return -tmp + Math.log(2.5066282746310007 * ser / x);
    }
}
