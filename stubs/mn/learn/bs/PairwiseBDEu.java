// Stands in for mn.learn.bs.PairwiseBDEu of the outside "mn" library, which the first commit does
// not hold: the BDeu score of an undirected graph taken pair by pair.
package mn.learn.bs;

import data.Dataset;

import java.util.Collections;
import java.util.List;

import mn.rep.UndirectedGraph;

/** BDeu summed over the pairs of variables. */
public class PairwiseBDEu {

    private final double ess;

    public PairwiseBDEu(double ess) {
        this.ess = ess;
    }

    /**
     * The sum over the pairs X < Y of the BDeu of the two-variable structure g gives them: X given
     * Y plus Y when g joins them (the same for Y given X, BDeu being score equivalent), X plus Y
     * when it does not.
     */
    public double computeScore(Dataset d, UndirectedGraph g) {
        double score = 0;
        for (int x = 0; x < g.getNumberOfNodes(); x++) {
            for (int y = x + 1; y < g.getNumberOfNodes(); y++) {
                List<Integer> parents = g.existEdge(x, y) ? Collections.singletonList(y) : Collections.<Integer>emptyList();
                score += BDEu.family(d, x, parents, ess) + BDEu.family(d, y, Collections.<Integer>emptyList(), ess);
            }
        }
        return score;
    }
}
