/*
 * Runs an interactive console that loads a sampled dataset together with the undirected network it
 * was drawn from, then loops on a text menu. From the menu, candidate structures can be scored
 * against the data through independence tests, and single independence queries can be answered.
 * loadDataset sets the shared static state (n, tau, D, repetition, dataset, trueNetwork, test)
 * that every scoring and menu method reads, so it runs before the menu appears and again for
 * option 8. Each scoring method returns a pair {Hamming distance to trueNetwork, log score}. The
 * false-negative and false-positive options score every neighbor reached by flipping a subset of
 * true edges or non-edges, then plot the IB-score and RIB-score pairs to an EPS file through
 * gnuplot.
 */
package machineLearning.independenceBased.ibmap.console;

import com.panayotis.gnuplot.JavaPlot;
import com.panayotis.gnuplot.plot.DataSetPlot;
import com.panayotis.gnuplot.terminal.PostscriptTerminal;

import data.Dataset;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Pattern;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmap.IBMAPHC;

import mn.learn.bs.BDEu;
import mn.learn.bs.PairwiseBDEu;
import mn.learn.ib.algs.ibmap.score.RIBScore;

import org.paukov.combinatorics.Factory;
import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;

public class IBMAPConsole extends Experiment2{
	
	/**
	 * Single instance, used only to register controls and outputs on the Experiment2 base; all
	 * other state is static.
	 */
	private static IBMAPConsole experiment;
		
	public BayesianTest IT = null;
		
	public static UGraphSimple trueNetwork;
	
	/**
	 * Folder read by loadDataset when it builds the dataset path; it is also given as the default
	 * of the "dir" control.
	 */
	private static String dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
	
	/**
	 * Folder where the plot methods write their EPS files.
	 */
	private static String resultsDir = "/home/researcher/projects/current/researcher-phD/experiments/ribscore/";
	
	/**
	 * n, tau, D and repetition hold starting values that loadDataset overwrites with what the user
	 * enters.
	 */
	private static int n = 20;
	
	private static int tau = 1;
	
	private static int D = 100;
	
	private static int repetition = 5;
	
	private static FastDataset dataset;
	
	private static String fileNameToLoad;
	
	private static IndependenceTestOnData test;
	
	/**
	 * One reader wraps System.in for the whole run, so input buffered by one ask call is not lost
	 * to the next.
	 */
	private static final BufferedReader consoleReader = new BufferedReader(new InputStreamReader(System.in));
	
	public static void main( String args[] ) {		
		try {
			experiment = new IBMAPConsole();
			addControls();
			addOutputs();
			// run does not return normally; the program ends only through a System.exit inside the
			// menu or askTriplet.
			run( args );
		} catch( IllegalAccessException e ) {
			e.printStackTrace( System.err );
			System.exit( 1 );
		}
	}

	/**
	 * Registers the parameters given by console
	 */
	private static void addControls( ) {		
		// Only the dataset folder is exposed as a control; the other settings are asked
		// interactively.
		experiment.addControl( ( new ParameterSingleValue<String>( "dir", dir, "Folder containing dataset and truenet info." ) ) );
	}	
		
	/**
	 * Runs the experiment.
	 * 
	 * @throws IllegalAccessException   thrown if some parameter could not be accessed.
	 */
	private static void run( String[] args ) throws IllegalAccessException {
		
		System.out.println("------------");
		System.out.println("IBMAP console");
		System.out.println("------------");
		
		//load the dataset of a previously sampled network
		loadDataset();
		
		// Each pass shows the menu and handles one choice; the loop has no exit condition of its
		// own.
		while (true)
			showMenu();
	}
	
