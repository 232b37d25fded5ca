/*
 * Learns the undirected structure of a Markov network over N variables from
 * conditional-independence tests. The tests run on a FastDataset, or go through the test method
 * when only a MarkovNet is given. GSMBAlg, GSIMBAlg and GSIMBPolishedAlg each reset the shared
 * counters testsCost, testsWeightedCost and nTestsFailed, build a fresh net in field G, and add
 * edges from a grow-and-shrink search for each variable's blanket; the later variants reuse stored
 * outcomes (F, S, D sets or the KBsimple bases KI and KF) to skip tests. accuracy and
 * saveRealDataOutput read G, so an algorithm must run first. The experiment drivers run the
 * algorithms on generated nets, CSV files or child processes, average the results in the nested
 * experiment class and write tab-separated rows through Utils.writeStringToFile.
 */
package machineLearning;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.Statistics;
import machineLearning.Datasets.attributesSet;
import machineLearning.Graphs.GraphNode;
import machineLearning.Graphs.GraphRVar;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Graphs.UGraph;
import machineLearning.Utils.Set;
import machineLearning.Utils.Utils;
import machineLearning.Utils.powerSet;

/**
 * Instance fields are shared by every algorithm and driver, so running two algorithms on one
 * instance overwrites G, fch, TestedFacts and the counters; the drivers create a separate GSIMN
 * for each algorithm they compare.
 */
public class GSIMN {
	
	/**
	 * Counts the additions postpaper makes to an F(w) set that did not already hold u.
	 */
	int savings = 0;
	boolean postpaper = false;
	
	/**
	 * Type code passed to Statistics.getVarWExtremeUT when GSMBAlg picks its first and each next
	 * variable from the unconditional values.
	 */
	int MI_TYPE = -4;
	
	/**
	 * Test type used by the overloads that take none; GSIMBPolishedAlg's override for types -2 and
	 * -1 does not apply to it, so Statistics.independent's own answer stands.
	 */
	int default_test_type = -3;

	/**
	 * Significance threshold used by the overloads that take none.
	 */
	double default_test_confidence = 0.05;
	
	/**
	 * Passed to Statistics.independent in the unconditional passes of GSMBAlg and
	 * GSIMBPolishedAlg; accuracy passes true directly.
	 */
	boolean default_assume_independence = true;

	/**
	 * Largest conditioning-set size and number of random queries that the artificial-data drivers
	 * hand to accuracy.
	 */
	int maxCondSize = 4;
	int numTests = 1000;

	/**
	 * Null when the instance wraps a MarkovNet; every algorithm branches on it to build G from
	 * realMN or from data.schema(), and GSMBAlg orders its tests by p-values only when it is set.
	 */
	public FastDataset data = null;
	
	/**
	 * Source net for data-free runs and for postpaper; it stays null for an instance built from a
	 * dataset.
	 */
	MarkovNet realMN;
	/**
	 * Net built by the last algorithm run on this instance; accuracy and the output methods read
	 * it.
	 */
	MarkovNet G;
	/**
	 * Reference net that the drivers attach before scoring.
	 */
	MarkovNet trueNet = null;
	//number of nodes
	int N;

	//multi purpose static bool varaible for
	//debuggin
	static boolean debug = false;
    /**
     * Gates most progress printing inside the algorithms; the drivers switch it off for long
     * sweeps.
     */
    static boolean ScreenOutput = false;
	
	/**
	 * When true, GSMBAlg and GSIMBPolishedAlg first run an unconditional test on every pair; with
	 * data, GSMBAlg then also picks variables by their p-values instead of index order.
	 */
	boolean useMIordering = true;
	/**
	 * Raised by two in GSIMBAlg for each pair it records in F sets without a test.
	 */
	int testSavings = 0;
	/**
	 * Number of tests actually run by the current algorithm; answers that test finds in fch are
	 * not counted.
	 */
	int testsCost = 0;
	/**
	 * Sum over those tests of the conditioning-set size plus two for x and y, so a test of x, y
	 * given {a, b} adds 4.
	 */
	int testsWeightedCost = 0;
	/**
	 * Number of tests flagged as failed; the FAILED output compares it before and after each test.
	 */
	int nTestsFailed = 0;

	double accuracy;



	/**
	 * Forward-chaining engine created by an algorithm when inference is requested and null
	 * otherwise; test consults it first and feeds it each new outcome.
	 */
	forwardChainingSimple fch;

	/**
	 * Every fact counted by test is added here once its outcome is set.
	 */
	KBsimple TestedFacts;
	
	Statistics Stats = new Statistics();
	
	//Constructor used to generate artificial networks
	public GSIMN(int N, double tau, Random r){
		data = null;
		realMN = new MarkovNet();
		this.N = N;
		realMN.generateRandomStructure(tau, r, this.N, 0);
	}


	/**
	 * N follows the size of the given net.
	 */
	public GSIMN(MarkovNet realMN){
		data = null;
		this.realMN = realMN;
		N = realMN.size();
	}


	/**
	 * N is the number of attributes in the dataset's schema.
	 */
	public GSIMN(FastDataset data){
		this.data = data;
		N = data.schema().size();
	}


	/**
	 * Draws connectivity*N/2 distinct undirected edges by rejection sampling, capped at the
	 * N*(N-1)/2 edges a simple graph can hold, so the redraw loop can always find a free pair.
	 * Integer division truncates: connectivity 3 with N 5 gives 15/2 = 7 edges, and connectivity 5
	 * with N 4 gives 10, capped to 6.
	 */
	UGraph randomGraph(int connectivity, Random rand, int N){
		UGraph G = new UGraph();

		for(int i=0; i<N; i++){
			new GraphNode(i);
		}

		int numberOfEdges = connectivity*N/2;
		if(numberOfEdges >= N*(N-1)/2){
			numberOfEdges = N*(N-1)/2;
		}

		for(int i=0; i<numberOfEdges; i++){
			int indexL = 0;
			int indexR = 0;
			do{
				// nextDouble()*N lies in [0, N), so the cast yields an index from 0 to N-1.
				indexL = (int)(rand.nextDouble()*N);    
				indexR = (int)(rand.nextDouble()*N);
				// The right end is redrawn until it differs from the left, so no self-loop is
				// drawn.
				while(indexR==indexL){
					indexR = (int)(rand.nextDouble()*N);  
				}
			} while(G.existEdge(indexL, indexR));


			G.addEdge(indexL, indexR);
		}

		return G;
	}





	/**
	 * Iterates subset sizes n = 0, 1, 2 and so on, printing n, and for each n walks every
	 * n-element subset F of V from powerSet, forming V minus (F ∪ A) and visiting each variable in
	 * it; the outer loop runs while some variable of V lies outside A.
	 */
	public MarkovNet PCInferenceAlg(){

		Set Psi = new Set(0);
		MarkovNet G = null;
		
		//1. Initialize the Graph G with all possible edges 
		Set V = new Set(G.V());
		if(debug){System.out.println("V:"+V);}
		G.connectAll();

		//2. Initialize {F(x)}
		Set[] Fi = new Set[V.size()];
		for(int i=0; i<V.size(); i++)
			Fi[i] = new Set(V.size());

		//3. Initialize Aset to empty
		int n = 0;
		Set A = new Set(G.V().size()); 

		do{

			System.out.print(n+", ");
			powerSet ps = new powerSet(V, n);
			ps.initIterator();
			while(ps.next()!=null){// foreach Fset with n Elements
				Set U = new Set(ps.current());
				if(debug){System.out.println("U:"+U);}
				Set F = new Set(ps.current());
				if(debug){System.out.println("F:"+F);}
				Psi = new Set(0);
				
				//Vi = V/(F U A)
				Set Aux = Set.minus(V, Set.Union(F, A));
				if(debug){System.out.println("V\\(FUA):"+Aux);}
				//for each variable X in Vi
				Aux.initIterator();
				while(Aux.next()!=null){
					GraphRVar x = (GraphRVar)Aux.current();
					if(debug){System.out.println("X:"+x.index());}
				}
			}

			n++;

		}while(!Set.minus(V, A).isEmpty());

		return G;
	}

	//test relation between external var
	private void testI1(MarkovNet G){
		Set Z1 = new Set(5); Z1.add(G.getVar(3));
		Set Z2 = new Set(5); Z2.add(G.getVar(2));

		fch.feedForward(new FactSimple(G.size(), true, 2, 1, Z1));		
		fch.feedForward(new FactSimple(G.size(), true, 3, 1, Z2));		
	}

	//test relation between external and internal var
	private void testI2aDep(MarkovNet G){
		Set Z1 = new Set(5); Z1.add(G.getVar(4)); Z1.add(G.getVar(3)); Z1.add(G.getVar(2));
		Set Z2 = new Set(5); Z2.add(G.getVar(3)); Z2.add(G.getVar(2));

		fch.feedForward(new FactSimple(G.size(), true, 0, 1, Z1));		
		fch.feedForward(new FactSimple(G.size(), false, 0, 1, Z2));		
	}

	/**
	 * Feeds true 0,1 given {3, 2} and false 0,3 given {2}; the second fact's set is the first one
	 * without 3, and its pair involves that same 3.
	 */
	private void testI2b(MarkovNet G){
		Set Z1 = new Set(5); Z1.add(G.getVar(3)); Z1.add(G.getVar(2));
		Set Z2 = new Set(5); Z2.add(G.getVar(2));

		fch.feedForward(new FactSimple(G.size(), true, 0, 1, Z1));		
		fch.feedForward(new FactSimple(G.size(), false, 0, 3, Z2));		
	}

	//test transitive
	private void testT2(MarkovNet G){
		Set Z1 = new Set(5); Z1.add(G.getVar(2));
		Set Z2 = new Set(5); Z2.add(G.getVar(2));

		fch.feedForward(new FactSimple(G.size(), true, 0, 1, Z1));		
		fch.feedForward(new FactSimple(G.size(), false, 0, 3, Z2));		
	}

	/**
	 * Feeds two false facts, 1,0 given {2} and 0,3 given {2}, which share variable 0 and the
	 * conditioning set.
	 */
	private void testT3(MarkovNet G){
		Set Z1 = new Set(5); Z1.add(G.getVar(2));
		Set Z2 = new Set(5); Z2.add(G.getVar(2));

		fch.feedForward(new FactSimple(G.size(), false, 1, 0, Z1));		
		fch.feedForward(new FactSimple(G.size(), false, 0, 3, Z2));		
	}

	
	
	/**
	 * Feeds one true and one false fact, then ends the JVM with exit status 1, so nothing after a
	 * call to it runs.
	 */
	private void testKBSimple(MarkovNet G){
		Set Z1 = new Set(5); Z1.add(G.getVar(4)); 
		Set Z2 = new Set(5); Z2.add(G.getVar(4)); Z2.add(G.getVar(2)); Z2.add(G.getVar(7)); Z2.add(G.getVar(9)); Z2.add(G.getVar(12)); Z2.add(G.getVar(11)); Z2.add(G.getVar(8));

		fch.feedForward(new FactSimple(G.size(), true,  1, 2, Z1));		
		fch.feedForward(new FactSimple(G.size(), false, 3, 1, Z2));		
		System.exit(1);
	}
	


	/**
	 * Runs a test labelled "MERD" with test type -1 and threshold 0.05, feeding the outcome
	 * forward.
	 */
	private boolean test(MarkovNet G, GraphRVar x, GraphRVar y, Set U, forwardChainingSimple fch){
		return test( G,  x,  y,  U,  fch, "MERD", -1, 0.05);
	}

	/**
	 * Same as the full form with doFeedForward set to true.
	 */
	private boolean test(MarkovNet G, GraphRVar x, GraphRVar y, Set U, forwardChainingSimple fch, String axiom, int testType, double testThreshold){
		return test(G, x, y, U, fch, axiom, testType, testThreshold, true);
	}
	
