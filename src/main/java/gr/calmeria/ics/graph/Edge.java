package gr.calmeria.ics.graph;

/** An undirected edge between two node ids; each id prints as its decimal number. */
public class Edge {

    private final Integer n1;
    private final Integer n2;


    public Edge( int n1, int n2 ) {
        this.n1 = n1;
        this.n2 = n2;
    }


    public Integer n1() {
        return n1;
    }


    public Integer n2() {
        return n2;
    }


    @Override
    public String toString() {
        return n1 + "-" + n2;
    }

}
