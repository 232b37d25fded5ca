package machineLearning.Graphs;

import java.util.Arrays;
import java.util.Collection;

/**
 * A factor whose parameters are learned, such as an indicator feature.
 */
public abstract class Feature extends AbstractFactor implements Potencial {

    public Feature() {
    }

    public Feature(Collection<Variable> variables) {
        super(variables);
    }

    public Feature(Variable[] variables) {
        super(Arrays.asList(variables));
    }

    public Feature(int[] scope) {
        super(scope);
    }
}