	/**
	 * Builds fact f for x, y given a Set made from U, labelled with axiom and with order equal to
	 * testsCost, the number of tests counted so far. If fch.contains(f) the call returns true, and
	 * if it contains the dependent form it returns false; both return before any counter moves.
	 * Otherwise the call counts one test, gives f the value ret, stores f in TestedFacts and, when
	 * doFeedForward is true, passes it to fch. Exceptions are printed and ret is returned.
	 */
	private boolean test(MarkovNet G, GraphRVar x, GraphRVar y, Set U, forwardChainingSimple fch, String axiom, int testType, double testThreshold, boolean doFeedForward){

		boolean testFailed[] = new boolean[1];

		boolean ret=false;
		try{
			new attributesSet(U);
			FactSimple f = new FactSimple(G.size(), true, x.index(), y.index(), new Set(U));
			f.axiom(axiom);
			f.order(testsCost);

			if(fch != null){
				if(fch.contains(f))
					return true;
				if(fch.contains(f.I(false)))
					return false;

				// The weighted cost counts every variable in the test: for U = {3, 5} it adds 2 +
				// 2 = 4.
				testsWeightedCost += U.size()+2; //2 = 1 for x, 1 for y; 
				testsCost++;

				if(testFailed[0]==true){
					nTestsFailed++;
				}

				// f receives the outcome only after the lookups, so the fact stored and fed
				// forward carries the returned value.
				f.I(ret);
				if(TestedFacts!=null){
					TestedFacts.addFact(f);
				}
				

				long in = System.currentTimeMillis();
				if(doFeedForward==true){
					// Feeding the fact forward lets fch derive further facts, which later calls
					// then find through fch.contains without a test.
					fch.feedForward(f);
				}
				long out= System.currentTimeMillis();
				double k = (double)(out - in)/1000.0;


			}else{
				// Without fch there is no lookup, so every call counts as a test.
				testsWeightedCost += 2 + U.size();
				testsCost++;

				if(testFailed[0]==true){
					nTestsFailed++;
				}

				if(trueNet != null){
				}
				f.I(ret);
				if(TestedFacts!=null){
					TestedFacts.addFact(f);
				}


			}
		}catch(Exception e){
			System.out.print(e);
			e.printStackTrace();
		}

		return ret;
	}


	/**
	 * Answers whether x and y are independent given S, trying two inferences before a test.
	 * Fsets[a][b] holds the separating sets recorded for the pair a, b, and F[a] holds the
	 * variables found independent of a. If a set recorded for (y, x) is contained in S, it returns
	 * true and records nothing. Next, for each yp in SB, it checks the sets recorded for (yp, y)
	 * against SB without its last element; a match adds x and y to each other's F and records that
	 * set under both (x, y) and (y, x). Failing both, test decides, and a true result records S
	 * the same way.
	 */
	private boolean testGSIMN(MarkovNet G, GraphRVar x, GraphRVar y, Set S, Set SB, forwardChainingSimple fch, String axiom, int testType, double testThreshold, Vector Fsets, Vector F){

		Vector FySetsX = (Vector)((Vector)Fsets.elementAt(y.index())).elementAt(x.index());
		for(int j=0; j<FySetsX.size(); j++){
			Set Ap = (Set)FySetsX.elementAt(j);
			if(Set.subSet(Ap, S)){
				if(ScreenOutput){System.out.println(" INFERED");}
				return true;
			}
		}
		
		//I2a - the true SUB
		for(int i=0; i<SB.size(); i++){

			GraphRVar yp = (GraphRVar)SB.elementAt(i);

			Vector FypSetsY = (Vector)((Vector)Fsets.elementAt(yp.index())).elementAt(y.index());
			// A is the same for every yp: SB without its last element.
			Set A = new Set(SB);
			A.removeElementAt(A.size()-1);
			for(int j=0; j<FypSetsY.size(); j++){
				Set Ap = (Set)FypSetsY.elementAt(j);
				if(Set.subSet(Ap, A)){

					((Vector)F.elementAt(x.index())).add(y);
					((Vector)F.elementAt(y.index())).add(x);
					
					
					//save the separating set
					if(Ap.isEmpty()){
						int k = 0;
					}
					((Vector)((Vector)Fsets.elementAt(x.index())).elementAt(y.index())).add(Ap);
					((Vector)((Vector)Fsets.elementAt(y.index())).elementAt(x.index())).add(Ap);

					if(ScreenOutput){System.out.print(" INFERED");}

					return true;
				}
			}

		}

		//if not inferred test
		if(test(G, x, y, S, fch, axiom, testType, testThreshold)){
			((Vector)F.elementAt(x.index())).add(y);
			((Vector)F.elementAt(y.index())).add(x);

			//save the separating set
			if(S.isEmpty()){
				int k = 0;
			}
			((Vector)((Vector)Fsets.elementAt(x.index())).elementAt(y.index())).add(S);
			((Vector)((Vector)Fsets.elementAt(y.index())).elementAt(x.index())).add(S);
			

			// Only independence results are recorded; a dependent outcome returns false and leaves
			// Fsets and F unchanged.
			return true;
		}

		return false;
	}


	/**
	 * Decides independence of X and Y given S from two fact bases, KI for independence facts and
	 * KF for dependence facts, before falling back to a data test. A non-null KI.getSubset for (x,
	 * y, S) answers independent, and a non-null KF.getSuperset answers dependent; neither stores
	 * anything. Without fch it then tries each third variable w for a derived fact, and finally
	 * runs test and stores its outcome. Every stored fact goes in under both (x, y) and (y, x), so
	 * a later query keyed either way can match it.
	 */
	private boolean testGSIMNLazy(MarkovNet G, GraphRVar X, GraphRVar Y, Set S, forwardChainingSimple fch, String axiom, int testType, double testThreshold, KBsimple KI, KBsimple KF){

		int x = X.index();
		int y = Y.index();

		//Over restrictive Soundness/Complextity
		if(KI.getSubset(x, y, S)!=null){
			if(ScreenOutput){System.out.print(" SU-I ");}
			return true;
		}
		if(KF.getSuperset(x, y, S)!=null){			
			if(ScreenOutput){System.out.print(" SU-D ");}

			return false;
		}

		//I2a
		if(fch==null){

			// For each other variable w, an independence fact for (y, w) on a set A from
			// KI.getSubsets, together with a dependence fact for (x, w) that KF.getSuperset
			// returns for A, makes x and y independent given A, stored in KI under both orders.
			for(int i=0; i<G.V().size(); i++){
				GraphRVar W = (GraphRVar)G.V().elementAt(i);
				int w = W.index();
				if(w!=x && w!=y){
					Vector Aset =  KI.getSubsets(y, w, S);

					for(int j=0; j<Aset.size(); j++){
						Set A = (Set)Aset.elementAt(j);
						Set B = KF.getSuperset(x, w, A);
						if(A!= null && B!= null){
							if(ScreenOutput){System.out.print(" TRIID ");}
							if(x == y){
								int kk = 0;
							}
							KI.addFact(new FactSimple(G.size(), true, x, y, A));
							KI.addFact(new FactSimple(G.size(), true, y, x, A));
							
							return true;
						}
					}
					if(x==7 && y==9 ||  x==9 && y==7){
						int kk=0;
					}
					// When no such A works for this w, dependence facts for (y, w) and (x, w) from
					// KF.getSuperset on S make x and y dependent given the intersection of their
					// sets; the first w that yields either fact ends the scan.
					Set A = KF.getSuperset(y, w, S);
					Set B = KF.getSuperset(x, w, S);

					if(A!= null && B!= null){

						if(ScreenOutput){System.out.print(" TRIDD ");}
						if(x == y){
							int kk = 0;
						}
						KF.addFact(new FactSimple(G.size(), false, x, y, Set.Intersection(A, B))); 
						KF.addFact(new FactSimple(G.size(), false, y, x, Set.Intersection(A, B)));
						
						return false;
					}


				}
			}
		}

		//Cannot be sure it's here
		if(ScreenOutput){System.out.print(" DATA ");}
		if(x==7 && y==9 ){
			int kk = 0;
		}


		//if not infered then check data test
		if(test(G, X, Y, S, fch, axiom, testType, testThreshold)){		

			KI.addFact(new FactSimple(G.size(), true, x, y, S));
			KI.addFact(new FactSimple(G.size(), true, y, x, S));
			
			return true;
		}else{
			//save the new dependence information
			KF.addFact(new FactSimple(G.size(), false, x, y, S));
			KF.addFact(new FactSimple(G.size(), false, y, x, S));
		}
		
		return false;
	}






	/**
	 * Visits each variable of V, printing its index, and for each size n from 0 to |V|-1 compares
	 * n with one less than that variable's adjacency-list size.
	 */
	public MarkovNet PCAlg(){

		new Set(0);
		MarkovNet G = null;
		
		//1. Initialize the Graph G with all possible edges 
		Set V = new Set(G.V());
		if(debug){System.out.println("V:"+V);}
		G.connectAll();

		//for each node
		V.initIterator();
		while(V.next()!= null){
			GraphRVar x = (GraphRVar)V.current();
			System.out.print("X:"+x.index()+", ");

			// for each cardinality 
			for(int n=0; n<V.size(); n++){
							
				//while neighbors of x are greater than the cardinality of the cond. set
				if(x.adjacencyList().size()-1 < n){
				}
				
			}
			
		}
		

		return G;
	}







	
	/**
	 * Prints a deprecation message and a stack trace, then runs the full form with the default
	 * test type and confidence.
	 */
	public MarkovNet GSMBBasicAlg(boolean runKBForwarChaingInference){
		System.out.println("ERROR: GSIMBAlg Method Deprecated");
		new Exception().printStackTrace();
		return GSMBBasicAlg(runKBForwarChaingInference, default_test_type, default_test_confidence);
	}

	/**
	 * Resets the counters, builds G from realMN or from the dataset schema and sets up fch and
	 * TestedFacts, then walks every variable printing it with a countdown; the grow and shrink
	 * loops visit candidates without testing and the method returns null, so callers such as
	 * doExperiment read only the counters.
	 */
	public MarkovNet GSMBBasicAlg(boolean runKBForwarChaingInference, int testType, double testThreshold){
		
		System.out.println("ERROR: GSIMBAlg Method Deprecated");
		new Exception().printStackTrace();

		//initialize internal variables
		nTestsFailed = 0; 
		testsCost = 0;
		testsWeightedCost = 0;



		G = null;
		if(data==null){
			G = new MarkovNet(realMN);    
			new Vector(realMN.size());
		}else{
			G = new MarkovNet(data.schema());
		}

		Set V = new Set(G.V());

		TestedFacts = null;
		//forward chaining engine
		if(runKBForwarChaingInference){
			fch = new forwardChainingSimpleMN(new Set(G.V()), N);
		}else{
			fch = null;
		}
		TestedFacts = new KBsimple(N);

		//for each variable
		for(int i=0; i<V.size(); i++){
		}

		for(int i=0; i<V.size(); i++){//for each variable

			GraphRVar x = (GraphRVar)V.elementAt(i);
			System.out.println("-----------------------------------------------");
			System.out.println("X: " + x + " "+ (V.size()-i)+"/"+V.size());

			Set Ux = new Set(V);
			Ux.remove(x);

			//Step 1 (grow)
			if(ScreenOutput){System.out.println("ENTERING GROW PHASE");}
			Ux.initIterator();
			while(Ux.next()!= null){
				GraphRVar y = (GraphRVar)Ux.current();

				

			} //end of Growing step

			//Step 2 (shrink)
			if(ScreenOutput){System.out.println("ENTERING SHRINK PHASE");}

			


		} //end of for each node
		

		return null;
	}



	/**
	 * A forward-chaining run needs a seed for its random visiting order, so requesting one here
	 * ends the JVM with status 1; otherwise it runs with seed 0 and the default test type and
	 * confidence.
	 */
	public MarkovNet GSMBAlg(boolean runKBForwarChaingInference){
		
		nTestsFailed = 0;


		if(runKBForwarChaingInference == true){
			System.out.println("ERROR: try to run GSMB with runKBForwarChaingInference = true but no random seed");
			System.exit(1);
		}

		return GSMBAlg(runKBForwarChaingInference, 0, default_test_type, default_test_confidence);
	}