	private static void loadDataset() {
		// new Integer throws NumberFormatException on text that is not a number, including a null
		// read at end of input; main does not catch it, while under option 8 the menu handler
		// catches it.
		int newN = new Integer(ask("number of variables (n) :"));
		int newTau = new Integer(ask("tau :"));
		int newD = new Integer(ask("D :"));
		int newRepetition = new Integer(ask("repetition :"));
		// The fields are assigned only after all four values parse, so a failed parse leaves the
		// previous n, tau, D and repetition in place.
		n = newN;
		tau = newTau;
		D = newD;
		repetition = newRepetition;
		
		// With n=20, tau=1 and repetition=5, the name is "sampledData_n20_t1_E100_M500_R5.csv";
		// only n, tau and repetition vary.
		String datasetName = "sampledData_n" + n + "_t" 
				+ tau + "_E100_M500_R" + repetition + ".csv"; 
		fileNameToLoad = dir + datasetName;

		//crea el dataset para los d ejemplos
		dataset = new FastDataset();
		
		//crea un markov net vacio y luego le setea los valores del archivo
		MarkovNet trueNet = new MarkovNet();
		// The read call fills both the freshly created dataset and trueNet from the same file,
		// with D passed through as an argument.
		trueNet.read(dataset, fileNameToLoad,5,D);
				
		// Wrapped as UGraphSimple because the scoring code needs its blanket, edge, flip and
		// hamming queries.
		trueNetwork = new UGraphSimple( trueNet );
		
		//crea la instancia de test
		test = new BayesianTest(dataset, true);
		
		System.out.println("Underlying network: " + trueNetwork);
		
		// Scoring the true network first prints the baseline values that neighbors and learned
		// structures are compared against.
		showClosureAndIBScoreOfStructure(trueNetwork);
		showNewClosureAndScoreOfStructure(trueNetwork);
		showSDClosureAndScoreOfStructure(trueNetwork);
	}

	/**
	 * Scores each unordered pair X<Y once, conditioning on the union of both blankets with X and Y
	 * removed; an edge adds the log probability at index 1 and a non-edge the one at index 0. For
	 * n=20 that is 190 tests.
	 */
	private static double[] showSDClosureAndScoreOfStructure(UGraphSimple g)
	{
		double globalScore = 0;
		//complete closure
		for (int X=0; X<n; X++)
		{
			double blanketScore = 0;

			for (int Y=X+1; Y<n; Y++)
			{
				FastSet blanketOfX = g.getBlanketOf(X);
				blanketOfX.remove(Y);
				
				FastSet blanketOfY = g.getBlanketOf(Y);
				blanketOfY.remove(X);
				
				boolean existEdge = g.existEdge(X, Y);
				TripletSets triplet = new TripletSets(X,Y,FastSet.Union(blanketOfX, blanketOfY));
				
				// Both calls to the shared test use its own threshold, so all scores in this class
				// share one setting.
				double[] logLikelihoods = test.log_likelihoods(triplet, test.threshold());
				double[] pValues = test.logProbs(logLikelihoods);
				
				double pValueOfTest = existEdge?pValues[1]:pValues[0];
				blanketScore += pValueOfTest;
			}
			globalScore += blanketScore;
		}
		
		System.out.println("IBMAP Score (log)= [" + globalScore + "] (log) or ["+  Math.exp(globalScore) + "]" );
		// Hamming distance to trueNetwork becomes element 0 of the result, letting callers plot
		// score against distance.
		double hd = g.hamming(trueNetwork);
		
		double[] result = new double[2];
		result[0]=hd;
		result[1]=globalScore;
		return result;
	}
	
	/**
	 * Scores ordered pairs, n(n-1) tests (380 for n=20), each conditioning only on X's blanket
	 * minus Y. Each pair is therefore tested twice with different conditioning sets, and both log
	 * probabilities are summed.
	 */
	private static double[] showClosureAndIBScoreOfStructure(UGraphSimple g)
	{
		double globalScore = 0;
		//complete closure
		for (int X=0; X<n; X++)
		{
			double blanketScore = 0;

			for (int Y=0; Y<n; Y++)
			{
				if (X!=Y)
				{
					FastSet blanketOfX = g.getBlanketOf(X);
					blanketOfX.remove(Y);
					
					boolean existEdge = g.existEdge(X, Y);
					TripletSets triplet = new TripletSets(X,Y,blanketOfX);
					
					double[] logLikelihoods = test.log_likelihoods(triplet, test.threshold());
					
					double[] pValues = test.logProbs(logLikelihoods);
					
					// Index 1 is taken when the graph has the edge and index 0 when it does not,
					// so the sum is the log probability that the data agrees with every pairwise
					// statement the graph makes.
					double pValueOfTest = existEdge?pValues[1]:pValues[0];
					blanketScore += pValueOfTest;
				}
			}
			globalScore += blanketScore;
		}
		
		System.out.println("IBMAP Score (log)= [" + globalScore + "] (log) or ["+  Math.exp(globalScore) + "]" );
		double hd = g.hamming(trueNetwork);
		
		double[] result = new double[2];
		result[0]=hd;
		result[1]=globalScore;
		return result;
	}
	
