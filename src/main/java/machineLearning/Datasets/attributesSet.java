package machineLearning.Datasets;

import java.util.Vector;

import machineLearning.Graphs.GraphRVar;
import machineLearning.Utils.Set;

/**
 * An ordered set of attributes, used as a conditioning set.
 */
public class attributesSet {

    private final Vector<Attribute> attributes = new Vector<Attribute>();

    /** The attributes held in s (Attributes, or GraphRVars through their attr), in s's order. */
    public attributesSet(Set s) {
        for (Object o : s)
            attributes.addElement(o instanceof GraphRVar ? ((GraphRVar) o).attr : (Attribute) o);
    }

    /** The instance's codes of this set's attributes, in set order. */
    public int[] projectInstance(FastInstance inst) {
        int[] p = new int[attributes.size()];
        for (int i = 0; i < p.length; i++)
            p[i] = inst.getValue(attributes.elementAt(i).index());
        return p;
    }

    public int cardinality() {
        return attributes.size();
    }

    public int size() {
        return attributes.size();
    }

    public Attribute getAttribute(int i) {
        return attributes.elementAt(i);
    }
}
