/*
 * Represents a node of a directed graph that also serves as a search-tree node. It holds child and
 * parent edge lists, a FastSet state sized 2n whose upper half n..2n-1 marks node indices, and
 * search data: a search parent, a depth, a priority and three cost values. The edge methods edit
 * the lists, and setTruthValue toggles this node's own mark in the state, which getS reads back as
 * a set of indices. compareTo orders nodes by the cost field that compareMode selects, so sorted
 * collections of nodes follow that field.
 */
package machineLearning.Graphs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import machineLearning.Utils.FastSet;
import machineLearning.Utils.Set;

public class GraphNode implements GraphNodeI,Comparable<GraphNode>{ 

    /************************* STATIC MEMBERS DECLARATION *****************************/
    public static final int COMPARE_BY_G				= 0;
    public static final int COMPARE_BY_LOCAL_G			= 1;
    public static final int COMPARE_BY_PRIORITY = 2;
    public static final int COMPARE_BY_AVERAGE_G = 3;


    /************************* PROTECTED AND PRIVATE MEMBERS DECLARATION *****************************/
    protected ArrayList<GraphicalModelNode> children; //determines by the edges
    /**
     * Incoming edges; the index-based constructors replace this vector with one that starts empty
     * and grows by two.
     */
    protected Vector<GraphicalModelNode> parents = new Vector<GraphicalModelNode>(); //determines by the edges
    protected Vector<GraphicalModelNode> blanket = new Vector<GraphicalModelNode>();
    /**
     * Holds 2n positions; position n+i marks index i, and getS reads those marks back.
     */
    protected FastSet state;
    /**
     * Predecessor in a search tree, separate from the parents edge list; setParent also derives
     * depth from it.
     */
    protected GraphicalModelNode parent = null;        //used by search algorithms
    protected double priority = 0.0;
    private boolean truth_value;

    private int depth = 0;  //depth in the search tree. The root has depth = 0 and the children's root has depth = 1. Etc.
    
    protected String name = "";
    protected int index;

    /**
     * existDoublePath sets this flag and never clears it.
     */
    public boolean visited;     //used during DFS of one path


    private Double g = 0.0;
    private Double localG = 0.0;
    private Double avgG = 0.0;
    /**
     * Only the three-argument constructor checks this value; if it is assigned any other value
     * directly, compareTo throws.
     */
    public int compareMode = COMPARE_BY_G;


    /**
     * Attribute count that fixes the state layout: lower half 0..n-1 and upper half n..2n-1.
     */
    public int n;



    /************************* METHODS DECLARATION *****************************/


    /****** CONSTRUCTORS *****/
    public GraphNode(String _name){
        children = new ArrayList<GraphicalModelNode>();
        parents = new Vector<GraphicalModelNode>(0,2);
        name = _name;
        visited = false;
    }



    public GraphNode(String _name, int _index){
        children = new ArrayList<GraphicalModelNode>();
        parents = new Vector<GraphicalModelNode>(0,2);
        name 	= _name;
        index	= _index;
        visited = false;
    }


    /**
     * Leaves children and state null, so setChildren and setState must be called before any method
     * that reads them.
     */
    public GraphNode(){
    }


    public GraphNode(int _index){
        children = new ArrayList<GraphicalModelNode>();
        parents = new Vector<GraphicalModelNode>(0,2);
        name = ""+_index;
        index	= _index;
        visited = false;
    }


    public GraphNode(int n, int index){
        this.n = n;
        children = new ArrayList<GraphicalModelNode>();
        parents = new Vector<GraphicalModelNode>(0,2);
        name = ""+index;
        this.index	= index;
        visited = false;

        // Example: n = 5 and index = 2 give a state of 10 positions with position 7 marked, so
        // getS returns {2}.
        this.state  = new FastSet(n*2);
        this.state.add(n + index());
    }


