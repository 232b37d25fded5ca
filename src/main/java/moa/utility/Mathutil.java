package moa.utility;

/**
 * Mean and standard deviation of a sample.
 */
public class Mathutil {

    public static double findMean(double[] a) {
        double sum = 0;
        for (double v : a) {
            sum += v;
        }
        return sum / a.length;
    }

    /** Population standard deviation (divides by N), so one value gives 0. */
    public static double findStDev(double[] a) {
        double mean = findMean(a);
        double sum = 0;
        for (double v : a) {
            sum += (v - mean) * (v - mean);
        }
        return Math.sqrt(sum / a.length);
    }
}
