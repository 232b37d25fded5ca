package machineLearning.BayesianNetworks;

import java.util.Arrays;
import java.util.HashMap;

import machineLearning.Datasets.Dataset;

/**
 * The conditional probability tables over one dataset, shared by the nodes of a network so each
 * (attribute, parents) table is built once.
 */
public class cptSet {

    private Dataset data;
    private HashMap<String, condProbabilityTable> tables = new HashMap<String, condProbabilityTable>();

    public cptSet(Dataset data) {
        this.data = data;
    }

    /** The table of attrIndex given parents, new and empty if there was none. */
    public condProbabilityTable addCPT(int attrIndex, int[] parents, int ess) {
        return tables.computeIfAbsent(key(attrIndex, parents),
                k -> new condProbabilityTable(data.schema(), attrIndex, parents, ess));
    }

    /** Counts the dataset's rows into t. */
    public void updateCPT(condProbabilityTable t) {
        t.computeTable(data);
    }

    /** The table of attrIndex given parents, counted from the dataset if it was not there. */
    public condProbabilityTable findCPT(int attrIndex, int[] parents) {
        condProbabilityTable t = tables.get(key(attrIndex, parents));
        if (t == null) {
            t = addCPT(attrIndex, parents, -1);
            updateCPT(t);
        }
        return t;
    }

    private static String key(int attrIndex, int[] parents) {
        return attrIndex + Arrays.toString(parents);
    }
}
