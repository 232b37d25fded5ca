// Stands in for mn.learn.ib.algs.ibmap.score.RIBScore of the outside "mn" library, which the
// first commit does not hold: an independence-based score of an undirected graph, the same idea
// as the project's scoring.IBMAP* closures (the log-probability of the outcome the graph asserts
// for each test it implies), with one test per pair of variables instead of one per ordered pair.
package mn.learn.ib.algs.ibmap.score;

import data.Dataset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mn.learn.Score;
import mn.learn.ib.it.BayesianTest;
import mn.rep.UndirectedGraph;

public class RIBScore {

    /**
     * The sum over the pairs X < Y of log P(dependence) if g joins them, else log
     * P(independence), from the Bayesian test of X and Y given the smaller of the blankets of X
     * without Y and of Y without X (X's on a tie).
     */
    public Score computeScore(UndirectedGraph g, Dataset d) {
        BayesianTest test = new BayesianTest();
        double score = 0;
        for (int x = 0; x < g.getNumberOfNodes(); x++) {
            for (int y = x + 1; y < g.getNumberOfNodes(); y++) {
                List<Integer> bx = blanket(g, x, y), by = blanket(g, y, x);
                test.independent(d, Collections.singletonList(x), Collections.singletonList(y), by.size() < bx.size() ? by : bx);
                score += test.getLogProbs()[g.existEdge(x, y) ? 1 : 0];
            }
        }
        return new Score(score);
    }

    /** The neighbours of x in g other than y. */
    private static List<Integer> blanket(UndirectedGraph g, int x, int y) {
        List<Integer> b = new ArrayList<Integer>();
        for (int k = 0; k < g.getNumberOfNodes(); k++) {
            if (k != y && g.existEdge(x, k)) {
                b.add(k);
            }
        }
        return b;
    }
}
