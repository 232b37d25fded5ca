/*
 * An ordered list of variables backed by an ArrayList, with most List methods forwarding to it.
 * The collection, varargs and factor constructors pass input through a TreeSet, so they sort and
 * drop duplicates by the Variable ordering. add, addAll and set append or replace without sorting
 * or checking for duplicates. After such edits, sort() restores order but leaves any duplicates in
 * place. equals and hashCode compare the lists in order. getDimensions and indicesToArray build
 * arrays that line up with list positions, so callers can index them in parallel with get(i).
 */
package machineLearning.Graphs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeSet;

public class VarSet implements List<Variable>, Cloneable {

    /**
     * Creates an empty set.
     */
    public VarSet() {
        variables_ = new ArrayList<>();
    }

    public VarSet(Variable... variables) {
        // Goes through the collection constructor, so the result is sorted and has no duplicates.
        this(Arrays.asList(variables));
    }

    /**
     * Join the variables into a set and sort them.
     * @param variables
     */
    public VarSet(Collection<Variable> variables) {
        TreeSet<Variable> set = new TreeSet<>();
        set.addAll(variables);
        variables_ = new ArrayList<>(set);
    }

    /**
     * Joins the scopes of the factors into a sorted set.
     *
     * @param factors
     */
    public VarSet(Factor... factors) {
        // A variable shared by several factors' scopes appears only once in the union.
        TreeSet<Variable> set = new TreeSet<>();
        for (Factor factor : factors) {
            set.addAll(factor.scope());
        }
        variables_ = new ArrayList<>(set);
    }

    public static Collection<Variable> join(Collection<Variable> setA, Collection<Variable> setB) {
        TreeSet<Variable> set = new TreeSet<>(setA);
        set.addAll(setB);
        // The TreeSet is already sorted; the constructor copies it into the list.
        return new VarSet(set);
    }


    public static Collection<Variable> join(Variable... variables) {
        return new VarSet(new TreeSet(Arrays.asList(variables)));
    }

    public void sort() {
        Collections.sort(variables_);
    }
    /**
     *
     * @param o
     *              the variable we want to add
     * @return
     *              the result of adding it to the underlying list
     */
    @Override
    public boolean add(Variable o) {
        return variables_.add(o);
    }

    @Override
    public void add(int index, Variable v) {
        variables_.add(index, v);
    }

    @Override
    public boolean addAll(Collection c) {
        return variables_.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection c) {
        return variables_.addAll(index, c);
    }

    public boolean addAll(Variable... variables) {
        // Appends each variable in order and returns true whatever the underlying adds report.
        boolean outcome = true;
        for(Variable variable : variables) {
            add(variable);
        }
        return outcome;
    }

    @Override
    public void clear() {
        variables_.clear();
    }

    @Override
    public boolean contains(Object o) {
        return variables_.contains(o);
    }

    @Override
    public boolean containsAll(Collection c) {
        return variables_.containsAll(c);
    }

    public boolean containsAny(Collection<Variable> c) {

        // Linear scan that stops at the first shared variable; an empty c gives false.
        for (Variable var : c) {
            if (contains(var)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Order matters: {a,b} and {b,a} are unequal unless both were built sorted. Non-VarSet
        // lists never compare equal.
        if (o instanceof VarSet) {
            return variables_.equals(((VarSet) o).variables_);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return variables_.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return variables_.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return variables_.iterator();
    }

    @Override
    public ListIterator listIterator() {
        return variables_.listIterator();
    }

    @Override
    public ListIterator listIterator(int index) {
        return variables_.listIterator(index);
    }

    @Override
    public boolean remove(Object o) {
        return variables_.remove(o);
    }

    @Override
    public Variable remove(int i) {
        return variables_.remove(i);
    }

    @Override
    public int size() {
        return variables_.size();
    }


    @Override
    public boolean removeAll(Collection c) {
        return variables_.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection c) {
        return variables_.retainAll(c);
    }

     public boolean retainVariables(VarSet variables) {
        // Keeps this set's order, dropping variables absent from the argument.
        return variables_.retainAll(variables.variables_);
    }

    @Override
    public Variable set(int index, Variable element) {
        return variables_.set(index, element);
    }

    @Override
    public Variable get(int index) {
        return variables_.get(index);
    }

    @Override
    public List<Variable> subList(int fromIndex, int toIndex) {
        return variables_.subList(fromIndex, toIndex);
    }

    @Override
    public int lastIndexOf(Object o) {
        return variables_.lastIndexOf(o);
    }

    @Override
    public Object[] toArray() {
        return variables_.toArray();
    }

    @Override
    public Object[] toArray(Object[] object) {
        return variables_.toArray(object);
    }

    public Variable[] toArray(Variable[] v) {
        return variables_.toArray(v);
    }

    public int[] getDimensions() {
        return getDimensions(this);
    }

    public static int[] getDimensions(Collection<Variable> variables) {
        // Entry i is the outcome count of the i-th variable; variables with 2 and 3 outcomes give
        // {2,3}.
        int[] dim = new int[variables.size()];
        int i = 0;
        for (Variable variable : variables) {
            dim[i++] = variable.getNumOutcomes();
        }

        return dim;
    }

    public int[] indicesToArray() {
        int[] indices = new int[size()];
        int i = 0;
        for (Variable variable : this) {
            // Collects each variable's index() in list order, not the list positions.
            indices[i++] = variable.index();
        }
        return indices;
    }

    @Override
    public int indexOf(Object o) {
        return variables_.indexOf(o);
    }

    @Override
    public VarSet clone() {
        // Goes through the sorting constructor, so a clone of an unsorted or duplicated list comes
        // back sorted and deduplicated and may not equal the original.
        return new VarSet(toArray(new Variable[0]));
    }

    @Override
    public String toString() {
        // Produces "{ v1 v2 }" from each variable's toString; an empty set gives "{ }".
        String out = "{ ";
        for(Variable var : this) {
            out += var.toString() + " ";
        }
        out += "}";
        return out;
    }

    /**
     * Every constructor assigns this list, so it is never null.
     */
    private List<Variable> variables_;

}