    public GraphNode(int n, int index, int compareMode){
        children = new ArrayList<GraphicalModelNode>();
        parents = new Vector<GraphicalModelNode>(0,2);
        name = ""+index;
        this.n = n;
        this.index	= index;
        visited = false;

        this.state  = new FastSet(n*2);
        // Marks position n + index, in the upper half, so getS reports index.
        this.state.add(n + index());

        // Any mode other than the four constants raises a RuntimeException, which happens after
        // the state has been built.
        if( compareMode == COMPARE_BY_G || compareMode == COMPARE_BY_LOCAL_G || compareMode == COMPARE_BY_AVERAGE_G || compareMode == COMPARE_BY_PRIORITY ){
            this.compareMode = compareMode;
        }
        else{
            throw new RuntimeException("Invalid compare method. It must be on of GraphNode constants!");
        }

    }


    /**
     * Makes new lists holding the same child and parent objects. State, search parent, priority,
     * depth and avgG are not carried over, and compareMode goes back to COMPARE_BY_G.
     */
    public GraphNode( GraphNode node ){
        this.n = node.n;
        this.name = node.name;
        this.index = node.index;
        this.visited = node.visited;
        this.children = new ArrayList<GraphicalModelNode>(node.children);
        this.parents = new Vector<GraphicalModelNode>(node.parents);
        this.localG = node.localG;
        this.g = node.g;
        this.truth_value = node.truth_value;
    }

    public GraphNode( GraphNode node, int numberOfAttributes ){
        this.name = node.name;
        this.index = node.index;
        this.visited = node.visited;
        this.children = new ArrayList<GraphicalModelNode>(node.children);
        this.parents = new Vector<GraphicalModelNode>(node.parents);
        this.localG = node.localG;
        this.g = node.g;
        // Builds a fresh state from numberOfAttributes and marks numberOfAttributes + index, as
        // the index-based constructors do.
        this.state  = new FastSet(numberOfAttributes*2);
        this.state.add( numberOfAttributes + index() );

    }

    /******************** COMMON OPERATIONS **************************************/


    @Override
    public String toString(){
        if(parent!=null)
            return "{[" +index+ (truth_value?"I":"D")+ "], priority: "+ getPriority() +", parent: "+parent.index+(parent.getTruthValue()?"I":"D") +" }";
        else
            return "{[" +index+ (truth_value?"I":"D")+ "], priority: "+ getPriority() +", parent: null }";
    }


    public String toStringWithNeighbors(){
        final int TAB = 15;
        String aux;
        if ( name.length() > TAB )
            name.substring(0, TAB);
        else
        {
            aux = name;
            for ( int i  = 0; i < TAB - name.length(); i++)
                aux += " ";
        }

        String out = this.toString() + " : ";
        // Each child index is cut or right-padded with spaces to fifteen characters, so the
        // columns line up.
        for ( int i = 0; i < outDegree(); i++)
        {
            aux = "" + getChild(i).index();
            if ( aux.length() > TAB )
                aux = aux.substring(0, TAB);
            else
                for ( int j = aux.length(); j < TAB; j++ )
                    aux += " ";
            out += aux + " ";
        }

        return  out;
    }

// METHODS COMMON FOR DIGRAPHS AND GRAPHS

    /**
     *	Compute the number of outgoing edges of the node
     */
    public int outDegree(){ return children.size(); }

    public int numChildren()
    {return children.size();}

    public int inDegree(){ return parents.size();}

    public int numParents(){ return parents.size();}

    public int degree(){ return parents.size()+ children.size();}



    /**
     *	returns the adjacency list
     */
    public final ArrayList<GraphicalModelNode> adjacencyList()
    {
        // Returns the live list, so a caller's edits change this node's edges.
        return children;
    }
    public final Set adjacencySet()
    {
        // The Set is built from a fresh Vector holding the children, so it does not share the
        // child list itself.
        Vector v = new Vector();
        v.addAll(children);

        return new Set (v);
    }

    /**
     *	Return the neighbors of the node in a Set
     */
    public final Set neighbors() { return adjacencySet();}

    /*
     *	Add a child to the list of children of the node, if not already there
     */
    public void addChild(GraphicalModelNode child){
        // Duplicates are found by index and not by equals, so two distinct objects with the same
        // index count as one child.
        boolean exists = false;
        for (int i = 0; i < children.size(); i++){
            if (child.index == children.get(i).index){
                exists = true;
            }
        }
        if (!exists) children.add(child);
    }

