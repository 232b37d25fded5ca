/*
 * Tests the mutual-information structure learner and the ordering of its Edge records. A reverse
 * sort must put the largest weight first. Runs on the shared sampled chain check that the
 * neighbour limit tau caps each variable's blanket while keeping only true edges.
 */
package machineLearning.independenceBased.mutualinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.independenceBased.IndependenceTestsTest;

import org.junit.Test;

public class MutualInformationStructureLearnerTest {

    /** Callers sort with Collections.reverseOrder() and take the heaviest pairs first. */
    @Test
    public void reverseOrderPutsHeaviestFirst() {
        // Weights -3, 0.5 and -1 in reverse order give 0.5, -1, -3, that is pairs (0,2), (1,2),
        // (0,1), so the sort uses the signed weight.
        List<Edge> edges = new ArrayList<Edge>(Arrays.asList(new Edge(0, 1, -3), new Edge(0, 2, 0.5), new Edge(1, 2, -1)));
        Collections.sort(edges, Collections.reverseOrder());
        assertEquals(2, edges.get(0).Y);
        assertEquals(1, edges.get(1).X);
        assertEquals(1, edges.get(2).Y);
    }

    /** On the sampled chain 0-1-2-3-4 (+5): tau 2 learns it, tau 1 keeps two of its edges, disjoint. */
    @Test
    public void keepsAtMostTauNeighbours() throws IOException {
        IndependenceTestsTest.sample();
        MutualInformationStructureLearner learner = new MutualInformationStructureLearner();
        learner.run(IndependenceTestsTest.data, 2, 1.5);
        assertTrue(learner.outputNetwork.hamming(IndependenceTestsTest.truth) <= 1);
        // Rerunning the same learner replaces outputNetwork with the result for tau 1.
        learner.run(IndependenceTestsTest.data, 1, 1.5);
        UGraphSimple g = learner.outputNetwork;
        // A largest blanket of 1 means the kept edges share no variable.
        assertEquals(1, g.getMaximumSizeOfBlanket());
        assertEquals(0, g.falsePositives(IndependenceTestsTest.truth));
        // Every kept edge is a true one, and exactly two true edges are missed.
        assertEquals(2, g.falseNegatives(IndependenceTestsTest.truth));
    }
}
