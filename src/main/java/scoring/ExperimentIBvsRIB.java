/*
 * Sweeps every combination of n, tau and D, loading a sampled dataset and its true network each
 * time. It then builds every graph reachable by flipping a subset of the true edges (removals) or
 * of the true non-edges (additions). Each graph is scored both by a sum of Bayesian
 * independence-test log-probabilities and by RIBScore, and paired with its Hamming distance to the
 * true network. The pairs and the summed timings are plotted to EPS files. All methods share
 * static state (dataset, test, trueNetwork) that loadDataset replaces, so it must run before both
 * experiments for each combination.
 */
package scoring;

import com.panayotis.gnuplot.JavaPlot;
import com.panayotis.gnuplot.plot.DataSetPlot;
import com.panayotis.gnuplot.terminal.PostscriptTerminal;

import data.Dataset;

import java.util.ArrayList;
import java.util.List;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

import mn.learn.ib.algs.ibmap.score.RIBScore;

import org.paukov.combinatorics.Factory;
import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;

public class ExperimentIBvsRIB {
	
	private static ExperimentIBvsRIB experiment;
	public BayesianTest IT = null;
	/**
	 * Replaced by loadDataset for each combination; every perturbed graph starts as a copy of it,
	 * and every Hamming distance is measured against it.
	 */
	public static UGraphSimple trueNetwork;
	/**
	 * Input CSVs are looked up in this directory under the name pattern that loadDataset builds.
	 */
	private static String dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
	private static String resultsDir = "/home/researcher/projects/current/thesis/experiments/ribscore2/landscape/";
	/**
	 * Parameter grid walked by run as nested loops: 1 × 4 × 7 = 28 combinations, each producing
	 * two plots.
	 */
	private static int[] ns = { 6 };
	private static int[] taus = { 1,2,4,8  };
	private static int[] Ds = { 20, 40, 80, 160, 320, 640, 1280};
	/**
	 * Fills the R suffix of the dataset file name and is passed through to every experiment.
	 */
	private static int repetition = 1;
	/**
	 * Set together by loadDataset and read by the scoring methods; the test is bound to this
	 * dataset.
	 */
	private static FastDataset dataset;
	private static String fileNameToLoad;
	private static IndependenceTestOnData test;
	
	
	/**
	 * Any IllegalAccessException from run prints its stack trace and ends the process with exit
	 * status 1.
	 */
	public static void main( String[] args )
	{
		try {
			experiment = new ExperimentIBvsRIB();
			run(args);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}	
	}
	
	/**
	 * For each combination, loadDataset must come first, because both experiments read the
	 * network, dataset and test it installs.
	 */
	private static void run( String[] args ) throws IllegalAccessException
	{
		for( int n : ns )
			for( int tau : taus ) 
				for( int D : Ds ) {
					System.out.println( "n "+n+" tau "+tau+" D "+D );
					loadDataset(n, tau, D, repetition);
					showImpactOfFalseNegatives(n, tau, D, repetition);
					showImpactOfFalsePositives(n, tau, D, repetition);
				}
		
	}

	/**
	 * For example, n=6, tau=2 and repetition=1 give sampledData_n6_t2_E100_M500_R1.csv. Reading
	 * fills the new dataset and the true MarkovNet together, and D is passed into that read.
	 */
	private static void loadDataset(int n, int tau, int D, int repetition) {

		String datasetName = "sampledData_n"+n+"_t"+tau+"_E100_M500_R"+repetition+".csv";

		fileNameToLoad = dir+datasetName;

		dataset = new FastDataset();
		MarkovNet trueNet = new MarkovNet();
		trueNet.read(dataset, fileNameToLoad, 5, D);	
		trueNetwork = new UGraphSimple(trueNet);
		test = new BayesianTest(dataset,true);
	}

