/*
 * Runs the Trivial annealing demo, captures what it prints, and parses the number between square
 * brackets, which must lie within 0.001 of 3.
 */
package net.sourceforge.jalrenia.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TrivialTest {

    /** Trivial anneals (x - 3)^2 and prints a solution near 3.0. */
    @Test
    public void annealsToThree() {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            Trivial.main(new String[0]);
        } finally {
            // Restored in finally so an exception in main still gives System.out back.
            System.setOut(old);
        }
        String out = buf.toString().trim();
        // Only the text between the first '[' and the first ']' is parsed; output with no brackets
        // makes substring throw.
        double x = Double.parseDouble(out.substring(out.indexOf('[') + 1, out.indexOf(']')));
        assertEquals(3.0, x, 1e-3);
    }
}
