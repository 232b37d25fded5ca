/*
 * Captures what GenerateRandomNetworks prints to System.out and checks the three undirected graphs
 * in it: their order, node count and edge counts, and that a second run prints the same text.
 */
package data.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GenerateRandomNetworksTest {

    private static String run() {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            GenerateRandomNetworks.main(new String[0]);
        } finally {
            // System.out is restored in finally, so a failing main cannot leave later test output
            // going into the buffer.
            System.setOut(old);
        }
        return buf.toString();
    }

    /** Three graphs of 10 nodes (Barabasi-Albert: 5 start nodes + 5 steps), the same on every run. */
    @Test
    public void printsThreeGraphsOfTheStatedSizes() {
        String out = run();
        assertEquals(out, run());
        // Splitting on the type label gives the text before the first graph plus one part per
        // graph, which makes 4 parts.
        String[] parts = out.split("uGraphSimple ");
        assertEquals(4, parts.length);
        assertTrue(parts[1].startsWith("Erdos-Renyi"));
        assertTrue(parts[2].startsWith("Watts-Strogatz"));
        assertTrue(parts[3].startsWith("Barabasi-Albert"));
        for (int g = 1; g <= 3; g++) {
            assertTrue(parts[g].contains("n=10 "));
            for (int i = 0; i < 10; i++) {
                // Each node 0 to 9 must start a line, and no line may start with 10, so exactly
                // ten nodes are listed.
                assertTrue(parts[g].contains("\n" + i + ":"));
            }
            assertTrue(!parts[g].contains("\n10:"));
        }
        // Rewiring keeps the lattice's n*k/2 = 10*4/2 edges.
        assertTrue(parts[2].contains("edges=20\n"));
        // Five steps of two attachments each, repeats collapsed: between 5 and 10 edges.
        int ba = Integer.parseInt(parts[3].replaceAll("(?s).*edges=(\\d+).*", "$1"));
        // With 5 steps of two attachments each, merged repeats give at least 5 edges (one per
        // step) and at most 10.
        assertTrue(ba >= 5 && ba <= 10);
    }
}
