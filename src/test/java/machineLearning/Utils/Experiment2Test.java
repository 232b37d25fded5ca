/*
 * Tests Experiment2's command-line parsing and its run loop through Exp, a small subclass with
 * three controls and two outputs. The parsing test checks defaults, whitespace and quote handling,
 * and the seed and verbose controls that Exp never registers. It also checks that malformed
 * argument lists throw IllegalAccessException. The run test captures standard output and checks
 * that each dataset is processed in order, with its outputs printed after it.
 */
package machineLearning.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class Experiment2Test {

    /** An experiment as the programs write them: one iteration per dataset. */
    static class Exp extends Experiment2 {
        /**
         * Collects the dataset value at each computeValuesForIteration call, so
         * runIteratesOverDatasets can check how many iterations ran and in what order.
         */
        List<String> seen = new ArrayList<>();

        /**
         * Only "dataset" is multi-valued. Both outputs start at -1.0, and "success" is never set,
         * so the run test expects it printed unchanged.
         */
        Exp() throws IllegalAccessException {
            addControl(new ParameterSingleValue<String>("dir", "", "Folder."));
            addControl(new Parameter<String>("dataset", "Datasets.", new String[] {"default_n3.csv"}));
            addControl(new ParameterSingleValue<Integer>("D", 50, "Rows."));
            addOutput(new ParameterSingleValue<Double>("n", -1.0));
            addOutput(new ParameterSingleValue<Double>("success", -1.0));
        }

        @Override
        protected void computeValuesForIteration() throws IllegalAccessException {
            seen.add(getStringValue("dataset"));
            // The count comes from the filename, for example "y_n12.csv" gives 12. Outputs are
            // Double parameters, so it prints as "n = 12.0".
            setOutput("n", Utils.getNumVariablesFromFilename(getStringValue("dataset")) + "");
        }
    }

    @Test
    public void parsing() throws IllegalAccessException {
        Exp e = new Exp();
        assertEquals("default_n3.csv", e.getStringValue("dataset"));
        // The trailing space, the padded " -D " and " 10", and the empty string test trimming and
        // skipping blanks. "-seed" is accepted although Exp never adds it.
        e.readValues(new String[] {"-seed", "7", "-dataset", "a_n4_E-1000.csv ", "b_n6.csv",
            " -D ", " 10", "", "-dir", "ToFind-EMPTY"}, "dataset");
        // Two datasets were given, and getStringValue returns the first, trimmed.
        assertEquals("a_n4_E-1000.csv", e.getStringValue("dataset"));
        assertEquals(10, e.getIntValue("D"));
        assertEquals("ToFind-EMPTY", e.getStringValue("dir"));
        assertEquals(7, e.getIntValue("seed"));
        assertEquals(0, e.getIntValue("verbose"));

        Exp d = new Exp();
        d.readValues(new String[] {"-verbose", "2"});
        assertEquals(50, d.getIntValue("D"));
        // With no "-seed" argument the default is 123456, and "verbose" defaults to 0, as the
        // first block shows.
        assertEquals(123456, d.getIntValue("seed"));
        assertEquals(2, d.getIntValue("verbose"));
        // A second readValues on the same object: the spaces inside the dir value survive, and a
        // quoted value is split into two datasets.
        d.readValues(new String[] {"-dir", "/r/IBMAP search space/", "-dataset", "\"x_n4.csv y_n5.csv\""}, "dataset");
        assertEquals("/r/IBMAP search space/", d.getStringValue("dir"));
        assertEquals("x_n4.csv", d.getStringValue("dataset"));

        // Rejected cases, in order: an unknown option, two values for a single-valued control, and
        // a value before any option.
        String[][] bad = {{"-bogus", "1"}, {"-D", "1", "2"}, {"stray", "-D", "1"}};
        for (String[] args : bad) {
            try {
                new Exp().readValues(args, "dataset");
                // Reached only if readValues did not throw. The message shows which argument list
                // was accepted.
                fail(String.join(" ", args));
            } catch (IllegalAccessException expected) {
                // unknown option, two values for a single-valued control, value before any option
            }
        }
    }

    @Test
    public void runIteratesOverDatasets() throws IllegalAccessException {
        Exp e = new Exp();
        e.readValues("-verbose 2 -seed 1 -dataset x_n4.csv y_n12.csv".split(" "), "dataset");
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The finally block restores the real stream even if run throws, so later tests still
        // print normally.
        System.setOut(new PrintStream(buf));
        try {
            e.run();
        } finally {
            System.setOut(old);
        }
        assertEquals(List.of("x_n4.csv", "y_n12.csv"), e.seen);
        String out = buf.toString();
        int first = out.indexOf("dataset = x_n4.csv");
        int second = out.indexOf("dataset = y_n12.csv");
        // Position checks enforce order: x's dataset line, then its "n = 4.0", then y's dataset
        // line.
        assertTrue(out, first >= 0 && out.indexOf("n = 4.0") > first && second > out.indexOf("n = 4.0"));
        assertTrue(out, out.indexOf("n = 12.0") > second && out.contains("success = -1.0"));
    }
}
