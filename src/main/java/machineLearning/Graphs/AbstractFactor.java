package machineLearning.Graphs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A factor over an ordered scope. value(int[]) takes a full assignment indexed by variable
 * index; setValue(int[], double) takes the values of the scope, in scope order.
 */
public abstract class AbstractFactor implements Factor {

    /** The indices of the scope's variables, in scope order. */
    public int[] scope_;
    /** The scope's variables, in the same order as scope_. */
    protected List<Variable> variables_;

    protected AbstractFactor() {
        this(new ArrayList<Variable>());
    }

    protected AbstractFactor(Collection<Variable> variables) {
        variables_ = new ArrayList<Variable>(variables);
        scope_ = new int[variables_.size()];
        for (int i = 0; i < scope_.length; i++) {
            scope_[i] = variables_.get(i).index();
        }
    }

    /** A scope of binary variables with these indices. */
    protected AbstractFactor(int[] scope) {
        scope_ = scope;
        variables_ = new ArrayList<Variable>();
        for (int v : scope) {
            variables_.add(new Variable(v, 2));
        }
    }

    public abstract void setValue(int[] indices, double value);

    public abstract Factor computeMarginalize(Variable variable);

    @Override
    public abstract Factor clone();

    /** The scope's variables, in scope order. */
    @Override
    public Collection<Variable> scope() {
        return new ArrayList<Variable>(variables_);
    }

    @Override
    public Collection<Variable> getVariables() {
        return scope();
    }

    /** Variables of the scope missing from ass count as 0. */
    @Override
    public double value(Assigment ass) {
        int[] values = ass.valuesToArray();
        int size = 0;
        for (int v : scope_) {
            size = Math.max(size, v + 1);
        }
        for (Variable v : ass.getVariables()) {
            size = Math.max(size, v.index() + 1);
        }
        int[] full = new int[size];
        int k = 0;
        for (Variable v : ass.getVariables()) {
            full[v.index()] = values[k++];
        }
        return value(full);
    }

    /** Variables of the scope missing from assigment count as 0. */
    @Override
    public void setValue(Assigment assigment, double value) {
        int[] values = assigment.valuesToArray();
        int[] own = new int[scope_.length];
        int k = 0;
        for (Variable v : assigment.getVariables()) {
            for (int i = 0; i < scope_.length; i++) {
                if (scope_[i] == v.index()) {
                    own[i] = values[k];
                }
            }
            k++;
        }
        setValue(own, value);
    }

    @Override
    public boolean isInScope(Variable var) {
        for (int v : scope_) {
            if (v == var.index()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAnyInScope(Collection<Variable> vars) {
        for (Variable v : vars) {
            if (isInScope(v)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAllInScope(Collection<Variable> vars) {
        for (Variable v : vars) {
            if (!isInScope(v)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Factor marginalize(Variable var) throws IllegalArgumentException {
        return computeMarginalize(var);
    }

    /** Sums out each variable in turn. */
    @Override
    public Factor marginalize(Variable... vars) throws IllegalArgumentException {
        Factor f = this;
        for (Variable v : vars) {
            f = f.marginalize(v);
        }
        return f;
    }
}