	/**
	 * RIBScore, like BDEu and PairwiseBDEu below, takes a Dataset rather than the FastDataset used
	 * by the test. This is why the false-negative and false-positive options build dataset2.
	 */
	private static double[] showRIBScoreOfStructure(Dataset dataset2, UGraphSimple g) {
		
		double score = new RIBScore().computeScore(g.convertToUndirectedGraph(), dataset2).getTotalScore();

		System.out.println("RIB Score (log)= [" + score +
				"] (log) or ["+  Math.exp(score) + "]" );
		double hd = g.hamming(trueNetwork);
		
		double[] result = new double[2];
		result[0]=hd;
		result[1]=score;
		return result;
	}	
	
	private static double[] showClosureAndBDEuScoreOfStructure(Dataset dataset2, UGraphSimple g) {
		
		// The graph is converted to the undirected type the score classes accept; the total score
		// is used as the log score.
		double score = new BDEu(1).computeScore(g.convertToUndirectedGraph(), dataset2).getTotalScore();

		System.out.println("BDEu Score (log)= [" + score +
				"] (log) or ["+  Math.exp(score) + "]" );
		double hd = g.hamming(trueNetwork);
		
		double[] result = new double[2];
		result[0]=hd;
		result[1]=score;
		return result;
	}
	
	private static double[] showClosureAndPBDEuScoreOfStructure(Dataset dataset2, UGraphSimple g) {
		
		// PairwiseBDEu takes the dataset first and the graph second, the reverse of the other
		// score calls, and returns the number directly.
		double score = new PairwiseBDEu(1).computeScore(dataset2, g.convertToUndirectedGraph());

		System.out.println("PBDeu (log)= [" + score +
				"] (log) or ["+  Math.exp(score) + "]" );
		double hd = g.hamming(trueNetwork);
		
		double[] result = new double[2];
		result[0]=hd;
		result[1]=score;
		return result;
	}

	/**
	 * Makes two tests per variable X, so 2n tests in all. One asks whether X is independent of
	 * every variable outside its blanket given the blanket (index 0), and the other asks whether X
	 * depends on its blanket with nothing conditioned (index 1). The log sum is returned; a second
	 * figure averages the per-variable probabilities.
	 */
	private static double[] showNewClosureAndScoreOfStructure(UGraphSimple g)
	{
		double globalScore = 0;
		double globalScore2 = 0;

		for (int X=0; X<n; X++)
		{
			double blanketScore = 0;
			
			FastSet blanketOfX = g.getBlanketOf(X);
			
			FastSet complementOfBlanketOfX = blanketOfX.complement();
			// X is removed because a complement of its blanket would otherwise contain X itself,
			// testing X against itself.
			complementOfBlanketOfX.remove(X);
			
			//independence test
			FastSet fastX = new FastSet(n); fastX.add(X);
			TripletSets tripletOfIndependence = new TripletSets(fastX, complementOfBlanketOfX, blanketOfX);
			
			double[] logLikelihoodsIndependence = test.log_likelihoods(tripletOfIndependence, test.threshold());
			
			double[] pValuesIndependence = test.logProbs(logLikelihoodsIndependence);
			
			double scoreIndependence = pValuesIndependence[0];
			
			blanketScore += scoreIndependence;
			
			//dependence test
			TripletSets tripletOfDependence = new TripletSets(fastX, blanketOfX, new FastSet(n));
			
			double[] logLikelihoodsDependence = test.log_likelihoods(tripletOfDependence, test.threshold());
			
			double[] pValuesDependence = test.logProbs(logLikelihoodsDependence);
			
			double scoreDependence = pValuesDependence[1];

			blanketScore += scoreDependence;
			
			globalScore += blanketScore;	
			// globalScore2 averages probabilities rather than summing logs. With per-variable log
			// scores -1 and -3 it is (0.368+0.050)/2 ≈ 0.209, printed as log ≈ -1.57, while
			// globalScore is -4.
			globalScore2 += Math.exp(blanketScore);	
		}
		
		globalScore2 = globalScore2/n;
		
		System.out.println("Global Score (log)= [" + globalScore + "] (log) or ["+  Math.exp(globalScore)+ "]" );
		System.out.println("Global Score 2 (log)= [" + Math.log(globalScore2) + "] (log) or ["+  globalScore2+ "]" );
		System.out.println("----------------------------");
		double hd = g.hamming(trueNetwork);
		double[] result = new double[2];
		result[0]=hd;
		result[1]=globalScore;
		return result;
	}

