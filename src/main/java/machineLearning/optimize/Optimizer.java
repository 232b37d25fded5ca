package machineLearning.optimize;

/**
 * Interface of an optimizer. To use it, you must customize an implementation of
 * {@link Node} and if needed, also customize an implementation of
 * {@link Selector} and {@link Expander} to match the problem to solve. Compare
 * the nodes with {@link Comparable#compareTo(Object)}, then you can inverse it
 * (multiply by -1 or something else) to stranfly this Optimizer to a minimizer
 * 
 *
 * @param <T>
 *            Type of data for the elements of the path.
 */
public interface Optimizer<T> {

  /**
   * Optimize a problem given an initial solution, this solution is represent in
   * the node It returns the node holding the solution
   */
  Node< ? extends T> optimize();

  int getAscents();

}