	/**
	 * Uses test type -1 rather than default_test_type, with threshold 0.05.
	 */
	public MarkovNet GSMBAlg(boolean runKBForwarChaingInference, int randomSeed){
		return GSMBAlg(runKBForwarChaingInference, randomSeed, -1, 0.05);
	}

	
	/**
	 * Grow-and-shrink blanket search over every variable, with one Set per variable kept in
	 * vectors indexed by variable: F[v] holds variables already known independent of v, S[v] the
	 * blanket being grown, and B[v] the variables whose blankets contain v. An optional
	 * unconditional pass fills F and the p-value matrix mi. Each visit of x tests every candidate
	 * outside F[x] ∪ S[x] ∪ B[x] given S[x] ∪ B[x], shrinks S[x], and adds each variable of S[x] ∪
	 * B[x] as a child of x. Visits end once M, the visited set, equals V.
	 */
	public MarkovNet GSMBAlg(boolean runKBForwarChaingInference, int randomSeed, int testType, double testThreshold){
		int myNumberOfTests = 0;

		//initialize internal variables
		nTestsFailed = 0;
		testsCost = 0;
		testsWeightedCost = 0;

		// Appends a marker line to output.dat; forward-chaining runs also append the index of each
		// next variable and a blank line there.
		Utils.writeStringToFile("entered GSMBAlg\n", "output.dat", true, false);

		// rand chooses the next variable only in forward-chaining runs, so a fixed seed repeats
		// that visiting order.
		Random rand = new Random(randomSeed);

		// A seed of -1 together with forward chaining ends the JVM with status 1.
		if(randomSeed == -1 && runKBForwarChaingInference){
			System.out.println("ERROR in GSMBAlg, randomSeed = -1 but runKBForwarChaingInference = true");
			System.exit(1);
		}

		G = null;
		double[][] mi = null;

		Vector F, B, S;
		if(data==null){
			G = new MarkovNet(realMN);    
			F = new Vector(realMN.size());
			B = new Vector(realMN.size());
			S = new Vector(realMN.size());
		}else{
			G = new MarkovNet(data.schema());
			F = new Vector(data.schema().size());
			B = new Vector(data.schema().size());
			S = new Vector(data.schema().size());
		}

		Set V = new Set(G.V());

		//forward chaining engine
		if(runKBForwarChaingInference){
			fch = new forwardChainingSimpleMN(new Set(G.V()), N);
		}else{
			fch = null;
		}
		TestedFacts = new KBsimple(N);
		
		// The vectors are filled in index order, so element i of F, S and B belongs to variable i.
		for(int i=0; i<V.size(); i++){//initialize the F,S and B sets
			F.add(new Set(0));
			S.add(new Set(0));
			B.add(new Set(0));
		}

		double logpvalue[] = new double[1];
		// Tests every pair i < j once, given the empty set: with 5 variables that is 10 tests.
		// With data each one adds 1 to testsCost and 2 to the weighted cost here rather than in
		// test, and mi[i][j] = mi[j][i] = exp(logpvalue); without data test does the counting and
		// mi stays all zero.
		if(useMIordering==true){
			mi = new double[V.size()][];
			for(int i=0; i<V.size(); i++){
				mi[i] = new double[V.size()];
			}

			//special step with only the unconditional tests
			for(int i=0; i<V.size(); i++){//for each variable
				Set Fx = (Set)F.elementAt(i);
				for(int j=i+1; j<V.size(); j++){
					boolean independent = false;
					// With data or without, a pair that tests independent enters both F sets.
					if(data != null){
						independent = Statistics.independent(data, i, j, new Set(), testThreshold, default_assume_independence, testType,
								null, logpvalue);
						mi[i][j] = Math.exp(logpvalue[0]);
						mi[j][i] = mi[i][j];
						testsCost++;
						testsWeightedCost+=2;
						myNumberOfTests++;
					}else{
						independent = test(G, G.getVar(i), G.getVar(j), new Set(), fch, "U-TEST", testType, testThreshold);
						if(independent && ScreenOutput){
							System.out.println(i+","+j+"|{}  INDEPENDENT");
						}
						if(!independent && ScreenOutput){
							System.out.println(i+","+j+"|{}  DEPENDENT");
						}
					}
					if(independent)
					{
						((Set)F.elementAt(i)).add((GraphRVar)V.elementAt(j));   
						((Set)F.elementAt(j)).add((GraphRVar)V.elementAt(i)); 
					}
				}
			}
		}

		Set M = new Set(G.size());
		GraphRVar x; 
		// With data and ordering, getVarWExtremeUT picks the first x from mi with nothing yet
		// visited; otherwise the search starts at variable 0.
		if(data != null && useMIordering==true){
			x = (GraphRVar)Statistics.getVarWExtremeUT(mi, V, new Set(), MI_TYPE, testType);
		}else{
			x = (GraphRVar)V.elementAt(0);
		}
		while(Set.properSubSet(M, V)){ //for each variable
			if(ScreenOutput){  System.out.println("-----------------------------------------------");}
			if(ScreenOutput){  System.out.println("X: " + x + " "+ M.size()+"/"+V.size());}
			

			Set Fx = (Set)F.elementAt(x.index());
			// Adding x to its own F keeps x out of the candidates formed next and out of Mx.
			Fx.add(x);
			Set Sx = (Set)S.elementAt(x.index());
			Set Bx = (Set)B.elementAt(x.index());

			if(ScreenOutput){System.out.println("Sx: " + Sx);}
			if(ScreenOutput){System.out.println("Bx: " + Bx);}
			if(ScreenOutput){System.out.println("Fx: " + Fx);}

			// Candidates are V minus F[x], S[x] and B[x], so variables known independent, already
			// in the blanket, or whose blankets already hold x are not retested.
			Set UxAux = Set.Union(Fx, Sx);
			UxAux = Set.Union(UxAux, Bx);
			Set Ux = Set.minus(V, UxAux);

			//Step 1 (grow)
			if(ScreenOutput){System.out.println("ENTERING GROW PHASE");}
			Ux.initIterator();
			
			
		
			
			// Mx starts as every excluded variable, so getVarMostIndependent never proposes them;
			// each tested y joins it, and the loop ends when nothing is left to propose.
			Set Mx = new Set(UxAux); //variables already visited for x
			GraphRVar next4grow = null;
			if(data != null && useMIordering==true){
				next4grow = (GraphRVar)Statistics.getVarMostIndependent(mi, V, x, Mx, default_test_type); 
			}

			// Two iteration modes share this loop: with data and ordering it follows next4grow,
			// otherwise it walks Ux with its iterator, and y below is taken from the mode in use.
			while((data != null && useMIordering==true && next4grow != null) || ((data == null || useMIordering==false) && Ux.next()!= null)){
				GraphRVar y = null;
				if(data != null && useMIordering==true){
					y = next4grow;
				}else{
					y = (GraphRVar)Ux.current();
				}

			
				
				Mx.add(y);


				//test relation between x and y
				if(Sx.size()>1){
				}
				// The conditioning set grows as dependent variables join S[x], so later candidates
				// are tested given more variables.
				Set SBx = Set.Union(Sx, Bx);

				if(ScreenOutput){System.out.print("Testing: " + x + "," + y + "|" + SBx);}

				// Saving the failed-test count lets the output mark a test that raised it as
				// FAILED.
				int nTestsFailedAux = nTestsFailed;		
				// Dependent: y joins the blanket. Independent: only F[y] gains x, so x is skipped
				// when y is visited, while F[x] stays as it is.
				if(test(G, x, y, SBx, fch, "GROW", testType, testThreshold)==false){
					if(ScreenOutput){System.out.print("   DEPENDENT");}
					Sx.add(y);
				}
				else{ //if independent
					Set Fy = (Set)F.elementAt(y.index());
					Fy.add(x);						
					if(ScreenOutput){System.out.print("   INDEPENDENT");}
				}
				if(nTestsFailedAux < nTestsFailed && ScreenOutput){System.out.print("   FAILED\n");}
				else if(ScreenOutput){System.out.print("\n");}
				
				
				
				if(data != null && useMIordering==true){
					next4grow = (GraphRVar)Statistics.getVarMostIndependent(mi, V, x, Mx, default_test_type); 
				}
			} //end of Growing step


			M.add(x);

			//choose the next x
			GraphRVar xp = null;
			// Next variable: a random unvisited one when chaining; with data and ordering, or
			// after the last index, getVarWExtremeUT over M when ordering is on; otherwise the
			// next index, so without data variable 2 is followed by 3.
			if(runKBForwarChaingInference){
				Set aux = Set.minus(V, M);
				if(aux.size()>0){
					xp = (GraphRVar)aux.elementAt(rand.nextInt(aux.size()));
					Utils.writeStringToFile(xp.index()+"\n", "output.dat", true, false);
				}
				Utils.writeStringToFile("\n\n", "output.dat", true, false);
			}else if((data != null && useMIordering==true) || x.index() >= V.size()-1){
				if(useMIordering==true && x.index() <= V.size()-1){
					xp = (GraphRVar)Statistics.getVarWExtremeUT(mi, V, M, MI_TYPE, testType);
				}
			}else{
				xp = (GraphRVar)V.elementAt(x.index()+1);
			}

			//Step 2 (shrink)
			if(ScreenOutput){System.out.println("ENTERING SHRINK PHASE");}
			// Shrink candidates leave out members of F[x] and B[x], and the bound size()-1 skips
			// the last candidate: with three candidates only the first two are retested.
			Set SxAux = new Set(Sx);
			SxAux = Set.minus(SxAux, Fx);
			SxAux = Set.minus(SxAux, Bx);
			for(int j=0; j<SxAux.size()-1; j++){
				GraphRVar y = (GraphRVar)SxAux.elementAt(j);

				
				//test relation between x and y 
				Set SxMinusY = Set.Union(Sx, Bx);
				SxMinusY.remove(y);
				if(ScreenOutput){System.out.print("Testing: " + x + "," + y + "|" + SxMinusY);}
				if(test(G, x, y, SxMinusY, fch, "SHRINK", testType, testThreshold)){ 
					if(ScreenOutput){System.out.print("   INDEPENDENT\n");}
					Sx.remove(y);

					Set Fy = (Set)F.elementAt(y.index());
					Fy.add(x);
				}else{
					if(ScreenOutput){ System.out.print("   DEPENDENT\n");}
				} 				
			} //end of Shrinking Step
			// Each y left in S[x] records x in B[y], which removes x from y's candidates and puts
			// it into y's conditioning sets.
			Sx.initIterator();
			while(Sx.next()!=null){
				GraphRVar y = (GraphRVar)Sx.current();
				Set By = (Set)B.elementAt(y.index());
				By.add(x);
			}

			// B[x] becomes S[x] ∪ B[x], and every member is added as a child of x, which records
			// the edges of G for this visit.
			B.set(x.index(), Set.Union(Sx, Bx));
			Bx = null;
			Bx = (Set)B.elementAt(x.index());
			Bx.initIterator();
			while(Bx.next() != null){
				GraphRVar xy = (GraphRVar)Bx.current();
				x.addChild(xy);
			}	
			x = xp;
		} //end of for each node

		return G;
	}








	// Deprecated Method
	public MarkovNet GSIMBAlg(boolean runKBForwarChaingInference){
		System.out.println("ERROR: GSIMBAlg Method Deprecated");
		new Exception().printStackTrace();
		return GSIMBAlg(runKBForwarChaingInference, default_test_type, default_test_confidence);
	}

