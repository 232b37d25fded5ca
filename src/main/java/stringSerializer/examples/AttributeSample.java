package stringSerializer.examples;

import machineLearning.Datasets.Attribute;

/**
 * An attribute of DatasetSample, known by its name only.
 */
public class AttributeSample extends Attribute {

    /** Number of equal-width bins of a "linear" attribute. */
    static final int NUM_BINS = 10;

    public AttributeSample(String name) {
        super(name, 0);
    }

    /** Replaces the values by NUM_BINS equal-width bins over [min, max]. */
    public void discretizeValues(double min, double max) {
        discretizeValues(min, max, NUM_BINS);
    }
}
