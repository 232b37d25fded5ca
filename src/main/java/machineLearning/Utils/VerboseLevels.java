/*
 * Defines verbosity flags as bit values. UP, HIGHER, SUPER and INCLUSIVE all equal 2, and RESULT
 * and RESULTS both equal 4.
 */
package machineLearning.Utils;

public class VerboseLevels {

    public static final int LOG = 1;
    public static final int UP = 1 << 1;
    public static final int HIGHER = 1 << 1;
    public static final int SUPER = 1 << 1;
    public static final int INCLUSIVE = 1 << 1;
    public static final int RESULT = 1 << 2;
    public static final int RESULTS = 1 << 2;
    public static final int SIMPLE = 1 << 3;

}
