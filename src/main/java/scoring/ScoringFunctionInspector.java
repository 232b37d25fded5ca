/*
 * Scores candidate graphs with a given scoring function and compares each with a reference graph
 * by F-measure, Hamming distance, false positives and false negatives. run() enumerates every
 * subset of the n(n-1)/2 possible edges. For 3 variables that is 3 edges and 8 graphs. It keeps
 * the best-scoring one, then copies the test counters, scores the reference graph and records
 * elapsed time. run(int) scores the reference graph plus random neighbours at each edit distance,
 * and it does not track a best graph, counters or time. Both write one text row per graph to
 * output and fill the paired metric/score arrays.
 */
package scoring;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.math.Combinatorics;

/** Given a (true) network, run the Scoring Function with all
 * possible networks of up to n(n-1)/2 edges in order to examine
 * the global maximum and the shape of the score landscape.
 *
 */
public class ScoringFunctionInspector {

	int n;
	ScoringFunction sf;
	/**
	 * Rows are appended by each run and never cleared, so a second run adds to the first.
	 */
	String output = "";
	/**
	 * One row per graph: [F-measure, score]; hammings holds [Hamming distance, score] in the same
	 * order.
	 */
	public double[][] fmeasures;
	public double[][] hammings;
	UGraphSimple trueGraph;
	public UGraphSimple outputNetwork;
	double scoreOfBestStructure = Double.MIN_VALUE;
	/**
	 * Starting value for the best-score comparison, used only by run().
	 */
	public double bestScore  = Integer.MIN_VALUE;
	
	/** Can be used to limit the number of neighbors computed. */
	public static int step = 1;
	
	public long runtime = 0;
	private long beginRuntime;
	
	public int numberOfTests;
	public int weightedNumberOfTests;
	public double trueNetScore;
	
	public ScoringFunctionInspector(int n, ScoringFunction sf, UGraphSimple trueGraph) {
		this.n = n;
		this.sf = sf;
		this.trueGraph = trueGraph;
	}
	

	public void run() {
		
		this.initRuntime();
		
		// One bit per possible edge; all bits set, so getAllSubsets yields every edge set.
		FastSet fs = new FastSet(n*(n-1)/2);
		fs.setAlltoOne();
		List<FastSet> fss = fs.getAllSubsets();
		
		int i = 0;
		
		fmeasures = new double[fss.size()][2];
		hammings = new double[fss.size()][2];
		
		for (FastSet bitset:fss) {
		
			UGraphSimple g = new UGraphSimple(bitset,n);
			double score = sf.computeScore(g);
			double fmeasure = g.fMeasure(trueGraph);
			double hd = g.hamming(trueGraph);
			double fp = g.falsePositives(trueGraph);
			double fn = g.falseNegatives(trueGraph);
			
			output = output + g.getBOGString() + " "+score+" "+fmeasure+" "+hd+" "+fp+" "+fn+" \n";
			fmeasures[i][0] = fmeasure;
			fmeasures[i][1] = score;
			hammings[i][0] = hd;
			hammings[i][1] = score;
			// Strict comparison keeps the earliest graph when scores tie.
			if (score > bestScore) {
				bestScore = score;
				outputNetwork = g;
			}
			
			i++;
		}
		
		
		// The counters are read from the scoring function before the reference graph is scored, so
		// that last scoring's tests are left out of the copied counts.
		numberOfTests = ((ScoringFunction) sf).numberOfTests;
		weightedNumberOfTests = ((ScoringFunction) sf).weightedNumberOfTests;
		trueNetScore = sf.computeScore(trueGraph);


		this.endRuntime();
		
	}

	public void run (int maxNeighbours) {
		// Seeding from the reference graph's hash makes repeated runs on the same graph draw the
		// same neighbours.
		Random random = new Random(trueGraph.hashCode());
		
		int distances = n*(n-1)/2;
		FastSet trueGraphBitset = trueGraph.getFastSet();
		List <FastSet> neighbours = new ArrayList<FastSet>();
		
		System.out.println("Computing neighbours: ");
		System.out.println("---------");
		
		neighbours.add(trueGraphBitset);
		
		// Distances run from 1 to the total edge count; a larger step skips distances, for example
		// 1, 3, 5 with step 2.
		for (int i=1;i<=distances;i+=step) {
			
			// Prints progress as a fraction, not a percentage: i=25 with 45 distances prints about
			// 0.578.
			if (i%25 == 0) System.out.println(" %"+((double)(i+1)/distances));
			
			// Adds up to maxNeighbours random graphs at exactly i edge changes from the reference
			// graph.
			neighbours.addAll(Combinatorics.getRandomNeighbours(trueGraphBitset, i, n, maxNeighbours, random));
		}
		
		fmeasures = new double[neighbours.size()][2];
		hammings = new double[neighbours.size()][2];
		
		System.out.println("Computing scores: ");
		System.out.println("---------");
		
		int i = 0;
		for (FastSet bitset:neighbours) {
			
			if (i%25 == 0) System.out.println(" %"+((double)(i+1)/neighbours.size()));
			
			UGraphSimple g = new UGraphSimple(bitset,n);
			double score = sf.computeScore(g);
			double fmeasure = g.fMeasure(trueGraph);
			double hd = g.hamming(trueGraph);
			double fp = g.falsePositives(trueGraph);
			double fn = g.falseNegatives(trueGraph);
			
			output = output + g.getBOGString() + " "+score+" "+fmeasure+" "+hd+" "+fp+" "+fn+" \n";
			fmeasures[i][0] = fmeasure;
			fmeasures[i][1] = score;
			hammings[i][0] = hd;
			hammings[i][1] = score;
			
			i++;
			
		}
		
		
		
	}



	protected void initRuntime() {
		
		// Wall-clock milliseconds; endRuntime subtracts this value, so it must be called first.
		beginRuntime = new java.util.GregorianCalendar().getTimeInMillis();
		
	}


	protected void endRuntime() {
		
		runtime = new java.util.GregorianCalendar().getTimeInMillis()-beginRuntime;
		
	}
}
