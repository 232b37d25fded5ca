/*
 * Runs DEUMd on a 30-bit OneMax with a fixed seed, once with a generation limit of 50 and once
 * with 0. It checks that the first run finds the optimum and that the evaluation count grows by
 * whole generations.
 */
package moa.optimtools.algorithms.deumd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Random;

import org.junit.Test;

import moa.optimtools.eautility.Results;
import moa.optimtools.problems.onemax.OneMax;

public class DEUMdTest {

    /** A small OneMax is solved, which is the callers' success rule; maxGen 0 evaluates only the first population. */
    @Test
    public void solvesOneMaxAndStopsAtMaxGen() throws Exception {
        DEUMd deumd = new DEUMd(new OneMax(30), 30, 60, 30, 1.0, 50, 1, new Random(1), true, 30);
        deumd.runAlgorithm();
        Results r = deumd.getResults();
        assertEquals(r.getOptFitness(), r.getBestSolFitness(), 0);
        // 60 evaluations for the first population, then 59 for each later generation, so counts
        // like 119 or 178 pass.
        assertEquals(0, (r.getFitEval() - 60) % 59);

        deumd = new DEUMd(new OneMax(30), 30, 60, 30, 1.0, 0, 1, new Random(1), true, 30);
        deumd.runAlgorithm();
        r = deumd.getResults();
        assertEquals(60, r.getFitEval());
        // With no later generation the seeded start population does not contain the all-ones
        // optimum.
        assertNotEquals(r.getOptFitness(), r.getBestSolFitness(), 0);
    }
}
