/*
 * Adds two single-bit verbosity flags, bits 4 and 5, for combining with OR.
 */
package machineLearning;

import machineLearning.Utils.VerboseLevels;

public class pfmnVL extends VerboseLevels{
    public static final int MAINLOOP=1<<4;
    public static final int SAMPLE_NEIGHBORS_TESTS=1<<5;
}