	/**
	 * Tests every ordered pair X≠Y, so each unordered pair is tested twice. The test is X against
	 * Y given X's blanket in g without Y. Each test adds the logProbs entry for the outcome g
	 * asserts: entry 1 when the edge exists, entry 0 when it is absent. Returns {Hamming distance
	 * to trueNetwork, summed score}.
	 */
	private static double[] showClosureAndIBScoreOfStructure(int n, int tau, int D, int repetition, UGraphSimple g) {
		
		double globalScore = 0.0;
		for (int X = 0; X < n; X++) {
			
			double blanketScore = 0.0;
			for (int Y = 0; Y < n; Y++) {
				if (X!= Y) {
					FastSet blanketOfX = g.getBlanketOf(X);
					// Y must leave the conditioning set because it is the variable being tested
					// against X.
					blanketOfX.remove(Y);
					boolean existEdge = g.existEdge(X, Y);
					TripletSets triplet = new TripletSets(X, Y, blanketOfX) ;
					double[] logLikelihoods = test.log_likelihoods(triplet, test.threshold());
					double[] pValues = test.logProbs(logLikelihoods);
					double pValueOfTest = existEdge ? pValues[1] : pValues[0];
					blanketScore += pValueOfTest;					
				}
			}
			globalScore += blanketScore;
		}
		
		double hd = g.hamming(trueNetwork);
		
		double[] result = new double[2];
		result[0] = hd;
		result[1] = globalScore;
		
		return result;		
	}

	/**
	 * Scores g with RIBScore on its undirected-graph form and on dataset2, and returns {Hamming
	 * distance, total score} in the same layout as the IB scorer.
	 */
	private static double[] showRIBScoreOfStructure(int n, int tau, int D, int repetition, Dataset dataset2, UGraphSimple g) {
		
		double score = new RIBScore().computeScore(g.convertToUndirectedGraph(), dataset2).getTotalScore();
		double hd = g.hamming(trueNetwork);

		double[] result = new double[2];
		result[0] = hd;
		result[1] = score;

		return result;
	}

	/**
	 * Copies the test's instances into a Dataset of n binary variables for RIBScore. It then
	 * labels each true edge "i,j" with i<j and enumerates every subset of those labels. Flipping a
	 * subset on a copy of the true network removes those edges. With e true edges this yields 2^e
	 * graphs; for example, e=3 gives 8, and the empty subset is the true network at Hamming
	 * distance 0.
	 */
	private static void showImpactOfFalseNegatives(int n, int tau, int D,
			int repetition) {
		
		Dataset dataset2 = new Dataset(D, Dataset.getUniformDomainSizes(n, 2));
		for(FastInstance instance : test.data.instances) {
			List<Integer> example = new ArrayList<Integer>(n);
			example = instance.getValues2();
			dataset2.addExample(example);
		}
		
		ICombinatoricsVector<String> initialVector = Factory.createVector();
		
		for (int i = 0; i < n ; i++)
			for (int j = i+1 ; j < n; j++) {
				if (trueNetwork.existEdge(i, j)) 
					initialVector.addValue(""+i+","+j);
			}
		Generator<String> gen = Factory.createSubSetGenerator(initialVector);
		
		// One row per subset, filled in generator order through k: column 0 holds the Hamming
		// distance and column 1 the score.
		double[][] hammingsIBMAP1 = new double[(int) gen.getNumberOfGeneratedObjects()][2];
		double[][] hammingsRIBScore = new double[(int) gen.getNumberOfGeneratedObjects()][2];
		int k = 0;
		long runtimeIBScore = 0;
		long runtimeRIBScore = 0;
		for(ICombinatoricsVector<String> combination : gen) {
			UGraphSimple neighbor = new UGraphSimple(trueNetwork);
			for(String edge : combination.getVector()) {
				// Splits the "i,j" label back into the two node indices.
				int i = new Integer(edge.split(",")[0]);
				int j = new Integer(edge.split(",")[1]);
				neighbor.flipEdge(i,j);
			}
			
			// Wall-clock milliseconds around each scorer; the totals appear in the plot legends.
			long runtime = new java.util.GregorianCalendar().getTimeInMillis();
			double[] resultsIBMAP1 = showClosureAndIBScoreOfStructure(n, tau, D, repetition, neighbor);
			runtime = new java.util.GregorianCalendar().getTimeInMillis() - runtime;
			runtimeIBScore += runtime;

			hammingsIBMAP1[k][0] = resultsIBMAP1[0];
			hammingsIBMAP1[k][1] = resultsIBMAP1[1];
			
			runtime = new java.util.GregorianCalendar().getTimeInMillis();
			double[] resultsRIBScore = showRIBScoreOfStructure(n, tau, D, repetition, dataset2, neighbor);
			runtime = new java.util.GregorianCalendar().getTimeInMillis() - runtime;
			runtimeRIBScore += runtime;
			hammingsRIBScore[k][0] = resultsRIBScore[0];
			hammingsRIBScore[k][1] = resultsRIBScore[1];
			k++;
		}
		plot(n, tau, D, repetition, hammingsIBMAP1, hammingsRIBScore, "FalseNegatives-RIB-Score", runtimeIBScore, runtimeRIBScore );

	}