	// Deprecated Method
	public MarkovNet GSIMBAlg(boolean runKBForwarChaingInference, int testType, double testThreshold){
		System.out.println("ERROR: GSIMBAlg Method Deprecated");
		new Exception().printStackTrace();
		
		
		nTestsFailed = 0;
		testsCost = 0;
		testsWeightedCost = 0;

		G = null;
		Vector F, S;
		if(data==null){

			G = new MarkovNet(realMN);
			F = new Vector(realMN.size());
			S = new Vector(realMN.size());
		}else{
			G = new MarkovNet(data.schema());
			F = new Vector(data.schema().size());
			S = new Vector(data.schema().size());
		}
		Vector D = new Vector(G.size());

		Set V = new Set(G.V());

		//initialize the F,S and D sets
		for(int i=0; i<V.size(); i++){
			F.add(new Set(0));
			S.add(new Set(0));
			D.add(new Set(0)); 
		}

		TestedFacts = new KBsimple(N);

		//forward chaining engine
		if(runKBForwarChaingInference){

			fch = new forwardChainingSimpleMN(new Set(G.V()), N);

		}else{
			fch = null;
		}


		Set M = new Set(G.size());
		GraphRVar x = (GraphRVar)V.elementAt(0);
		while(Set.properSubSet(M, V)){ //for each variable

			System.out.println("-----------------------------------------------");
			System.out.println("X: " + x + " "+ M.size()+"/"+V.size());
			if(debug){System.out.println("X: " + x.index() );}

			Set f = new Set(1);
			GraphRVar dontShrink = null;
			Set Y = new Set();

			Set Fx = (Set)F.elementAt(x.index());
			Set Sx = (Set)S.elementAt(x.index());
			Set Dx = (Set)D.elementAt(x.index());


			Set UxAux = Set.Union(Set.Union(Fx, Sx), f);
			Set X = new Set(1);
			X.add(x);
			// Candidates are V minus F[x], S[x] and x itself.
			Set Ux = Set.minus(Set.minus(V, UxAux), X);

			if(ScreenOutput){System.out.println("Sx: " + Sx);}
			if(ScreenOutput){System.out.println("Dx: " + Dx);}
			if(ScreenOutput){System.out.println("Fx: " + Fx);}

			//Step 1 (grow)
			if(ScreenOutput){System.out.println("ENTERING GROW PHASE");}
			Ux.initIterator();

			// Members of the inherited S[x] already known independent of x are dropped before
			// growing.
			Sx = Set.minus(Sx, Set.Intersection(Sx, Fx));


			while(Ux.next()!= null){
				GraphRVar y = (GraphRVar)Ux.current();

				Set Fy = (Set)F.elementAt(y.index());
				Set Sy = (Set)S.elementAt(y.index());


				if(debug){System.out.println("y: " + y.index());}

				boolean ret;
				// The test is skipped and y counted dependent when x lies in S[y] and S[x] ⊆ S[y],
				// but only when chaining is off; such a pair costs no test.
				if(Sy.contains(x) && Set.subSet(Sx, Sy) && runKBForwarChaingInference==false){
					ret = false;
				}else{
					//test relation between x and y
					if(ScreenOutput){System.out.print("Testing: " + x + "," + y + "|" + Sx);}
					ret = test(G, x, y, Sx, fch, "GROW", testType, testThreshold);
				}

				// On dependence y joins S[x] and becomes dontShrink, so the last dependent
				// variable found is not retested while shrinking; y and each z in F[x] also enter
				// each other's F sets, counted as two saved tests.
				if(ret==false){
					if(ScreenOutput){System.out.print("   DEPENDENT\n");}

					Sx.add(y);

					dontShrink = y;

					Fx.initIterator();
					while(Fx.next()!= null){
						GraphRVar z = (GraphRVar)Fx.current();
						Set Fz = (Set)F.elementAt(z.index());
						Fy.add(z);
						Fz.add(y);
						testSavings+=2;
					}

				}else{
					if(ScreenOutput){System.out.print("   INDEPENDENT\n");}
					// On independence x and y enter each other's F sets, so neither retests the
					// other later.
					Fx.add(y);
					Fy.add(x);
				}
			} //end of Growing step


			//Sy = (Sx U {x}) /\ y
			if(debug){System.out.println("f[x]: " + f);}
			if(debug){System.out.println("Sx: " + Sx);}
			// Hands each blanket member a starting blanket: S[y] becomes the members before y in
			// S[x] plus x. For S[x] = [a, b, c] this gives S[a] = {x}, S[b] = {a, x} and S[c] =
			// {a, b, x}.
			for(int j=0; j<Sx.size(); j++){
				GraphRVar y = (GraphRVar)Sx.elementAt(j);

				Set Sy = (Set)S.elementAt(y.index());
				Sy.removeAllElements();
				for(int k=0; k<j ;k++){ 
					Sy.add(Sx.elementAt(k));
				}
				Sy.add(x);

				if(debug){System.out.println("Sy: " + Sy);}			    	  
			}


			Set aux;

			M.add(x);
			GraphRVar xp = null;

			// The next x is the last member of S[x] not yet visited, scanning from the end: for
			// S[x] = [3, 7, 5] with 5 visited it is 7. When every member is visited, the first
			// variable of V minus M is taken, and xp stays null when none is left.
			if(Set.subSet(Sx,M)==false){
				GraphRVar auxnode = null;
				for(int j=Sx.size()-1; j>=0; j--){
					auxnode = (GraphRVar)Sx.elementAt(j);
					if(M.contains(auxnode)==false){break;}
				}
				xp = auxnode;
			}else{
				aux = Set.minus(V, M);
				if(debug) System.out.println("aux: " + aux);
				if(aux.size()>0){
					xp = (GraphRVar)aux.elementAt(0);
					if(debug) System.out.println("xp: " + xp);
				}
			}
			if(debug) System.out.println("xp: " + xp);



			//Step 2 (shrink)
			if(ScreenOutput){System.out.println("ENTERING SHRINKING PHASE");}
			Set SxAux2 = new Set(Sx);
			if(debug){System.out.println("Sx: " + SxAux2);}
			// Shrinking skips members of D[x] and dontShrink, testing the rest from last to first
			// given S[x] without the candidate; an independent one leaves S[x] and x enters F[y].
			SxAux2 = Set.minus(SxAux2, Dx);
			if(debug){System.out.println("Sx-Dx: " + SxAux2);}

			for(int j=SxAux2.size()-1; j>=0; j--){
				GraphRVar y = (GraphRVar)SxAux2.elementAt(j);


				if(dontShrink != y){
					Y = new Set(1);
					Y.add(y);
					Set SxMinusY = Set.minus(Sx, Y);

					if(ScreenOutput){System.out.print("Testing: " + x + "," + y + "|" + SxMinusY);}
					if(test(G, x, y, SxMinusY, fch, "SHRINK", testType, testThreshold)){ 
						if(ScreenOutput){System.out.print("   INDEPENDENT\n");}

						Sx.remove(y);

						Set Fy = (Set)F.elementAt(y.index());
						Fy.add(x);
					}else{
						if(ScreenOutput){System.out.print("   DEPENDENT\n");}
					} 				
				}
			}


			// Each final member y records x in D[y], so y's shrink phase will not test x.
			Sx.initIterator();
			while(Sx.next()!=null){
				GraphRVar y = (GraphRVar)Sx.current();

				Set Dy = (Set)D.elementAt(y.index());
				Dy.add(x);
			}

			// Edges of G come from adding each final blanket member as a child of x.
			Sx.initIterator();
			while(Sx.next()!=null){
				x.addChild((GraphRVar)Sx.current());
			}


			x = xp;

		} //end of for each node

		return G;
	}

	/**
	 * Returns the indices of the input array ordered from the largest
	 * value to the smallest one.
	 * */
	private int[] auxiliarysort(double[] arrayToSort){

		int queue[] = new int[arrayToSort.length];	

		double arrayToSortCpy[] = new double[arrayToSort.length];
		System.arraycopy(arrayToSort, 0, arrayToSortCpy, 0, arrayToSort.length);
		double arraySorted[] = new double[arrayToSort.length];
		System.arraycopy(arrayToSort, 0, arraySorted, 0, arrayToSort.length);
		Arrays.sort(arraySorted);


		//make sure there is a fresh number valid to mark used numbers
		double freshNumber = -1;
		if(Arrays.binarySearch(arraySorted,freshNumber)>= 0){
			System.out.println("DANGER: not a fresh number in auxiliarysort");
			new Exception().printStackTrace();
		}

		for(int i=0; i<arrayToSort.length; i++){
			int j = 0;
			for(j=0; j<arrayToSort.length; j++){	
				if(arrayToSortCpy[j] == arraySorted[i]){
					arrayToSortCpy[j]=freshNumber;
					break;
				}		
			}
			queue[arrayToSort.length-i-1] = j;
		}

		//ASSERT TEST
		for(int i=0; i<arrayToSort.length-1; i++){
			if(arrayToSort[queue[i]]<arrayToSort[queue[i+1]]){
				System.out.println("ERROR: iimproper sort in auxiliarySort");
				new Exception().printStackTrace();
			}
		}
		return queue;
	}

	/**
	 * Moves the index S_k to the top position of the queue
	 * and shifts the preceding elements one position down.
	 * @return false if S_k is not in the queue
	 */
	private boolean changeposTo0(int[] queue, int S_k){

		if(queue.length <= 0)
			return false;



		int j;
		int S_k_pos;
		for(S_k_pos=0; S_k_pos<queue.length; S_k_pos++){
			if(queue[S_k_pos]==S_k){
				break;
			}
		}

		if(S_k_pos == queue.length){
			return false;
		}

		for(j=S_k_pos; j>0; j--){
			queue[j] = queue[j-1];
		}
		queue[0] = S_k;

		return true;
	}


	/**
	 * Removes the index S_k from the queue, keeping the order
	 * of the remaining elements.
	 * @return the reduced queue, or the same queue if S_k is not in it
	 */
	private int[] removeFromQueue(int[] queue, int S_k){

		if(queue.length <= 0)
			return queue;

		int j;
		int S_k_pos;
		for(S_k_pos=0; S_k_pos<queue.length; S_k_pos++){
			if(queue[S_k_pos]==S_k){
				break;
			}
		}

		if(S_k_pos == queue.length){
			return queue;
		}

		for(j=S_k_pos+1; j<queue.length; j++){
			queue[j-1] = queue[j];
		}

		int[] aux = new int[queue.length-1];
		System.arraycopy(queue, 0, aux, 0, aux.length);
		queue = aux;

		return queue;
	}

	/**
	 * Variant of GSIMBAlg that keeps, for each variable, a queue of the
	 * remaining variables ordered by their unconditional test values, and
	 * uses the lazy inference of testGSIMNLazy.
	 * @return the MarkovNet
	 */
	public MarkovNet GSIMBPolishedAlg(boolean runKBForwarChaingInference){
		return GSIMBPolishedAlg(runKBForwarChaingInference, default_test_type, default_test_confidence);
	}

	/**
	 * The unconditional pass fills p and seeds KI and KF, auxiliarysort turns p into a visiting
	 * order pi and a candidate queue lambda for each variable, and each visit pops x from pi and
	 * grows and shrinks its blanket S through testGSIMNLazy. Other variables' queues are reordered
	 * or trimmed as results arrive, so one visit steers the next.
	 */
	public MarkovNet GSIMBPolishedAlg(boolean runKBForwarChaingInference, int testType, double testThreshold){

		nTestsFailed = 0;
		testsCost = 0;
		testsWeightedCost = 0;

		G = null;
		KBsimple KF = null;
		if(data==null){
			G = new MarkovNet(realMN);
		}else{
			G = new MarkovNet(data.schema());
		}

		Set V = new Set(G.V());
		// This local N, the number of variables, hides the field N within the method.
		int N = V.size();

		// lambda[i] is the queue of variables still to test against variable i; p holds the
		// unconditional values and stays zero on the diagonal.
		int lambda[][] = new int[N][];
		double p[][] = new double[N][N];

		KBsimple KI = new KBsimple(N);
		KF = new KBsimple(N);


		//forward chaining engine
		if(runKBForwarChaingInference){

			fch = new forwardChainingSimpleMN(new Set(G.V()), N);

		}else{
			fch = null;
		}

		// The unconditional pass runs only when useMIordering is also true; otherwise p stays zero
		// and every order falls back to auxiliarysort's tie order, [2, 1, 0] for three variables.
		boolean nSqrUnconditional = true;

		double logpvalue[] = new double[1];
		if(nSqrUnconditional==true && useMIordering==true){

			//special step with only the unconditional tests
			for(int i=0; i<V.size(); i++){//for each variable
				for(int j=i+1; j<V.size(); j++){
					
					// Each pair's fact is keyed (i, j) with i < j, and goes to KI when independent
					// and to KF otherwise.
					FactSimple newFact = new FactSimple(N, true, i, j, new Set());					
					
					boolean independent = false;
					if(data != null){
						
						independent = Statistics.independent(data, i, j, new Set(), testThreshold, default_assume_independence, testType,
								null, logpvalue);
						p[i][j] = Math.exp(logpvalue[0]);
						p[j][i] = p[i][j];
						
						// Types -2 and -1 decide here: -2 marks the pair independent when the value
						// is below the threshold, -1 when it is above. Any other type, including
						// the default -3, keeps the test's own answer.
						if( testType==-2 || testType==-1)
						{  
							independent = testType==-2 && p[i][j]< testThreshold
								|| testType==-1 && p[i][j]> testThreshold;
						}
						
						testsCost++;
						testsWeightedCost+=2;
					}else{
						// Without data p is set to 1 for an independent pair and 0 for a dependent
						// one, so the orderings put independent pairs first.
						independent = test(G, G.getVar(i), G.getVar(j), new Set(), fch, "U-TEST", testType, testThreshold, true);
						if(independent){
							p[i][j]=1;
							p[j][i]=1;
						}
						if(!independent){
							p[i][j]=0;
							p[j][i]=0;
						}
					}
					if(independent)
					{
						newFact.I(true);
						KI.addFact(newFact);
					}else{
						newFact.I(false);
						KF.addFact(newFact);
					}
				}
			}
		}




		TestedFacts = new KBsimple(N);
		double avg[] = new double[V.size()];

		//average value of p for each variable
		for(int i=0; i<N; i++){
			avg[i]=0;
			for(int j=0; j<N; j++){
				avg[i]+= p[i][j];
			}
			avg[i] /= (double)N;
		}

		// pi visits variables from the highest average to the lowest; lambda[i] lists every index,
		// i included, from the highest p[i][j] down, so the pairs with the largest value are
		// tested first.
		int pi[] = auxiliarysort(avg);
		for(int i=0; i<N; i++){ //for each variable
			lambda[i] = auxiliarysort(p[i]);
		}

		// Each pass takes the head of pi as x; visits may move variables to the front of pi, so
		// the order is not fixed in advance.
		while(pi.length > 0){ 
			GraphRVar x = (GraphRVar)V.elementAt(pi[0]);
			int i = pi[0];

			int auxpi[] = new int[pi.length-1];
			System.arraycopy(pi, 1, auxpi, 0, auxpi.length);
			pi = auxpi;


			Set S = new Set();

			//Step 1 (grow)
			if(ScreenOutput){System.out.println("-----------------------------------------------");}
			if(ScreenOutput){System.out.println("X: " + x + " "+ pi.length+"/"+V.size());}
			if(debug){System.out.println("X: " + x.index());}
			if(ScreenOutput){System.out.println("ENTERING GROW PHASE");}
			// Grow pops candidates from the front of lambda[i] until it is empty; i itself is
			// popped and skipped.
			while(lambda[i].length > 0){

				GraphRVar y = (GraphRVar)V.elementAt(lambda[i][0]);
				int j = lambda[i][0];

				int aux[] = new int[lambda[i].length-1];
				System.arraycopy(lambda[i], 1, aux, 0, lambda[i].length-1);
				lambda[i] = aux;

				if(i==j){
					continue;
				}

				if(debug){System.out.println("Y: " + y.index());}
				int nTestsFailedAux = nTestsFailed;
				//test relation between x and y 
				if(ScreenOutput){System.out.print("Testing: " + i + "," + j + "|" + S);}

				// A dependent y joins S, and lambda[j] is rearranged so that, when j is visited,
				// the earlier members of S come first and then i: with S = [a, b, y], lambda[j]
				// starts [a, b, i]. Members already popped from lambda[j] are left out, as
				// changeposTo0 then returns false.
				if(testGSIMNLazy(G, x, y, S, fch, "GROW", testType, testThreshold, KI, KF)== false){ 
					if(ScreenOutput){System.out.print("   DEPENDENT");}
					S.add(y);

					//put i into the first place of lambda[j]
					changeposTo0(lambda[j], i);

					//then the other elements of S in front of it
					for(int k=S.size()-2; k>=0; k--){
						int S_k = ((GraphRVar)S.elementAt(k)).index();
						if(changeposTo0(lambda[j], S_k)==false){
						}
					}


				}else{
					if(ScreenOutput){System.out.print("   INDEPENDENT");}

					//if independent: remove i from lambda[j]
					lambda[j] = removeFromQueue(lambda[j], i);
				}
				if(nTestsFailedAux < nTestsFailed && ScreenOutput){System.out.print("   FAILED\n");}
				else if(ScreenOutput){System.out.print("\n");}

			} //end of Growing step

			//move the last element of S still in pi to the top of pi
			for(int k=S.size()-1; k>=0; k--){
				int S_k = ((GraphRVar)S.elementAt(k)).index();
				if(changeposTo0(pi, S_k)){
					break;//as soon as it found it stop the search and cycle
				}
			}

			//Step 2 (shrink)
			if(ScreenOutput){System.out.println("ENTERING SHRINKING PHASE");}
			// Shrink tests members of S from last to first, each given S without it; an
			// independent member leaves S and i is dropped from that member's queue.
			for(int j=S.size()-1; j>=0; j--){
				GraphRVar y = (GraphRVar)S.elementAt(j);

				int k = y.index();

				//test relation between x and y 
				Set SMinusY = new Set(S);
				SMinusY.remove(y);
				if(ScreenOutput){System.out.print("Testing: " + i + "," + k + "|" + SMinusY);}
				if(testGSIMNLazy(G, x, y, SMinusY, fch, "SHRINK", testType, testThreshold, KI, KF)){
					if(ScreenOutput){System.out.print("   INDEPENDENT\n");}
					S.remove(y);
					//remove i from lambda[k], keeping the order of the queue
					lambda[k] = removeFromQueue(lambda[k], i);

				}else{
					if(ScreenOutput){System.out.print("   DEPENDENT\n");}
				} 				
			} //end of Shrinking Step

			// Each final member gets an edge both ways, and a dependence fact given every other
			// variable, the largest conditioning set the pair can have, is added to KF under both
			// orders.
			S.initIterator();
			while(S.next()!=null){
				GraphRVar y = (GraphRVar)S.current();
				x.addChild(y);
				y.addChild(x);

				Set VminusXY = new Set(V);
				VminusXY.remove(x);
				VminusXY.remove(y);

				//rebuild the dependency facts
				KF.addFact(new FactSimple(N, false,  x.index(), y.index(), VminusXY));
				KF.addFact(new FactSimple(N, false,  y.index(), x.index(), VminusXY));
			}	

		} //end of for each node

		return G;
	}

	
	

