/*
 * Marker interface with no members, which GraphNode implements.
 */
package machineLearning.Graphs;

public interface GraphNodeI {
}