	/**
	 * Same procedure as the false-negative run, but over absent pairs, so each flip adds an edge.
	 * For n=6 there are 15 pairs; with e true edges that leaves 15−e non-edges and 2^(15−e) graphs
	 * to score.
	 */
	private static void showImpactOfFalsePositives(int n, int tau, int D,
			int repetition) {
		
		Dataset dataset2 = new Dataset(D, Dataset.getUniformDomainSizes(n, 2));
		for(FastInstance instance : test.data.instances) {
			List<Integer> example = new ArrayList<Integer>(n);
			example = instance.getValues2();
			dataset2.addExample(example);
		}
		
		ICombinatoricsVector<String> initialVector = Factory.createVector();
		
		for (int i = 0; i < n ; i++)
			for (int j = i+1 ; j < n; j++) {
				if (!trueNetwork.existEdge(i, j)) 
					initialVector.addValue(""+i+","+j);
			}
		Generator<String> gen = Factory.createSubSetGenerator(initialVector);
		
		double[][] hammingsIBMAP1 = new double[(int) gen.getNumberOfGeneratedObjects()][2];
		double[][] hammingsRIBScore = new double[(int) gen.getNumberOfGeneratedObjects()][2];
		int k = 0;
		long runtimeIBScore = 0;
		long runtimeRIBScore = 0;
				
		for(ICombinatoricsVector<String> combination : gen) {
			UGraphSimple neighbor = new UGraphSimple(trueNetwork);
			for(String noedge : combination.getVector()) {
				int i = new Integer(noedge.split(",")[0]);
				int j = new Integer(noedge.split(",")[1]);
				neighbor.flipEdge(i,j);
			}
			
			
			long runtime = new java.util.GregorianCalendar().getTimeInMillis();
			double[] resultsIBMAP1 = showClosureAndIBScoreOfStructure(n, tau, D, repetition, neighbor);
			runtime = new java.util.GregorianCalendar().getTimeInMillis() - runtime;
			runtimeIBScore += runtime;
			
			hammingsIBMAP1[k][0] = resultsIBMAP1[0];
			hammingsIBMAP1[k][1] = resultsIBMAP1[1];

			runtime = new java.util.GregorianCalendar().getTimeInMillis();
			double[] resultsRIBScore = showRIBScoreOfStructure(n, tau, D, repetition, dataset2, neighbor);
			runtime = new java.util.GregorianCalendar().getTimeInMillis() - runtime;
			runtimeRIBScore += runtime;
			
			hammingsRIBScore[k][0] = resultsRIBScore[0];
			hammingsRIBScore[k][1] = resultsRIBScore[1];
			k++;
		}
		plot(n, tau, D, repetition, hammingsIBMAP1, hammingsRIBScore, "FalsePositives-RIB-Score", runtimeIBScore, runtimeRIBScore );

	}

	/**
	 * Writes a color EPS under resultsDir, for example FalsePositives-RIB-Score_n6_tau2_D40.eps.
	 * Each series plots Hamming distance on x against score on y, and its title carries the
	 * scorer's total runtime in milliseconds.
	 */
	private static void plot(int n, int tau, int D, int repetition, double[][] hammingsIBMAP1, double[][] hammingsRIBScore, String measure, long runtimeIBScore, long runtimeRIBScore) {
		JavaPlot plot = new JavaPlot();
		String filename = resultsDir+measure+"_n"+n+"_tau"+tau+"_D"+D+".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(filename);
		epsf.setColor(true);
		plot.setTerminal(epsf);
		plot.setTitle(measure+" - n=" + n + ", tau=" + tau + ", D=" + D);
		plot.getAxis("x").setLabel(measure);
		plot.getAxis("y").setLabel("score");
		
		DataSetPlot datasetPlotIBMAPValues = new DataSetPlot(hammingsIBMAP1);

		plot.addPlot(datasetPlotIBMAPValues);
		datasetPlotIBMAPValues.setTitle("IB-score, rt: "+ runtimeIBScore);
		
		DataSetPlot datasetPlotIBMAPValues2 = new DataSetPlot(hammingsRIBScore);
		datasetPlotIBMAPValues2.setTitle("RIB-score, rt: "+runtimeRIBScore);
		plot.addPlot(datasetPlotIBMAPValues2);
		
		// JavaPlot runs gnuplot here to produce the file.
		plot.plot();
	}

}