	private static void showMenu() {
		System.out.println("------------");
		System.out.println("Choose an option");
		System.out.println("------------");
		System.out.println("1) show the complete closure of a neighbor structure");
		System.out.println("2) ask for some specific conditional independence in data");
		System.out.println("3) show the complete closure of the structure obtained by HHC");
		System.out.println("4) show the complete closure of the structure obtained by GSMN");
		System.out.println("5) show the complete closure of the structure obtained by IBMAP-HC");
		System.out.println("6) show the impact of false negatives in IB-score");
		System.out.println("7) show the impact of false positives in IB-score");
		System.out.println("8) Load a different dataset ");
		System.out.println("other key) ask for some specific conditional independence in data");
		
		// ask returns null at end of input, which ends the program here instead of looping forever
		// on an empty stream.
		String option = ask("");
		if (option == null)
			System.exit(0);

		try {
			// Text that is not a number raises NumberFormatException, handled below; any number
			// outside 1 to 8 ends the program.
			switch (new Integer(option)) {
			case 1:
				askForANeighbor();
				break;
			case 2:
				// Only malformed separators are caught here; a non-numeric index inside the
				// triplet reaches the NumberFormatException handler.
				try {
					askTriplet();
				} catch (ArrayIndexOutOfBoundsException e) {
					System.out.println("bad input. Try again \n");
				}
				break;	
			case 3:
				// Each learner runs on the shared test, and its output network is scored with both
				// closure scores; the returned pairs are only printed.
				HHC hhc = new HHC(n, test);
				hhc.run();
				showClosureAndIBScoreOfStructure(hhc.getOutputNetwork());
				showNewClosureAndScoreOfStructure(hhc.getOutputNetwork());
				break;			
			case 4:
				GSMN gsmn = new GSMN(test);
				gsmn.run();
				showClosureAndIBScoreOfStructure(gsmn.getOutputNetwork());
				showNewClosureAndScoreOfStructure(gsmn.getOutputNetwork());
				break;		
			case 5:
				IBMAPHC ibmaphc = new IBMAPHC(n, test);
				ibmaphc.run();
				showClosureAndIBScoreOfStructure(ibmaphc.outputNetwork);
				showNewClosureAndScoreOfStructure(ibmaphc.outputNetwork);
				break;				
			case 6:
				showImpactOfFalseNegatives();
				break;
			case 7:
				showImpactOfFalsePositives();
				break;					
			case 8:
				loadDataset();
				break;					
			default:
				System.exit(0);
				break;	
			}
		} catch (NumberFormatException e) {
			System.out.println("bad input. Try again \n");
			// The retry calls showMenu recursively, so after it returns the outer loop in run
			// shows the menu again; each bad input adds one stack frame.
			showMenu();
		}
	}

