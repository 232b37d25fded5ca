package data.models;

import gr.calmeria.ics.graph.Edge;
import gr.calmeria.ics.graph.Graph;
import gr.calmeria.ics.graph.SecondaryGraph;
import gr.calmeria.ics.graph.algo.BarabasiAlbertGenerator;
import gr.calmeria.ics.graph.algo.ErdosRenyiGenerator;
import gr.calmeria.ics.graph.algo.WattsStrogatzGenerator;

import java.util.Random;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;

/**
 * Builds random graphs with the gr.calmeria.ics.graph generators and copies their edges into a
 * UGraphSimple sized by the generated node count.
 */
public class GenerateRandomNetworks {
	
	public static UGraphSimple erdosRenyi(int n, double p, Random r) {
		// Create a graph and invoke the proper algorithm
		Graph graph = new SecondaryGraph();
		
		ErdosRenyiGenerator erg = new ErdosRenyiGenerator( n, p,  r);
		
		erg.generate(graph);
		
		// Create external representations in order to experiment with them
	    UGraphSimple uGraphSimple =new UGraphSimple(graph.nodeCount());
	    
	    for (Edge e : graph.edges()){
	    	// Node ids are parsed from their string form, so each must print as an integer, or a
	    	// NumberFormatException is thrown. They index a graph sized by nodeCount.
	    	uGraphSimple.addEdge(new Integer(e.n1().toString()), new Integer(e.n2().toString()));
    	}
		return uGraphSimple;	    
	}

	public static UGraphSimple wattsStrogatz(int n, int k, double p, Random r) {
		// Create a graph and invoke the proper algorithm
		Graph graph = new SecondaryGraph();
		
		// This generator takes the Random first, then n, p and k, unlike the Erdos-Renyi one.
		WattsStrogatzGenerator wsg = new WattsStrogatzGenerator( r,  n,  p,  k);
		
		wsg.generate(graph);
		// Create external representations in order to experiment with them
	    UGraphSimple uGraphSimple = new UGraphSimple(graph.nodeCount());
	    
	    for (Edge e : graph.edges()){
	    	uGraphSimple.addEdge(new Integer(e.n1().toString()), new Integer(e.n2().toString()));
    	}
		return uGraphSimple;
		
	}

	public static UGraphSimple barabasiAlbert(int steps, int startNodes, int attachedEdgesPerStep, boolean allowParallel, Random r) {
		// Create a graph and invoke the proper algorithm
		Graph graph = new SecondaryGraph();
		
		BarabasiAlbertGenerator wsg = new BarabasiAlbertGenerator(  steps, startNodes, attachedEdgesPerStep, allowParallel);
		
		wsg.generate(graph);
		// Create external representations in order to experiment with them
	    UGraphSimple uGraphSimple = new UGraphSimple(graph.nodeCount());
	    
	    for (Edge e : graph.edges()){
	    	uGraphSimple.addEdge(new Integer(e.n1().toString()), new Integer(e.n2().toString()));
    	}
		return uGraphSimple;
		
	}
	
	public static void main(String[] args) {
		// Fixed seed, and all three calls share r, so each graph also depends on what the earlier
		// calls consumed.
		Random r = new Random(123456);
		// Create a graph and invoke the proper algorithm
		UGraphSimple uGraphSimpleErdosRenyi = erdosRenyi(10, .3 , r);
		System.out.println("\n uGraphSimple Erdos-Renyi: \n"+uGraphSimpleErdosRenyi);
		
		// Create a graph and invoke the proper algorithm
		UGraphSimple uGraphSimpleWattsStrogatz = wattsStrogatz(10,4, .3, r);
		System.out.println("\n uGraphSimple Watts-Strogatz: \n"+uGraphSimpleWattsStrogatz);
		
		// Create a graph and invoke the proper algorithm
		UGraphSimple uGraphSimpleBarabasiAlbert = barabasiAlbert(5, 5, 2, true, r);
		System.out.println("\n uGraphSimple Barabasi-Albert: \n"+uGraphSimpleBarabasiAlbert);
	}

}