    /*
     *	Add a child to the list of children of the node
     */
    public void myAddChild(GraphicalModelNode child){
        children.add(child);
    }

    /*
     *	Remove a child from the list of children
     */
    public boolean removeChild(GraphNode child){
        // Matches by equals through ArrayList.remove(Object), unlike addChild, which matches by
        // index.
        return children.remove(child);
    }

    /*
     *	Add a parent to the list of parents of the node
     */
    public void addParent(GraphicalModelNode parent){
        parents.addElement(parent);
    }

    /*
     *	Remove a parent from the list of parents
     */
    public boolean removeParent(GraphNode parent){
        return parents.remove(parent);
    }

    /*
     *	Returns the child in the <index> position
     */
    public GraphicalModelNode getChild(int index){
        return children.get(index);
    }

    public String name(){
        return name;
    }

    public int index(){
        return index;
    }

    public void name(String newName){
        name = newName;
    }

    /*
     *	Return the parent in the i-th position
     */
    public GraphNode getParent(int index){
        return parents.elementAt(index);
    }

    /**
     *	returns the index of u in the children vector, -1 if not a children
     */
    public int indexOfChild(GraphNode u)
    {
        return children.indexOf(u);
    }

    /**
     *	returns the index of u in the parent vector, -1 if not a parent
     */
    public int indexOfParent(GraphNode u)
    {
        return parents.indexOf(u);
    }

    /**
     *	Return true if u is this node or a child with the same index as u exists
     */
    public final boolean existEdge(GraphNode u)
    {
        // Counts the node itself as adjacent before it scans the children by index.
        if (this.equals(u))
            return true;
        for (int i = 0; i < children.size(); i++)
        {
            if (getChild(i).index == u.index)
                return true;
        }

        return false;
    }

    // METHODS FOR SPACE MODEL

    /*
     *	Return the node's state
     */
    public FastSet getState(){
        return state;
    }

    public FastSet getS(){
        // Example: n = 3 with positions 3 and 5 marked gives {0, 2}; positions below n are
        // ignored.
        FastSet condSet = new FastSet(n);
        for (int j = 0; j < n ; j++)
            if (state.isMember(j + n))
                condSet.add(j);

        return condSet;
    }

    /*
     *	Set the node's state
     */
    public void setState(FastSet predecessors){
        state = predecessors;
    }

    /*
     *	Recursively walks up through the parents, returning true as soon as an already visited node is reached
     */
    public boolean existDoublePath(){

        // Returns true when a node is reached a second time through parent links, which happens
        // when two upward paths meet or a cycle exists. The visited flags must be false on entry
        // for every node involved, because this method sets them and never resets them, even when
        // it returns false.
        if(visited){
            return true;
        }
        visited = true;

        for ( int i = 0; i < inDegree(); i++ )
        {
            GraphNode p = getParent(i);
            if ( p.existDoublePath() )
                return true;
        }

        return false;
    }

    /**
     * Copies only the name and clears visited; edges, state and costs stay as they are.
     */
    public void makeCopyFrom(GraphNode old)
    {
        name = old.name;
        visited = false;
    }

    public ArrayList<GraphicalModelNode> getChildren() {
        return this.children;
    }

    /**
     * Takes a Set whose elements are Sets of nodes and collects each member that is a child of
     * this node. A child that appears in several inner sets is added once for each time it
     * appears.
     */
    public ArrayList<GraphicalModelNode> getChildrenIntoClique(Set clique){
        ArrayList<GraphicalModelNode> childrenInClique = new ArrayList<GraphicalModelNode>();

        Iterator i = clique.iterator();
        while(i.hasNext()){
            Iterator j = ( (Set) i.next() ).iterator();
            while(j.hasNext()){
                GraphicalModelNode node = (GraphicalModelNode) j.next();
                // With the compareTo shown here, zero comes back only when node is this same
                // object, so this check skips the node itself.
                if( this.compareTo(node) != 0 )
                    if( this.children.contains(node)){
                        childrenInClique.add(node);
                    }
            }
        }

        return childrenInClique;
    }

