package mn.learn.bs;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import data.Dataset;
import mn.rep.UndirectedGraph;

public class BDEuTest {

    /**
     * Rows (x0,x1) = 00, 00, 11, 01 and ess 1. By hand: BDeu(x0|x1) = ln 5/144, BDeu(x1|x0) = ln 1/48,
     * BDeu(x0) = ln 5/128, BDeu(x1) = ln 3/128.
     */
    @Test
    public void scoresOfTheLocalFamiliesAndOfThePairs() {
        Dataset d = new Dataset(4, Dataset.getUniformDomainSizes(2, 2));
        for (Integer[] row : new Integer[][] {{0, 0}, {0, 0}, {1, 1}, {0, 1}}) {
            d.addExample(Arrays.asList(row));
        }
        UndirectedGraph empty = new UndirectedGraph(2), edge = new UndirectedGraph(2);
        edge.adjMatrix[0][1] = edge.adjMatrix[1][0] = true;
        assertEquals(Math.log(5.0 / 144 / 48), new BDEu(1).computeScore(edge, d).getTotalScore(), 1e-8);
        assertEquals(Math.log(5.0 / 128 * 3 / 128), new BDEu(1).computeScore(empty, d).getTotalScore(), 1e-8);
        assertEquals(Math.log(5.0 / 144 * 3 / 128), new PairwiseBDEu(1).computeScore(d, edge), 1e-8);
        assertEquals(Math.log(5.0 / 128 * 3 / 128), new PairwiseBDEu(1).computeScore(d, empty), 1e-8);
    }
}
