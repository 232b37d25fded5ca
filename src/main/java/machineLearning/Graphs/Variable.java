package machineLearning.Graphs;

/**
 * A discrete variable of a factor: its position in a full assignment and its number of values.
 * Ordered by index.
 */
public class Variable implements Comparable<Variable> {

    private final int index;
    private final int numOutcomes;

    public Variable(int index, int numOutcomes) {
        this.index = index;
        this.numOutcomes = numOutcomes;
    }

    public int index() {
        return index;
    }

    public int getNumOutcomes() {
        return numOutcomes;
    }

    @Override
    public int compareTo(Variable o) {
        return Integer.compare(index, o.index);
    }

    @Override
    public String toString() {
        return "X" + index;
    }
}
