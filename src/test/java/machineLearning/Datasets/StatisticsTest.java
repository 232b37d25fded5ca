package machineLearning.Datasets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import machineLearning.Utils.Set;

public class StatisticsTest {

    /** Rows (x, y, z) repeated count times, over three binary attributes. */
    private static FastDataset data(int[][] rowsAndCounts) {
        Schema s = new Schema("s");
        for (int k = 0; k < 3; k++)
            s.addAttribute(new Attribute("" + k, k, 2));
        FastDataset d = new FastDataset("d", s);
        for (int[] r : rowsAndCounts)
            for (int i = 0; i < r[3]; i++)
                d.addInstance(new FastInstance(new int[] {r[0], r[1], r[2]}));
        return d;
    }

    /** Chi-square p-values (test -1), mutual information (test -2) and the failed-test answer. */
    @Test
    public void chiSquareAndMutualInformation() {
        // table 30 10 / 10 30 in each slice of z: chi2 20 per slice
        FastDataset d = data(new int[][] {{0, 0, 0, 30}, {0, 1, 0, 10}, {1, 0, 0, 10}, {1, 1, 0, 30},
                {0, 0, 1, 30}, {0, 1, 1, 10}, {1, 0, 1, 10}, {1, 1, 1, 30}});
        double[] logp = new double[1];
        boolean[] failed = new boolean[1];
        assertFalse(Statistics.independent(d, 0, 1, new Set(), 0.05, true, -1, failed, logp));
        assertEquals(-22.093833084219646, logp[0], 1e-6); // chi2 40, df 1
        assertFalse(failed[0]);
        Set z = new Set();
        z.add(d.schema().getAttribute(2));
        assertFalse(Statistics.independent(d, 0, 1, z, 0.05, true, -1, null, logp));
        assertEquals(-20, logp[0], 1e-6); // chi2 40, df 2: the tail is exp(-20)
        assertFalse(Statistics.independent(d, 0, 1, new Set(), 0.05, true, -2, null, logp));
        assertEquals(Math.log(0.13081203594113697), logp[0], 1e-9);
        assertTrue(Statistics.independent(d, 0, 1, new Set(), 0.2, true, -2, null, logp));

        FastDataset weak = data(new int[][] {{0, 0, 0, 11}, {0, 1, 0, 9}, {1, 0, 0, 9}, {1, 1, 0, 11}});
        assertTrue(Statistics.independent(weak, 0, 1, new Set(), 0.05, false, -1, null, logp));
        assertEquals(-0.6403853769155964, logp[0], 1e-6); // chi2 0.4, df 1

        // 4 rows: every expected count is below 5, so the test fails and gives the assumed answer
        FastDataset few = data(new int[][] {{0, 0, 0, 2}, {1, 1, 0, 2}});
        attributesSet none = new attributesSet(new Set());
        assertTrue(Statistics.independent(few, 0, 1, none, 0.05, true, -1, failed));
        assertTrue(failed[0]);
        assertFalse(Statistics.independent(few, 0, 1, none, 0.05, false, -1, failed));
    }

    /**
     * Z1 (2 values) and Z2 (3 values) make 6 slices, 4 seen with 50 rows in each cell: the 8 cells
     * of the 2 unseen slices are 1/3 of all 24 cells, below the 40% that fails a test.
     */
    @Test
    public void unseenConditioningValuesCountAgainstAllCells() {
        Schema s = new Schema("s");
        s.addAttribute(new Attribute("x", 0, 2));
        s.addAttribute(new Attribute("y", 1, 2));
        s.addAttribute(new Attribute("z1", 2, 2));
        s.addAttribute(new Attribute("z2", 3, 3));
        FastDataset d = new FastDataset("d", s);
        for (int slice = 0; slice < 4; slice++)
            for (int cell = 0; cell < 4; cell++)
                for (int i = 0; i < 50; i++)
                    d.addInstance(new FastInstance(new int[] {cell / 2, cell % 2, slice / 3, slice % 3}));
        Set z = new Set();
        z.add(s.getAttribute(2));
        z.add(s.getAttribute(3));
        boolean[] failed = new boolean[1];
        assertTrue(Statistics.independent(d, 0, 1, z, 0.05, false, -1, failed, new double[1]));
        assertFalse(failed[0]);
    }
}