	/**
	 * For each set Ku recorded for u, each Kv for v, each w of realMN other than v and outside Ku,
	 * and each Kw for w, a is set when Kw contains v and Ku lies inside Kw without v, and b when
	 * Kv contains w and Ku lies inside Kv without w. When either holds, u joins F[w] and w joins
	 * F[u], each printed, and savings counts the additions to F[w]. a and b are assigned only when
	 * their containment test applies, so otherwise they keep earlier values; realMN must be set.
	 */
	private void postpaper(GraphRVar u, GraphRVar v, Vector K, Vector F){
		Vector KuVector = (Vector)K.elementAt(u.index());
		Vector KvVector = (Vector)K.elementAt(v.index());

		Set Fu = (Set)F.elementAt(u.index());
		Set Fv = (Set)F.elementAt(v.index());

		boolean a = false;
		boolean b = false;

		for(int iu=0; iu<KuVector.size(); iu++){
			Set Ku = (Set)KuVector.elementAt(iu);
			for(int iv=0; iv<KvVector.size(); iv++){
				Set Kv = (Set)KvVector.elementAt(iv);
				for(int i=0; i<realMN.V().size(); i++){
					GraphRVar w = (GraphRVar)realMN.V().elementAt(i);

					if(w!=v && (Ku.contains(w)==false)){
						Vector KwVector = (Vector)K.elementAt(i);
						for(int iw=0; iw<KwVector.size(); iw++){
							Set Kw = (Set)KwVector.elementAt(iw);	

							if(Kw.contains(v)){
								Set Kwp = new Set();
								for(int j=0; j<Kw.size(); j++)
									if(Kw.elementAt(j) != v)
										Kwp.add(Kw.elementAt(j));

								a = Kw.contains(v) && Set.subSet(Ku, Kwp);
							}

							if(Kv.contains(w)){
								Set Kvp = new Set();
								for(int j=0; j<Kv.size(); j++)
									if(Kv.elementAt(j) != w)
										Kvp.add(Kv.elementAt(j));

								b = Kv.contains(w) && Set.subSet(Ku, Kvp);
							}

							if(a==true || b==true){
								Set Fw = (Set)F.elementAt(w.index());
								if(Fw.contains(u) == false){
									System.out.println("Adding "+w.index()+" to the F("+u.index()+")");
									Fw.add(u);
									savings++;
								}
								if(Fu.contains(w) == false){
									System.out.println("Adding "+u.index()+" to the F("+w.index()+")");
									Fu.add(w);
								}

							}			    	    	  

						}
					}
				}
			}	
		}
	}

	/**
	 * Scores G against the dataset alone, with no reference net.
	 */
	public double accuracy(FastDataset data, int maxCardCondSet, int numTests){ 
		return accuracy(null, data, maxCardCondSet, numTests, default_test_type, default_test_confidence);
	}
	
	/**
	 * Scores with a reference net and no data, so every query counts as a test.
	 */
	public double accuracy(MarkovNet origNet, int maxCardCondSet, int numTests){ 
		return accuracy(origNet, null, maxCardCondSet, numTests, default_test_type, default_test_confidence);
	}

	/**
	 * Uses the default test type and confidence.
	 */
	public double accuracy(MarkovNet origNet, FastDataset data, int maxCardCondSet, int numTests){ 
		return accuracy(origNet, data, maxCardCondSet, numTests, default_test_type, default_test_confidence);
	}

	/**
	 * Draws up to numTests distinct random queries (X, Y, cond) over G's variables, tests each
	 * with Statistics.independent when data is given, and returns the share of counted queries
	 * whose answer a equals b. Queries whose test reports failure are left out of the count, and
	 * with no counted query the double division 0/0 gives NaN. X and Y come from this.G, so an
	 * algorithm must have run first.
	 */
	public double accuracy(MarkovNet origNet, FastDataset data, int maxCardCondSet, int numTests, int testType, double testThreshold){

		double accuracy = 0;
		double numOfTests = 0;
		double numTestsFailedLocal = 0;

		Set V = new Set(this.G.V());
		Set cond = null;

		attributesSet as = null;
		boolean a = true;
		boolean b = true;

		GraphRVar X = null;
		GraphRVar Y = null;

		KBsimple kb = new KBsimple(V.size());

		int ix = 0;
		int iy = 0;

		MarkovNet G = this.G;
		// A fixed seed repeats the query sequence from call to call, so learned nets over the same
		// number of variables are scored on the same queries.
		Random rand = new Random(2134);


		// maxnumtests bounds the draws per query: the sum over j up to maxCardCondSet of C(N, j),
		// times the N(N-1)/2 pairs. With N = 5 and maxCardCondSet = 2 it is (1 + 5 + 10) × 10 =
		// 160.
		double N = V.size();
		double maxnumtests = 0;
		for(int j=0; j<maxCardCondSet+1; j++){
			double aux = Utils.choose((int)N, j);
			maxnumtests+=aux;
		}
		maxnumtests*= (N*(N-1)/2);


		for(int i=0; i<numTests;i++){

			int counter = 0;	
			while(counter<maxnumtests){
				//while the generated combination
				// {X -> Y, |Cond| = CondSize) is already in the KB
				counter++;

				//set of X->Y
				Set Vxy = null;
				Vxy = new Set(V); 

				ix = rand.nextInt(V.size());
				X = null;
				X = (GraphRVar)V.elementAt(ix);
				Vxy.remove(X);

				iy = ix;
				Y = null;
				while(iy == ix){
					iy = rand.nextInt(V.size());
				}
				Y = (GraphRVar)V.elementAt(iy);
				Vxy.remove(Y);


				//random size of the conditional set
				int condSize = rand.nextInt(maxCardCondSet+1<=Vxy.size() ? maxCardCondSet+1 : Vxy.size());

				Set VxyCopy = new Set(Vxy);

				//random cond set
				as = null;
				cond = null;
				cond = new Set();

				for(int j=0; j<condSize; j++){

					int condVar = rand.nextInt(VxyCopy.size());

					cond.add(VxyCopy.elementAt(condVar));
					VxyCopy.remove(condVar);
				}

				FactSimple fact = new FactSimple(V.size(), true, X.index(), Y.index(), cond);

				// A query already in kb is redrawn, so every kept query is new to this call.
				if(kb.contains(fact)){
					continue;
				}else{
					kb.addFact(fact);
					if(ScreenOutput){System.out.print(fact);}
					break;
				}
			}

			//generated all combinations
			if(counter==maxnumtests){
				break;
			}

			as = new attributesSet(cond);
			try{
				// With data, alone or together with a reference net, only tests whose testFailed
				// flag stays false are counted; failed ones go to numTestsFailedLocal.
				if(data!=null && origNet != null){

					boolean testFailed[] = new boolean[1];

					a = Statistics.independent(data, X.attr.index(), Y.attr.index(), as,
							testThreshold, true, testType, testFailed);

					if(testFailed[0]==false){
						numOfTests++;
						
						if(a==b){
							accuracy++;
							if(ScreenOutput){System.out.print("  CORRECT");}
						}else{ 
							if(ScreenOutput){System.out.print("  INCORRECT");}
						}
						
						if(ScreenOutput){System.out.print("\n");}
					}else{
						numTestsFailedLocal++;
					}
				}else if(data != null){
					boolean testFailed[] = new boolean[1];

					a = Statistics.independent(data, X.attr.index(), Y.attr.index(), as,
							testThreshold, true, testType, testFailed);
					
					if(testFailed[0]==false){		
						
						numOfTests++;
						if(a==b){
							accuracy++;
						}
					}else{
						numTestsFailedLocal++;
					}
				}else if(origNet != null){
					numOfTests++;
					if(a==b){
						accuracy++;
					}
				}

			}catch(Exception e){
				System.out.print(e);
				e.printStackTrace();
			}

			// progress indicator every 100 tests
			if(i%100==0){
				System.out.print(".");
			}
			
		}

		if(data!=null){
			if(ScreenOutput){System.out.println("Number of tests failed: " + numTestsFailedLocal +"  numberOfTests: "+numOfTests+"  Correct: " + accuracy);}
			if(ScreenOutput){System.out.println(G);}
			if(ScreenOutput){System.out.println(origNet);}
		}
		return accuracy/numOfTests;
	}





	/**
	 * Accumulates metrics over runs: add sums each value and its square and counts the runs, and
	 * normalize turns the sums into means and into the square root of the mean square minus the
	 * squared mean, kept in the Var fields. Runs with 4 and 6 tests give testMean 5 and testVar
	 * sqrt(26 - 25) = 1. normalize must follow the last add; with no runs every mean is 0/0, NaN.
	 */
	public class experiment{
		int iterations = 0;
		int size = 0;
		double tau = 0;
				
		double test= 0;
		double testSquared =0;
		double weightedTest= 0;
		double weightedTestSquared =0;
		
		double memComplexity = 0;
		double memComplexitySquared = 0;
		double timeComplexity = 0;
		double timeComplexitySquared = 0;
		
		double specificity= 0;
		double specificitySquared =0;
		double sensitivity = 0;
		double sensitivitySquared = 0;
		
		double blanketSize = 0;
		double blanketSizeSquared = 0;
		
		double accuracy = 0;
		double accuracySquared = 0;
		double accuracyNN = 0;
		double accuracyNNSquared = 0;
		
		double testMean;
		double weightedTestMean;
		double testVar;
		double weightedTestVar;
		
		double memComplexityMean;
		double memComplexityVar;
		double timeComplexityMean;
		double timeComplexityVar;

