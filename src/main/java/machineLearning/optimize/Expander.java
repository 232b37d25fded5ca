package machineLearning.optimize;

import java.util.List;

/**
 * Generate the list of children of an inner node
 * 
 *
 * @param <T>
 *            Type of data for the elements of the path.
 */
public interface Expander<T> {

  /**
   * Returns the children of an inner node.
   * 
   * @param node
   *          The node represent the current solution of a problem
   * @return The list of children
   */
  List<Node< ? extends T>> expand(final Node< ? extends T> node);

}