	private static void showImpactOfFalseNegatives() {
		// Copies the test's instances into a Dataset with n binary variables, the input type the
		// BDEu, PairwiseBDEu and RIB scores need.
		Dataset dataset2 = new Dataset(D,Dataset.getUniformDomainSizes(n, 2));
		
		for (FastInstance instance : test.data.instances)
		{
			List<Integer> example = new ArrayList<Integer>(n);
			example = instance.getValues2();
			dataset2.addExample(example);
		}
		
		//true network arcs
		ICombinatoricsVector<String> initialVector = Factory.createVector();
		// Each true edge is encoded as the string "i,j" with i<j, so every edge appears once and
		// can be parsed back for flipping.
		for (int i=0; i<n; i++)
			for (int j=i+1; j<n; j++)
				if (trueNetwork.existEdge(i, j))
					initialVector.addValue(i + "," + j);

		// The generator yields all 2^m subsets of the m true edges, the empty one included; with
		// m=3 there are 8 neighbors, k=0..7, and the empty subset is the true network itself at
		// Hamming distance 0.
		Generator<String> gen = Factory.createSubSetGenerator(initialVector);

		// Each array has one row per subset, holding (Hamming distance, score); row k matches the
		// k-th generated subset.
		double[][] hammingsIBMAP1 = new double[(int) gen.getNumberOfGeneratedObjects()][2];
		double[][] hammingsBayesianScore = new double[(int) gen.getNumberOfGeneratedObjects()][2];
		double[][] hammingsPBDeuScore = new double[(int) gen.getNumberOfGeneratedObjects()][2];
		double[][] hammingsRIBScore = new double[(int) gen.getNumberOfGeneratedObjects()][2];
		int k = 0;
		
		long runtimeIBScore = 0;
		long runtimeBDScore = 0;
		long runtimePBDeuScore = 0;
		long runtimeRIBScore = 0;
		
		for (ICombinatoricsVector<String> combination : gen) {

			// A fresh copy per subset keeps flips from earlier subsets from carrying over;
			// flipping true edges removes them, giving false negatives.
			UGraphSimple neighbor = new UGraphSimple(trueNetwork);
			for (String edge : combination.getVector()) {
				int i = new Integer(edge.split(",")[0]);
				int j = new Integer(edge.split(",")[1]);
				neighbor.flipEdge(i, j);
			}
			
			System.out.println("------------------" + "\nNEIGHBOR " + k + ", (flips: " + combination + ")");
			
			// Wall-clock milliseconds are measured around each score call and summed over all
			// neighbors, one total per score.
			long runtime = (new GregorianCalendar()).getTimeInMillis(); 			
			double[] resultsIBMAP1 = showClosureAndIBScoreOfStructure(neighbor);
			runtime = (new GregorianCalendar()).getTimeInMillis() - runtime;
			runtimeIBScore += runtime; 
			hammingsIBMAP1[k][0] = resultsIBMAP1[0];
			hammingsIBMAP1[k][1] = resultsIBMAP1[1];
			
			runtime = (new GregorianCalendar()).getTimeInMillis(); 
			double[] resultsBayesianScore = showClosureAndBDEuScoreOfStructure(dataset2, neighbor);
			runtime = (new GregorianCalendar()).getTimeInMillis() - runtime;
			runtimeBDScore += runtime; 
			hammingsBayesianScore[k][0] = resultsBayesianScore[0];
			hammingsBayesianScore[k][1] = resultsBayesianScore[1];
			
			runtime = (new GregorianCalendar()).getTimeInMillis(); 
			double[] resultsPBDEuScore = showClosureAndPBDEuScoreOfStructure(dataset2, neighbor);
			runtime = (new GregorianCalendar()).getTimeInMillis() - runtime;
			runtimePBDeuScore += runtime; 
			hammingsPBDeuScore[k][0] = resultsPBDEuScore[0];
			hammingsPBDeuScore[k][1] = resultsPBDEuScore[1];
			
			runtime = (new GregorianCalendar()).getTimeInMillis(); 
			double[] resultsRIBScore = showRIBScoreOfStructure(dataset2, neighbor);
			runtime = (new GregorianCalendar()).getTimeInMillis() - runtime;
			runtimeRIBScore += runtime; 
			hammingsRIBScore[k][0] = resultsRIBScore[0];
			hammingsRIBScore[k][1] = resultsRIBScore[1];
			k++;
		}
		// Only the IB-score and RIB-score rows are plotted; the BDEu and PairwiseBDEu values
		// appear only in the printed output.
		plot4(hammingsIBMAP1,hammingsRIBScore,"FalseNegatives-PBDEu-Scatter", runtimeIBScore, runtimeRIBScore);
	}
	