		double sensitivityMean;
		double sensitivityVar;
		double specificityMean;
		double specificityVar;

		double blanketSizeMean;
		double blanketSizeVar;
		
		double accuracyMean;
		double accuracyVar;
		double accuracyNNMean;
		double accuracyNNVar;
		
		/**
		 * size and tau are copied, not summed, so they hold the last run's values; a caller may
		 * reuse one object for every run, since values are read at call time.
		 */
		public void add(experiment exp){
			size = exp.size;
			tau = exp.tau;
			test += exp.test;
			weightedTest += exp.weightedTest;
			
			testSquared += exp.test * exp.test;
			weightedTestSquared += exp.weightedTest * exp.weightedTest;
			
			memComplexity+= exp.memComplexity;
			memComplexitySquared+= exp.memComplexity * exp.memComplexity;
			timeComplexity+= exp.timeComplexity;			
			timeComplexitySquared+= exp.timeComplexity * exp.timeComplexity;

			specificity+= exp.specificity;
			specificitySquared+= exp.specificity * exp.specificity;	
			sensitivity+= exp.sensitivity;
			sensitivitySquared+= exp.sensitivity * exp.sensitivity;
			
			blanketSize+= exp.blanketSize;
			blanketSizeSquared+= exp.blanketSize * exp.blanketSize;

			accuracy+= exp.accuracy;
			accuracySquared+= exp.accuracy * exp.accuracy;
			accuracyNN+= exp.accuracyNN;
			accuracyNNSquared+= exp.accuracyNN * exp.accuracyNN;
			iterations++;
		}
		
		public void normalize(){
			testMean = test/iterations;
			weightedTestMean = weightedTest/iterations;
			
			memComplexityMean = memComplexity/iterations;		
			timeComplexityMean = timeComplexity/iterations;
			
			specificityMean = specificity/iterations;
			sensitivityMean = sensitivity/iterations;

			blanketSizeMean = blanketSize/iterations;
			
			accuracyMean = accuracy/iterations;
			accuracyNNMean = accuracyNN/iterations;

			
			testVar = Math.sqrt(testSquared/iterations - testMean*testMean);
			weightedTestVar = Math.sqrt(weightedTestSquared/iterations - weightedTestMean*weightedTestMean);

			memComplexityVar = Math.sqrt(memComplexitySquared/iterations - memComplexityMean*memComplexityMean);
			timeComplexityVar = Math.sqrt(timeComplexitySquared/iterations - timeComplexityMean*timeComplexityMean);
			
			specificityVar = Math.sqrt(specificitySquared/iterations - specificityMean*specificityMean);
			sensitivityVar = Math.sqrt(sensitivitySquared/iterations - sensitivityMean*sensitivityMean);
			
			blanketSizeVar = Math.sqrt(blanketSizeSquared/iterations - blanketSizeMean*blanketSizeMean);

			accuracyVar = Math.sqrt(accuracySquared/iterations - accuracyMean*accuracyMean);
			accuracyNNVar = Math.sqrt(accuracyNNSquared/iterations - accuracyNNMean*accuracyNNMean);
		}
		
		/**
		 * The header separates names with spaces and commas while CVSoutput rows use tabs; both
		 * give ten fields in the same order.
		 */
		public String CVSheader(){
			return "size connectivity testsMean, testsVar, weightedTestsMean, weightedTestsVar, memComplexityMean, memComplexityVar, timeComplexityMean, timeComplexityVar\n";
		}
		
		/**
		 * Each mean and spread is printed with two decimals.
		 */
		public String CVSoutput(){
			return size  + "\t" + tau + "\t" + Utils.myDoubleToString(testMean, 2) + "\t" + Utils.myDoubleToString(testVar, 2) + "\t" + Utils.myDoubleToString(weightedTestMean, 2) + "\t" + Utils.myDoubleToString(weightedTestVar, 2) + "\t" + 
				Utils.myDoubleToString(memComplexityMean, 2)  + "\t" + Utils.myDoubleToString(memComplexityVar, 2)  + "\t" +
				Utils.myDoubleToString(timeComplexityMean, 2)  + "\t" + Utils.myDoubleToString(timeComplexityVar, 2) + "\n";
		}
		
		/**
		 * Lists the eight means and spreads, without size and tau.
		 */
		public String toString(){
			String out = "\n";
			out += 	Utils.myDoubleToString(testMean, 2) + ",   " + 
			Utils.myDoubleToString(testVar, 2) + ",   " + 
			Utils.myDoubleToString(weightedTestMean, 2) + ",   " + 
			Utils.myDoubleToString(weightedTestVar, 2) + ",    " + 
			Utils.myDoubleToString(memComplexityMean, 2) + ",   " + 
			Utils.myDoubleToString(memComplexityVar, 2) + ",    " + 
			Utils.myDoubleToString(timeComplexityMean, 2) + ",   " + 
			Utils.myDoubleToString(timeComplexityVar, 2) + "\n";
			
			return out;
		}
		
		
	}


	/**
	 * Runs the named algorithm on repetitions fresh random nets of the given size and
	 * connectivity, all drawn from one Random with a fixed seed so the sequence of nets repeats,
	 * and averages the test counts each run reports. An ALG string matching none of the five names
	 * runs nothing and averages zeros.
	 */
	experiment doExperiment(int repetitions, int size, double tau, String extraName, String ALG){
		Random r = new Random(12543743);
		double totalTransfers = 1;
		experiment auxexp = new experiment();
		System.out.println("Size = "+size + ",  Connectivity = " + tau+ ",    ALG: "+ALG);	

		experiment average = new experiment();
		for(int i=0; i<repetitions; i++){

			GSIMN alg =  new GSIMN(size, tau, r);

			testsWeightedCost=0;
			testsCost=0;

			if("GSMN".equals(ALG)){ 
				forwardChainingSimple fch = alg.fch;
				alg.GSMBBasicAlg(false);
			}
			if("GSIMN".equals(ALG)){
				forwardChainingSimple fch = alg.fch;
				alg.GSIMBAlg(false);
			}
			if("GSMN_FCH".equals(ALG)){
				forwardChainingSimple fch = alg.fch;
				// The repetition index is the seed, so each run visits variables in its own random
				// order.
				alg.GSMBAlg(true, i);
			}
			if("PC".equals(ALG)){
				alg.PCAlg();
			}
			if("PCI".equals(ALG)){
				alg.PCInferenceAlg();
			}

			// auxexp is reused for every run; add reads its values at once.
			auxexp.test = alg.testsCost;
			auxexp.weightedTest = alg.testsWeightedCost;

			average.add(auxexp);

			alg = null;
		}
		average.normalize();

		return average;
	}

	experiment doExperimentExternal(int repetitions, int size, double tau, String extraName, String ALG, boolean windows){
		return doExperimentExternal( repetitions, size, tau, extraName, ALG, -1, windows);
	}
	
	/**
	 * Averages the metrics parsed from repetitions runs of the named algorithm, each made by
	 * runUnixTimeCommand.
	 */
	experiment doExperimentExternal(int repetitions, int size, double tau, String extraName, String ALG, int randSeed, boolean windows){	
		if(randSeed==-1){
			randSeed = 12543743;
		}
		Random r = new Random(randSeed);
		double totalTransfers = 1;
		experiment auxexp = new experiment();

		System.out.println("Size = "+size + ",  Connectivity = " + tau+ ",    ALG: "+ALG);		
		experiment average = new experiment();
		for(int i=0; i<repetitions; i++){
			// Each repetition gets r.nextInt() as its run seed, and r starts from randSeed,
			// which is a fixed constant when -1 is passed.
			auxexp = runUnixTimeCommand(ALG,  size, tau, r.nextInt(), windows);
			// size and tau are set here because parseString fills only the counts and
			// complexities.
			auxexp.size = size;
			auxexp.tau = tau;

			average.add(auxexp);

		}
		average.normalize();

		return average;


	}


	/**
	 * Returns a UGraph built from mn, printing a phase message when ScreenOutput is on.
	 */
	public UGraph MNstructure(MarkovNet mn){
		UGraph MNstructure = new UGraph(mn);

		if(ScreenOutput){System.out.println("ENTERING STRUCTURE PHASE");}

		for(int i=0; i<mn.size(); i++){
			GraphRVar X = (GraphRVar)mn.getNode(i);
			for(int j=0; j<X.adjacencyList().size(); j++){
			}
		}

		return MNstructure;
	}






	/**
	 * Returns a UGraph built from mn after printing a phase message on every call.
	 */
	public UGraph BNstructure(MarkovNet mn, forwardChainingSimple fch, KBsimple TestedFacts){
		UGraph BNstructure = new UGraph(mn);

		System.out.println("ENTERING STRUCTURE PHASE");

		for(int i=0; i<mn.size(); i++){
			GraphRVar X = (GraphRVar)mn.getNode(i);
			for(int j=0; j<X.adjacencyList().size(); j++){
			}
		}

		return BNstructure;
	}




	/**
	 * Runs one experiment and parses its text output into an experiment. With windows set it calls
	 * main.test in this JVM with ALG, size, tau and seed; otherwise it starts a child process
	 * through Runtime.exec with the same four values and gathers its output. Either way
	 * parseString reads the numbers in order.
	 */
	public experiment runUnixTimeCommand(String ALG,  int size, double tau, int randSeed, boolean windows) {
		String out = "";

		if(windows){
			//run in the same JVM, without starting a new process
			String[] args = new String[4]; args[0] = ALG; args[1] = ""+size; args[2] = ""+tau; args[3] = ""+randSeed;
			out = main.test(args);
		}else{
			try {
				Process p = Runtime.getRuntime().exec("time java main "+ALG+" "+size+" "+tau+" "+randSeed+"  &");
				BufferedReader stdInput = new BufferedReader(new 
						InputStreamReader(p.getInputStream()));

				final BufferedReader stdError = new BufferedReader(new 
						InputStreamReader(p.getErrorStream()));
				final StringBuffer errors = new StringBuffer();
				// Standard error is drained on its own thread while standard output is read here,
				// so a child that fills its error pipe does not stall with output still unread.
				Thread errorReader = new Thread(){
					public void run(){
						try{
							String line;
							while ((line = stdError.readLine()) != null) {
								errors.append(line);
							}
						}catch(IOException ex){
						}
					}
				};
				errorReader.start();



				// read the output from the command
				String s;
				// Standard output is read to the end while standard error is gathered apart and
				// appended after it, and parseString reads numbers from the joined text.
				while ((s = stdInput.readLine()) != null) {
					out += s;
				}
				// The space keeps the last number of standard output apart from the first number
				// of standard error.
				out += " ";

				// read any errors from the attempted command
				try{
					// Joining the reader before waitFor ensures errors is complete when appended;
					// an interrupt is flagged again on the thread rather than dropped.
					errorReader.join();
					p.waitFor();
				}catch(InterruptedException ie){
					Thread.currentThread().interrupt();
				}
				out += errors;
				stdInput.close();
				stdError.close();
				p.getOutputStream().close();
			}
			catch (IOException e) {
				System.out.println("exception happened - here's what I know: ");
				e.printStackTrace();
				// An IOException while starting or reading the child ends the JVM with status -1.
				System.exit(-1);
			}

			
			System.out.println(out);

		}
		
		return parseString(out);
	}


	/**
	 * Every character starts ordinary; spaces, commas and ASCII letters become separators and
	 * digits, '.' and '-' word characters, so each run of those becomes one word token in sval.
	 * From "tests 12, weighted 30.5" it yields 12 and 30.5.
	 */
	private StreamTokenizer getTokenizer(BufferedReader reader){
		StreamTokenizer tokenizer = new StreamTokenizer(reader);
		tokenizer.resetSyntax();

		// set to white space
		tokenizer.whitespaceChars(' ', ' ');

		// set to white space
		tokenizer.whitespaceChars(',', ',');

		tokenizer.whitespaceChars('A', 'Z');
		tokenizer.whitespaceChars('a', 'z');
		tokenizer.wordChars('0', '9');
		tokenizer.wordChars('.', '.');
		tokenizer.wordChars('-', '-');

		return tokenizer;
	}


	/**
	 * Reads the first five word tokens as numbers: tests, weighted tests, memory, and two time
	 * values summed into timeComplexity. "12 30 1024 0.8 0.1" gives 12, 30, 1024 and 0.9. A token
	 * that is not a number makes the Double constructor throw NumberFormatException.
	 */
	public experiment parseString(String str){
		experiment exp = new experiment();

		BufferedReader reader = null;
		try{
			reader = new BufferedReader(new StringReader(str));
		}catch(Exception ioe){
		}


		StreamTokenizer tk = getTokenizer(reader);
		String line = null;

		//read the next number
		try {
			tk.nextToken();
		} catch (IOException ex) {
		}
		exp.test = new Double(tk.sval);

		try {
			tk.nextToken();
		} catch (IOException ex) {
		}


		exp.weightedTest = new Double(tk.sval);

		try {
			tk.nextToken();
		} catch (IOException ex) {
		}
		exp.memComplexity = new Double(tk.sval);

		try {
			tk.nextToken();
		} catch (IOException ex) {
		}
		exp.timeComplexity = new Double(tk.sval);

		try {
			tk.nextToken();
		} catch (IOException ex) {
		}
		exp.timeComplexity += new Double(tk.sval);



		return exp;
	}




