/*
 * A dataset row whose makeCopy builds a new InstanceSample with the same name and size and then
 * appends every value of the source.
 */
package stringSerializer.examples;

import machineLearning.Datasets.Instance;

/**
 * A row of DatasetSample.
 */
public class InstanceSample extends Instance {

    public InstanceSample() {
    }

    public InstanceSample(String name, int numValues) {
        super(name, numValues);
    }

    @Override
    public InstanceSample makeCopy() {
        InstanceSample copy = new InstanceSample(name, size());
        // The copy starts empty apart from its name and size, so its values come only from this
        // addAll.
        copy.values.addAll(values);
        return copy;
    }
}