	/**
	 * Follows the same steps as showImpactOfFalseNegatives, but over the true network's non-edges,
	 * so every flip adds an edge.
	 */
	private static void showImpactOfFalsePositives() {
		Dataset dataset2 = new Dataset(D,Dataset.getUniformDomainSizes(n, 2));
		
		for (FastInstance instance : test.data.instances)
		{
			List<Integer> example = new ArrayList<Integer>(n);
			example = instance.getValues2();
			dataset2.addExample(example);
		}
		
		//true network non arcs
		ICombinatoricsVector<String> initialVector = Factory.createVector();
		// With n variables and e true edges there are n(n-1)/2 - e non-edges, and 2 to that power
		// neighbors are scored.
		for (int i=0; i<n; i++)
			for (int j=i+1; j<n; j++)
				if (!trueNetwork.existEdge(i, j))
					initialVector.addValue(i + "," + j);

		Generator<String> gen = Factory.createSubSetGenerator(initialVector);

		double[][] hammingsIBMAP1 = new double[(int) gen.getNumberOfGeneratedObjects()][2];
		double[][] hammingsBayesianScore = new double[(int) gen.getNumberOfGeneratedObjects()][2];
		double[][] hammingsPBDeuScore = new double[(int) gen.getNumberOfGeneratedObjects()][2];
		double[][] hammingsRIBScore = new double[(int) gen.getNumberOfGeneratedObjects()][2];
		int k = 0;

		long runtimeIBScore = 0;
		long runtimeBDScore = 0;
		long runtimePBDeuScore = 0;
		long runtimeRIBScore = 0;		
		for (ICombinatoricsVector<String> combination : gen) {

			UGraphSimple neighbor = new UGraphSimple(trueNetwork);
			for (String noedge : combination.getVector()) {
				int i = new Integer(noedge.split(",")[0]);
				int j = new Integer(noedge.split(",")[1]);
				neighbor.flipEdge(i, j);
			}
			
			System.out.println("------------------" + "\nNEIGHBOR " + k + ", (flips: " + combination + ")");
			
			long runtime = (new GregorianCalendar()).getTimeInMillis(); 			
			double[] resultsIBMAP1 = showClosureAndIBScoreOfStructure(neighbor);
			runtime = (new GregorianCalendar()).getTimeInMillis() - runtime;
			runtimeIBScore += runtime; 
			hammingsIBMAP1[k][0] = resultsIBMAP1[0];
			hammingsIBMAP1[k][1] = resultsIBMAP1[1];
			
			runtime = (new GregorianCalendar()).getTimeInMillis(); 
			double[] resultsBayesianScore = showClosureAndBDEuScoreOfStructure(dataset2, neighbor);
			runtime = (new GregorianCalendar()).getTimeInMillis() - runtime;
			runtimeBDScore += runtime; 
			hammingsBayesianScore[k][0] = resultsBayesianScore[0];
			hammingsBayesianScore[k][1] = resultsBayesianScore[1];	
			
			runtime = (new GregorianCalendar()).getTimeInMillis(); 
			double[] resultsPBDEuScore = showClosureAndPBDEuScoreOfStructure(dataset2, neighbor);
			runtime = (new GregorianCalendar()).getTimeInMillis() - runtime;
			runtimePBDeuScore += runtime; 
			hammingsPBDeuScore[k][0] = resultsPBDEuScore[0];
			hammingsPBDeuScore[k][1] = resultsPBDEuScore[1];
			
			runtime = (new GregorianCalendar()).getTimeInMillis(); 
			double[] resultsRIBScore = showRIBScoreOfStructure(dataset2, neighbor);
			runtime = (new GregorianCalendar()).getTimeInMillis() - runtime;
			runtimeRIBScore += runtime; 
			hammingsRIBScore[k][0] = resultsRIBScore[0];
			hammingsRIBScore[k][1] = resultsRIBScore[1];
			
			k++;
		}
		plot4(hammingsIBMAP1,hammingsRIBScore,"FalsePositives-PBDEu-Scatter", runtimeIBScore, runtimeRIBScore);
	}

	/**
	 * Writes a colored EPS file to resultsDir; measure "M" with n=20, tau=1, D=100 gives
	 * "M_n20_tau1_D100.eps". Each row of hammings is plotted as an (x, y) point.
	 */
	private static void plot(double[][] hammings, String measure, long runtime) {
		
		JavaPlot plot = new JavaPlot(); 

		String filename = resultsDir + measure + "_n" + n  + "_tau" + tau + "_D" + D + ".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(filename);
		epsf.setColor(true);
		plot.setTerminal(epsf);

	       plot.setTitle(measure + " - n=" + n + ", tau=" + tau + ", D=" + D);

	       plot.getAxis("x").setLabel(measure);
	       plot.getAxis("y").setLabel("score");

	       //first curve values
	       DataSetPlot datasetPlotIBMAPValues = new DataSetPlot(hammings);
	      
	       plot.addPlot(datasetPlotIBMAPValues);
	       datasetPlotIBMAPValues.setTitle("IB-score, rt: " + runtime);
	       
	       plot.plot();
	}
	
