package machineLearning.optimize;

/**
 * A node of an optimizer's search: one solution of the problem, ordered by its quality.
 *
 * @param <T> type of data for the elements of the path.
 */
public interface Node<T> extends Comparable<Node<T>> {
}
