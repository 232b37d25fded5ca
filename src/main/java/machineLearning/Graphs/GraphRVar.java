package machineLearning.Graphs;

import machineLearning.Datasets.Attribute;

/**
 * The node of one random variable of a MarkovNet; its neighbours are its children.
 */
public class GraphRVar extends GraphicalModelNode {

    public GraphRVar(Attribute attr) {
        super(attr);
    }
}
