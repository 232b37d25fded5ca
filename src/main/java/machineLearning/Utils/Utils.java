package machineLearning.Utils;

import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers: assertions that report and go on, number formatting and parsing, and plain
 * text file writing. None of them throws a checked exception.
 */
public class Utils {

    /** Switches the debug self-checks (ASSERT()) of the graph classes and TestsAccuracy. */
    public static final boolean _ASSERT = false;

    /** Cost factor of one parameter in BNNode's description length. */
    public static int d = 1;

    /** Returns cond; when it is false, reports msg on stderr and goes on. */
    public static boolean FORCED_ASSERT(boolean cond, String msg) {
        if (!cond) {
            System.err.println("ASSERTION FAILED: " + msg);
        }
        return cond;
    }

    public static boolean ASSERT(boolean cond, String msg) {
        return FORCED_ASSERT(cond, msg);
    }

    /** v with the given number of decimals, e.g. (3.14159, 2) gives 3.14. */
    public static String myDoubleToString(double v, int digits) {
        return String.format(java.util.Locale.US, "%." + digits + "f", v);
    }

    /** The number in s, or Double.MIN_VALUE when s is not a number. */
    public static double myParseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Double.MIN_VALUE;
        }
    }

    /**
     * Writes content to fileName, creating it when missing; append=false truncates it first.
     * With echo the content is also printed on stdout.
     */
    public static void writeStringToFile(String content, String fileName, boolean append, boolean echo) {
        try (FileWriter w = new FileWriter(fileName, append)) {
            w.write(content);
        } catch (IOException e) {
            System.err.println("Cannot write " + fileName + ": " + e.getMessage());
        }
        if (echo) {
            System.out.print(content);
        }
    }

    /** Creates fileName, or truncates it to zero length. */
    public static void emptyFile(String fileName) {
        writeStringToFile("", fileName, false, false);
    }

    public static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }

    /** The binomial coefficient C(n,k), 0 when k is out of 0..n. */
    public static double choose(int n, int k) {
        if (k < 0 || k > n) {
            return 0;
        }
        double c = 1;
        for (int i = 1; i <= k; i++) {
            c = c * (n - k + i) / i;
        }
        return Math.rint(c);
    }

    /** The integer after the first "_n" of a sampled-dataset name: sampledData_n12_t5... gives 12. */
    public static int getNumVariablesFromFilename(String name) {
        Matcher m = Pattern.compile("_n(\\d+)").matcher(name);
        if (!m.find()) {
            throw new IllegalArgumentException("No _n<number> in " + name);
        }
        return Integer.parseInt(m.group(1));
    }
}