	/**
	 * Draws three point sets in one EPS file, each titled with its summed runtime in milliseconds.
	 */
	private static void plot2(double[][] hammingsIBMAP1, double[][] hammingsBayesianScore, double[][] hammingsPBDeuScore, String measure, long runtimeIBScore, long runtimeBDScore, long runtimePBDeuScore) {
		
		JavaPlot plot = new JavaPlot(); 

		String filename = resultsDir + measure + "_n" + n  + "_tau" + tau + "_D" + D + ".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(filename);
		epsf.setColor(true);
		plot.setTerminal(epsf);

	       plot.setTitle(measure + " - n=" + n + ", tau=" + tau + ", D=" + D);

	       plot.getAxis("x").setLabel(measure);
	       plot.getAxis("y").setLabel("score");

	       //first curve values
	       DataSetPlot datasetPlotIBMAPValues = new DataSetPlot(hammingsIBMAP1);
	      
	       plot.addPlot(datasetPlotIBMAPValues);
	       datasetPlotIBMAPValues.setTitle("IB-score, rt: " + runtimeIBScore);
	       
	       //second curve values
	       DataSetPlot datasetPlotIBMAPValues2 = new DataSetPlot(hammingsBayesianScore);
	       datasetPlotIBMAPValues2.setTitle("BDEu, rt: " + runtimeBDScore);
	       plot.addPlot(datasetPlotIBMAPValues2);
	       
	       //third curve values
	       DataSetPlot datasetPlotIBMAPValues3 = new DataSetPlot(hammingsPBDeuScore);
	       datasetPlotIBMAPValues3.setTitle("PBDEu, rt: " + runtimePBDeuScore);
	       plot.addPlot(datasetPlotIBMAPValues3);
	       
	       plot.plot();
	}
	
	/**
	 * Draws the IB-score and RIB-score point sets in one EPS file named from measure, n, tau and
	 * D, each titled with its summed runtime.
	 */
	private static void plot4(double[][] hammingsIBMAP1, double[][] hammingsRIBScore, String measure, long runtimeIBScore, long runtimeRIBScore) {
		
		JavaPlot plot = new JavaPlot(); 

		String filename = resultsDir + measure + "_n" + n  + "_tau" + tau + "_D" + D + ".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(filename);
		epsf.setColor(true);
		plot.setTerminal(epsf);

	       plot.setTitle(measure + " - n=" + n + ", tau=" + tau + ", D=" + D);

	       plot.getAxis("x").setLabel(measure);
	       plot.getAxis("y").setLabel("score");

	       //first curve values
	       DataSetPlot datasetPlotIBMAPValues = new DataSetPlot(hammingsIBMAP1);
	      
	       plot.addPlot(datasetPlotIBMAPValues);
	       datasetPlotIBMAPValues.setTitle("IB-score, rt: " + runtimeIBScore);

	       //second curve values
	       DataSetPlot datasetPlotIBMAPValues2 = new DataSetPlot(hammingsRIBScore);
	       datasetPlotIBMAPValues2.setTitle("RIB-score, rt: " + runtimeRIBScore);
	       plot.addPlot(datasetPlotIBMAPValues2);
	       
	       plot.plot();
	}
	
	
	/**
	 * Plots IB-score against Bayesian score for the same neighbor, pairing rows by index. The
	 * second array must therefore have the same order and at least as many rows as the first.
	 */
	private static void plot3(double[][] hammingsIBMAP1, double[][] hammingsBayesianScore, String measure, long runtimeIBScore, long runtimeBDScore) {
		
		JavaPlot plot = new JavaPlot(); 

		String filename = resultsDir + measure + "_n" + n  + "_tau" + tau + "_D" + D + ".eps";
		PostscriptTerminal epsf = new PostscriptTerminal(filename);
		epsf.setColor(true);
		plot.setTerminal(epsf);

	       plot.setTitle(measure + " - n=" + n + ", tau=" + tau + ", D=" + D);

	       plot.getAxis("x").setLabel("IB-score");
	       plot.getAxis("y").setLabel("Bayesian score");

	       // Column 1 of each input row holds the score, so the Hamming distances in column 0 are
	       // dropped.
	       double[][] onlyScores = new double[hammingsIBMAP1.length][2];
	       for (int i=0; i<hammingsIBMAP1.length; i++)
	       {
	    	   onlyScores[i][0] = hammingsIBMAP1[i][1];
	    	   onlyScores[i][1] = hammingsBayesianScore[i][1];
	       }
	       
	       //first curve values
	       DataSetPlot datasetPlotIBMAPValues = new DataSetPlot(onlyScores);
	      
	       plot.addPlot(datasetPlotIBMAPValues);
	       datasetPlotIBMAPValues.setTitle("IB-score rt: " + runtimeIBScore + " , BD rt: " + runtimeBDScore);

	       plot.plot();
	}	
	
