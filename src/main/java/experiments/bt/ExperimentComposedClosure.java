/*
 * Scores a known Markov network structure against sampled data using a Bayesian independence test.
 * run reads n and D from standard input. For four tau values and ten repetitions, it then loads a
 * dataset file with its true network, builds the test on that dataset, and prints two scores per
 * file. The scoring methods read the static n and test fields, so they must only be called after
 * run assigns them.
 */
package experiments.bt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

public class ExperimentComposedClosure {

	/** The test only call for independence. */
	public BayesianTest  IT=null;			// independence test

	public static UGraphSimple trueNetwork;
	
	private static String dir="/home/jdoe/experiments/datasets/sampled/undirected/datasets/";
	private static int n=20;
	private static int D=100;
	private static FastDataset dataset;
	private static   String fileNameToLoad;
	private static IndependenceTestOnData test;
	private static BufferedReader stdin;
	
  public static void main(String[] args) {
          try {
             
                  run(args);
          } catch (IllegalAccessException e) {
                  e.printStackTrace(System.err);
                  System.exit(1);
          }
  }
	
  /**
   * Reads from the one reader on System.in that run opens. At end of input readLine returns null, and the
   * Integer conversion in run then throws.
   */
  private static String ask(String message){
	  try {
		  System.out.print(message);
		  return stdin.readLine();
	  } catch (IOException ioe) {
		  throw new RuntimeException(ioe.getMessage());
	  }
  }
  private static void run(String[] args) throws IllegalAccessException {
	  stdin = new BufferedReader(new InputStreamReader(System.in));
		n=new Integer(ask("number of variables (n) :"));
	  	D=new Integer(ask("D :"));
	  	
	  	// 4 tau values times 10 repetitions gives 40 dataset files per run, each named from n, tau
	  	// and rep.
	  	int[] taus=new int[]{1,2,4,8};
	  	for(int tau:taus){
		    for (int rep=1;rep<=10;rep++){
		
				String datasetName="sampledData_n"+n+"_t"+tau+"_E100_M500_R"+rep+".csv";
		    	fileNameToLoad=dir+datasetName;		
				
		    	dataset = new FastDataset();
		    	
				MarkovNet trueNet = new MarkovNet();
				// read fills the empty FastDataset from the file while building the true network,
				// so the test must be built only after this call.
				trueNet.read(dataset, fileNameToLoad, 5, D);
				
				trueNetwork= new UGraphSimple(trueNet);
							
				test = new BayesianTest(dataset,true);
				System.out.println(datasetName+" "+showNewClosureAndScoreOfStructure(trueNetwork,false)
						+" "+showNewClosureAndScoreOfStructure(trueNetwork,true));
			}
		}
  }
  
  
  /**
   * For each ordered pair X, Y, tests X against Y given X's blanket without Y. It adds the
   * log-probability at index 1 when the edge exists and at index 0 otherwise.
   */
  private static double showClosureAndScoreOfStructure(UGraphSimple g,boolean avg) {
	  double globalScore=0;
	  double globalScore2=0;
	  for(int X=0;X<n;X++){
		  double blanketScore=0;
		  for(int Y=0;Y<n;Y++){
			  if(X!=Y){
				  
				  FastSet blanketOfX= g.getBlanketOf(X);
				  blanketOfX.remove(Y);
				  
				  boolean existEdge=g.existEdge(X, Y);
				  
				  TripletSets triplet=new TripletSets(X, Y, blanketOfX);
				  
				  double[] logLikelihoods=test.log_likelihoods(triplet, test.threshold());
				  double[] pValues=test.logProbs(logLikelihoods);
				  
				  double pValueOfTest=existEdge?pValues[1]:pValues[0];
				  blanketScore+=pValueOfTest;
				  
			  }
		  }
		  globalScore+=blanketScore;
		  globalScore2+=Math.exp(blanketScore);
	  }
	  globalScore2/=n;
	  if(avg)return Math.exp(globalScore2);
	  return Math.exp(globalScore);
  }

  /**
   * For each variable, adds the log-probability at index 0 for X against all variables outside its
   * blanket given the blanket, and the one at index 1 for X against its blanket given nothing.
   * globalScore sums these logs, and globalScore2 averages their exponentials. With n=2 and
   * blanket scores -1 and -3, avg false returns exp(-4), about 0.018. avg true returns
   * exp((0.368+0.050)/2), about exp(0.209), which is about 1.23.
   */
  private static double showNewClosureAndScoreOfStructure(UGraphSimple g,boolean avg) {
	  double globalScore=0;
	  double globalScore2=0;
	  for(int X=0;X<n;X++){
		  double blanketScore=0;
		  FastSet blanketOfX= g.getBlanketOf(X);
		  FastSet complementOfBlanketOfX=blanketOfX.complement();
		  // X lies outside its own blanket, so the complement contains it; removing it keeps X out
		  // of the second set.
		  complementOfBlanketOfX.remove(X);
		  
		  FastSet fastX = new FastSet(n);
		    for (int x : new int[]{X})
		    	fastX.add(x);
	    
	    TripletSets tripletOfIndependence=new TripletSets(fastX, complementOfBlanketOfX, blanketOfX);
	    double[] logLikelihoodsIndependence=test.log_likelihoods(tripletOfIndependence, test.threshold());
	    double[] pValuesIndependence=test.logProbs(logLikelihoodsIndependence);
	    double scoreIndependence=pValuesIndependence[0];
	    
	    blanketScore+=scoreIndependence;
	    
	    
	    TripletSets tripletOfDependence=new TripletSets(fastX, blanketOfX, new FastSet(n));
	    
	    double[] logLikelihoodsDependence=test.log_likelihoods(tripletOfDependence, test.threshold());
	    double[] pValuesDependence=test.logProbs(logLikelihoodsDependence);
	    double scoreDependence=pValuesDependence[1];
	    
	    blanketScore+=scoreDependence;
	   
	    
	    globalScore+=blanketScore;
	    globalScore2+=Math.exp(blanketScore);
	  }
	  globalScore2/=n;
	  if(avg)return Math.exp(globalScore2);
	  return Math.exp(globalScore);
  }
}
