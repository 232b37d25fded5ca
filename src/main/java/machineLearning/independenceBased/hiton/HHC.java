package machineLearning.independenceBased.hiton;

import java.util.GregorianCalendar;
import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.independenceBased.IndependenceTest;

/**
 * Builds an undirected structure by running HITONPC once per variable and joining each variable to
 * every member of the set returned for it.
 */
public class HHC{
	//parameters
	private int n;
	private IndependenceTest IT; //conditional independence test

	private UGraphSimple outputNetwork; //local structure induced

	private long runtime;
	public boolean verbose = false;
	private int weightedNumberOfTests;
	private int numberOfTests;

	public HHC(int n,IndependenceTest IT){
		this.n = n;

		// The graph is created only here. A second run() adds edges to the first run's graph,
		// while the test counters restart at zero.
		outputNetwork = new UGraphSimple(n); //initialize graph without edges
		this.IT = IT;
	}

	/**
	 * runs the hiton PC algorithm on every node
	 */
	public void run(){
		long beginRuntime = new GregorianCalendar().getTimeInMillis();
		if (verbose) System.out.println("EXECUTING HHC -------------------\n ");
		//run hiton for each node and form the blankets
		numberOfTests = 0;
		weightedNumberOfTests = 0;
		HITONPC hitonpc = null;
		for(int x = 0; x < n; x++){//for all variables
			if (verbose) System.out.println("-------------------\n Learning blanket of variable "+x);
			hitonpc = new HITONPC(x,n,IT);
			List<Integer> blanket = hitonpc.run(); //get the blanket of the target

			//update tests stats
			numberOfTests += hitonpc.getNumberOfTests();
			// Summed over all targets, so a test repeated for different targets is counted each
			// time.
			weightedNumberOfTests += hitonpc.getWeightedNumberOfTests();

			if (verbose) System.out.println("blanket learned "+blanket);
			//update graph
			for(Integer y : blanket){
				// An edge is added when y is in x's set, whether or not x is in y's set.
				outputNetwork.addEdge(x,y);
			}
		}
		if (verbose) System.out.println("Final structure : " +outputNetwork+"\n---------\n");
		// Wall-clock milliseconds for the whole loop.
		runtime = new GregorianCalendar().getTimeInMillis()-beginRuntime;
	}

	public UGraphSimple getOutputNetwork() {
		return outputNetwork;
	}

	public long getRuntime() {
		return runtime;
	}

	public int getNumberOfTests() {
		return numberOfTests;
	}

	public int getWeightedNumberOfTests() {
		return weightedNumberOfTests;
	}
}
