/*
 * Holds a dense table with one double per joint value of its scope and answers lookups from full
 * assignments. value(int...) projects a full assignment, indexed by variable index, onto the
 * scope, and entry() turns it into a table position; setValue takes scope-ordered values directly.
 * computeMarginalize walks every entry with a counter over the scope values in entry()'s order and
 * adds each into the matching cell of a smaller factor. Parameters go in and out as copies of the
 * table.
 */
package machineLearning.Graphs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import machineLearning.Datasets.FastInstance;

/**
 * A table with one value (parameter) per joint value of its scope, all 1 at first. Entries are in
 * mixed radix over the scope order, the last variable fastest: with 2 and 3 values, (1,2) is
 * entry 1*3+2 = 5.
 */
public class DiscreteFactor extends AbstractFactor implements Potencial {

    private double[] table;

    public DiscreteFactor(Variable... vars) {
        super(Arrays.asList(vars));
        int size = 1;
        for (Variable v : vars) {
            size *= v.getNumOutcomes();
        }
        table = new double[size];
        Arrays.fill(table, 1.0);
    }

    /** The entry of the scope values in scope order. */
    private int entry(int[] own) {
        int e = 0;
        for (int i = 0; i < own.length; i++) {
            // Horner's rule over the scope order; own must hold one in-range value per scope
            // variable, as no bound is checked.
            e = e * variables_.get(i).getNumOutcomes() + own[i];
        }
        return e;
    }

    @Override
    public double value(int... ass) {
        int[] own = new int[scope_.length];
        for (int i = 0; i < own.length; i++) {
            // ass must reach the largest scope index: with scope (3,1) it reads ass[3], then
            // ass[1].
            own[i] = ass[scope_[i]];
        }
        return table[entry(own)];
    }

    @Override
    public double value(FastInstance ass) {
        return value(ass.values);
    }

    @Override
    public void setValue(int[] indices, double value) {
        table[entry(indices)] = value;
    }

    /** Sums out var; the result keeps the other variables in order. */
    @Override
    public Factor computeMarginalize(Variable var) {
        if (!isInScope(var)) {
            throw new IllegalArgumentException(var + " is not in the scope");
        }
        List<Variable> rest = new ArrayList<Variable>(variables_);
        int pos = 0;
        while (scope_[pos] != var.index()) {
            pos++;
        }
        rest.remove(pos);
        DiscreteFactor m = new DiscreteFactor(rest.toArray(new Variable[0]));
        // The new factor starts at 1, so it is cleared before sums go into it.
        Arrays.fill(m.table, 0);
        int[] own = new int[scope_.length];
        // own holds the scope values of entry e: it starts at all 0 and advances after each entry
        // with its last variable fastest, matching entry()'s layout.
        for (int e = 0; e < table.length; e++) {
            int[] other = new int[own.length - 1];
            for (int i = 0, j = 0; i < own.length; i++) {
                if (i != pos) {
                    other[j++] = own[i];
                }
            }
            // Dropping position pos leaves the other scope values, so entries that share them add
            // into one cell: summing out the second variable of (2,3) adds entries 0, 1 and 2 into
            // cell 0.
            m.table[m.entry(other)] += table[e];
            for (int i = own.length - 1; i >= 0 && ++own[i] == variables_.get(i).getNumOutcomes(); i--) {
                own[i] = 0;
            }
        }
        return m;
    }

    @Override
    public Factor multiply(Factor fact) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isZero() {
        for (double v : table) {
            if (v != 0) {
                return false;
            }
        }
        return true;
    }

    /** Scales the entries to sum 1. */
    @Override
    public void normalize() {
        double z = 0;
        for (double v : table) {
            z += v;
        }
        for (int e = 0; e < table.length; e++) {
            table[e] /= z;
        }
    }

    @Override
    public int numParameters() {
        return table.length;
    }

    @Override
    public double[] getParameters() {
        return table.clone();
    }

    @Override
    public void setParameters(double... parameters) {
        table = parameters.clone();
    }

    @Override
    public Factor clone() {
        // The constructor fills the table with 1, so the copy then takes its own copy of this
        // table.
        DiscreteFactor f = new DiscreteFactor(variables_.toArray(new Variable[0]));
        f.table = table.clone();
        return f;
    }
}
