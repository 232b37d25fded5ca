/*
 * Runs MOAforIBMAP on three benchmark problems, each paired with a different structure-type
 * string, and checks that each run reaches the problem's optimum. A structure type it does not
 * accept must raise IllegalArgumentException. Random(0) inside run makes every run repeatable, so
 * the expected optima are reached the same way each time.
 */
package moa.optimtools.algorithms.moa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Random;

import org.junit.Test;

import moa.optimtools.eautility.Results;
import moa.optimtools.problems.FitnessFunction;
import moa.optimtools.problems.desc3.Deceptive3;
import moa.optimtools.problems.royalroad.RoyalRoad;
import moa.optimtools.problems.trap.Trap;

public class MOAforIBMAPTest {

    /** Run as the callers do: ss = eliteSol = popSize/2, cr .5, it 4, CrossEntropy, coefficient 1.5, Random(0). */
    private static Results run(FitnessFunction<Boolean> f, int n, int popSize, String structureType) throws Exception {
        // popSize / 2 fills two argument slots; with popSize 200 both are 100.
        MOAforIBMAP moa = new MOAforIBMAP(f, n, popSize, popSize / 2, 0.5, 4, 100, popSize / 2, new Random(0),
                true, n, structureType, "CrossEntropy", 3, 1.5);
        moa.runAlgorithm();
        return moa.getResults();
    }

    /** Each structure learner reaches the optimum of a small problem; a unknown structure type is refused. */
    @Test
    public void reachesOptimumWithEachStructure() throws Exception {
        // A 12-bit Trap in unpermuted blocks of 4, so its optimum is three full blocks.
        Results r = run(new Trap(12, 4, false), 12, 200, "ToFindIBMAPHC-EMPTY");
        assertEquals(r.getOptFitness(), r.getBestSolFitness(), 0);
        r = run(new RoyalRoad(16, 4), 16, 100, "ToFindHITON");
        assertEquals(r.getOptFitness(), r.getBestSolFitness(), 0);
        r = run(new Deceptive3(12), 12, 200, "ToFind");
        assertEquals(r.getOptFitness(), r.getBestSolFitness(), 0);
        // The exception may come from the constructor or from runAlgorithm; both happen inside
        // run, so either way the test passes.
        try {
            run(new Trap(12, 4, false), 12, 200, "ToFindPC");
            fail("unknown structure type");
        } catch (IllegalArgumentException expected) {
        }
    }
}
