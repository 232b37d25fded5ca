package machineLearning.Graphs;

import machineLearning.Datasets.Attribute;

/**
 * A graph node that stands for one attribute (variable) of a dataset.
 */
public class GraphicalModelNode extends GraphNode {

    /** The variable of this node; null for nodes built from a name only. */
    public Attribute attr;

    public GraphicalModelNode(String name) {
        super(name);
    }

    /** Named and indexed as attr. */
    public GraphicalModelNode(Attribute attr) {
        super(attr.name, attr.index());
        this.attr = attr;
    }
}