    public void setChildren(ArrayList<GraphicalModelNode> children) {
        this.children = children;
    }

    public Double getG() {
        return g;
    }

    /**
     * If g changes while the node sits in a collection ordered by g, that collection's order
     * becomes stale.
     */
    public void setG(Double g) {
        this.g = g;
    }


    public GraphicalModelNode getParent() {
        return parent;
    }

    public void setParent(GraphicalModelNode parent) {
        // Depth comes from the new search parent, so the parent's own depth must be set first; a
        // null argument throws NullPointerException.
        this.depth = parent.getDepth() + 1;
        this.parent = parent;
    }

    public double getPriority() {
        return priority;
    }

    /**
     * If priority changes while the node sits in a collection ordered by priority, that
     * collection's order becomes stale.
     */
    public void setPriority(double priority) {
        this.priority = priority;
    }


    public void setTruthValue(boolean test){
        setTruthValue(test,false);
    }

    /**
     * A true value clears this node's mark at n + index in state, and false sets it; when
     * notAddToBlanket is true, only the flag changes. Example: n = 4 and index = 1 toggle position
     * 5.
     */
    public void setTruthValue(boolean test, boolean notAddToBlanket){
        truth_value = test;
        if (!notAddToBlanket){
            if (test == true){
                state.remove(index() + n);
            }
            else{
                state.add(index() + n);
            }
        }
    }


    public boolean getTruthValue() {
        return truth_value;
    }

    public Vector<GraphicalModelNode> getBlanket() {
        return blanket;
    }

    public void setBlanket(Vector<GraphicalModelNode> blanket) {
        this.blanket = blanket;
    }


    @Override
    public int compareTo(GraphNode graphNode) {
        // Sorts in ascending order by the field chosen by this node's compareMode; the other
        // node's mode is ignored. Ties between distinct objects return BEFORE, so only the same
        // instance compares EQUAL and sorted sets keep every tied node. Example: a g of 2.0
        // against 3.0 gives -1, and 3.0 against 2.0 gives 1.
        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;
        if( this.compareMode == COMPARE_BY_G ){
            if (  this.getG() < graphNode.getG() ) return BEFORE;
            if (  this.getG() > graphNode.getG() ) return AFTER;
                else if( this == graphNode ) return EQUAL;
            else return BEFORE;
        }
        else {
            if( this.compareMode == COMPARE_BY_LOCAL_G ){
                if(this.getLocalG() < graphNode.getLocalG())
                    return BEFORE;
                if(this.getLocalG() > graphNode.getLocalG())
                    return AFTER;
                    else if( this == graphNode ) return EQUAL;
                else return BEFORE;
            }
            else
            if( this.compareMode == COMPARE_BY_AVERAGE_G ){
                if(this.getAvgG() < graphNode.getAvgG())
                    return BEFORE;
                if(this.getAvgG() > graphNode.getAvgG())
                    return AFTER;
                else if( this == graphNode ) return EQUAL;
                else return BEFORE;
            } else if(this.compareMode == COMPARE_BY_PRIORITY){
                if(this.getPriority() < graphNode.getPriority())
                    return BEFORE;
                if(this.getPriority() > graphNode.getPriority())
                    return AFTER;
                else if( this == graphNode ) return EQUAL;
                else return BEFORE;
            }
                else throw new RuntimeException("Invalid value in compareMethod field");
        }
    }

    /**
     * Read when nodes are ordered with COMPARE_BY_LOCAL_G.
     */
    public Double getLocalG() {
        return localG;
    }

    public void setLocalG(Double localG) {
        this.localG = localG;
    }


    public int getDepth() {
        return depth;
    }

    /**
     * Replaces the depth that setParent derived.
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }


    /**
     * Read only when nodes are ordered with COMPARE_BY_AVERAGE_G; the copy constructors do not
     * carry it over.
     */
    public Double getAvgG() {
        return avgG;
    }

    public void setAvgG(Double avgG) {
        this.avgG = avgG;
    }
}
