/*
 * Runs a conditional chi-square independence test on a discrete FastDataset. For a triplet (X, Y
 * given Z), computeLogPValue calls chiSquareCond, which uses sanityChecks for cardinalities,
 * readTables for one contingency table per observed Z configuration, and chiVal on each table,
 * then turns the summed statistic into a log p-value with ln_gammq. On the way it sets the
 * inherited df, reliability and failed values and tallies sparse cells in nCellsFailed. The static
 * gamma helpers pass results through the static fields gamser, gammcf and gln, so callers read
 * them right after the call that writes them.
 */
package machineLearning.independenceBased;

import java.util.HashMap;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.BN;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Utils;

public class chiSquare extends IndependenceTestOnData {

    /**
     * Mutable default significance level; constructors without a threshold read it when they run,
     * so a later change affects only tests built afterwards.
     */
    public static double default_alpha = (double) 0.05;

    /**
     * Sparse-cell tally: chiSquareCond resets it to the cells of Z configurations absent from the
     * data, then chiVal adds each cell whose expected count is below 5.
     */
    int nCellsFailed = 0;

    public chiSquare(FastDataset data) {
        // default threshold of 0.05
        super(data, null, null, Math.log(default_alpha));
    }

    public chiSquare(FastDataset data, double threshold) {
        // The threshold is passed as its natural log, e.g. 0.01 becomes about -4.61, which puts it
        // on the same scale as the log p-value from computeLogPValue.
        super(data, null, null, Math.log(threshold));
    }

    public chiSquare(FastDataset data, UGraphSimple trueModel) {
        // default threshold of 0.05
        super(data, trueModel, null, Math.log(default_alpha));
    }

    public chiSquare(FastDataset data, BN trueModel) {
        // default threshold of 0.05
        super(data, null, trueModel, Math.log(default_alpha));
    }

    public chiSquare(FastDataset data, UGraphSimple trueModel, double threshold) {
        super(data, trueModel, null, Math.log(threshold));
    }

    public chiSquare(FastDataset data, BN trueModel, double threshold) {
        super(data, null, trueModel, Math.log(threshold));
    }

    @Override
    protected final double computeLogPValue(TripletSets triplet) {
        return chiSquareCond(triplet);
    }

    @Override
    public final boolean hasTestCorrection() {
        return false;
    }

    @Override
    public boolean independentCorrected(Triplet triplet) {
        // hasTestCorrection is final and returns false, so this assertion branch is always taken
        // before the false result.
        if (hasTestCorrection() == false) {
            Utils.FORCED_ASSERT(false, "Can't query the error correction engine, hasCorrection = false.");
        }

        return false;
    }

    private double chiSquareCond(TripletSets triplet) {
        FastSet X = triplet.X;
        FastSet Y = triplet.Y;
        FastSet Z = triplet.FastZ;

        double ret;
        ret = sanityChecks(X, Y, Z);
        // Both early returns are log p-values at or just above 0, meaning a p-value of about 1: 0
        // when X and Y share a variable, Double.MIN_VALUE when either side has at most one joint
        // value.
        if (ret == Double.MIN_VALUE || ret == 0) {
            return ret;
        }

        HashMap<SliceForHashTable, double[][]> contTables = readTables(triplet);
        // numConf counts only Z configurations seen in the data; df uses the distinct sampled
        // values of X and Y, e.g. 2 and 3 sampled values over 4 seen configurations give df =
        // 1*2*4 = 8.
        int numConf = contTables.size();

        // degrees of freedom computed from the sampled values
        df = (sampled_nvals_A.size() - 1) * (sampled_nvals_B.size() - 1) * numConf;
        // Cells of unseen Z configurations count as failed up front: nvals_A=2, nvals_B=3,
        // nvals_C=5, numConf=4 start the tally at 2*3*1 = 6.
        nCellsFailed = (int) (nvals_A * nvals_B * (nvals_C - numConf));

        double chsq = (double) 0;
        int aux = nCellsFailed;

        for (double[][] ct : contTables.values()) {
            double chival = chiVal(ct);
            chsq += chival;
            ct = null;
        }

        contTables = null;

        // Negative share of failed cells among all possible cells, so 0 means no sparse cells and
        // values nearer -1 mean more.
        reliability = -(double) nCellsFailed / (nvals_A * nvals_B * nvals_C);
        double ratio = (double) nCellsFailed / ((double) nvals_A * nvals_B * numConf);

        // Marks the test failed when sparse cells reach 40% of the cells of seen configurations,
        // or when df is not positive, e.g. X or Y shows a single sampled value.
        if (ratio >= (double) 0.4 || df <= (double) 0) {
            failed = true;
        }

        // A statistic of exactly 0 gives log p = 0 without calling ln_gammq; otherwise the
        // chi-square upper tail with df degrees of freedom is Q(df/2, chsq/2), returned as a log.
        double logP_value = chsq == 0 ? 0 : ln_gammq(0.5 * df, 0.5 * chsq);

        return logP_value;
    }

