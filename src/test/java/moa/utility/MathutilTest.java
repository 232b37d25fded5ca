package moa.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathutilTest {

    /** Population spread: 3 and 5 give mean 4 and deviation 1; one run gives 0, not NaN. */
    @Test
    public void meanAndPopulationDeviation() {
        assertEquals(4.0, Mathutil.findMean(new double[] {3, 5}), 1e-12);
        assertEquals(1.0, Mathutil.findStDev(new double[] {3, 5}), 1e-12);
        assertEquals(0.0, Mathutil.findStDev(new double[] {7}), 0);
    }
}