	/**
	 * Flips accumulate on one copy of the true network; a parse error restarts the input loop but
	 * keeps the flips already made.
	 */
	private static void askForANeighbor() {
		//asks for a neighbor
		UGraphSimple neighbor = new UGraphSimple(trueNetwork);
		while (true)
		{
			try {
				while (true)
				{
					String flipInput = ask("Enter a flip to do in the underlying network: <X,Y> , ej: <0,1>. Press q to finish.");
					if (flipInput == null || flipInput.equals("q"))
						break;
					// For "<3,7>", splitting on "," gives "<3" and "7>", and the inner splits on
					// "<" and ">" leave 3 and 7.
					int x = new Integer(flipInput.split(",")[0].split("<")[1]);
					int y = new Integer(flipInput.split(",")[1].split(">")[0]);
					// flipEdge toggles, so entering the same pair twice restores the original edge
					// state.
					neighbor.flipEdge(x, y);
				}
				showClosureAndIBScoreOfStructure(neighbor);
				return;
			} catch (Exception e) {
				System.out.println("bad input. Try again \n");
			}
		}
	}

	/**
	 * Reads one query such as "<0|1|2,3>", meaning x={0}, y={1}, z={2,3}; "empty" as the third
	 * part gives an empty conditioning set, and "exit" or end of input ends the program.
	 */
	private static void askTriplet() {
		System.out.println("Ask a test: (write exit to finalize it) \n");
		String tripletInput = ask("triplet <x1,x2|y1,y2|z1,z2,zn>:");
		if (tripletInput == null || tripletInput.equals("exit"))
			System.exit(0);
		
		// A missing "|" or "<" throws ArrayIndexOutOfBoundsException, which the menu reports as
		// bad input.
		String tempX = tripletInput.split(Pattern.quote("|"))[0].split("<")[1];
		FastSet x = new FastSet(n);
		// flip toggles membership, so an index listed twice in one part cancels out.
		for (String part : tempX.split(","))
			x.flip(new Integer(part));
		
		String tempY = tripletInput.split(Pattern.quote("|"))[1];
		FastSet y = new FastSet(n);
		for (String part : tempY.split(","))
			y.flip(new Integer(part));
		
		String tempZ = tripletInput.split(Pattern.quote("|"))[2].split(">")[0];
		FastSet z = new FastSet(n);
		if (!tempZ.equals("empty"))
			for (String part : tempZ.split(","))
				z.flip(new Integer(part));		
		
		TripletSets triplet = new TripletSets(x,y,z);
		
		showResultOfATest(test, triplet);
		System.out.println("---------------");
	}
	
	/**
	 * Uses probs rather than logProbs, so the two printed values are plain probabilities, index 0
	 * first and index 1 second.
	 */
	private static void showResultOfATest(IndependenceTestOnData test, TripletSets t) {
		double[] lls = test.log_likelihoods(t, test.threshold());
		double[] probs = test.probs(lls);
		System.out.println(t + " , " + probs[0] + "," + probs[1]);
	}
	
	/**
	 * A single reader on System.in is shared by all calls; readLine returns null at end of input.
	 */
	private static String ask(String message) {
		try {
			System.out.print(message);
	    	return consoleReader.readLine();
		} catch (IOException ioe) { 
			// The IOException is rethrown unchecked with only its message, so callers need no
			// throws clause.
			throw new RuntimeException( ioe.getMessage() );
		} 
	}

	/**
	 * Left empty: the console does its work from the menu, not through the base class iteration
	 * hook.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
	}
	
	/**
	 * prepares the public outputs for this experiment.
	 */
	private static void addOutputs() throws IllegalAccessException {
		// Registers the "success" output with -1.0 as its value.
		experiment.addOutput( new ParameterSingleValue<Double>( "success", new Double( -1.0 ) ) );
	}
}
