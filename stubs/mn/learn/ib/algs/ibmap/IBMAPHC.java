// Stands in for mn.learn.ib.algs.ibmap.IBMAPHC of the outside "mn" library, which the first commit
// does not hold: IBMAP-HC on a data.Dataset. It hands the work on to the project's own
// machineLearning.independenceBased.ibmaphc.IBMAPHC with its Bayesian test.
package mn.learn.ib.algs.ibmap;

import data.Dataset;

import java.util.logging.Level;

import machineLearning.Datasets.Attribute;
import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Datasets.Schema;
import machineLearning.independenceBased.BayesianTest;
import mn.rep.UndirectedGraph;

/** Hill climbing on the IB score of the structures over the first n variables of the data. */
public class IBMAPHC {

    private final int n;
    private final Dataset data;
    private UndirectedGraph outputNetwork;

    public IBMAPHC(int n, Dataset data) {
        this.n = n;
        this.data = data;
    }

    /** Learns from the empty structure, with the Bayesian test at threshold 0.5 on a copy of the data. */
    public void run() {
        Schema schema = new Schema();
        for (int k = 0; k < n; k++) {
            schema.addAttribute(new Attribute("" + k, k, data.domainSizes[k]));
        }
        FastDataset fastData = new FastDataset("", schema);
        for (int[] row : data.examples) {
            fastData.addInstance(new FastInstance(row));
        }
        machineLearning.independenceBased.ibmaphc.IBMAPHC search =
                new machineLearning.independenceBased.ibmaphc.IBMAPHC(Level.OFF, null);
        search.run(n, new BayesianTest(fastData, true));
        outputNetwork = search.outputNetwork.convertToUndirectedGraph();
    }

    public UndirectedGraph getOutputNetwork() {
        return outputNetwork;
    }
}
