package machineLearning.independenceBased;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.BN;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.Utils;

/**
 * Answers "is X independent of Y given Z?", from data or from a known model.
 * <br>log_threshold is kept as given: each subclass decides its scale (chiSquare passes log(alpha),
 * the Bayesian tests log(prior), MutualInformation alpha itself). threshold is exp(log_threshold).
 */
public abstract class IndependenceTest {

    public FastDataset data;
    /** Number of variables. */
    protected int n;
    protected double threshold;
    protected double log_threshold;
    /** Value of the last test computed. */
    protected double log_pvalue;
    protected boolean failed;
    protected UGraphSimple trueModel;
    protected BN trueDirectedModel;

    /** n is the number of attributes of data, or the size of trueModel when data is null. */
    public IndependenceTest(FastDataset data, UGraphSimple trueModel, BN trueDirectedModel, double log_threshold) {
        this.data = data;
        this.trueModel = trueModel;
        this.trueDirectedModel = trueDirectedModel;
        this.log_threshold = log_threshold;
        this.threshold = Math.exp(log_threshold);
        this.n = data != null ? data.numberOfAttributes() : trueModel.n;
    }

    public abstract pFact independent(TripletSets triplet);

    public pFact independent(Triplet triplet) {
        return independent(new TripletSets(triplet));
    }

    /** The value the decision of this test compares with log_threshold. */
    abstract double computeLogPValue(TripletSets triplet);

    public boolean independentInData(Triplet triplet) {
        return independent(triplet).truth_value;
    }

    public boolean hasData() {
        return data != null;
    }

    public boolean hasTrueModel() {
        return trueModel != null;
    }

    /** Vertex separation of X and Y by Z in the true model. */
    public boolean independentInTrueModel(Triplet triplet) {
        return trueModel.separates_nonRecursive2(triplet.X(), triplet.Y(), triplet.getCond());
    }

    /** As above, for the first member of X and of Y. */
    public boolean independentInTrueModel(TripletSets triplet) {
        return trueModel.separates_nonRecursive2(triplet.X.first(), triplet.Y.first(), triplet.getCond());
    }

    public boolean hasTestCorrection() {
        return false;
    }

    public boolean independentCorrected(Triplet triplet) {
        Utils.FORCED_ASSERT(false, "Can't query the error correction engine, hasCorrection = false.");
        return false;
    }

    public int numVars() {
        return n;
    }

    public double threshold() {
        return threshold;
    }

    /** Sets the threshold and its log, the bound of the decision. */
    public void setThreshold(double threshold) {
        this.threshold = threshold;
        this.log_threshold = Math.log(threshold);
    }

    public UGraphSimple trueModel() {
        return trueModel;
    }
}