    private double sanityChecks(FastSet X, FastSet Y, FastSet Z) {

        if (!FastSet.Intersection(X, Y).isEmpty()) {
            return (double) 0;
        }

        // Each product multiplies attribute cardinalities, e.g. two attributes with 3 and 4 values
        // give 12; an empty set leaves 1.
        nvals_A = 1L;
        for (int k = X.first(); k >= 0; k = X.next()) {
            nvals_A *= data.schema().getAttribute(k).size();
        }

        nvals_B = 1L;
        for (int k = Y.first(); k >= 0; k = Y.next()) {
            nvals_B *= data.schema().getAttribute(k).size();
        }

        nvals_C = 1L;
        for (int k = Z.first(); k >= 0; k = Z.next()) {
            nvals_C *= data.schema().getAttribute(k).size();
        }

        if (nvals_A <= 1) {
            return Double.MIN_VALUE;
        }
        if (nvals_B <= 1) {
            return Double.MIN_VALUE;
        }

        // Any value other than 0 or Double.MIN_VALUE tells chiSquareCond to continue.
        return 0.5;
    }

    /**
     * Pearson statistic for one table: a first pass gathers row totals, column totals and n, and a
     * second pass compares each cell with its expected count.
     */
    protected double chiVal(double[][] matrix) {
        double expect = 0;
        double chival = 0;
        double n = 0;
        int nrows = matrix.length;
        int ncols = matrix[0].length;
        double[] rtotal = new double[nrows];
        double[] ctotal = new double[ncols];

        int row;
        int col;

        for (row = 0; row < nrows; row++) {
            for (col = 0; col < ncols; col++) {
                rtotal[row] += matrix[row][col];
                ctotal[col] += matrix[row][col];
                n += matrix[row][col];
            }
        } // total up matrix rows and columns

        chival = 0;

        for (row = 0; row < nrows; row++) {
            for (col = 0; col < ncols; col++) {
                // Expected count under independence, e.g. row total 10, column total 20 and n 50
                // give 4, which also counts as sparse below.
                expect = (ctotal[col] * rtotal[row]) / n;

                if ((expect != 0) && (matrix[row][col] > 0)) {
                    double aux = computeCell(matrix[row][col], expect);
                    chival += aux;
                }

                // This check is separate from the one above, so a cell with zero observed count
                // still raises the tally when its expectation is under 5.
                if (expect < 5) {
                    nCellsFailed++;
                }
            }
        } // calc chi-square

        return chival;
    }

    protected double computeCell(double Oij, double Eij) {
        // Squared deviation over expectation, e.g. O=8 and E=5 give 9/5 = 1.8.
        return (Math.abs(Oij - Eij) * Math.abs(Oij - Eij) / Eij);
    }

