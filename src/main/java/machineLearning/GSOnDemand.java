package machineLearning;

import java.util.Random;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.Set;

/**
 * The source of the posterior's tests: the domain's variables and the cost of the tests run.
 */
public class GSOnDemand {

    /** The domain's variables, as the Integers 0..n-1. */
    Set V = new Set();
    /** Tests run, and their cost weighted by 2 plus the conditioning set's size. */
    int testsCost, weightedTestsCost;

    /**
     * Over a random net of n variables with mean degree tau, drawn with r, which becomes p's true
     * network: the tests are answered from it.
     */
    public GSOnDemand(int n, double tau, Random r, posterior p) {
        MarkovNet mn = new MarkovNet();
        mn.generateRandomStructure(tau, r, n, 0);
        p.trueNetSimple = new UGraphSimple(mn);
        for (int i = 0; i < n; i++) {
            V.add(i);
        }
    }

    /** Over the attributes of data. */
    public GSOnDemand(FastDataset data, posterior p) {
        for (int i = 0; i < data.schema().size(); i++) {
            V.add(i);
        }
    }
}
