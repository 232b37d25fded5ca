package machineLearning.Graphs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One value for each of a list of variables; values are all 0 at first.
 */
public class Assigment {

    private List<Variable> variables;
    private int[] values;

    public Assigment(Collection<Variable> scope) {
        variables = new ArrayList<Variable>(scope);
        values = new int[variables.size()];
    }

    public Collection<Variable> getVariables() {
        return variables;
    }

    /** The values, in the order of getVariables(). */
    public int[] valuesToArray() {
        return values.clone();
    }
}
