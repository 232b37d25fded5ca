package machineLearning.Datasets;

import java.util.Arrays;
import java.util.Vector;

import stringSerializer.Block;
import stringSerializer.ImySerializable;
import stringSerializer.Parser;

/**
 * One number per value of an attribute: counts added by incrementValue, or probabilities (or
 * belief-propagation messages) set directly. getProbability(i) gives the number as stored.
 */
public class discreteProbabilityDistribution implements ImySerializable {

    private double[] values;
    /** Equivalent sample size of the uniform prior added by getProbability(i, -1); 0 for none. */
    private int ess;

    /** Template for myUnserialize. */
    public discreteProbabilityDistribution() {
        values = new double[0];
    }

    public discreteProbabilityDistribution(int numValues) {
        values = new double[numValues];
    }

    public discreteProbabilityDistribution(int numValues, int ess) {
        this(numValues);
        this.ess = ess;
    }

    public int size() {
        return values.length;
    }

    /** False when i is not a value index. */
    public boolean setProbability(int i, double p) {
        if (i < 0 || i >= values.length)
            return false;
        values[i] = p;
        return true;
    }

    public double getProbability(int i) {
        return values[i];
    }

    /**
     * totalN -2 gives the stored count; -1 the conditional probability (count + ess/size) /
     * (total + ess), 0 when both are 0; any other N the joint probability count / N.
     */
    public double getProbability(int i, int totalN) {
        if (totalN == -2)
            return values[i];
        if (totalN != -1)
            return values[i] / totalN;
        double total = ess;
        for (double v : values)
            total += v;
        return total == 0 ? 0 : (values[i] + (double) ess / values.length) / total;
    }

    public void incrementValue(int i, double weight) {
        values[i] += weight;
    }

    public discreteProbabilityDistribution makeCopy() {
        discreteProbabilityDistribution copy = new discreteProbabilityDistribution(0, ess);
        copy.copyFrom(this);
        return copy;
    }

    public void copyFrom(discreteProbabilityDistribution other) {
        values = other.values.clone();
        ess = other.ess;
    }

    /** A new distribution holding the element-wise product. */
    public discreteProbabilityDistribution product(discreteProbabilityDistribution other) {
        discreteProbabilityDistribution p = makeCopy();
        for (int i = 0; i < values.length; i++)
            p.values[i] *= other.values[i];
        return p;
    }

    /** Scales the values to sum 1; all zeros are left as they are. */
    public void normalize() {
        double sum = 0;
        for (double v : values)
            sum += v;
        if (sum != 0)
            for (int i = 0; i < values.length; i++)
                values[i] /= sum;
    }

    public void setAllProbabilities(double p) {
        Arrays.fill(values, p);
    }

    /** The index of the largest value, the first one on ties. */
    public int getMostProbableIndex() {
        int best = 0;
        for (int i = 1; i < values.length; i++)
            if (values[i] > values[best])
                best = i;
        return best;
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }

    @Override
    public String mySerialize(Parser parser) {
        Vector vblock = new Vector();
        Block blk = new Block("DPDVALUES");
        for (double v : values)
            blk.addValue(v);
        vblock.addElement(blk);
        vblock.addElement(new Block("DPDESS", ess));
        return parser.filter(parser.unparseBlocks(vblock));
    }

    @Override
    public void myUnserialize(String str, Parser parser) {
        Vector vblock = parser.parse(parser.unfilter(str));
        for (int i = 0; i < vblock.size(); i++) {
            Block blk = (Block) vblock.get(i);
            if (blk.tag.equals("DPDVALUES")) {
                values = new double[blk.size()];
                for (int j = 0; j < blk.size(); j++)
                    values[j] = blk.getDouble(j);
            }
            if (blk.tag.equals("DPDESS"))
                ess = (int) blk.getDouble(0);
        }
    }
}