	/**
	 * Writes one tab-separated row comparing two learned nets on the same data: test counts and
	 * weights, accuracy on 200 random queries with up to 4 conditioning variables, average degree
	 * and percent of failed tests. Both gsmn and gsimn must already hold learned nets in G. A
	 * per-node file named from outputFile up to its first '.' plus "_perNode.dat" gets a header
	 * and one row of degrees per node; results.dat gives results_perNode.dat, and a name without
	 * '.' makes substring throw.
	 */
	public String saveRealDataOutput(String outputFile, String inputFile, FastDataset data, GSIMN gsmn, GSIMN gsimn){
		String output = "";
		int numDigits = 6;
		Vector orderedVarsA = new Vector();
		Vector orderedVarsB = new Vector();

		Statistics stats = new Statistics();

		double accuracyGSMN = gsmn.accuracy(data, 4, 200);
		double accuracyGSIMN = gsimn.accuracy(data, 4, 200);

		double statGSMN = 0;
		double statGSIMN = 0;


		double llGSMN = -1;
		double llGSIMN = -1;



		double avgBlanketSizeGSMN = 0;
		double avgBlanketSizeGSIMN = 0;

		String OutputFile = outputFile.substring(0, outputFile.indexOf("."));
		OutputFile = OutputFile + "_perNode.dat";		
		Utils.writeStringToFile("NODE #, GSMN BLNKT-SIZE, GSIMN BLNKT-SIZE, GSMN KL-DIV, GSIMN KL-DIV\n", OutputFile, false, false);

		for(int i=0; i<gsmn.G.size(); i++){
			avgBlanketSizeGSMN += gsmn.G.getNode(i).degree();
			avgBlanketSizeGSIMN += gsimn.G.getNode(i).degree();

			Utils.writeStringToFile(i + "," + gsmn.G.getNode(i).degree() + "	" + gsimn.G.getNode(i).degree() + "	" +
					"" + "\n", OutputFile, true, false);

		}
		// Both averages divide by gsmn's node count, since both nets share the dataset's
		// variables.
		avgBlanketSizeGSMN /= (double)gsmn.G.size();
		avgBlanketSizeGSIMN /= (double)gsmn.G.size();

		// Failure percentages divide as doubles: 3 failed of 60 tests gives 5.00, and a run with
		// no tests gives NaN.
		output = output + inputFile + "	" + gsmn.G.V().size() + "	" + data.size() + "	" + gsmn.testsCost + "	" + gsmn.testsWeightedCost + "	" +  gsimn.testsCost + "	" + gsimn.testsWeightedCost + "	" +  Utils.myDoubleToString(accuracyGSMN, numDigits)  + "	" + Utils.myDoubleToString(accuracyGSIMN, numDigits)   + "	" +
				Utils.myDoubleToString(avgBlanketSizeGSMN, numDigits)  + "	" + Utils.myDoubleToString(avgBlanketSizeGSIMN, numDigits) + "	" +
				Utils.myDoubleToString((double)gsmn.nTestsFailed/(double)gsmn.testsCost * 100.0, 2)  + "	" + Utils.myDoubleToString((double)gsimn.nTestsFailed/(double)gsimn.testsCost * 100.0, 2) + "	" + "\n";

		// The row is written to outputFile and to table.dat.
		Utils.writeStringToFile(output, outputFile, true, false);
		Utils.writeStringToFile(output, "table.dat", true, true);


		return output;
	}





	/**
	 * Parses args, skipping leading "GSIMN" tokens. A next token that is not an integer means real
	 * data: it names the input CSV and the token after it the output file. An integer means
	 * artificial runs: size N, connectivity tau, and a flag that is true for "ArtificialOnWindows"
	 * in any case. Null args select real data with an empty file name.
	 */
	public void mainAux(String[] args){
		boolean windows = false; //run artificial data in the same JVM or as separate processes
		boolean realData = false;
		String inputFile = "";
		String outputFile = "";
		int N = 0;
		double tau = 0;

		if(args!=null){
			String auxS = args[0];

			int i = 0;
			for(i=0; args[i].equals("GSIMN")==true; i++){
			}

			try {  
				// The parse only decides the mode; the value is read again below.
				Integer.parseInt(args[i]);
			} catch(NumberFormatException e) {  
				inputFile = args[i];      		  		
				outputFile = args[i+1];
				realData = true;
			}

			if(realData == false)
			{
				N = new Integer(args[i]).intValue();
				tau = new Double(args[i+1]).doubleValue();
				windows = args[i+2].equalsIgnoreCase("ArtificialOnWindows");
			}
		}else{
			realData = true;
		}


		if(realData == true){
			FastDataset data = new FastDataset(inputFile);

			data.readAllWSchema(inputFile, ',');

			//execute alg
			GSIMN gsmnBasic = null;
			GSIMN gsmn = null;
			GSIMN gsmnFCH = null;
			GSIMN gsimn = null;
			GSIMN gsimnPolished = null;

			// Only GSMB and the polished GSIMB run on real data; the other instances stay null and
			// their blocks are skipped.
			gsmn = new GSIMN(data);
			gsimnPolished = new GSIMN(data);

			if(gsmnBasic != null){
				System.out.println("\nGSMB-Basic");
				System.out.println("----\n");
				gsmnBasic.GSMBBasicAlg(false);
			}
			if(gsmn != null){
				System.out.println("\nGSMB");
				System.out.println("----\n");
				gsmn.GSMBAlg(false);
			}
			if(gsmnFCH != null){
				System.out.println("\nGSMB+Forward Chaining");
				System.out.println("----\n");
				gsmnFCH.GSMBAlg(true, 50879);
			}
			if(gsimn != null){	
				System.out.println("\nGSIMB");
				System.out.println("----\n");
				gsimn.GSIMBAlg(false);
			}

			if(gsimnPolished != null){
				System.out.println("\nGSIMB-Polished");
				System.out.println("----\n");
				gsimnPolished.GSIMBPolishedAlg(false);
			}

			if(gsmnBasic != null)
				System.out.println("GSMN-Basic Number of tests: " +  gsmnBasic.testsCost + ", Weight of tests: " + gsmnBasic.testsWeightedCost);
			if(gsmn != null)
				System.out.println("GSMN Number of tests: " +  gsmn.testsCost + ", Weight of tests: " + gsmn.testsWeightedCost);
			if(gsmnFCH != null)
				System.out.println("GSMNFCH Number of tests: " +  gsmnFCH.testsCost + ", Weight of tests: " + gsmnFCH.testsWeightedCost);
			if(gsimn != null)
				System.out.println("GSIMN Numbeder of tests: " +  gsimn.testsCost + ", Weight of tests: " + gsimn.testsWeightedCost);			
			if(gsimnPolished != null)
				System.out.println("GSIMN-Polished Number of tests: " +  gsimnPolished.testsCost + ", Weight of tests: " + gsimnPolished.testsWeightedCost);			

			if(gsmnBasic != null)
				System.out.println("GSMN-Basic Ratio of Failed tests: " +  (double)gsmnBasic.nTestsFailed/(double)gsmnBasic.testsCost);			
			if(gsmn != null)
				System.out.println("GSMN Ratio of Failed tests: " +  (double)gsmn.nTestsFailed/(double)gsmn.testsCost);			
			if(gsmnFCH != null)
				System.out.println("GSMNFCH Ratio of Failed tests: " +  (double)gsmnFCH.nTestsFailed/(double)gsmnFCH.testsCost);			
			if(gsimn != null)
				System.out.println("GSIMN Ratio of Failed tests: " +  (double)gsimn.nTestsFailed/(double)gsimn.testsCost);			
			if(gsimnPolished != null)
				System.out.println("GSIMN-Polished Ratio of Failed tests: " +  (double)gsimnPolished.nTestsFailed/(double)gsimnPolished.testsCost);			

			if(gsmn != null && gsimnPolished != null)				
			{
				// saveRealDataOutput needs both nets, so it runs only when both algorithms did.
				gsmn.saveRealDataOutput(outputFile, inputFile, data, gsmn, gsimnPolished);
			}
		}
		if(realData == false){
			// aux holds an empty generated net and serves as the outer instance for experiment
			// objects and runs.
			GSIMN aux = new GSIMN(0, 0, new Random());
			int randomSeeds[] = {234};
			int repet = 10; 
			int maxSizes = 100;
			// N = 0 sweeps sizes 6 to 100 at the given tau, 10 repetitions each, writing the
			// header and then one row per size for GSMN and for GSIMN.
			if(N == 0){
				String filenameGSIMN = "gsimn_C_"+tau+".dat";
				String filenameGSMN = "gsmn_C_"+tau+".dat";
				String filenameGSMN_FCH = "gsimnFCH_C_"+tau+".dat";

				experiment gsimn = aux.new experiment();
				Utils.writeStringToFile(gsimn.CVSheader(), filenameGSIMN, false, false);
				experiment gsmn = aux.new experiment();
				Utils.writeStringToFile(gsmn.CVSheader(), filenameGSMN, false, false);

				for(int j=6; j<=maxSizes; j++){
					int size = j;

					gsimn = aux.new experiment();
					gsmn = aux.new experiment();

					System.out.println("\n\n\n");
					gsmn = aux.doExperimentExternal(repet, size, tau, "GSMN", "GSMN", windows);					
					Utils.writeStringToFile(gsmn.CVSoutput(), filenameGSMN, true, true);

					gsimn = aux.doExperimentExternal(repet, size, tau, "GSIMN", "GSIMN", windows);
					Utils.writeStringToFile(gsimn.CVSoutput(), filenameGSIMN, true, true);

					gsimn = null;
					gsmn = null;
				}
			}


			double connectivities2[] = {0.05, 0.1, 0.3, 0.5, 0.7, 0.8, 0.9, 0.95};

			// tau = 0 sweeps the eight connectivities at size N; both sweeps run when N and tau
			// are both zero.
			if(tau == 0){
				int size = N;

				String filenameGSIMN = "gsimn_S_"+size+".dat";
				String filenameGSMN = "gsmn_S_"+size+".dat";
				String filenameGSMN_FCH = "gsmnFCH_S_"+size+".dat";
				experiment gsimn = aux.new experiment();
				Utils.writeStringToFile(gsimn.CVSheader(), filenameGSIMN, false, false);
				experiment gsmn = aux.new experiment();
				Utils.writeStringToFile(gsmn.CVSheader(), filenameGSMN, false, false);
				experiment gsmnFCH = aux.new experiment();
				Utils.writeStringToFile(gsmnFCH.CVSheader(), filenameGSMN_FCH, false, false);

				for(int j=0; j<connectivities2.length; j++){
					double tau2 = connectivities2[j];
					gsimn = aux.new experiment();
					gsmn = aux.new experiment();
					gsmn = aux.doExperimentExternal(repet, size, tau2, "GSMN", "GSMN", windows);					
					Utils.writeStringToFile(gsmn.CVSoutput(), filenameGSMN, true, true);
					gsimn = aux.doExperimentExternal(repet, size, tau2, "GSIMN", "GSIMN", windows);
					Utils.writeStringToFile(gsimn.CVSoutput(), filenameGSIMN, true, true);

					gsimn = null;
					gsmn = null;
				}
			}
		}
	}
	
	
	/**
	 * Learns with GSMBAlg on ever larger parts of one CSV and appends a row per step with the file
	 * name, variable count, size, failed-test count and accuracy against the net stored at the
	 * file's start.
	 */
	public void runExperimentsOnArtificialData2(){
				
		double numFailedBefore = 0;
		double numFailed = 0;
		String inputFile = "artificialData_1_100K_NET_N6_R0.csv";
		GSIMN gsmn = null;
		MarkovNet trueNet = new MarkovNet();
		// readBaseNth returns the line where the data follows the stored net; up to 100000 rows
		// are read from there.
		int line = trueNet.readBaseNth(inputFile, 0);
		FastDataset data2 = new FastDataset(inputFile);  				
		data2.readAllWSchema(inputFile, line, 100000, ','); 
		
		int maxSize = data2.size();
		int init = 100;
		int increment = 1000;
		
		FastDataset dataPrev = data2.subsetHorizontal(0, init);
		FastDataset dataIncr = null;
		FastDataset dataChunk = null;
		
		// Each step merges the next slice onto the rows used so far, starting from the first 100,
		// and learns a new net from the whole.
		for(int size=init; size<maxSize; size+=increment){

			ScreenOutput = false;
					
			dataIncr = data2.subsetHorizontal(size, size+increment);
			dataChunk = dataPrev.merge(dataIncr);
			dataPrev = dataChunk;

			gsmn = new GSIMN(dataPrev);
			gsmn.trueNet = trueNet;
			
			numFailedBefore = gsmn.nTestsFailed;
			gsmn.GSMBAlg(false, 0, gsmn.default_test_type, gsmn.default_test_confidence);
			// Accuracy uses the true net and the data, with maxCondSize and numTests taken from
			// the instance running this driver.
			double accuracy = gsmn.accuracy(trueNet, dataPrev, maxCondSize, numTests);
			numFailed = gsmn.nTestsFailed - numFailedBefore;
			
			int numDigits = 3;
			
			String output = inputFile + "	" + gsmn.G.V().size() + "	" + size + "	"  + (int)numFailed + "	" + Utils.myDoubleToString(accuracy, numDigits)  + "	" + "\n";

			Utils.writeStringToFile(output, "artificialDataAccuracy.dat", true, true);

			System.out.print("\n");
			
		}
	}
	
