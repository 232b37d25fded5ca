package machineLearning.independenceBased.ga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class IndividualTest {

    private int evaluations;
    /** Fitness = minus the number of zeros, so "111" is the fittest. */
    private final FitnessFunction zeros = chromosome -> {
        evaluations++;
        return -chromosome.replace("1", "").length();
    };

    /** Evaluated once when built; sorted fittest first; equal (and contained) by chromosome. */
    @Test
    public void fittestFirstAndEqualByChromosome() {
        Individual a = new Individual("010", zeros), b = new Individual("111", zeros), c = new Individual("000", zeros);
        assertEquals(3, evaluations);
        assertEquals(-2, a.fitnessValue, 0);
        List<Individual> list = Arrays.asList(a, b, c);
        Collections.sort(list);
        assertEquals(Arrays.asList(b, a, c), list);
        Individual copy = new Individual("010", zeros);
        assertTrue(a.equals(copy) && a.hashCode() == copy.hashCode());
        Population population = new Population(list.subList(0, 2));
        assertTrue(population.contains(copy));
        assertFalse(population.contains(c));
        population.replace(a, c);
        assertEquals(Arrays.asList(b, c), population.individuals);
    }

    /** Deterministic crowding pairs neighbours; the last of an odd population has no partner and stays. */
    @Test
    public void crowdingRunsOnAnOddPopulation() {
        DCrowding ga = new DCrowding(3, 1, 0.5, 3, zeros);
        Population next = ga.ga(new Population(Arrays.asList(new Individual("000", zeros),
                new Individual("011", zeros), new Individual("100", zeros))));
        assertEquals(3, next.size());
        assertTrue(next.contains(new Individual("100", zeros)));
    }
}
