package machineLearning.independenceBased;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;

/**
 * The oracle test of a known undirected graph: X and Y are independent given Z iff every path
 * between them passes through Z. The log p-value is 0 for a separation and -infinity otherwise.
 */
public class VertexSeparation extends IndependenceTest {

    public VertexSeparation(UGraphSimple g) {
        super(null, g, null, Math.log(0.5));
    }

    @Override
    public pFact independent(TripletSets triplet) {
        log_pvalue = computeLogPValue(triplet);
        return new pFact(triplet, log_pvalue > log_threshold, log_pvalue);
    }

    @Override
    double computeLogPValue(TripletSets triplet) {
        return independentInTrueModel(triplet) ? 0 : Double.NEGATIVE_INFINITY;
    }
}