	/**
	 * For sizes 5, 10, 15 and 20, learns with GSMBAlg and GSIMBPolishedAlg on ten files each with
	 * test type -1, and averages tests, weighted tests, specificity, sensitivity and accuracies
	 * into one row per size in tableArtificialR.dat, writing the header before each row.
	 */
	public void runExperimentsOnArtificialData(){
		int n = 0;
		String baseName = "artificialData_4_10K_NET";
		GSIMN aux = new GSIMN(0, 0, new Random());
		double accuracy_net_net_gsmn = 0, accuracy_net_net_gsimn = 0, accuracy_data_net_gsmn = 0, accuracy_data_net_gsimn = 0;
		aux.new experiment();
		aux.new experiment();
		experiment auxexp = new experiment();
		experiment average_gsmn = new experiment();
		experiment average_gsimn = new experiment();

		String inputFile = "";
		GSIMN gsmn_old = null;		
		GSIMN gsmn_new = null;
		double confidence = default_test_confidence;
		int numberOfInstances = 0;
		int structureN = 0;
		int testType = -1;
		
		
		N = 5;
		while(N <= 20){			
			for(int i=0; i<10; i++){

				// Each file holds a net followed by data; up to 10000 rows are read after it.
				this.trueNet = new MarkovNet();	
				inputFile = baseName + "_N" +  N + "_R" +  i + ".csv"; 
				int line = this.trueNet.readBaseNth(inputFile, 0);
				FastDataset data = new FastDataset(inputFile);        			
				data.readAllWSchema(inputFile, line, 10000, ','); 
				numberOfInstances = data.size();
				
				gsmn_old = new GSIMN(data);
				gsmn_new = new GSIMN(data);
				gsmn_old.trueNet = trueNet;
				gsmn_new.trueNet = trueNet;
				
				gsmn_old.GSMBAlg(false, 0, testType, confidence);
				gsmn_new.GSIMBPolishedAlg(false, testType, confidence);

				// Index 0 of the result goes to specificity and index 1 to sensitivity.
				double SS[] = gsmn_old.G.specificityPlusSensitivity(this.trueNet);

				auxexp.sensitivity = SS[1];
				auxexp.specificity = SS[0];

				auxexp.test = (double)gsmn_old.testsCost;
				auxexp.weightedTest = (double)gsmn_old.testsWeightedCost;
				
				
				System.out.print("\nGSMN: ");
				// Three accuracies: reference net alone into accuracyNN, reference net with data
				// printed only, and data alone into accuracy.
				auxexp.accuracyNN = gsmn_old.accuracy(this.trueNet, maxCondSize, numTests);
				double auxaux = gsmn_old.accuracy(this.trueNet, data, maxCondSize, numTests);
				auxexp.accuracy = gsmn_old.accuracy(data, maxCondSize, numTests);
				System.out.print("realN-outN: " +  auxexp.accuracyNN+ "\t realN-D: " + auxaux + "\toutN-D:  " + auxexp.accuracy +  "\n");

				// auxexp is refilled for the second algorithm once add has summed it.
				average_gsmn.add(auxexp);

				SS = gsmn_new.G.specificityPlusSensitivity(this.trueNet);

				auxexp.sensitivity = SS[1];
				auxexp.specificity = SS[0];

				auxexp.test = (double)gsmn_new.testsCost;
				auxexp.weightedTest = (double)gsmn_new.testsWeightedCost;
				
				System.out.print("GSIMN: ");
				auxexp.accuracyNN = gsmn_new.accuracy(this.trueNet, maxCondSize, numTests);
				auxaux = gsmn_new.accuracy(this.trueNet, data, maxCondSize, numTests);
				auxexp.accuracy = gsmn_new.accuracy(data, maxCondSize, numTests);
				System.out.print("realN-outN: " +  auxexp.accuracyNN+ "\t realN-D: " + auxaux + "\toutN-D:  " + auxexp.accuracy + "\n");

				average_gsimn.add(auxexp);
			}
			//header of the table written to "tableArtificialR.dat"
			Utils.writeStringToFile("INPUT FILE, # OF VARS, # OF INSTANCES, GSMN # TESTS, GSMN # TESTS VAR, GSIMN # TESTS, GSIMN # TESTS VAR , GSMN # W-TESTS, GSMN # W-TESTS VAR, GSIMN # W-TESTS, GSIMN # W-TESTS VAR" +
					"ACC_NN GSMN, ACC_NN GSMN VAR, ACC_DN GSMN, ACC_DN GSMN VAR, ACC_NN GSIMN, ACC_NN GSIMN VAR, ACC_DN GSIMN, ACC_DN GSIMN VAR," +
					"SPEICIFITY GSMN, SPEICIFITY GSMN  VAR, SPEICIFITY GSIMN, SPEICIFITY GSIMN VAR, SENSITIVITY GSMN, SENSITIVITY GSMN  VAR, SENSITIVITY GSIMN, SENSITIVITY GSIMN VAR\n", "tableArtificialR.dat", true, false);

			// Averages are taken over the ten files, then reset after the row for the next size.
			average_gsmn.normalize();
			average_gsimn.normalize();

			int numDigits = 3;
			
			// Test type -2 is labelled MI and -1 CHI-2; any other type leaves the label empty.
			String testTypeStr = ""; 
			if(testType == -2)
				testTypeStr = "MI";
			if(testType == -1)
				testTypeStr = "CHI-2";
			
			String output = inputFile + "	" + testTypeStr + "	" + gsmn_old.G.V().size() + "	" + numberOfInstances + "	" 
				+ Utils.myDoubleToString(average_gsmn.testMean, numDigits)  + "	" + Utils.myDoubleToString(average_gsmn.testVar, numDigits)   + "	" + 
				Utils.myDoubleToString(average_gsimn.testMean, numDigits)  + "	" + Utils.myDoubleToString(average_gsimn.testVar, numDigits)   + "	" +

				Utils.myDoubleToString(average_gsmn.weightedTestMean, numDigits)  + "	" + Utils.myDoubleToString(average_gsmn.weightedTestVar, numDigits)   + "	" +
				Utils.myDoubleToString(average_gsimn.weightedTestMean, numDigits)  + "	" + Utils.myDoubleToString(average_gsimn.weightedTestVar, numDigits)   + "	" +

				Utils.myDoubleToString(average_gsmn.accuracyNNMean, numDigits)  + "	" + Utils.myDoubleToString(average_gsmn.accuracyNNVar, numDigits)   + "	" + 
				Utils.myDoubleToString(average_gsmn.accuracyMean, numDigits)  + "	" + Utils.myDoubleToString(average_gsmn.accuracyVar, numDigits)   + "	" +
				Utils.myDoubleToString(average_gsimn.accuracyNNMean, numDigits)  + "	" + Utils.myDoubleToString(average_gsimn.accuracyNNVar, numDigits)   + "	" +
				Utils.myDoubleToString(average_gsimn.accuracyMean, numDigits)  + "	" + Utils.myDoubleToString(average_gsimn.accuracyVar, numDigits)   + "	" +

				Utils.myDoubleToString(average_gsmn.specificityMean, numDigits)  + "	" + Utils.myDoubleToString(average_gsmn.specificityVar, numDigits)   + "	" + 
				Utils.myDoubleToString(average_gsimn.specificityMean, numDigits)  + "	" + Utils.myDoubleToString(average_gsimn.specificityVar, numDigits)   + "	" +
				Utils.myDoubleToString(average_gsmn.sensitivityMean, numDigits)  + "	" + Utils.myDoubleToString(average_gsmn.sensitivityVar, numDigits)   + "	" +
				Utils.myDoubleToString(average_gsimn.sensitivityMean, numDigits)  + "	" + Utils.myDoubleToString(average_gsimn.sensitivityVar, numDigits)   + "	" + "\n";
			
			Utils.writeStringToFile(output, "tableArtificialR.dat", true, true);									

			int asdf = 0;
			average_gsmn = new experiment();
			average_gsimn = new experiment();
			N+=5;
		}

		//header of the table written to "tableArtificialT.dat"
		Utils.writeStringToFile("INPUT FILE	TEST TYPE	# OF VARS	TAU	# OF INSTANCES	GSMN # TESTS	GSIMN # TESTS	" +
				"ACC_NN GSMN, ACC_DN GSMN, ACC_NN GSIMN, ACC_DN GSIMN,SPEICIFITY GSMN	SPEICIFITY GSIMN	SENSITIVITY GSMN	SENSITIVITY GSIMN\n", "tableArtificialT.dat", false, false);
		
		N = 25;
		while(N <= 20){			
			
			// For each tau from 1 to 9 it reads the _T file for size N, learns with both
			// algorithms and writes one row of test counts, accuracies, specificity and
			// sensitivity; GSIMB's accuracies get a bound of N - 2 conditioning variables.
			for(int tau=1; tau<=9; tau++){
				MarkovNet trueNet = new MarkovNet();						
				inputFile = baseName + "_N" +  N + "_T" +  tau + ".csv";										
				int line = trueNet.readBaseNth(inputFile, 0);
				FastDataset data = new FastDataset(inputFile);        			
				data.readAllWSchema(inputFile, line +1, ',');
				numberOfInstances = data.size();
				gsmn_old = new GSIMN(data);
				gsmn_new = new GSIMN(data);
				gsmn_old.GSMBAlg(false, 0, testType, confidence);
				
				System.out.println(gsmn_old.G);
				
				gsmn_new.GSIMBPolishedAlg(false, testType, confidence);
				double SSgsmn[] = new double[2];
				double SSgsimn[] = new double[2];
				
				SSgsmn = gsmn_old.G.specificityPlusSensitivity(trueNet);
				SSgsimn = gsmn_new.G.specificityPlusSensitivity(trueNet);
			
				accuracy_net_net_gsmn = gsmn_old.accuracy(trueNet, maxCondSize, numTests);
				accuracy_net_net_gsimn = gsmn_new.accuracy(trueNet, trueNet.size()-2, numTests);
				
				accuracy_data_net_gsmn = gsmn_old.accuracy(data, maxCondSize, numTests);
				accuracy_data_net_gsimn = gsmn_new.accuracy(data, trueNet.size()-2, numTests);

				int numDigits = 3;
				
				String testTypeStr = ""; 
				if(testType == -2)
					testTypeStr = "MI";
				if(testType == -1)
					testTypeStr = "CHI-2";

				String output = inputFile + "	" + testTypeStr + "	" + gsmn_old.G.V().size() + "	" + tau + "	"  + numberOfInstances + "	" + 
					Utils.myDoubleToString(gsmn_old.testsCost, numDigits)  + "	" + Utils.myDoubleToString(gsmn_new.testsCost, numDigits)   + "	" + 
					Utils.myDoubleToString(accuracy_net_net_gsmn, numDigits)  + "	" + Utils.myDoubleToString(accuracy_data_net_gsmn, numDigits)  + "	" +
					Utils.myDoubleToString(accuracy_net_net_gsimn, numDigits)  + "	" + Utils.myDoubleToString(accuracy_data_net_gsimn, numDigits)  + "	" +  
					Utils.myDoubleToString(SSgsmn[0], numDigits)  + "	" + Utils.myDoubleToString(SSgsimn[0], numDigits)   + "	" + 
					Utils.myDoubleToString(SSgsmn[1], numDigits)  + "	" + Utils.myDoubleToString(SSgsimn[1], numDigits)   + "	" + "\n";

				Utils.writeStringToFile(output, "tableArtificialT.dat", true, true);									

				int asdf = 0;
			}

			N += 5;
		}

	}
	

	/**
	 * Runs the artificial size sweep at connectivity 0.3 inside this JVM.
	 */
	public static void main(String[] args) {
		
		GSIMN alg = new GSIMN(0, 0, new Random());		
		String[] args2B = {"0", "0.3", "ArtificialOnWindows"};
		alg.mainAux(args2B);
		
	}



}
