/*
 * Adds no behaviour of its own; its only constructor passes the number of values unchanged to
 * discreteProbabilityDistribution.
 */
package stringSerializer.examples;

import machineLearning.Datasets.discreteProbabilityDistribution;

/**
 * The distribution DatasetSample's getDirectProbability fills.
 */
public class discreteProbabilityDistributionSample extends discreteProbabilityDistribution {

    public discreteProbabilityDistributionSample(int numValues) {
        super(numValues);
    }
}
