/*
 * Contract for ordering plain Objects through a less-than test and an equality test.
 */
package machineLearning.Utils;

public interface Comparator {

    public  boolean smaller(Object c1, Object c2);
    public  boolean equal(Object c1, Object c2);
}