    /**
     * FPMIN replaces near-zero denominators in the continued fractions, ITMAX caps iterations and
     * EPS is the relative convergence tolerance.
     */
    static double FPMIN = 1.0e-30;
    static int ITMAX = 2000;
    static double EPS = 3.0e-7;
    /**
     * Static scratch results shared by every caller: gser writes gamser, gcf writes gammcf, and
     * all four gamma routines write gln, so each read sees only the latest write.
     */
    static double gamser;
    static double gammcf;
    static double gln;

    /**
     * Prints the message and ends the JVM with status 1.
     */
    static void nerror(String msg) {
        System.out.println("%s" + msg);
        System.exit(1);
    }

    // x >= 0, df > 0
    public static double gammq(double df, double x) {
        if (x < 0.0 || df <= 0.0) {
            nerror("Invalid arguments in routine gammq()");
            new Exception().printStackTrace();
            System.exit(0);
        }

        // Below df+1 the series for the lower part P converges fast and 1 - P is returned;
        // otherwise the continued fraction gives the upper part Q directly, and x == 0 returns 1.
        if (x < (df + 1.0)) {
            if (x == 0) {
                return 1.0;
            }
            gser(df, x);
            return 1.0 - gamser;
        } else {
            gcf(df, x);
            return gammcf;
        }
    }

    // gser is never called unless (x < df+1), leading to small increments
    static void gser(double df, double x) {
        gln = gammln(df);
        if (x < 0.0) {
            nerror("x less than 0 in routine gser()");
            return;
        }
        // Sums terms x^n / (df(df+1)...(df+n)), each term being the previous times x/ap; the
        // converged sum times e^-x x^df / Γ(df) is P(df, x), stored in gamser.
        double ap = df;
        double sum;
        double del = sum = 1.0 / df;
        for (int n = 1; n <= ITMAX; n++) {
            ++ap;
            del *= x / ap;
            sum += del;
            if (Math.abs(del) < Math.abs(sum) * EPS) {
                gamser = sum * Math.exp(-x + df * Math.log(x) - gln);
                return;
            }
        }
        nerror("a too large, ITMAX too small in routine gser()");
    }

    static void gcf(double a, double x) {
        gln = gammln(a);
        // Modified Lentz iteration for the continued fraction of Q: c and d carry successive
        // ratios, FPMIN stands in for near-zero values, and h multiplies factors until one is
        // within EPS of 1.
        double b = x + 1.0 - a;
        double c = 1.0 / FPMIN;
        double d = 1.0 / b;
        double h = d;
        int i;
        for (i = 1; i <= ITMAX; i++) {
            double an = -i * (i - a);
            b += 2.0;
            d = an * d + b;
            if (Math.abs(d) < FPMIN) {
                d = FPMIN;
            }
            c = b + an / c;
            if (Math.abs(c) < FPMIN) {
                c = FPMIN;
            }
            d = 1.0 / d;
            double del = d * c;
            h *= del;
            if (Math.abs(del - 1.0) < EPS) {
                break;
            }
        }

        if (i > ITMAX) {
            nerror("a too large, ITMAX too small in gcf()");
        }
        // Scales the fraction by e^-x x^a / Γ(a), combined in log space before exponentiating.
        gammcf = Math.exp(-x + a * Math.log(x) - (gln)) * h;
    }

    static double gammln(double xx) {
        // Returns the value ln[Γ(xx)] for xx > 0
        double[] cof = {76.18009172947146, -86.50532032941678,
            24.01409824083091, -1.231739572450155,
            0.1208650973866179e-2, -0.5395239384953e-5};

        // Computes ln Γ(xx) for xx > 0 by adding six fixed-coefficient terms over xx+1 through
        // xx+6 to a base constant, then combining that with a (x+0.5)ln(x+5.5) - (x+5.5) term.
        double x = xx;
        double y = xx;
        double tmp = x + 5.5;
        tmp -= (x + 0.5) * Math.log(tmp);
        double ser = 1.000000000190015;
        for (int j = 0; j <= 5; j++) {
            ser += cof[j] / ++y;
        }
        return -tmp + Math.log(2.5066282746310007 * ser / x);
    }

