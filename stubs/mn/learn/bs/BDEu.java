// Stands in for mn.learn.bs.BDEu of the outside "mn" library, which the first commit does not
// hold: the BDeu (Bayesian Dirichlet equivalent uniform) score of an undirected graph, read as the
// sum of the BDeu scores of the local families, each variable given its neighbours.
package mn.learn.bs;

import data.Dataset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mn.learn.Score;
import mn.learn.ib.it.BayesianTest;
import mn.rep.UndirectedGraph;

/** BDeu with equivalent sample size ess. */
public class BDEu {

    private final double ess;

    public BDEu(double ess) {
        this.ess = ess;
    }

    /** The sum over the variables X of g of family(X, neighbours of X). */
    public Score computeScore(UndirectedGraph g, Dataset d) {
        double score = 0;
        for (int x = 0; x < g.getNumberOfNodes(); x++) {
            List<Integer> parents = new ArrayList<Integer>();
            for (int y = 0; y < g.getNumberOfNodes(); y++) {
                if (g.existEdge(x, y)) {
                    parents.add(y);
                }
            }
            score += family(d, x, parents, ess);
        }
        return new Score(score);
    }

    /**
     * The BDeu log marginal likelihood of x given parents, with r values of x and q parent
     * configurations: the sum over the configurations j of lnG(ess/q) - lnG(ess/q + N_j) + sum over
     * the values k of [lnG(ess/(r q) + N_jk) - lnG(ess/(r q))]. Unseen configurations add 0.
     */
    static double family(Dataset d, int x, List<Integer> parents, double ess) {
        int r = d.domainSizes[x];
        double q = 1;
        for (int p : parents) {
            q *= d.domainSizes[p];
        }
        Map<Long, int[]> counts = new HashMap<Long, int[]>();
        for (int[] row : d.examples) {
            long j = 0;
            for (int p : parents) {
                j = j * d.domainSizes[p] + row[p];
            }
            int[] c = counts.get(j);
            if (c == null) {
                c = new int[r];
                counts.put(j, c);
            }
            c[row[x]]++;
        }
        double aj = ess / q, ajk = ess / (r * q), score = 0;
        for (int[] c : counts.values()) {
            int nj = 0;
            for (int k = 0; k < r; k++) {
                nj += c[k];
                score += BayesianTest.gammln(ajk + c[k]) - BayesianTest.gammln(ajk);
            }
            score += BayesianTest.gammln(aj) - BayesianTest.gammln(aj + nj);
        }
        return score;
    }
}
