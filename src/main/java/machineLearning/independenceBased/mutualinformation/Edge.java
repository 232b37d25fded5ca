package machineLearning.independenceBased.mutualinformation;

/**
 * A pair X-Y (X &lt; Y) with a weight. The natural order is ascending by weight; callers sort with
 * Collections.reverseOrder() to get the heaviest pairs first.
 */
public class Edge implements Comparable<Edge> {

    public int X, Y;
    private double weight;

    public Edge(int X, int Y, double weight) {
        this.X = X;
        this.Y = Y;
        this.weight = weight;
    }

    public int compareTo(Edge edge) {
        return Double.compare(weight, edge.weight);
    }
}
