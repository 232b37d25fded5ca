package mn.learn.ib.algs.ibmap.score;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import data.Dataset;
import mn.learn.ib.it.BayesianTest;
import mn.rep.UndirectedGraph;

public class RIBScoreTest {

    /** log P of the outcome of the test of x and y given z, dependence (1) or independence (0). */
    private static double logProb(Dataset d, int x, int y, List<Integer> z, int outcome) {
        BayesianTest t = new BayesianTest();
        t.independent(d, Collections.singletonList(x), Collections.singletonList(y), z);
        return t.getLogProbs()[outcome];
    }

    /** One test per pair, given the smaller blanket without the other: for 0-1, 0-2 the pair (0,1) is given {}. */
    @Test
    public void onePairOneTestGivenTheSmallerBlanket() {
        Dataset d = new Dataset(200, Dataset.getUniformDomainSizes(3, 2));
        Random r = new Random(2);
        for (int i = 0; i < 200; i++) {
            d.addExample(Arrays.asList(r.nextInt(2), r.nextInt(2), r.nextInt(2)));
        }
        UndirectedGraph g = new UndirectedGraph(3);
        g.adjMatrix[0][1] = g.adjMatrix[1][0] = g.adjMatrix[0][2] = g.adjMatrix[2][0] = true;
        double expected = logProb(d, 0, 1, Collections.<Integer>emptyList(), 1)
                + logProb(d, 0, 2, Collections.<Integer>emptyList(), 1) + logProb(d, 1, 2, Arrays.asList(0), 0);
        assertEquals(expected, new RIBScore().computeScore(g, d).getTotalScore(), 0);
    }
}