    /**
     * Log-space counterpart of gammq, which keeps very small p-values from large statistics from
     * underflowing to 0.
     */
    public static double ln_gammq(double df, double x) {
        if (x < 0.0 || df <= 0.0) {
            Utils.FORCED_ASSERT(true, "Invalid arguments in routine gammq()");
        }

        if (x < (df + 1.0)) {
            if (x == 0) {
                return 0.0;
            }
            // ln_gser returns log P, and -expm1(log P) is 1 - P kept accurate when P is small, so
            // its log is log Q.
            return Math.log(-Math.expm1(ln_gser(df, x)));

        } else {
            return ln_gcf(df, x);
        }
    }

    static double ln_gser(double df, double x) {
        gln = gammln(df);
        if (x < 0.0) {
            Utils.FORCED_ASSERT(true, "x less than 0 in routine gser()");
            return -1.0;
        }
        double ap = df;
        double sum;
        double del = sum = 1.0 / df;
        for (int n = 1; n <= ITMAX; n++) {
            ++ap;
            del *= x / ap;
            sum += del;
            if (Math.abs(del) < Math.abs(sum) * EPS) {
                // Log of the gser result: log(sum) - x + df log x - ln Γ(df).
                return Math.log(sum) - x + df * Math.log(x) - gln;
            }
        }
        Utils.FORCED_ASSERT(true, "a too large, ITMAX too small in routine gser()");
        return -1.0;
    }

    static double ln_gcf(double a, double x) {
        gln = gammln(a);
        double b = x + 1.0 - a;
        double c = 1.0 / FPMIN;
        double d = 1.0 / b;
        double h = d;
        int i;
        for (i = 1; i <= ITMAX; i++) {
            double an = -i * (i - a);
            b += 2.0;
            d = an * d + b;
            if (Math.abs(d) < FPMIN) {
                d = FPMIN;
            }
            c = b + an / c;
            if (Math.abs(c) < FPMIN) {
                c = FPMIN;
            }
            d = 1.0 / d;
            double del = d * c;
            h *= del;
            if (Math.abs(del - 1.0) < EPS) {
                break;
            }
        }

        if (i > ITMAX) {
            nerror("a too large, ITMAX too small in gcf()");
        }
        // Log of the gcf result, with log h added instead of multiplying by h.
        return (-x + a * Math.log(x) - (gln)) + Math.log(h);
    }

    /**
     * For each value in D, reloads the same file, passes that value with 5 to MarkovNet.read, then
     * runs both the chi-square and G-square tests on X=1, Y=4 given Z={2}.
     */
    public static void main(String[] args) {
        int D[] = {10, 20, 40, 80, 160, 320, 640, 900, 1200, 1600, 2400};
        for (int d : D) {
            String dataFileName = "sampledData_n6_t1_E100_M500_R8.csv";

            FastDataset data = new FastDataset(dataFileName);
            MarkovNet xMn = new MarkovNet();
            xMn.read(data, dataFileName, 5, d);
            UGraphSimple realMn = new UGraphSimple(xMn);
            new UGraphSimple(realMn);
            int X = 1;
            int Y = 4;
            FastSet FastZ = new FastSet(6);
            FastZ.add(2);
            chiSquare cs = new chiSquare(data, (double) 0.05);
            GSquare G2 = new GSquare(data, 0.05);
            cs.independent(new Triplet(X, Y, FastZ));
            G2.independent(new Triplet(X, Y, FastZ));
        }
    }

    @Override
    public double[] log_likelihoods(TripletSets triplet, double threshold) {
        // Likelihood and probability outputs are unsupported here; each of these three methods
        // throws a RuntimeException.
        throw new RuntimeException("not implemented yet for chi square test");
    }

    @Override
    public double[] logProbs(double[] log_dl) {
        throw new RuntimeException("not implemented yet for chi square test");
    }

    @Override
    public double[] probs(double[] log_dl) {
        throw new RuntimeException("not implemented yet for chi square test");
    }
}
