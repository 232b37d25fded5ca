package moa.optimtools.problems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Random;

import org.junit.Test;

import moa.optimtools.eautility.BSolution;
import moa.optimtools.problems.desc3.Deceptive3;
import moa.optimtools.problems.onemax.OneMax;
import moa.optimtools.problems.trap.Trap;

public class BenchmarkProblemsTest {

    private static double fit(FitnessFunction<Boolean> f, String bits) {
        BSolution sol = new BSolution(bits.length(), new Random(0));
        for (int i = 0; i < bits.length(); i++)
            sol.setAllele(i, bits.charAt(i) == '1');
        return f.returnFit(sol, bits.length(), 0);
    }

    @Test
    public void oneMaxCountsTrueAlleles() {
        assertEquals(3.0, fit(new OneMax(5), "10110"), 0);
        assertEquals(0.0, fit(new OneMax(5), "00000"), 0);
    }

    /** A block with u ones scores k if u = k, else k-1-u; trailing bits that fill no block never score. */
    @Test
    public void trapScoresEachBlock() {
        assertEquals(4 + 3, fit(new Trap(8, 4, false), "11110000"), 0);
        assertEquals(0 + 2, fit(new Trap(8, 4, false), "11101000"), 0);
        assertEquals(5 + 4, fit(new Trap(10, 5, false), "1111100000"), 0);
        assertEquals(0 + 3, fit(new Trap(10, 5, false), "1111010000"), 0);
        assertEquals(4, fit(new Trap(7, 4, false), "1111111"), 0);
        try {
            new Trap(8, 4, true);
            fail("permuted traps are not supported");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** Blocks of 3 score 2.7, 2.4, 0 and 3 for 0..3 ones, so all true scores probSize when 3 divides it. */
    @Test
    public void deceptive3ScoresEachBlock() {
        assertEquals(2.7 + 2.4 + 0 + 3, fit(new Deceptive3(13), "0000101101111"), 1e-9);
        assertEquals(6.0, fit(new Deceptive3(6), "111111"), 0);
    }
}
