package machineLearning.independenceBased.hiton;

import java.util.GregorianCalendar;
import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.independenceBased.IndependenceTest;

/**
 * Same implementation as {@link HHC}, but using {@link HITONPC2} on every node
 */
public class HHC2{
	//parameters
	private int n;
	private IndependenceTest IT; //conditional independence test

	private UGraphSimple outputNetwork; //local structure induced

	private double runtime;
	public boolean verbose = false;
	private int weightedNumberOfTests;
	private int numberOfTests;

	public HHC2(int n,IndependenceTest IT){
		this.n = n;

		// The graph is created only here. Repeated run() calls keep adding edges to it, while the
		// counters are reset.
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
		HITONPC2 hitonpc = null;
		for(int x = 0; x < n; x++){//for all variables
			if (verbose) System.out.println("-------------------\n Learning blanket of variable "+x);
			// Each target gets a fresh HITONPC2, so its tpc, open and counters start empty.
			hitonpc = new HITONPC2(x,n,IT);
			List<Integer> blanket = hitonpc.run(); //get the blanket of the target

			//update tests stats
			numberOfTests += hitonpc.getNumberOfTests();
			weightedNumberOfTests += hitonpc.getWeightedNumberOfTests();

			if (verbose) System.out.println("blanket learned "+blanket);
			//update graph
			for(Integer y : blanket){
				// An edge is added when y is in x's set alone; x need not be in y's set.
				outputNetwork.addEdge(x,y);
			}
		}
		if (verbose) System.out.println("Final structure : " +outputNetwork+"\n---------\n");
		// The difference of two long millisecond values, widened to double on storing.
		runtime = new GregorianCalendar().getTimeInMillis()-beginRuntime;
	}

	public UGraphSimple getOutputNetwork() {
		return outputNetwork;
	}

	public double getRuntime() {
		return runtime;
	}

	public int getNumberOfTests() {
		return numberOfTests;
	}

	public int getWeightedNumberOfTests() {
		return weightedNumberOfTests;
	}
}
