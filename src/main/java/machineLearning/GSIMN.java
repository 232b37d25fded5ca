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
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Set;
import machineLearning.Utils.Utils;
import machineLearning.Utils.powerSet;

/**
 * Holds per-run state in its fields, so an instance is meant for one learning run; each learner
 * resets nTestsFailed, testsCost and testsWeightedCost on entry, so read them before running
 * another learner on the same instance.
 */
public class GSIMN {

	/**
	 * Counts the additions postpaper makes to the F set of a third variable w when a transitivity
	 * rule fires.
	 */
	int savings = 0; 
	boolean postpaper = false;
	/**
	 * Passed to Statistics.getVarWExtremeUT when GSMBAlg picks its next variable from the p-value
	 * matrix.
	 */
	int MI_TYPE = -4;	
	/**
	 * Test type used by the overloads that take none; the experiment runners pass -1 or -2
	 * themselves, which runExperimentsOnArtificialData labels CHI-2 and MI.
	 */
	int default_test_type = -3;
	double default_test_confidence = 0.05;	//set confidence to 0.05
	/**
	 * Passed to Statistics.independent as its assume-independence argument by test and by the
	 * unconditional pre-passes.
	 */
	boolean default_assume_independence = true;
	/**
	 * Largest conditioning set and number of sampled triples that the artificial-data runners hand
	 * to accuracy.
	 */
	int maxCondSize = 4;
	int numTests = 1000;

	/**
	 * When non-null every test runs on this dataset; when null, tests use separation in realMN, so
	 * one of the two must be set before a learner runs.
	 */
	public FastDataset data = null;
	MarkovNet realMN;
	/**
	 * independent only checks this for null, so it keeps the graph of whichever realMN it was
	 * first built from.
	 */
	UGraphSimple realGraph;	//realMN as a graph, made on the first test without data
	/**
	 * Net produced by the last learner run: each learner replaces it with a net built from realMN
	 * or from the data schema and adds edges through addChild, and accuracy and saveRealDataOutput
	 * read it afterwards.
	 */
	MarkovNet G;
	
	/**
	 * Ground-truth net attached by the artificial-data runners.
	 */
	MarkovNet trueNet = null;
											   
	/**
	 * Number of variables, from realMN or from the data schema; runExperimentsOnArtificialData
	 * also uses it as its loop counter.
	 */
	int N;
	/**
	 * Static flags, so they are shared by every instance; runExperimentsOnArtificialData2 switches
	 * ScreenOutput off for all learners at once.
	 */
	static boolean debug = false;
	
	static boolean ScreenOutput = false;
	/**
	 * When true, GSMBAlg and GSIMBPolishedAlg run the unconditional pre-pass over all pairs and
	 * order their work by the resulting p-values.
	 */
	boolean useMIordering = true;	
	/**
	 * Raised by two by GSIMBAlg for each pair of F entries it adds without running a test.
	 */
	int testSavings = 0;
	/**
	 * testsCost counts executed tests; testsWeightedCost adds, for each test, the two tested
	 * variables plus the size of the conditioning set.
	 */
	int testsCost = 0, testsWeightedCost = 0;
	/**
	 * Number of executed tests whose testFailed flag Statistics set.
	 */
	int nTestsFailed = 0;
	double accuracy;
	
	/**
	 * Forward-chaining store of tested facts; null when a learner runs without it, and then test
	 * executes every query.
	 */
	forwardChainingSimple fch;
	/**
	 * Receives every executed test as a fact with its outcome.
	 */
	KBsimple TestedFacts;
	
	Statistics Stats = new Statistics();

	

	//this constructor generates a random network of N nodes, using tau, as the real one
	public GSIMN(int N, double tau, Random r){
		data = null;
		realMN = new MarkovNet();
		this.N = N;
		// The random structure becomes the ground truth that tests read through separation, since
		// data stays null.
		realMN.generateRandomStructure(tau, r, this.N,0);
	}
	
	/**
	 * Uses the given net as ground truth; tests read its separations and N is its variable count.
	 */
	public GSIMN(MarkovNet realMN){
		data = null;
		this.realMN = realMN;
		this.N = realMN.size();
	}	
	
	/**
	 * Tests will run on this data; realMN is not set, so learners take their variables from the
	 * schema and every test goes to Statistics.
	 */
	public GSIMN(FastDataset data){
		this.data = data;
		this.N = data.schema().size();
	}	

	
	
	/**
	 * Builds a UGraph with random edges between node indexes in [0, N), aiming at connectivity*N/2
	 * edges but never more than a complete graph has.
	 */
	UGraph randomGraph(int  connectivity,  Random rand, int N){
		int numberOfEdges;
		UGraph G= new UGraph();
		int indexL, indexR;
		int i;
		
		for (i=0; i < N; i++){
			GraphNode n = new GraphNode(i);
		}
		
		// Integer arithmetic left to right: connectivity 3 and N 5 give 15/2 = 7 edges, below the
		// cap of 10.
		numberOfEdges = connectivity*N / 2;
		if (numberOfEdges >= (N*(N-1)/2))
			numberOfEdges = (N*(N-1)/2);
	
		i=0;
			
			
		// Draws pairs of distinct endpoints until numberOfEdges new edges exist; a pair that is
		// already joined is drawn again without counting, and the cap above keeps the target
		// reachable.
		while (i<numberOfEdges){
			indexL = (int)(rand.nextDouble() * N);
			do {
				indexR = (int)(rand.nextDouble() * N);
			}while (indexR == indexL);
			
			if (!G.existEdge(indexL, indexR)){ //si no existe
				G.addEdge(indexL,indexR);
				i++;
			}
		}

		return G;
	}
	
	
	public MarkovNet PCInferenceAlg(){
		Set Psi = new Set(0); //PSI is the set of non-separable pairs of variables
		Set V;
		MarkovNet G =null;
		Set A;
		Set[] Fi;


		V= new Set(G.V());  
		
		if (debug) System.out.println("V:"+V);
			
		G.connectAll();	//make G a complete graph
		Fi = new Set[V.size()];
		
		for (int i=0; i<V.size(); i++){
			Fi[i] = new Set(V.size());
		}
		int n=0;
		powerSet ps;
		A = new Set(G.V().size());
		
		// Iterates the subset size n upward, printing each n, until A covers V.
		do {
			System.out.print(n+", ");
			//generate all subsets of cardinality n of V
			ps = new powerSet(V, n);
			ps.initIterator();
			while (ps.next()!= null){
				Set U = new Set(ps.current());
				if (debug) {System.out.println("U:"+U);};
				Set F = new Set(ps.current());
				if (debug) {System.out.println("F:"+F);};
			
				Psi = new Set(0);
				// Aux holds the variables outside both the current subset and A.
				Set Aux = Set.minus(V,Set.Union(F,A));
				if (debug) {System.out.println("V\\(FUA):"+Aux);};
				Aux.initIterator();
				while (Aux.next()!=null){
					GraphRVar x = (GraphRVar)Aux.current();
					if (debug) {System.out.println("X:"+x.index());};

				}
			}
			n++;
		} while (!((Set.minus(V, A)).isEmpty())); 
	
			
		return G;
	}
	
	

	/**
	 * Feeds fch the independences I(2,1|{3}) and I(3,1|{2}); fch must have been built by a learner
	 * beforehand.
	 */
	private void testI1 (MarkovNet G){
		Set Z1 = new Set(5);
		Z1.add(G.getVar(3));
		Set Z2 = new Set(5);
		Z2.add(G.getVar(2));
		fch.feedForward(new FactSimple(G.size(), true, 2, 1,Z1));
		fch.feedForward(new FactSimple(G.size(), true, 3, 1, Z2));
	}
	/**
	 * Feeds an independence of 0 and 1 given {4,3,2} and a dependence of the same pair given
	 * {3,2}.
	 */
	private void testI2aDep(MarkovNet G){
		Set Z1 = new Set(5);
		Z1.add(G.getVar(4));
		Z1.add(G.getVar(3));
		Z1.add(G.getVar(2));
		Set Z2 = new Set(5);
		Z2.add(G.getVar(3));
		Z2.add(G.getVar(2));
		fch.feedForward(new FactSimple(G.size(), true, 0, 1,Z1));
		fch.feedForward(new FactSimple(G.size(), false, 0, 1, Z2));
	}
	/**
	 * Feeds I(0,1|{3,2}) and the dependence D(0,3|{2}).
	 */
	private void testI2b(MarkovNet G){
		Set Z1 = new Set(5);
		Z1.add(G.getVar(3));
		Z1.add(G.getVar(2));
		Set Z2 = new Set(5);
		Z2.add(G.getVar(2));
		fch.feedForward(new FactSimple(G.size(), true, 0, 1,Z1));
		fch.feedForward(new FactSimple(G.size(), false, 0, 3,Z2));
	}
	/**
	 * Feeds I(0,1|{2}) and D(0,3|{2}), sharing the conditioning variable.
	 */
	private void testT2(MarkovNet G){
		Set Z1 = new Set(5);
		Z1.add(G.getVar(2));
		Set Z2 = new Set(5);
		Z2.add(G.getVar(2));
		fch.feedForward(new FactSimple(G.size(), true, 0, 1,Z1));
		fch.feedForward(new FactSimple(G.size(), false, 0, 3,Z2));
	}
	/**
	 * Feeds two dependences, D(1,0|{2}) and D(0,3|{2}).
	 */
	private void testT3(MarkovNet G){
		Set Z1 = new Set(5);
		Z1.add(G.getVar(2));
		Set Z2 = new Set(5);
		Z2.add(G.getVar(2));
		fch.feedForward(new FactSimple(G.size(), false, 1, 0,Z1));
		fch.feedForward(new FactSimple(G.size(), false, 0, 3,Z2));
	}
	/**
	 * Feeds I(1,2|{4}) and a dependence of 3 and 1 given a seven-variable set, then ends the JVM
	 * with status 1.
	 */
	private void testKBSimple(MarkovNet G){
		Set Z1 = new Set(5);
		Z1.add(G.getVar(4));
		Set Z2 = new Set(5);
		Z2.add(G.getVar(4));
		Z2.add(G.getVar(2));
		Z2.add(G.getVar(7));
		Z2.add(G.getVar(9));
		Z2.add(G.getVar(12));
		Z2.add(G.getVar(11));
		Z2.add(G.getVar(8));
		fch.feedForward(new FactSimple(G.size(), true, 1, 2,Z1));
		fch.feedForward(new FactSimple(G.size(), false, 3, 1,Z2));
	System.exit(1);
	}
	
	
	
	//tests if x and y are independent given U, with the chi-square test (-1)
	private boolean test(MarkovNet G, GraphRVar x, GraphRVar y, Set U, forwardChainingSimple fch){
		// Tags the fact with axiom "MERD" and uses 0.05 as threshold.
		return test(G, x, y, U, fch, "MERD",  -1, 0.05);
	}
	/**
	 * Same test with forward chaining applied to the result.
	 */
	private boolean test(MarkovNet G, GraphRVar x, GraphRVar y, Set U, forwardChainingSimple fch, String axiom, 
							int testType, double testThreshold)
	{
		return test(G, x, y, U, fch, axiom,  testType, testThreshold, true); 
	}	
	//tests if x and y are independent given U, tagging the axiom that is using the test
	private boolean test(MarkovNet G, GraphRVar x, GraphRVar y, Set U, forwardChainingSimple fch, String axiom, 
			int testType, double testThreshold, boolean doFeedForward)
	{
		// testFailed is a one-slot out parameter that Statistics sets to flag a failed test; each
		// flagged test adds one to nTestsFailed.
		boolean[] testFailed = new boolean[1];
		boolean ret = false;
		
		try {
			attributesSet as = new attributesSet(U);	//create the set of attributes from the set of random variables U
			// The fact starts as an independence; f.I(ret) later sets the observed outcome, and
			// order stamps it with the number of tests executed before it.
			FactSimple f = new FactSimple(G.size(),true,x.index(), y.index(), new Set(U));
			f.axiom(axiom);
			f.order(testsCost);
			
			//if we have an inference method, we use it to avoid executing tests where inference suffices
			if (fch != null){
									
				//infer using previous tests, if possible
				if (fch.contains(f))
					return true;
				// The second query asks for the dependence form of the same fact; either inferred
				// answer returns before any counter moves, so testsCost counts only tests that
				// actually ran and the gain from inference shows up there.
				if (fch.contains(f.I(false)))
					return false;
						
				//there is no inference response, we do the test and put it in the knowledge base
				testsWeightedCost += U.size()+2;
				// Weighted cost counts the two tested variables plus the conditioning set, so x
				// and y given {a,b,c} add 5 while testsCost adds 1.
				testsCost++;
				ret = independent(x, y, U, as, testType, testThreshold, testFailed);
				if (testFailed[0]) nTestsFailed ++;
				
				// The outcome is set on f before it is stored, so TestedFacts and fch receive the
				// observed result rather than the initial independence.
				f.I(ret);
				if (TestedFacts != null)
					TestedFacts.addFact(f);	
				
				long in =System.currentTimeMillis();
				// feedForward runs after the fact is stored, so anything it derives is available
				// to the contains checks of later calls.
				if (doFeedForward)
					fch.feedForward(f);
				long out = System.currentTimeMillis();
				double d = (out-in)/1000.0;
			}
			//we do not build an inference method, so we do the test
			else {
				testsWeightedCost += 2+U.size();
				testsCost++;
				ret = independent(x, y, U, as, testType, testThreshold, testFailed);
				if (testFailed[0]) 
					nTestsFailed ++;
				
				f.I(ret);

				if (TestedFacts != null)
					TestedFacts.addFact(f);	
			}
		}
		catch(Exception e){
			// Any exception is printed and ret is returned as it stands, which is false
			// (dependent) if it struck before the test ran.
			System.out.print(e);
			e.printStackTrace();
		}
		return ret;
	}
	//the test itself: on the data if there is any, otherwise vertex separation in realMN
	private boolean independent(GraphRVar x, GraphRVar y, Set U, attributesSet as, int testType, double testThreshold, boolean[] testFailed){
		// Data tests use the attribute indexes of the variables, not their graph indexes.
		if (data != null)
			return Statistics.independent(data, x.attr.index(), y.attr.index(), as, testThreshold, default_assume_independence, testType, testFailed);
		// The separation graph is built from realMN on the first test without data and reused by
		// every later one.
		if (realGraph == null)
			realGraph = new UGraphSimple(realMN);
		return realGraph.separates_nonRecursive(x.index(), y.index(), new FastSet(U, realMN.size()));
	}
	/**
	 * Answers I(x,y|S) from stored witnesses before testing: Fsets[a][b] lists conditioning sets
	 * already found to separate a and b, and F[a] lists variables independent of a; any new
	 * independence is recorded for both orders.
	 */
	private boolean testGSIMN(MarkovNet G, GraphRVar x, GraphRVar y, Set S, Set SB,  forwardChainingSimple fch, String axiom, int testType, double testThreshold, Vector Fsets, Vector F){
			
		//search in Fsets F(y,x)
		Vector FySetsX = (Vector) ((Vector)Fsets.elementAt(y.index())).elementAt(x.index());  //F(y,x)
		// Any stored sepset of (y,x) that is contained in S answers independent without a test.
		for (int j=0; j<FySetsX.size(); j++ ){
			Set Ap = (Set) FySetsX.elementAt(j);
			if (Set.subSet(Ap,S)){		//if F(y,x,Ap) && Ap is a subset of S
				if (ScreenOutput) System.out.println(" INFERED");
				return true;
			}
		}
		//search in Fsets F(yp,y) for all yp in SB (transitivity)
		for (int i=0; i<SB.size(); i++){
			GraphRVar yp = (GraphRVar) SB.elementAt(i);
			Vector FypSetsY = (Vector) ((Vector)Fsets.elementAt(yp.index())).elementAt(y.index());
		
			// A is SB without its last element; it is the same for every yp.
			Set A = new Set(SB);
			A.removeElementAt(A.size()-1);
			for (int j=0; j<FypSetsY.size(); j++ ){
				Set Ap = (Set) FypSetsY.elementAt(j);
				// A stored sepset of (yp,y) inside A is taken as a witness that x and y are
				// independent, and is recorded in F and in Fsets for both orders.
				if (Set.subSet(Ap, A)){
					((Vector) F.elementAt(x.index())).add(y);
					((Vector) F.elementAt(y.index())).add(x);

				//put the sepset witness in Fsets
					if (Ap.isEmpty()){
						int ii =0;
					}
					((Vector) ((Vector) Fsets.elementAt(x.index())).elementAt(y.index())).add(Ap);
					((Vector) ((Vector) Fsets.elementAt(y.index())).elementAt(x.index())).add(Ap);
					if (ScreenOutput) System.out.print(" INFERED");
					return true;

				}
			}
		}
		

		// A real test runs only when no stored witness applies; an independent result stores S
		// itself, by reference, as the sepset.
		if (test(G, x, y, S,  fch, axiom, testType, testThreshold)){
			
			//put the witness in the F vector
			((Vector) F.elementAt(x.index())).add(y);
			((Vector) F.elementAt(y.index())).add(x);

			//put the sepset witness in Fsets
			if (S.isEmpty()){
				int ii =0;
			}
			((Vector) ((Vector) Fsets.elementAt(x.index())).elementAt(y.index())).add(S);
			((Vector) ((Vector) Fsets.elementAt(y.index())).elementAt(x.index())).add(S);
			
			return true;
		}
		else{
			return false;
		}
		
	}
	
	
	/**
	 * Answers I(X,Y|S) from KI (known independences) and KF (known dependences), testing only as a
	 * last resort; each fact it stores is added in both orders, so a later query for (y,x) finds
	 * it as well.
	 */
	private boolean testGSIMNLazy(MarkovNet G, GraphRVar X, GraphRVar Y, Set S,  forwardChainingSimple fch, String axiom, int testType, double testThreshold, KBsimple KI, KBsimple KF){
	
		// The checks run in a fixed order: a subset of S in KI, a superset of S in KF, then,
		// without fch, transitivity through each third variable W, and finally the test itself;
		// the first that applies decides.
		int x = X.index();
		int y = Y.index();
		//look for S or a subset of S in KI. If anyone is found, we return true
		if (KI.getSubset(x,y,S)!=null){
			if (ScreenOutput) System.out.print( " SU-I ");	
			return true;
		}
		//look for a superset of S in KF. If some superset  is found, we return false
		if (KF.getSuperset(x,y,S)!=null) {
			if (ScreenOutput) System.out.print(" SU-D ");
			return false;	
		}
		
		//we use lazy transitivity only if we are running without forward chaining inference
		if (fch == null) {
			// Scans each W other than x and y, returning as soon as one W yields a witness.
			for (int i=0; i<G.V().size(); i++){
				GraphRVar W = (GraphRVar) G.V().elementAt(i);
				int w = W.index();
				if (w==x || w==y) continue;  //W != {x,y}
		
				//look for independence witnesses: I(y,w|A) in KI with A subset of S, and a superset of A for (x,w) in KF
				Vector Aset = KI.getSubsets(y,w,S);
				// For each A inside S with I(y,w|A) known, a known D(x,w|B) with B containing A
				// makes the code conclude I(x,y|A) and store it in KI; such an answer adds nothing
				// to testsCost.
				for (int j=0; j < Aset.size(); j++){
					Set A = (Set) Aset.elementAt(j);
					Set B = KF.getSuperset(x,w,A);
					if (A!=null && B!= null) {
						if (ScreenOutput) System.out.print(" TRIID ");
						if (x==y) 
							y = y; 
						KI.addFact(new FactSimple(G.size(), true, x, y, A));
						KI.addFact(new FactSimple(G.size(), true, y, x, A));
						return true;
					}
				}
				if ( (x==7 && y==9) || (x==9 && y==7) ) {x=x;};
				//look for dependence witnesses: D(y,w|S1) && D(x,w|S2) => D(x,y|S1 intersection S2)
				Set A = KF.getSuperset(y,w,S);
				Set B = KF.getSuperset(x,w,S);
				if (A!= null && B!=null){
					if (ScreenOutput) System.out.print(" TRIDD ");
					if (x==y) y = y; 
					KF.addFact(new FactSimple(G.size(), false, x,y,Set.Intersection(A,B)));
					KF.addFact(new FactSimple(G.size(), false, y,x,Set.Intersection(A,B)));
					return false;
				}
			}
		}
		//no witness was found, so just do the test

		if (ScreenOutput) System.out.print(" DATA ");
		if (x ==7 && y == 9) {x=x;};
		// No inference applied, so test runs and counts the test; the result goes to KI or KF in
		// both orders, which lets the subset and superset checks above answer repeats of this
		// query.
		if (test(G, X, Y, S, fch, axiom, testType, testThreshold)){
			
			KI.addFact(new FactSimple(G.size(),true, x,y,S));
			KI.addFact(new FactSimple(G.size(),true, y,x,S));
			 
			return true;
		}
		else
		{
			KF.addFact(new FactSimple(G.size(),false, x,y,S));
			KF.addFact(new FactSimple(G.size(),false, y,x,S));
			return false;

		}
		
	}
	
	
	public MarkovNet PCAlg(){
		Set Psi = new Set(0); //PSI is the set of non-separable pairs of variables
		Set V;
		MarkovNet G =null;

		
		V= new Set(G.V());  
		
		if (debug) System.out.println("V:"+V);
		
		
			
		G.connectAll();	//make G a complete graph
					
		V.initIterator();
		
		while (V.next()!= null){
			GraphRVar x = (GraphRVar)V.current();  //for each xi in V
			System.out.print("X:"+x.index()+", ");
			for (int n=0; n < V.size(); n++)
				if (x.adjacencyList().size()-1 < n){
					
				}
		}
		
			
		return G;
	}

	/**
	 * Prints a deprecation error with a stack trace, then runs the three-argument version with the
	 * default test type and confidence.
	 */
	public MarkovNet GSMBBasicAlg(boolean runKBForwarChaingInference){
		System.out.println("ERROR: GSIMBAlg Method Deprecated");
		(new Exception()).printStackTrace();
		return GSMBBasicAlg(runKBForwarChaingInference, default_test_type, default_test_confidence);
	}
	
	/**
	 * Prints the same error, resets the counters, builds G and sets up fch and TestedFacts, then
	 * only prints a header per variable; it returns null, so callers get no net from it.
	 */
	public MarkovNet GSMBBasicAlg(boolean runKBForwarChaingInference, int testType, double testThreshold){
		System.out.println("ERROR: GSIMBAlg Method Deprecated");
		(new Exception()).printStackTrace();
		
		nTestsFailed = 0;
		testsCost = 0;
		testsWeightedCost = 0;
		G=null; 
		if (data == null){		//if no data is available the real net, realMN defined in the constructor, 
			G = new MarkovNet(realMN);			//it used as the  source of the test
			Vector F = new Vector(realMN.size());
		}
		else{
			G = new MarkovNet(data.schema());	//otherwise, we use the data to run the test
		}
		Set V = new Set(G.V());
		TestedFacts=null;
		if (runKBForwarChaingInference)
			fch = new forwardChainingSimpleMN(new Set(G.V()), N);
		else
			fch = null;
		this.TestedFacts = new KBsimple(N);

		int d;
		
		for (int i=0; i<V.size(); i++){
			d=0;
		}
	
		for (int i=0; i<V.size(); i++){
			GraphRVar x = (GraphRVar)V.elementAt(i);
			System.out.println("-----------------------------------------------");
			System.out.println("X: "+x+" "+(V.size()-i)+"/"+V.size());
			
			
			//GROW PHASE
			Set Ux = new Set(V);
			Ux.remove(x);
			if (ScreenOutput) System.out.println("ENTERING GROW PHASE");

			Ux.initIterator();
			while (Ux.next()!=null){
				GraphRVar var = (GraphRVar)Ux.current();
			}

			//SHRINK PHASE
			if (ScreenOutput) System.out.println("ENTERING SHRINK PHASE");

		}
		return null;
	}
	
	
	/**
	 * Forward chaining needs a random seed here, so asking for it prints an error and exits;
	 * otherwise this runs with seed 0 and the default test.
	 */
	public MarkovNet GSMBAlg(boolean runKBForwarChaingInference)
	{
		nTestsFailed = 0;
		if (runKBForwarChaingInference)
		{
			System.out.println("ERROR: try to run GSMB with runKBForwarChaingInference = true but no random seed");
			System.exit(1);
		}
		return GSMBAlg(runKBForwarChaingInference, 0, default_test_type, default_test_confidence);
	}
	
	/**
	 * Runs with the given seed and threshold 0.05.
	 */
	public MarkovNet GSMBAlg(boolean runKBForwarChaingInference, int randomSeed){
		return 	 GSMBAlg(runKBForwarChaingInference, randomSeed, -1, 0.05); //-1 is the chi-square test
	}
	//GSMB algorithm; it can also use the forward chaining simple method
	public MarkovNet GSMBAlg(boolean runKBForwarChaingInference, int randomSeed, int testType, double testThreshold)
	{
		// F, S and B are indexed by variable index: F[i] holds variables known independent of i,
		// S[i] the blanket built while i is processed, and B[i] variables whose finished blanket
		// includes i. Each variable is visited once, in the order chosen below, and each grow
		// phase skips its F, S and B entries, so earlier visits save later tests.
		int myNumberOfTests = 0;	
		nTestsFailed = 0;
		testsCost = 0;
		testsWeightedCost = 0;
		Vector F;
		Vector B;
		
		// Each call appends a start marker to output.dat; the forward-chaining branch below
		// appends each chosen variable index to the same file.
		Utils.writeStringToFile("entered GSMBAlg\n", "output.dat", true, false);
		Random rand = new Random(randomSeed);
		// A seed of -1 together with forward chaining prints an error and ends the JVM.
		if (randomSeed == -1 && runKBForwarChaingInference){
			System.out.println("ERROR in GSMBAlg, randomSeed = -1 but runKBForwarChaingInference = true");
			System.exit(1);
		}
		
		
		G=null; //MarkovNet
		double [][] mi = null;	//matrix with the unconditional test value of each pair of variables in V
		
		Vector S;
		
		//creates the inner data structure used by the algorithm (F, S, and B).
		//if no data is available, a net with the structure of the real net, defined 
		//in the constructor, is used as the source of the test. Otherwise, we use the data to run the test
		if (data == null){		
			G = new MarkovNet(realMN);			
			F = new Vector(realMN.size());
			B = new Vector(realMN.size());
			S = new Vector(realMN.size());
		}
		else{
			G = new MarkovNet(data.schema());	//otherwise, we use the data to run the test
			F = new Vector(data.schema().size());
			B = new Vector(data.schema().size());
			S = new Vector(data.schema().size());
		}

		Set V = new Set(G.V());
		
		//creates the kb (forwardChaing inference method) if it is specified in the params
		if (runKBForwarChaingInference)
			fch = new forwardChainingSimpleMN(new Set(G.V()), N);
		else
			fch = null;
		
		this.TestedFacts = new KBsimple(N);
		
		// One empty set per variable, so F, S and B can be indexed by variable index from here on.
		for (int i=0; i<V.size(); i++){
			F.add(new Set(0));
			S.add(new Set(0));
			B.add(new Set(0));
		}
		
		// One-slot out parameter through which Statistics.independent returns the log p-value.
		double[] logpvalue = new double[1];

		
		//if useMIordering, we make a preprocessing to compute the unconditional test for each pair of variables
		if (useMIordering==true) {
			// mi[i][j] holds the p-value of the unconditional test of i and j, symmetric with a
			// zero diagonal; each of these tests counts in testsCost with weight 2, and each
			// independent pair enters both F sets so neither variable tests the other later.
			mi = new double[V.size()][];
			for (int i=0; i<V.size(); i++){
				mi[i] = new double[V.size()];
			}
			for (int i=0; i<V.size(); i++){ //for each pair of variable in V
				Set Fx = (Set)F.elementAt(i);
				
				for (int j=i+1; j<V.size(); j++){
					boolean independent = false;
					if (data!=null)	{	
						// Math.exp turns the returned log p-value back into a p-value.
						independent = Statistics.independent(data, i, j, new Set(), testThreshold, default_assume_independence, testType,null, logpvalue);
						mi[i][j] = Math.exp(logpvalue[0]); 	//matrix to store the p-values among variables
						mi[j][i] = mi[i][j];
						testsCost ++;
						testsWeightedCost += 2;
						myNumberOfTests++;									
					}
					else {
						// Without data the pair goes through test, which counts it but fills no mi
						// entry, so mi stays all zero.
						independent = test(G, G.getVar(i), G.getVar(j), new Set(), fch, "U-TEST", testType, testThreshold);
						if (independent && ScreenOutput) 
							System.out.println(i+","+j+"|{}  INDEPENDENT");
						if (!independent && ScreenOutput) 
							System.out.println(i+","+j+"|{}  DEPENDENT"); 
					}
					
					//add the independence to the F sets
					if (independent==true){
						((Set)F.elementAt(i)).add((GraphRVar)V.elementAt(j));
						((Set)F.elementAt(j)).add((GraphRVar)V.elementAt(i));
					}
				} 
			}
		}

		
		
		
		
// INITIALIZATION PHASE
		Set M = new Set(G.size());
		GraphRVar x;
			
		// With data and MI ordering the first variable comes from the p-value matrix through
		// getVarWExtremeUT with MI_TYPE and an empty excluded set; otherwise it is V's first
		// element.
		if (data!=null && useMIordering) { 
			x = (GraphRVar) Statistics.getVarWExtremeUT(mi,V, new Set(), MI_TYPE, testType);
		}
		else
			x = (GraphRVar)V.elementAt(0);	//BASE CASE: choose the first variable in V
        

//		main loop of the identification of the blanket of each node
		while(Set.properSubSet(M,V)){ //while M is a proper subset of V
			if (ScreenOutput) System.out.println("-----------------------------------------------");
			if (ScreenOutput) System.out.println("X: "+x+" "+M.size()+"/"+V.size());
			
			// Adding x to its own F set keeps x out of its candidates Ux.
			Set Fx = (Set)F.elementAt(x.index());
			Fx.add(x);
			Set Sx = (Set)S.elementAt(x.index());
			Set Bx = (Set)B.elementAt(x.index());

			if (ScreenOutput) System.out.println("Sx: "+Sx);
			if (ScreenOutput) System.out.println("Bx: "+Bx);
			if (ScreenOutput) System.out.println("Fx: "+Fx);

			

//			GROW PHASE
			Set UxAux = Set.Union(Fx,Sx);
			UxAux = Set.Union(UxAux,Bx);
			// Candidates exclude variables known independent of x (Fx), already in its blanket
			// (Sx), or already holding x in their finished blanket (Bx).
			Set Ux = Set.minus(V,UxAux);
			if (ScreenOutput) System.out.println("ENTERING GROW PHASE");
//			For each y in Ux
			Ux.initIterator();
			// Mx gathers the variables already handled for x, so getVarMostIndependent can pick
			// the next y from mi among the rest; the loop ends when it returns null.
			Set Mx=new Set(UxAux);
			GraphRVar next4grow=null;
			if (data!=null && useMIordering){ 
				next4grow =  (GraphRVar) Statistics.getVarMostIndependent(mi,V,x,Mx,default_test_type);
			}
			// && binds tighter than ||, so with data and MI ordering the loop follows next4grow
			// and leaves Ux alone; otherwise it walks Ux, and short-circuit evaluation makes
			// Ux.next() run only in that case.
			while (data!=null && useMIordering && next4grow!=null || (data==null || !useMIordering) &&  Ux.next()!=null){
				GraphRVar y=null;
				if (data!=null && useMIordering)	y = (GraphRVar) next4grow;
				else 							y = (GraphRVar) Ux.current();
				Mx.add(y); 
				int num = Sx.size();
				// Each y is tested given Sx union Bx, so variables found dependent earlier in this
				// pass also condition the later tests.
				Set SBx = Set.Union(Sx,Bx);
				
				if (ScreenOutput) System.out.print("Testing: "+x+","+y+"|"+SBx);
				// Comparing nTestsFailed with this saved value afterwards shows whether this
				// particular test failed.
				int nTestsFailedAux = nTestsFailed;
				if (!test(G,x,y,SBx,fch,"GROW",testType,testThreshold))
				{
					if (ScreenOutput) System.out.print("   DEPENDENT");
					//DEPENDENT
					Sx.add(y);
				}
				else{//INDEPENDENT 
					// x enters F of y, so when y is processed its grow phase skips x.
					Set Fy = (Set)F.elementAt(y.index());
					Fy.add(x);
					if (ScreenOutput) System.out.print("   INDEPENDENT");
				}
				if (nTestsFailedAux < nTestsFailed && ScreenOutput)
					System.out.print("   FAILED\n");
				else if (ScreenOutput) System.out.print("\n");
				
				
				if (data!=null && useMIordering)
					next4grow =  (GraphRVar) Statistics.getVarMostIndependent(mi,V,x,Mx,default_test_type);
		
			 
			}

			
//			choose xp for the next main iteration of the algorithm
			M.add(x);
			// x is already in M, so it cannot be picked again; xp is chosen before the shrink
			// phase, which therefore has no effect on the visiting order.
			GraphRVar xp=null;
			// With forward chaining the next variable is drawn uniformly from V minus M with the
			// seeded Random, so runs with the same seed visit variables in the same order; each
			// choice is appended to output.dat.
			if (runKBForwarChaingInference){
				Set aux = Set.minus(V,M);
				if (aux.size()>0){
					xp = (GraphRVar)aux.elementAt(rand.nextInt(aux.size()));
					Utils.writeStringToFile(xp.index()+"\n", "output.dat", true, false);
				}
				Utils.writeStringToFile("\n\n", "output.dat", true, false);
			}
			else{
				// With data and MI ordering, or when x has the last index, the next variable comes
				// from mi with M excluded, provided MI ordering is on; otherwise it is the element
				// of V at x's index plus one.
				if ((data!=null && useMIordering) || x.index() >= V.size()-1) {
					if (useMIordering && x.index() <= V.size()-1) xp = (GraphRVar)Statistics.getVarWExtremeUT(mi,V,M,MI_TYPE,testType);
				}
				else {
					xp = (GraphRVar)V.elementAt(x.index()+1); 
				}
				
			}
			
			
			if (ScreenOutput) System.out.println("ENTERING SHRINK PHASE");
			
			// Shrink candidates are Sx without Fx and Bx; the loop stops one short of the end, so
			// with three candidates only the first two are retested.
			Set SxAux = new Set(Sx);
			SxAux = Set.minus(SxAux,Fx);
			SxAux = Set.minus(SxAux,Bx);
			
//			for each ascending y in SxAux, except the last one
			for (int j=0; j<SxAux.size()-1; j++){
				GraphRVar y = (GraphRVar)SxAux.elementAt(j);
				// Conditioning uses the current Sx, so a variable removed earlier in this loop no
				// longer conditions later tests.
				Set SxMinusY = Set.Union(Sx,Bx);
				SxMinusY.remove(y);

				if (ScreenOutput) System.out.print("Testing: "+x+","+y+"|"+SxMinusY);
				if (test(G,x,y,SxMinusY,fch,"SHRINK",testType,testThreshold)){//INDEPENDENT
					if (ScreenOutput) System.out.print("   INDEPENDENT\n");
					Sx.remove(y);
					Set Fy = (Set)F.elementAt(y.index());
					Fy.add(x);
				}
				else if(ScreenOutput) System.out.print("   DEPENDENT\n");
			}
			// Each remaining member y records x in B of y, so when y is processed x is left out of
			// its candidates and conditions its tests.
			Sx.initIterator();
			while (Sx.next()!=null){
				GraphRVar y = (GraphRVar)Sx.current();
				Set By = (Set)B.elementAt(y.index());
				By.add(x);
			}
			// B[x] becomes the final blanket, Sx plus the earlier variables that already had x in
			// theirs, and x gets an edge to each member.
			B.set(x.index(),Set.Union(Sx,Bx));
			Bx=null;
			Bx = (Set)B.elementAt(x.index());
			Bx.initIterator();
			while (Bx.next()!=null)
				x.addChild((GraphRVar)Bx.current());
			
			x = xp;

		}
		return G;
	
	}
	
	
	/**
	 * Prints a deprecation error, then runs with the default test type and confidence.
	 */
	public MarkovNet GSIMBAlg(boolean runKBForwarChaingInference){
		System.out.println("ERROR: GSIMBAlg Method Deprecated");
		(new Exception()).printStackTrace();
		return GSIMBAlg(runKBForwarChaingInference, default_test_type, default_test_confidence);
	}
	
	/**
	 * Prints a deprecation error, then learns a blanket per variable with F, S and D sets, where
	 * D[i] lists variables whose blanket already holds i and S[i] is prefilled for variables found
	 * dependent earlier.
	 */
	public MarkovNet GSIMBAlg(boolean runKBForwarChaingInference, int testType, double testThreshold){
		System.out.println("ERROR: GSIMBAlg Method Deprecated");
		(new Exception()).printStackTrace();
		
		nTestsFailed = 0;
		testsCost = 0;
		testsWeightedCost = 0;
		G=null; 
		
		Vector F;
		Vector S;
		
		if (data == null){		//if no data is available the real net, realMN, defined in the constructor, 
			G = new MarkovNet(realMN);			//it used as the  source of the test
			F = new Vector(realMN.size());
			S = new Vector(realMN.size());
		}
		else{
			G = new MarkovNet(data.schema());	//otherwise, we use the data to run the test
			F = new Vector(data.schema().size());
			S = new Vector(data.schema().size());
		}

		Vector D = new Vector(G.size());
		Set V = new Set(G.V());
		
		for (int i=0; i<V.size(); i++){
			F.add(new Set(0));
			S.add(new Set(0));
			D.add(new Set(0));
		}
		
		this.TestedFacts = new KBsimple(N);
		
		if (runKBForwarChaingInference)
			fch = new forwardChainingSimpleMN(new Set(G.V()), N);
		else
			fch = null;

//	INITIALIZATION PHASE
		Set M = new Set(G.size());
		GraphRVar x = (GraphRVar)V.elementAt(0);	//BASE CASE: choose the first variable in V
		

//		main loop of the identification of the blanket of each node
		while(Set.properSubSet(M,V)){ //while M is a proper subset of V
			System.out.println("-----------------------------------------------");
			System.out.println("X: "+x+" "+M.size()+"/"+V.size());
			if (debug) System.out.println("X: "+x.index());
			
//			GROW PHASE
			Set f = new Set(1);
			
			// Remembers the last variable found dependent in the grow phase; the shrink phase does
			// not retest it.
			GraphRVar dontShrink = null;
			Set Fx = (Set)F.elementAt(x.index());
			Set Sx = (Set)S.elementAt(x.index());
			Set Dx = (Set)D.elementAt(x.index());
			
			Set UxAux = Set.Union(Set.Union(Fx,Sx),f);
			Set X = new Set(1);
			X.add(x);
			// Candidates are V without Fx, Sx and x itself.
			Set Ux = Set.minus(Set.minus(V,UxAux), X);
			
			if (ScreenOutput) System.out.println("Sx: "+Sx);
			if (ScreenOutput) System.out.println("Dx: "+Dx);
			if (ScreenOutput) System.out.println("Fx: "+Fx);
			if (ScreenOutput) System.out.println("ENTERING GROW PHASE");
//			For each y in Ux
			Ux.initIterator();
			Sx = Set.minus(Sx,Set.Intersection(Sx,Fx));
			while (Ux.next()!=null){
				GraphRVar y = (GraphRVar)Ux.current();
				Set Fy = (Set)F.elementAt(y.index());
				Set Sy = (Set)S.elementAt(y.index());
				if (debug) System.out.println("y: "+y.index());
				boolean ret;
			
				// Without forward chaining, y counts as dependent with no test when y's prefilled
				// S holds x and Sx lies inside it.
				if (Sy.contains(x) && Set.subSet(Sx,Sy) && !runKBForwarChaingInference)
					ret = false;
				else{
					if (ScreenOutput) System.out.print("Testing: "+x+","+y+"|"+Sx);
					ret = test(G,x,y,Sx,fch,"GROW",testType,testThreshold); 
				}
				
				// A dependent y joins Sx, and each z already independent of x is marked
				// independent of y both ways, adding two to testSavings per z.
				if (ret==false ){
					//DEPENDENT
					if (ScreenOutput) System.out.print("   DEPENDENT\n");
					Sx.add(y);
					dontShrink = y;
					//each z in Fx is marked as independent of y
					Fx.initIterator();
					while (Fx.next()!=null){
						GraphRVar z = (GraphRVar)Fx.current();
						Set Fz = (Set)F.elementAt(z.index());
						
						Fy.add(z);
						Fz.add(y);
						testSavings += 2;
					}
						
				}
				else{
					//INDEPENDENT
					if (ScreenOutput) System.out.print("   INDEPENDENT\n");
					// An independent y enters F of both variables, so neither tests the other
					// later.
					Fx.add(y);
					Fy.add(x);
				}
			}
				

			if (debug) System.out.println("f[x]: "+f);
			if (debug) System.out.println("Sx: "+Sx);
			// S of each member y is reset to the members before it in Sx plus x; Sx=[a,b,c] gives
			// S[a]={x}, S[b]={a,x} and S[c]={a,b,x}, which the no-test check above reads when y is
			// processed.
			for (int j=0; j<Sx.size(); j++){
				GraphRVar y = (GraphRVar)Sx.elementAt(j);
				Set Sy = (Set)S.elementAt(y.index());
				Sy.removeAllElements();
				for (int k=0; k<j; k++)
					Sy.add(Sx.elementAt(k));
				Sy.add(x);
				
				if (debug) System.out.println("Sy: "+Sy);
			}
			

			M.add(x);
//			choose node xp (to be used the next iteration) that has not been used yet
			GraphRVar xp=null;


				//if Sx is a subset of M, xp is the first node belonging to V\M
				if (true==Set.subSet(Sx,M)){
					Set aux = Set.minus(V,M);
					if (debug) System.out.println("aux: "+aux);
					if (aux.size()>0){
						xp = (GraphRVar)aux.elementAt(0);
						if (debug) System.out.println("xp: "+xp);
					}
				}
				else{
					GraphRVar auxnode=null;
					// This branch runs only when some member of Sx is outside M, so the backward
					// scan always stops on one, the most recently added such member.
					for (int j=Sx.size()-1; j>=0; j--){
						auxnode = (GraphRVar)Sx.elementAt(j);
						if (!M.contains(auxnode)) break;
					}
					xp = auxnode;	//xp=the last var in S_x not in M
				}
			
			
			if (debug) System.out.println("xp: "+xp);
			if (ScreenOutput) System.out.println("ENTERING SHRINKING PHASE");
			Set SxAux2 = new Set(Sx);
			if (debug) System.out.println("Sx: "+SxAux2);
			// Shrink candidates are Sx without D of x, visited from last to first and skipping
			// dontShrink.
			SxAux2 = Set.minus(SxAux2,Dx);
			if (debug) System.out.println("Sx-Dx: "+SxAux2);
//			SHRINK PHASE
//			for each descending y in Sx\Dx
			for (int i=SxAux2.size()-1; i>=0; i--){
				GraphRVar y = (GraphRVar)SxAux2.elementAt(i);
				if (dontShrink == y) continue;
				
				Set Y = new Set(1);
				Y.add(y);
				// Conditioning on the current Sx without y means removals earlier in this loop
				// shrink later conditioning sets.
				Set SxMinusY = Set.minus(Sx,Y);
				if (ScreenOutput) System.out.print("Testing: "+x+","+y+"|"+SxMinusY);

				if (test(G,x,y,SxMinusY,fch,"SHRINK",testType,testThreshold)){//INDEPENDENT
					if (ScreenOutput) System.out.print("   INDEPENDENT\n");
				
					Sx.remove(y);
					Set Fy = (Set)F.elementAt(y.index());
					Fy.add(x);
				}
				else if(ScreenOutput) //DEPENDENT
					System.out.print("   DEPENDENT\n");
			}
			// Each final member y records x in D of y, so y's shrink phase will not retest x.
			Sx.initIterator();
			//x is dependent of each y in Sx
			while (Sx.next()!=null){
				GraphRVar y = (GraphRVar)Sx.current();
				Set Dy = (Set)D.elementAt(y.index());
				Dy.add(x);
			}
			Sx.initIterator();
			while (Sx.next()!=null)
				x.addChild((GraphRVar)Sx.current());
			
			x = xp;

		}
		return G;
	
	}
	
	
	/**
	 * Returns the indexes of arrayToSort ordered by descending value, in quadratic time, printing
	 * errors if -1 appears in the input or the result is out of order; [0.2, 0.7, 0.2] gives [1,
	 * 2, 0], so equal values come out with the higher index first.
	 */
	private int[] auxiliarysort(double[] arrayToSort){
		int[] queue = new int[arrayToSort.length];
		//copy necessary to obtain the correct order in the queue
		double[] arrayToSortCpy = new double[arrayToSort.length];
		System.arraycopy(arrayToSort,0,arrayToSortCpy,0,arrayToSort.length);
		//copy of the array to sort to use its sort method from the Arrays
		double[] arraySorted = new double[arrayToSort.length];
		System.arraycopy(arrayToSort,0,arraySorted,0,arrayToSort.length);
		Arrays.sort(arraySorted);
		// Matched entries of the copy are overwritten with -1, so a repeated value maps to the
		// next unused index; an input already holding -1 could match such a marker, hence the
		// warning.
		double freshNumber = -1;
		//if the -1 number is found, the ordering algorithm will not work properly
		
		if (Arrays.binarySearch(arraySorted, freshNumber) >= 0){
			System.out.println("DANGER: not a fresh number in auxiliarysort");
			(new Exception()).printStackTrace();
		}
		
		for (int i=0; i<arrayToSort.length; i++){
			//search the position of the i-th sorted element in the original array
			int j;
			for (j=0; j<arrayToSort.length; j++)
				if (arrayToSortCpy[j] == arraySorted[i]){
					arrayToSortCpy[j] = freshNumber;	//avoids considering the same number again, if the numbers are repeated in the array to sort
					break;
				}
			//output the index of each element, in descending order
			queue[arrayToSort.length-i-1] = j;
		}
		//check if the queue has the proper order
		for (int i=0; i<arrayToSort.length-1; i++)
			if (arrayToSort[queue[i]] < arrayToSort[queue[i+1]]){
				System.out.println("ERROR: iimproper sort in auxiliarySort");
				(new Exception()).printStackTrace();
			}
		return queue;
	}

	
	//move a given element to the first position the given array
	private boolean changeposTo0(int[] queue, int S_k){
		// Returns false and leaves the array unchanged when it is empty or lacks S_k; otherwise
		// shifts the elements before S_k one place right, in place, so [4,7,2,9] with 2 becomes
		// [2,4,7,9].
		if (queue.length<=0) return false;
		int S_k_pos;
		for (S_k_pos=0; S_k_pos < queue.length; S_k_pos++)
			if (queue[S_k_pos]==S_k)
				break;
		if (S_k_pos == queue.length) return false;
		for (int j=S_k_pos; j>0; j--) 
			queue[j]=queue[j-1];
		queue[0] = S_k;
		return true;
	}
	
	//remove a given element to the given array
	private int[] removeFromQueue(int[] queue, int S_k){
		// Returns a new array one shorter, without the first occurrence of S_k, so [4,7,2,9] minus
		// 7 gives [4,2,9]; the input is also shifted in place, so callers must keep the returned
		// array. An empty array or a missing S_k comes back unchanged.
		if (queue.length<=0) return queue;
		int S_k_pos;
		for (S_k_pos=0; S_k_pos < queue.length; S_k_pos++)
			if (queue[S_k_pos]==S_k)
				break;
		if (S_k_pos == queue.length) return queue;
		for (int j=S_k_pos+1; j<queue.length; j++) 
			queue[j-1]=queue[j];
		int[] aux = new int[queue.length-1];
		System.arraycopy(queue, 0, aux, 0, aux.length);
		queue = aux;
		return queue;
	}
	

	//GSIMNPolished algorithm, using the default test type and confidence.
	//It maintains the KF and KI knowledge bases to infer
	//from facts stored in both of them, including transitive ones
	public MarkovNet GSIMBPolishedAlg(boolean runKBForwarChaingInference){
		return GSIMBPolishedAlg(runKBForwarChaingInference, default_test_type, default_test_confidence);
	}
	//the following method receives also the type of the test and the confidence threshold
	public MarkovNet GSIMBPolishedAlg(boolean runKBForwarChaingInference, int testType, double testThreshold){

		// Resets the test counters so they report this run only.
		nTestsFailed = 0;
		testsCost = 0;
		testsWeightedCost = 0;

		G=null; 
		// lambda[i] is the queue of variables still to test against i, in descending p-value
		// order; p[i][j] is the unconditional p-value of the pair (1 or 0 without data), symmetric
		// with a zero diagonal.
		int[][] lambda;
		double[][] p;
		Set V;
		
		KBsimple KF=null, KI;
		if (data == null){					//if no data is available the real net, realMN defined in the constructor, 
			G = new MarkovNet(realMN);
		}
		else															
			G = new MarkovNet(data.schema());	//otherwise, we use the data set to run the test


		V = new Set(G.V());
		
		// This local N shadows the field and is the variable count of G.
		int N = V.size();
		lambda = new int[N][];
		p = new double[N][N];
		
		KI = new KBsimple(N);
		KF = new KBsimple(N);
		
		
		if (runKBForwarChaingInference)
			fch = new forwardChainingSimpleMN(new Set(G.V()), N);
		else
			fch = null;
		
//	INITIALIZATION of the knowledge base of independences and dependences

		boolean nSqrUnconditional = true;
		//test the unconditional independences/dependences of each pair of variables and add them to the knowledge bases
		double[] logpvalue = new double[1];
		
		// Every pair i<j gets one unconditional test, counted with weight 2, and its result seeds
		// KI or KF. With MI ordering off, p stays all zero, the stores start empty and the tie
		// rule of auxiliarysort makes every queue run in reverse index order.
		if (nSqrUnconditional && useMIordering){
			for (int i=0; i<V.size(); i++){
				for (int j=i+1; j<V.size(); j++){
					FactSimple newFact = new FactSimple(N,true, i,j,new Set());
					boolean independent=false;
					if (data!=null)	{	
						independent = Statistics.independent(data, i, j, new Set(), testThreshold, default_assume_independence, testType,null, logpvalue);	
						p[i][j] = Math.exp(logpvalue[0]); 	//matrix to store the p-values among variables
						p[j][i] = p[i][j];
						
						// For types -2 and -1 the decision is recomputed from the p-value: -2
						// calls the pair independent when p is below the threshold, -1 when it is
						// above; p=0.2 with threshold 0.05 is independent under -1 and dependent
						// under -2.
						if (testType == -2 || testType == -1)
							independent = testType == -2 && p[i][j] < testThreshold  || testType == -1 && p[i][j] > testThreshold;
						testsCost ++;
						testsWeightedCost += 2;
												
					}
					else {
						// Without data the pair goes through test, and p becomes 1 for independent
						// and 0 for dependent so the orderings below still work.
						independent = test(G, G.getVar(i), G.getVar(j), new Set(), fch, "U-TEST", testType, testThreshold, true);
						if (independent) {
							p[i][j]=1; p[j][i]=1;
						}
						if (!independent) {
							p[i][j]=0; p[j][i]=0;
						}
					}
					
					if (independent==true){
						newFact.I(true);
						KI.addFact(newFact);
					}
					else {
						newFact.I(false);
						KF.addFact(newFact);
					}
				} 
			}
		}
		
		
		
// INITIALIZATION PHASE
		GraphRVar x;
		int xIdx;
		

		//intialize the testFact KB
		this.TestedFacts = new KBsimple(N);
		
		//compute averages

		double[] avg = new double[V.size()];
		// avg[i] is the mean of row i of p, zero diagonal included, so N=3 with row [0, 0.6, 0.3]
		// gives 0.3.
		for (int i = 0; i < N; i++){
			avg[i] = 0;
			for (int j = 0; j < N; j++){
				avg[i] += p[i][j];
			}
			avg[i] /= N;
		}	

		//pi is a queue of node indexes ordered by descending average value
		int[] pi = auxiliarysort(avg);
		
		// lambda[i] also contains i itself, which the grow loop skips.
		for (int i = 0; i < N; i++)
			lambda[i] = auxiliarysort(p[i]);//lambda[i] is a queue of node indexes ordered by descending value with respect to i
		
		// Each pass pops one variable from pi, so there is one pass per variable; the order after
		// the first pass is steered by moving blanket members to the front of pi.
		while (pi.length > 0){
			//x = next node to process = the first element in pi, which is removed from it
			x = ((GraphRVar)V.elementAt(pi[0]));
			xIdx = pi[0];
			int[] auxpi = new int[pi.length-1];
			System.arraycopy(pi, 1, auxpi, 0, pi.length-1);
			pi = auxpi;
			Set S = new Set();
			if (ScreenOutput) System.out.println("-----------------------------------------------");
			if (ScreenOutput) System.out.println("X: "+x+" "+pi.length+"/"+V.size());
			if (debug) System.out.println("X: "+x.index());
			if (ScreenOutput) System.out.println("ENTERING GROW PHASE");
			// Pops candidates from the front of lambda[x], so the y with the highest p-value
			// against x is tested first, given the blanket S grown so far.
			while (lambda[xIdx].length>0){
				GraphRVar y = (GraphRVar)V.elementAt(lambda[xIdx][0]);
				int yIdx = lambda[xIdx][0];
				int aux[] = new int[lambda[xIdx].length - 1];
				System.arraycopy(lambda[xIdx],1,aux,0,lambda[xIdx].length-1);
				lambda[xIdx] = aux;	//remove the first element
				if (xIdx == yIdx) continue;
				if (debug) System.out.println("Y: "+y.index());
				
				int nTestsFailedAux = nTestsFailed;
				if (ScreenOutput) System.out.print("Testing: "+x+","+y+"|"+S);
				// A dependent y joins S, then x and the earlier members of S are moved to the
				// front of lambda[y] so y tests them first; with S=[a,b,y], lambda[y] starts a, b,
				// x.
				if (!testGSIMNLazy(G, x, y, S, fch, "GROW",testType,testThreshold, KI, KF)){
					if (ScreenOutput) System.out.print("   DEPENDENT");
					//DEPENDENT
					S.add(y);
					//search x in lamda[y] and move it to position 0
					changeposTo0(lambda[yIdx],xIdx);
					for(int k=S.size()-2;k>=0;k--){//for all variables in S except y
						int S_k = ((GraphRVar)S.elementAt(k)).index();		
						//search S_k in lamda[y] and move it to position 0
						changeposTo0(lambda[yIdx],S_k);
					}
				}
				else{

					//INDEPENDENT
					if (ScreenOutput) System.out.print("   INDEPENDENT");
					// Removing x from lambda[y] stops y from testing x again; if y was already
					// processed its queue is empty and nothing changes.
					lambda[yIdx] = removeFromQueue(lambda[yIdx],xIdx); //remove x from lambda[y]
				}
				if (nTestsFailedAux < nTestsFailed && ScreenOutput)
					System.out.print("   FAILED\n");
				else 
					if (ScreenOutput) System.out.print("\n");
			}
			
			//move the last variable of S found in pi to the first position of pi
			for(int k=S.size()-1;k>=0;k--){
				// Processed members are no longer in pi, so changeposTo0 fails for them; the first
				// hit from the newest member becomes the next x, so S=[a,b,c] with c done and b
				// pending puts b first.
				int S_k = ((GraphRVar)S.elementAt(k)).index();
				if (changeposTo0(pi,S_k))
					break;
			}

			//SHRINK PHASE
			if (ScreenOutput) System.out.println("ENTERING SHRINKING PHASE");
			// Members are visited from last to first, so removing one does not shift the positions
			// still to visit; each is tested given the rest of S.
			for(int i=S.size()-1;i>=0;i--){
				GraphRVar y = (GraphRVar)S.elementAt(i);
				int yidx = y.index();
				Set SMinusY = new Set(S);
				SMinusY.remove(y);
				if (ScreenOutput) System.out.print("Testing: "+x+","+y+"|"+SMinusY);
				if (testGSIMNLazy(G, x, y, SMinusY, fch, "SHRINK", testType, testThreshold, KI, KF)){//INDEPENDENT
					if (ScreenOutput) System.out.print("   INDEPENDENT\n");
	//				if x is independent of y given SMinusY, we remove y from S and remove x from lambda[y]
					S.remove(y); 
					// x also leaves lambda[y], as in the grow phase's handling of independence.
					lambda[yidx] = removeFromQueue(lambda[yidx],xIdx);

				}
				else if(ScreenOutput) //DEPENDENT
					System.out.print("   DEPENDENT\n");
			}
//			build the graph structure
			S.initIterator();
			// Each member gets an edge both ways, and D(x,y given V without x and y) goes into KF;
			// as the largest conditioning set it contains any later query for the pair, so
			// testGSIMNLazy answers dependent without a test.
			while (S.next()!=null){
				GraphRVar y = (GraphRVar)S.current();
				x.addChild(y);
				y.addChild(x);
				Set VminusXY = new Set(V);
				VminusXY.remove(x);
				VminusXY.remove(y);
				KF.addFact(new FactSimple(N,false, x.index(),y.index(),VminusXY));
				KF.addFact(new FactSimple(N,false, y.index(),x.index(),VminusXY));
			}
		}
		return G;
	
	}
	
	
	
	/**
	 * Applies transitivity over the per-variable set lists in K: for each Ku of u, Kv of v and w
	 * other than v outside Ku, a holds when some Kw contains v and Ku lies in Kw without v, and b
	 * when Kv contains w and Ku lies in Kv without w. Either makes u and w enter each other's F
	 * sets, and each addition to F of w adds one to savings. It walks realMN's variables, so
	 * realMN must be set.
	 */
	private void postpaper(GraphRVar u, GraphRVar v, Vector K, Vector F){
		Vector KuVector = (Vector)K.elementAt(u.index());
		Vector KvVector = (Vector)K.elementAt(v.index());
		Set Fu = (Set)F.elementAt(u.index());
		Set Fv = (Set)F.elementAt(v.index());
		Set Ku,Kv,Kw, Kwp, Kvp;
		Set Fw;
		boolean a=false,b=false;
		GraphRVar w;
			for (int iu=0; iu<KuVector.size(); iu++){
				Ku = (Set)KuVector.elementAt(iu);
				for (int iv=0; iv<KvVector.size(); iv++){
					Kv = (Set)KvVector.elementAt(iv);
					for (int i=0; i<realMN.V().size(); i++){
						w = (GraphRVar)realMN.V().elementAt(i);
						if (w == v )
							continue;		//skip loop
						if (Ku.contains(w))
							continue;
						Vector KwVector=(Vector)K.elementAt(i);
						
						for (int iw=0; iw<KwVector.size(); iw++){
							Kw = (Set)KwVector.elementAt(iw);
							if (Kw.contains(v)){
								Kwp = new Set();
								for (int j=0; j<Kw.size(); j++){
									if (Kw.elementAt(j) == v) continue;
									Kwp.add(Kw.elementAt(j));
								}
								a = ((Kw.contains(v)) && (Set.subSet(Ku,Kwp)));
							}
							if (Kv.contains(w)){
								Kvp = new Set();
								for (int j=0; j<Kv.size(); j++){
									if (Kv.elementAt(j) == w) continue;
									Kvp.add(Kv.elementAt(j));
								}
								b = ((Kv.contains(w)) && (Set.subSet(Ku,Kvp)));
							}
							
							//aplication of transitivity rules between U,V,W
							if (a || b){
								Fw = (Set)F.elementAt(w.index());
								if (!Fw.contains(u)) {
									System.out.println("Adding "+w.index()+" to the F("+u.index()+")");
									Fw.add(u);
									savings++;
								}
								if (!Fu.contains(w)) {
									System.out.println("Adding "+u.index()+" to the F("+w.index()+")");
									Fu.add(w);
								}
							}
						}
					}
				}
			}
	
	}
	
	//accuracy of the learned structure with respect to the dataset
	public double accuracy(FastDataset data, int maxCardCondSet, int numTests){
		// The learned net's separations are compared with tests on the data.
		return accuracy(null, data, maxCardCondSet, numTests, default_test_type, default_test_confidence);
	}
	//accuracy of the learned structure with respect to an original net
	public double accuracy(MarkovNet origNet,  int maxCardCondSet, int numTests){
		// The learned net's separations are compared with the original net's.
		return accuracy(origNet, null, maxCardCondSet, numTests, default_test_type, default_test_confidence);
	}
	//the following accuracy test is done when both, net and data, are avaialble. 
	public double accuracy(MarkovNet origNet, FastDataset data, int maxCardCondSet, int numTests){
		// With both given, data tests are compared with the original net's separations, and the
		// learned net is not consulted.
		return accuracy(origNet, data, maxCardCondSet, numTests, default_test_type, default_test_confidence);
	}
	
	/**
	 * Samples up to numTests new (X, Y, Z) triples with Z of at most maxCardCondSet variables and
	 * returns the fraction on which the two answers agree; triples whose data test failed count in
	 * neither total.
	 */
	public double accuracy(MarkovNet origNet, FastDataset data, int maxCardCondSet, int numTests, int testType, double testThreshold){
		double accuracy=0, numOfTests=0, numTestsFailedLocal = 0;
		// V comes from the learned net G, so a learner must have run first.
		Set V = new Set(G.V());
		Set cond = null;
		attributesSet as=null;
		boolean a=true,b=true;
		GraphRVar X=null,Y=null;
		
		// kb remembers the triples already drawn so that each is scored once.
		KBsimple kb = new KBsimple(V.size());

		int ix=0, iy=0;
		MarkovNet G = this.G;
		//the separations compared: the learned net's, and the original net's if there is one
		UGraphSimple learned = new UGraphSimple(G), original = origNet == null ? null : new UGraphSimple(origNet);
		// The fixed seed makes every call draw the same sequence of candidate triples, so learners
		// over the same variables are scored on the same questions.
		Random rand = new Random(2134);

		double N = V.size();
		double maxnumtests=0;
		// maxnumtests bounds the attempts: the number of conditioning sets up to maxCardCondSet
		// variables times the number of pairs, so N=5 and maxCardCondSet=1 give (1+5)*10 = 60.
		for (int j=0;j<maxCardCondSet+1;j++){
			double aux = Utils.choose((int)N,j);
			maxnumtests+=aux;
		}
		maxnumtests*=(N*(N-1))/2; 
		
		for (int i=0; i<numTests; i++){
			//	generate a different pair of variables not included in the KB
			int counter = 0;
			// Each attempt draws a fresh triple; one already in kb costs an attempt and is
			// redrawn, a new one is stored and used.
			while (counter < maxnumtests){
				counter ++;

				Set Vxy = null;
				Vxy = new Set(V);
								
				//random variable X
				ix = rand.nextInt(V.size());
				X=null;
				X = (GraphRVar)V.elementAt(ix);
				Vxy.remove(X);
				
				//random variable Y
				iy = ix;
				Y=null;
				while (iy == ix)
					iy = rand.nextInt(V.size());
				Y = (GraphRVar)V.elementAt(iy);
				Vxy.remove(Y);
				
				//random condition Z
				int condSize = (rand.nextInt((maxCardCondSet+1 <= Vxy.size() ? maxCardCondSet+1:  Vxy.size() ) ));	//random cardinality of the cond set

				// condSize is uniform from 0 up to the smaller of maxCardCondSet and the size of
				// Vxy minus one; N=5 with maxCardCondSet=4 leaves Vxy with 3 variables and allows
				// sizes 0 to 2.
				Set VxyCopy = new Set(Vxy);
		
				//create a random condition
				as=null;
				cond=null;
				cond = new Set();
				for (int j=0; j<condSize; j++){
					int condVar = rand.nextInt(VxyCopy.size());
					cond.add(VxyCopy.elementAt(condVar));
					VxyCopy.remove(condVar);
				}
				
					FactSimple fact = new FactSimple(V.size(), true, X.index(), Y.index(), cond);
					if (kb.contains(fact))
						continue;
					else{
						kb.addFact(fact);
						if (ScreenOutput) 
							System.out.print(fact);
						break;
					}
				
			}
			//no more facts can be generated, because all of them exist in the KB
			if (counter == maxnumtests) break;
			//b is the learned net's answer (the original net's when it is compared with the data), a the original net's without data
			FastSet z = new FastSet(cond, V.size());
			b = (data != null && original != null ? original : learned).separates_nonRecursive(X.index(), Y.index(), z);
			if (data == null && original != null)
				a = original.separates_nonRecursive(X.index(), Y.index(), z);
			

			//do the test
			as = new attributesSet(cond);
			try{
				// Only tests that did not fail are counted, so a failed test changes neither
				// numerator nor denominator.
				if (data!=null && origNet!=null) {
					boolean[] testFailed = new boolean[1];
					a = Statistics.independent( data, X.attr.index(), Y.attr.index(), as, testThreshold, true, testType, testFailed);
					if (!testFailed[0])
					{
						numOfTests++;	 
						if (a==b) {
							accuracy++;
							if (ScreenOutput) System.out.print("  CORRECT");
						}
						else{
							if (ScreenOutput) System.out.print("  INCORRECT");	
						}
						if (ScreenOutput) System.out.print("\n");
					}
					else
					{
						numTestsFailedLocal++;	 
					}
				}
				else if (data!=null){
					boolean[] testFailed = new boolean[1];
					a = Statistics.independent( data, X.attr.index(), Y.attr.index(), as, testThreshold, true, testType, testFailed);
					if (!testFailed[0])
					{
						numOfTests++;	 

						if (a==b) 
							accuracy++;
					}
					else
					{
						numTestsFailedLocal++;	 
					}
				}
				else if (origNet!=null) { //there is no data, but there is an original net
					numOfTests++;	 
					if (a==b) 
						accuracy++;
				}
			}
			catch(Exception e){
				System.out.print(e);
				e.printStackTrace();
			}
			if (i%100==0)
				System.out.print(".");
		}

		if (data!=null) {
			if (ScreenOutput) System.out.println("Number of tests failed: "+numTestsFailedLocal+"  numberOfTests: "+numOfTests+"  Correct: "+accuracy);
			if (ScreenOutput) System.out.println(G);
			if (ScreenOutput) System.out.println(origNet);
		}
		// If every test failed, or neither origNet nor data was given, numOfTests is 0 and the
		// double division yields NaN.
		return accuracy/numOfTests;
	}
	
		
	/**
	 * Accumulates per-run numbers: add sums each value and its square and counts the run,
	 * normalize turns the sums into means and spreads; call add for every run before normalize.
	 */
	public class experiment {
		
		int iterations=0;
		int size=0; 
		double tau=0, test=0, testSquared=0, specificity=0.0, specificitySquared=0, sensitivity=0, sensitivitySquared=0; 
		double weightedTest=0, weightedTestSquared=0, memComplexity=0, memComplexitySquared=0, timeComplexity=0, timeComplexitySquared=0; 
		double blanketSize=0, blanketSizeSquared=0, accuracy=0, accuracySquared=0, accuracyNN=0, accuracyNNSquared=0; 
		double testMean, weightedTestMean, testVar, weightedTestVar, memComplexityMean, memComplexityVar, timeComplexityMean, timeComplexityVar;  
		double sensitivityMean, sensitivityVar, specificityMean, specificityVar, blanketSizeMean, blanketSizeVar, accuracyMean, accuracyVar;  
		double accuracyNNMean, accuracyNNVar;

		public void add(experiment exp){ 
			// size and tau are copied from the last run added rather than summed.
			this.size = exp.size;
			this.tau = exp.tau;
			this.test+=exp.test;
			this.weightedTest+=exp.weightedTest;
			testSquared+=exp.test*exp.test;
			weightedTestSquared+=exp.weightedTest*exp.weightedTest;
			this.memComplexity+=exp.memComplexity;
			memComplexitySquared+=exp.memComplexity*exp.memComplexity;
			this.timeComplexity+=exp.timeComplexity;
			timeComplexitySquared+=exp.timeComplexity*exp.timeComplexity;
			this.specificity+=exp.specificity;
			specificitySquared+=exp.specificity*exp.specificity;
			this.sensitivity+=exp.sensitivity;
			sensitivitySquared+=exp.sensitivity*exp.sensitivity;
			this.blanketSize+=exp.blanketSize;
			blanketSizeSquared+=exp.blanketSize*exp.blanketSize;
			this.accuracy+=exp.accuracy;
			accuracySquared+=exp.accuracy*exp.accuracy;
			this.accuracyNN+=exp.accuracyNN;
			accuracyNNSquared+=exp.accuracyNN*exp.accuracyNN;
			iterations++;
		}
	
		public void normalize(){
			testMean = test/(double)iterations;
			weightedTestMean = weightedTest/(double)iterations;
			memComplexityMean = memComplexity/(double)iterations;
			timeComplexityMean = timeComplexity/(double)iterations;
			specificityMean = specificity/(double)iterations;
			sensitivityMean = sensitivity/(double)iterations;
			blanketSizeMean = blanketSize/(double)iterations;
			accuracyMean = accuracy/(double)iterations;
			accuracyNNMean = accuracyNN/(double)iterations;

			// The Var fields hold the square root of the mean of squares minus the squared mean,
			// the population standard deviation: runs of 2 and 4 give mean 3 and 10 - 9 = 1, so 1.
			// With no runs, iterations is 0 and every result is NaN.
			testVar=Math.sqrt(testSquared/(double)iterations-testMean*testMean);
			weightedTestVar=Math.sqrt(weightedTestSquared/(double)iterations-weightedTestMean*weightedTestMean);
			memComplexityVar=Math.sqrt(memComplexitySquared/(double)iterations-memComplexityMean*memComplexityMean);
			timeComplexityVar=Math.sqrt(timeComplexitySquared/(double)iterations-timeComplexityMean*timeComplexityMean);
			specificityVar=Math.sqrt(specificitySquared/(double)iterations-specificityMean*specificityMean);
			sensitivityVar=Math.sqrt(sensitivitySquared/(double)iterations-sensitivityMean*sensitivityMean);
			blanketSizeVar=Math.sqrt(blanketSizeSquared/(double)iterations-blanketSizeMean*blanketSizeMean);
			accuracyVar=Math.sqrt(accuracySquared/(double)iterations-accuracyMean*accuracyMean);
			accuracyNNVar=Math.sqrt(accuracyNNSquared/(double)iterations-accuracyNNMean*accuracyNNMean);
		}
	
		/**
		 * The header separates its names with spaces and commas, while CVSoutput separates its ten
		 * values with tabs, two decimals each.
		 */
		public String CVSheader(){
			return "size connectivity testsMean, testsVar, weightedTestsMean, weightedTestsVar, memComplexityMean, memComplexityVar, timeComplexityMean, timeComplexityVar\n";
		}
		public String CVSoutput(){
			return size+"\t"+tau+"\t"+Utils.myDoubleToString(testMean,2)+"\t"+Utils.myDoubleToString(testVar,2)+"\t"+
			Utils.myDoubleToString(weightedTestMean,2)+"\t"+Utils.myDoubleToString(weightedTestVar,2)+"\t"+
			Utils.myDoubleToString(memComplexityMean,2)+"\t"+Utils.myDoubleToString(memComplexityVar,2)+"\t"+
			Utils.myDoubleToString(timeComplexityMean,2)+"\t"+Utils.myDoubleToString(timeComplexityVar,2)+"\n";
		}
		/**
		 * Shows only the test, weighted-test, memory and time means and spreads.
		 */
		public String toString(){ 
			String out = "\n";
			out += 
			Utils.myDoubleToString(testMean,2)+",   "+Utils.myDoubleToString(testVar,2)+",   "+
			Utils.myDoubleToString(weightedTestMean,2)+",   "+Utils.myDoubleToString(weightedTestVar,2)+",    "+
			Utils.myDoubleToString(memComplexityMean,2)+",   "+Utils.myDoubleToString(memComplexityVar,2)+",    "+
			Utils.myDoubleToString(timeComplexityMean,2)+",   "+Utils.myDoubleToString(timeComplexityVar,2)+"\n";
			
			return out;
		}

	}
	
	
	/**
	 * Runs one algorithm repetitions times, each on a fresh random net drawn from the same seeded
	 * Random, and averages testsCost and testsWeightedCost.
	 */
	experiment doExperiment(int repetitions, int size, double tau, String extraName, String ALG){
		Random r = new Random(12543743);
		double totalTransfers = 1;
		
		experiment auxexp = new experiment();
		System.out.println("Size = "+size+",  Connectivity = "+tau+",    ALG: "+ALG);
		
		experiment average = new experiment();
		
		for (int i=0; i<repetitions; i++){

			// Each repetition draws the next net from r, so the whole sequence of nets repeats
			// between calls.
			GSIMN alg=new GSIMN(size,tau, r);
			
			testsWeightedCost = 0; testsCost = 0;
			// ALG is compared with ==, by reference, so only an interned string such as a literal
			// or the constant "GSMN"+"_FCH" selects a branch.
			if (ALG=="GSMN"){
				forwardChainingSimple fch = alg.fch;
				alg.GSMBBasicAlg(false);
			}
			if (ALG=="GSIMN"){
				forwardChainingSimple fch = alg.fch;
				alg.GSIMBAlg(false);
			}


			if (ALG=="GSMN"+"_FCH"){
				forwardChainingSimple fch = alg.fch;
				alg.GSMBAlg(true, i);
			}

			if (ALG=="PC"){
				alg.PCAlg();
				
			}
			if (ALG=="PCI"){
				alg.PCInferenceAlg();
				
			}
				
			// auxexp is reused across repetitions; add reads its values at once, so they can be
			// overwritten for the next repetition.
			auxexp.test = alg.testsCost;
			auxexp.weightedTest=alg.testsWeightedCost;

			average.add(auxexp);	
			
			alg=null;					
		}

		average.normalize();

		
		
		return average;
	}
	
	
	//following methods run experiments on an external program, to estimate the mean number of tests,
	//time and memory spent by a structure learning algorithm
	experiment doExperimentExternal(int repetitions, int size, double tau, String extraName, String ALG, boolean windows){
		return doExperimentExternal(repetitions, size, tau, extraName, ALG, -1, windows);
	}

	experiment doExperimentExternal(int repetitions, int size, double tau, String extraName, String ALG, int randSeed, boolean windows){
		// -1 stands for the fixed default seed, so runs repeat unless a seed is given.
		if (randSeed == -1)
			randSeed = 12543743;
		Random r = new Random(randSeed);
		double totalTransfers = 1;
		
		experiment auxexp = new experiment();
		System.out.println("Size = "+size+",  Connectivity = "+tau+",    ALG: "+ALG);
		
		experiment average = new experiment();
		
		for (int i=0; i<repetitions; i++){
			
			// Each repetition draws its own seed from r and passes it to the child run, so runs
			// differ from each other while the whole sequence repeats.
			auxexp = runUnixTimeCommand(ALG,size,tau,r.nextInt(), windows);

			auxexp.size = size;	//override size
			auxexp.tau = tau;	//override connectivity
			average.add(auxexp);
		}
		average.normalize();
		
		return average;
	}
	
	
	/**
	 * Builds and returns a UGraph over mn, printing a phase header when ScreenOutput is on.
	 */
	public UGraph MNstructure(MarkovNet mn){
		UGraph MNstructure = new UGraph(mn);
		
		if (ScreenOutput) System.out.println("ENTERING STRUCTURE PHASE");
		for (int i =0; i < mn.size(); i++){
			GraphRVar X = (GraphRVar)mn.getNode(i);
			for (int j=0; j < X.adjacencyList().size(); j++){
			}
		}
		return MNstructure;
		
		
	}
	
	public UGraph BNstructure(MarkovNet mn, forwardChainingSimple fch, KBsimple TestedFacts){
		UGraph BNstructure = new UGraph(mn);

		System.out.println("ENTERING STRUCTURE PHASE");
		for (int i =0; i < mn.size(); i++){
			GraphRVar X = (GraphRVar)mn.getNode(i);
			for (int j=0; j < X.adjacencyList().size(); j++){
				
			}
		}
		return BNstructure;
		
		
	}
	
	/**
	 * Runs one learner and parses its numbers: in windows mode main.test runs it in this JVM,
	 * otherwise a process is started and its standard output, a space and then its standard error
	 * are joined into one string for parseString.
	 */
	public experiment runUnixTimeCommand(String ALG, int size, double tau, int randSeed, boolean windows){
		String out = "";
		
		if (windows==true){
			String[] args = {ALG, ""+size, ""+tau, ""+randSeed};
			out = main.test(args);
		
		}
		else{
			
			Process p;
		    try {
		    	p = Runtime.getRuntime().exec("time java main "+ALG+" "+size+" "+tau+" "+randSeed+"  &");
		        BufferedReader stdInput = new BufferedReader(
		                new InputStreamReader(p.getInputStream()));
		                
		        BufferedReader stdError = new BufferedReader(
		                new InputStreamReader(p.getErrorStream()));
		
		                // read the output from the command
		        String s;
		        while ((s = stdInput.readLine()) != null) 
		            out += s;
		
		        out += " ";
		
		                // read any errors from the attempted command
		        while ((s = stdError.readLine()) != null) 
		            out += s;
		    }
		    catch (IOException e) {
		           System.out.println("exception happened - here's what I know: ");
		           e.printStackTrace();
		           // An I/O error ends the whole JVM with status -1.
		           System.exit(-1);
		    }
		
		    System.out.println(out);
		}
		return parseString(out);
	            
		    
	}
	
    /**
     * After resetSyntax every character is ordinary; spaces, commas and letters become separators
     * and digits, '.' and '-' word characters, so numbers arrive whole in sval: "12, 30.5 ms 7"
     * yields "12", "30.5" and "7".
     */
    private StreamTokenizer getTokenizer(BufferedReader reader) 
    {
    	StreamTokenizer tokenizer = new StreamTokenizer(reader);

    	tokenizer.resetSyntax();

    	tokenizer.whitespaceChars(' ', ' ');
    	tokenizer.whitespaceChars(',', ',');
    	tokenizer.whitespaceChars('A', 'Z');
    	tokenizer.whitespaceChars('a', 'z');

    	tokenizer.wordChars('0', '9');
    	tokenizer.wordChars('.', '.');
    	tokenizer.wordChars('-', '-');


    	return tokenizer;
    }

	/**
	 * Reads five numbers in order: tests, weighted tests, memory, and two values summed into time;
	 * anything after the fifth is ignored, and I/O errors from the tokenizer are swallowed.
	 */
	public experiment parseString(String str){
    	experiment exp = new experiment();
    	String line=null;

		BufferedReader reader=null;
		try{
			reader = new BufferedReader(new StringReader(str));
		}
		catch(Exception e){
		}
		
		StreamTokenizer tk = getTokenizer(reader);
		
		try {
			tk.nextToken();
		} catch (IOException e1) {
		}
		// new Double parses sval, so a missing or non-numeric token throws here.
		exp.test = new Double(tk.sval);
		
		try {
			tk.nextToken();
		} catch (IOException e1) {
		}
		exp.weightedTest = new Double(tk.sval);
		
		try {
			tk.nextToken();
		} catch (IOException e1) {
		}
		exp.memComplexity = new Double(tk.sval);
		
		try {
			tk.nextToken();
		} catch (IOException e1) {
		}
		exp.timeComplexity = new Double(tk.sval);
		
		try {
			tk.nextToken();
		} catch (IOException e1) {
		}
		exp.timeComplexity += new Double(tk.sval);
		
		return exp;
	}

	
	/**
	 * Scores two learned nets against the data (200 sampled triples, conditioning sets up to 4
	 * variables), writes each node's degree in both nets to a per-node file, then appends one
	 * summary row to outputFile and to table.dat and returns it.
	 */
	public String saveRealDataOutput(String outputFile, String inputFile, FastDataset data, GSIMN gsmn, GSIMN gsimn)
	{
		
		String output = "";
		int numDigits = 6;
		Vector Fsnew, SNew;
		Fsnew = new Vector();
		SNew = new Vector();
		Statistics Stats = new Statistics();
		double accuracyGSMN = gsmn.accuracy(data, 4, 200);
		double accuracyGSIMN = gsimn.accuracy(data, 4, 200);
		double statGSMN = 0;
		double statGSIMN = 0;
		
		double llGSMN = -1;
		double llGSIMN = -1;
		
		double avgBlanketSizeGSMN=0;
		double avgBlanketSizeGSIMN=0; 
		
		String OutputFile = outputFile;
		// outputFile must contain a '.', since the name is cut at the first one: "res.dat" gives
		// "res_perNode.dat" and "a.b.dat" gives "a_perNode.dat".
		OutputFile = OutputFile.substring(0, OutputFile.indexOf("."));
		OutputFile += "_perNode.dat";
		Utils.writeStringToFile("NODE #, GSMN BLNKT-SIZE, GSIMN BLNKT-SIZE, GSMN KL-DIV, GSIMN KL-DIV\n", OutputFile, false, false);
		// Both nets are indexed up to gsmn's size, so they must share the same variables.
		for (int i=0; i < gsmn.G.size(); i++){
			avgBlanketSizeGSMN += gsmn.G.getNode(i).degree();
			avgBlanketSizeGSIMN += gsimn.G.getNode(i).degree();

			Utils.writeStringToFile(i + ","+ gsmn.G.getNode(i).degree() + "\t"+ gsimn.G.getNode(i).degree() +"\t"+ "\n", OutputFile, true, false);
		}
		// Average degree stands for average blanket size; both sums are divided by gsmn's node
		// count.
		avgBlanketSizeGSMN/=gsmn.G.size();
		avgBlanketSizeGSIMN/=gsmn.G.size();

				
		// Failed tests appear as a percentage of executed tests with two digits; a learner with no
		// tests yields NaN.
		output += 
		inputFile+"\t"+
		gsmn.G.V().size()+"\t"+data.size()+"\t"+
		gsmn.testsCost+"\t"+
		gsmn.testsWeightedCost+"\t"+
		gsimn.testsCost+"\t"+
		gsimn.testsWeightedCost+"\t"+
		Utils.myDoubleToString(accuracyGSMN,numDigits)+"\t"+
		Utils.myDoubleToString(accuracyGSIMN,numDigits)+"\t"+
		Utils.myDoubleToString(avgBlanketSizeGSMN,numDigits)+"\t"+
		Utils.myDoubleToString(avgBlanketSizeGSIMN,numDigits)+"\t"+
		Utils.myDoubleToString(((double)gsmn.nTestsFailed/(double)gsmn.testsCost*100),2)+"\t"+
		Utils.myDoubleToString(((double)gsimn.nTestsFailed/(double)gsimn.testsCost*100),2)+"\t"+
		"\n";

		 
		Utils.writeStringToFile(output, outputFile, true, false);
		Utils.writeStringToFile(output, "table.dat", true, true);
		
		return output;
	}
	
	/**
	 * Chooses between a real-data run and artificial sweeps from args: after any leading "GSIMN"
	 * entries, a non-numeric argument is the input file and the next one the output file;
	 * otherwise the arguments are N, tau and a mode word.
	 */
	public void mainAux(String[] args){
			
		boolean windows = false;
		boolean realData=false;
		
		
		String inputFile="";
		String outputFile="";
		int N =0;
		double tau=0;

		
		
		// With null args realData is set while inputFile stays empty.
		if (args != null){
			String auxS = args[0];

			
			//skip the leading "GSIMN" arguments
			int i=0;
			while (args[i].equals("GSIMN")){
					i++;
			}
				//a non-numeric argument is the input file, followed by the output file
				try{
					// Parsing as an int only checks whether the argument is numeric; the value is
					// discarded.
					int algO = Integer.parseInt(args[i]);
				}catch (NumberFormatException e){
					inputFile = args[i];
		
					outputFile = args[i+1];
					realData = true;
				}
			if (!realData){
				N = (new Integer(args[i])).intValue();
				tau = (new Double(args[i+1])).doubleValue();
				// Only the word ArtificialOnWindows, in any case, makes child runs go through
				// main.test in this JVM.
				windows = args[i+2].equalsIgnoreCase("ArtificialOnWindows");
			}
		}
		else{
			realData = true;
		}
		
		if (realData){
			// Only gsmn and gsimnPolished are created, so GSMBAlg and GSIMBPolishedAlg are the
			// only learners that run and the null ones are skipped throughout.
			FastDataset data = new FastDataset(inputFile);
			data.readAllWSchema(inputFile, ',');


			GSIMN gsmnBasic = null; 
			GSIMN gsmn = null;
			GSIMN gsmnFCH = null;
			GSIMN gsimn = null;
			GSIMN gsimnPolished = null;

			gsmn = new GSIMN(data);
			gsimnPolished = new GSIMN(data);
			
			if (gsmnBasic != null){
				System.out.println("\nGSMB-Basic");
				System.out.println("----\n");
				gsmnBasic.GSMBBasicAlg(false);
			}
			if (gsmn != null){
				System.out.println("\nGSMB");
				System.out.println("----\n");
				gsmn.GSMBAlg(false);
			}
			if (gsmnFCH != null){	
				System.out.println("\nGSMB+Forward Chaining");
				System.out.println("----\n");
				gsmnFCH.GSMBAlg(true, 50879);
			}
			if (gsimn != null) {
				System.out.println("\nGSIMB");
				System.out.println("----\n");
				gsimn.GSIMBAlg(false);
			}
			if (gsimnPolished != null){
				System.out.println("\nGSIMB-Polished");
				System.out.println("----\n");
				gsimnPolished.GSIMBPolishedAlg(false);
			}
			


			if (gsmnBasic != null) {
				System.out.println("GSMN-Basic Number of tests: "+gsmnBasic.testsCost+", Weight of tests: "+gsmnBasic.testsWeightedCost);
			}
			
			if (gsmn != null){	
				System.out.println("GSMN"+" Number of tests: "+gsmn.testsCost+", Weight of tests: "+gsmn.testsWeightedCost);
			}
			if (gsmnFCH != null){
				System.out.println("GSMNFCH"+" Number of tests: "+gsmnFCH.testsCost+", Weight of tests: "+gsmnFCH.testsWeightedCost);
			}
			if (gsimn != null) {
				System.out.println("GSIMN"+" Numbeder of tests: "+gsimn.testsCost+", Weight of tests: "+gsimn.testsWeightedCost);
			}
			if (gsimnPolished != null){
				System.out.println("GSIMN-Polished"+" Number of tests: "+gsimnPolished.testsCost+", Weight of tests: "+gsimnPolished.testsWeightedCost);
			}
			
			
			if (gsmnBasic != null){
				// Ratios divide failed by executed tests; a run with no tests prints NaN.
				System.out.println("GSMN-Basic Ratio of Failed tests: "+((double)gsmnBasic.nTestsFailed/(double)gsmnBasic.testsCost)); 
			}
			if (gsmn != null){
				System.out.println("GSMN Ratio of Failed tests: "+((double)gsmn.nTestsFailed/(double)gsmn.testsCost)); 
			}
			if (gsmnFCH != null){
				System.out.println("GSMNFCH Ratio of Failed tests: "+((double)gsmnFCH.nTestsFailed/(double)gsmnFCH.testsCost)); 
			}
			if (gsimn != null) {
				System.out.println("GSIMN Ratio of Failed tests: "+((double)gsimn.nTestsFailed/(double)gsimn.testsCost)); 
			}
			if (gsimnPolished != null) {
				System.out.println("GSIMN-Polished Ratio of Failed tests: "+((double)gsimnPolished.nTestsFailed/(double)gsimnPolished.testsCost)); 
			}

				if (gsmn != null && gsimnPolished != null){

				gsmn.saveRealDataOutput(outputFile, inputFile, data, gsmn, gsimnPolished);			

				}

			}
		if (!realData){

			
			// aux is built with N = 0 and only hosts the experiment objects and the external runs.
			GSIMN aux = new GSIMN(0,0.0,new Random());
			int[] randomSeeds = {234};
			int repet = 10;



			int maxSizes = 100;

			
			// N of 0 sweeps sizes 6 to 100 at the given tau with ten repetitions each, for GSMN
			// and then GSIMN, writing one row per size to each file.
			if (N == 0){
				String filenameGSIMN = "gsimn_C_"+tau+".dat", filenameGSMN = "gsmn_C_"+tau+".dat", filenameGSMN_FCH = "gsimnFCH_C_"+tau+".dat";
				experiment gsimn = aux.new experiment();
				Utils.writeStringToFile(gsimn.CVSheader(), filenameGSIMN, false, false);
				experiment gsmn = aux.new experiment();
				Utils.writeStringToFile(gsmn.CVSheader(), filenameGSMN, false, false);				
				for (int j=6; j<=maxSizes; j++){
					
					int size = j;
					
					gsimn = aux.new experiment();
					gsmn = aux.new experiment();
					System.out.println("\n\n\n");
					gsmn = aux.doExperimentExternal(repet, size, tau, "GSMN", "GSMN",windows);
					Utils.writeStringToFile(gsmn.CVSoutput(), filenameGSMN, true, true);
					gsimn = aux.doExperimentExternal(repet, size, tau, "GSIMN", "GSIMN",windows);
					Utils.writeStringToFile(gsimn.CVSoutput(), filenameGSIMN, true, true);

					gsimn = null; gsmn = null;
				}
			}
				
			double connectivities2[];
			connectivities2 =  new double[]{0.05, 0.1, 0.3, 0.5, 0.7, 0.8, 0.9, 0.95};
			// tau of 0 sweeps the listed connectivities at size N and returns; with the arguments
			// main passes (N=0, tau=0.3) only the size sweep above runs.
			if (tau == 0){
				int size = N;

				String filenameGSIMN = "gsimn_S_"+size+".dat", filenameGSMN = "gsmn_S_"+size+".dat", filenameGSMN_FCH = "gsmnFCH_S_"+size+".dat";
				experiment gsimn = aux.new experiment(), gsmn = aux.new experiment(), gsmnFCH = aux.new experiment();
				Utils.writeStringToFile(gsimn.CVSheader(), filenameGSIMN, false, false);
				Utils.writeStringToFile(gsmn.CVSheader(), filenameGSMN, false, false);
				Utils.writeStringToFile(gsmnFCH.CVSheader(), filenameGSMN_FCH, false, false);
				for (int j=0; j<connectivities2.length; j++){ 
					double tau2 = connectivities2[j]; 
					
					gsimn = aux.new experiment();
					gsmn = aux.new experiment();

					gsmn = aux.doExperimentExternal(repet, size, tau2, "GSMN", "GSMN",windows);
					Utils.writeStringToFile(gsmn.CVSoutput(), filenameGSMN, true, true);
					gsimn = aux.doExperimentExternal(repet, size, tau2, "GSIMN", "GSIMN",windows);
					Utils.writeStringToFile(gsimn.CVSoutput(), filenameGSIMN, true, true);
					
					gsimn = null; gsmn = null;
					
				}
				return;
			}
		}


		
	}
	
	
	/**
	 * Learns with GSMBAlg on growing prefixes of one artificial dataset and appends, per size, the
	 * learner's failed-test count and an accuracy figure to artificialDataAccuracy.dat; that
	 * accuracy call gets both net and data, so it compares data tests with the true net's
	 * separations.
	 */
	public void runExperimentsOnArtificialData2(){
		
		double numFailedBefore = 0;
		double numFailed = 0;
		String inputFile = "artificialData_1_100K_NET_N6_R0.csv";
		
		
		GSIMN gsmn = null;
	
		
		//true net to test accuracy 
		MarkovNet trueNet = new MarkovNet();
		
		// readBaseNth reads the true net from the file and returns a line number, which is handed
		// to readAllWSchema together with a cap of 100000 rows.
		int line = trueNet.readBaseNth(inputFile,0);

		FastDataset data2 = new FastDataset(inputFile);
		data2.readAllWSchema(inputFile, line,100000,',');
		int maxSize = data2.size();
		
		// Starts from the first init rows and merges the next increment rows in each pass; size is
		// the loop counter, so a pass with size s learns from the earlier chunk plus the slice
		// from s to s+increment.
		int init=100, increment=1000, size;
		FastDataset dataPrev = data2.subsetHorizontal(0, init);
		FastDataset dataIncr = null, dataChunk = null;
		
		
		//do the experiments incrementing the data set size each time
		for (size=init; size < maxSize; size += increment){
			ScreenOutput = false;
			
			dataIncr = data2.subsetHorizontal(size, size+increment);
			dataChunk = dataPrev.merge(dataIncr);
			
			dataPrev = dataChunk;
			// A fresh learner per size keeps the counters and G of earlier passes out of the row.
			gsmn = new GSIMN(dataPrev);
			gsmn.trueNet = trueNet;
		
			// The failed tests counted are the learner's; accuracy keeps its own count apart.
			numFailedBefore = gsmn.nTestsFailed;
			gsmn.GSMBAlg(false,0, gsmn.default_test_type, gsmn.default_test_confidence );
		
			
			double accuracy = gsmn.accuracy(trueNet, dataPrev, maxCondSize, numTests);
			
			numFailed = gsmn.nTestsFailed - numFailedBefore;
			
			int numDigits = 3;
			
			String output = 

			inputFile+"\t"+
			gsmn.G.V().size()+"\t"+
			size+"\t"+
			(int)numFailed+"\t"+
			Utils.myDoubleToString(accuracy,numDigits)+"\t"+

			"\n";

			 
			Utils.writeStringToFile(output, "artificialDataAccuracy.dat", true, true);
			System.out.print("\n");
			
			
			
		}		

		
	}

	
	/**
	 * For N = 5, 10, 15 and 20, and ten files each, runs GSMBAlg and GSIMBPolishedAlg with test
	 * type -1 on the file's data, scores both against the file's true net and data, and appends
	 * per-N averages to tableArtificialR.dat.
	 */
	public void runExperimentsOnArtificialData(){

		
		int n =0;
		String baseName = "artificialData_4_10K_NET";

		
		GSIMN aux = new GSIMN(0,0.0,new Random());
		
		double accuracy_net_net_gsmn=0;
		double accuracy_net_net_gsimn=0;
		double accuracy_data_net_gsmn=0;
		double accuracy_data_net_gsimn=0;
		
		experiment auxexp = new experiment(), average_gsmn = new experiment(), average_gsimn = new experiment();
		String inputFile="";
		GSIMN gsmn = null, gsimnPolished=null;
		double confidence = default_test_confidence;
		int numberOfInstances = 0;
		int structureN=0;
		int testType = -1;
		
		// The loop uses the field N as its counter, so N is 25 once this loop ends.
		for (N=5;N<=20;N+=5){
			average_gsmn = new experiment();
			average_gsimn = new experiment();
			for (int i=0; i<10; i++){ //for all iterations use a different network structure and parameters
			
				//true net to test accuracy 
				trueNet = new MarkovNet();
				
				inputFile = baseName+"_N"+N+"_R"+i+".csv";
				int line = trueNet.readBaseNth(inputFile,0);

				FastDataset data = new FastDataset(inputFile);
				data.readAllWSchema(inputFile, line,10000,',');
				
				numberOfInstances = data.size();


				
				gsmn = new GSIMN(data);
				gsimnPolished = new GSIMN(data);
				gsmn.trueNet = trueNet;				
				gsimnPolished.trueNet = trueNet;				

				
				gsmn.GSMBAlg(false,0, testType, confidence );
				
				gsimnPolished.GSIMBPolishedAlg(false, testType, confidence );
				
				//experimental results 
				double[] SS = gsmn.G.specificityPlusSensitivity(trueNet);
				
				// specificityPlusSensitivity returns specificity at index 0 and sensitivity at
				// index 1.
				auxexp.sensitivity = SS[1];
				auxexp.specificity = SS[0];
				
				
				// auxexp is reused for both learners; add reads it immediately, so each learner's
				// values are taken before the next ones overwrite them.
				auxexp.test = gsmn.testsCost;		
				auxexp.weightedTest = gsmn.testsWeightedCost;
				
				System.out.print("\nGSMN: ");
				// accuracyNN compares the learned net with the true net, auxaux compares the data
				// with the true net and is only printed, and accuracy compares the data with the
				// learned net.
				auxexp.accuracyNN = gsmn.accuracy(trueNet, maxCondSize, numTests);
				double auxaux = gsmn.accuracy(trueNet, data, maxCondSize, numTests);
				auxexp.accuracy = gsmn.accuracy(data, maxCondSize, numTests); //data
				System.out.print("realN-outN: "+auxexp.accuracyNN+"\t realN-D: "+auxaux+"\t"+"outN-D:  "+auxexp.accuracy+"\n");

				average_gsmn.add(auxexp);
				

				SS = gsimnPolished.G.specificityPlusSensitivity(trueNet);
				
				auxexp.sensitivity = SS[1]; 
				auxexp.specificity = SS[0];
				
				
				auxexp.test = gsimnPolished.testsCost;
				auxexp.weightedTest = gsimnPolished.testsWeightedCost;
				
				System.out.print("GSIMN: ");
				auxexp.accuracyNN = gsimnPolished.accuracy(trueNet, maxCondSize, numTests);
				auxaux = gsimnPolished.accuracy(trueNet, data, maxCondSize, numTests);
				auxexp.accuracy = gsimnPolished.accuracy(data, maxCondSize, numTests); //data
				System.out.print("realN-outN: "+auxexp.accuracyNN+"\t realN-D: "+auxaux+"\t"+"outN-D:  "+auxexp.accuracy+"\n");

				average_gsimn.add(auxexp);

			} 
			// The header is appended before each N's row, so the file holds one header per row.
			Utils.writeStringToFile(
			"INPUT FILE, # OF VARS, # OF INSTANCES, GSMN # TESTS, GSMN # TESTS VAR, GSIMN # TESTS, GSIMN # TESTS VAR ," +
			" GSMN # W-TESTS, GSMN # W-TESTS VAR, GSIMN # W-TESTS, GSIMN # W-TESTS VAR" +
			"ACC_NN GSMN, ACC_NN GSMN VAR, ACC_DN GSMN, ACC_DN GSMN VAR, ACC_NN GSIMN, ACC_NN GSIMN VAR, ACC_DN GSIMN, ACC_DN GSIMN VAR," +
			"SPEICIFITY GSMN, SPEICIFITY GSMN  VAR, SPEICIFITY GSIMN, SPEICIFITY GSIMN VAR, SENSITIVITY GSMN, SENSITIVITY GSMN  VAR," +
			" SENSITIVITY GSIMN, SENSITIVITY GSIMN VAR\n", "tableArtificialR.dat", true, false); 

			average_gsmn.normalize();
			average_gsimn.normalize();
			
			int numDigits = 3;
			
			String testTypeStr = "";
			if (testType == -2)
				testTypeStr = "MI";
			if (testType == -1)
				testTypeStr = "CHI-2";
			
			String output = 

			inputFile+"\t"+
			testTypeStr+"\t"+
			gsmn.G.V().size()+"\t"+
			numberOfInstances+"\t"+
			Utils.myDoubleToString(average_gsmn.testMean,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsmn.testVar,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsimn.testMean,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsimn.testVar,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsmn.weightedTestMean,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsmn.weightedTestVar,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsimn.weightedTestMean,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsimn.weightedTestVar,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsmn.accuracyNNMean,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsmn.accuracyNNVar,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsmn.accuracyMean,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsmn.accuracyVar,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsimn.accuracyNNMean,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsimn.accuracyNNVar,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsimn.accuracyMean,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsimn.accuracyVar,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsmn.specificityMean,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsmn.specificityVar,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsimn.specificityMean,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsimn.specificityVar,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsmn.sensitivityMean,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsmn.sensitivityVar,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsimn.sensitivityMean,numDigits)+"\t"+
			Utils.myDoubleToString(average_gsimn.sensitivityVar,numDigits)+"\t"+

			"\n";
			 
			Utils.writeStringToFile(output, "tableArtificialR.dat", true, true);		

			

		}
		


		
		
		Utils.writeStringToFile(
			"INPUT FILE\tTEST TYPE\t# OF VARS\tTAU\t# OF INSTANCES\tGSMN # TESTS\tGSIMN # TESTS\t" +
			"ACC_NN GSMN, ACC_DN GSMN, ACC_NN GSIMN, ACC_DN GSIMN,SPEICIFITY GSMN\t" +
			"SPEICIFITY GSIMN\tSENSITIVITY GSMN\tSENSITIVITY GSIMN\n", "tableArtificialT.dat", false, false); 
		
		for (N=25;N<=20;N+=5){
			for (int tau=1;tau<=9;tau++){
							
				//true net to test accuracy 
				MarkovNet trueNet = new MarkovNet();
				
				inputFile = baseName+"_N"+N+"_T"+tau+".csv";
				int line = trueNet.readBaseNth(inputFile,0);

				FastDataset data = new FastDataset(inputFile);
				data.readAllWSchema(inputFile, line+1,',');
				
				numberOfInstances = data.size();


				
				gsmn = new GSIMN(data);
				gsimnPolished = new GSIMN(data);

				
				gsmn.GSMBAlg(false,0, testType, confidence );
				System.out.println(gsmn.G );

				gsimnPolished.GSIMBPolishedAlg(false, testType, confidence );
				
				double[] SSgsmn = new double[2];
				double[] SSgsimn = new double[2];
				SSgsmn = gsmn.G.specificityPlusSensitivity(trueNet);	//return specificity and sensitivity
				SSgsimn = gsimnPolished.G.specificityPlusSensitivity(trueNet);	//return specificity and sensitivity
				
				
				accuracy_net_net_gsmn  = gsmn.accuracy(trueNet, maxCondSize, numTests);
				accuracy_net_net_gsimn = gsimnPolished.accuracy(trueNet, trueNet.size()-2, numTests);
				accuracy_data_net_gsmn  = gsmn.accuracy(data, maxCondSize, numTests);
				accuracy_data_net_gsimn = gsimnPolished.accuracy(data, trueNet.size()-2, numTests);
				
				int numDigits = 3;
				
				
				String testTypeStr = "";
				if (testType == -2)
					testTypeStr = "MI";
				if (testType == -1)
					testTypeStr = "CHI-2";

				String output = 

				inputFile+"\t"+
				testTypeStr+"\t"+
				gsmn.G.V().size()+"\t"+
				tau+"\t"+
				numberOfInstances+"\t"+
				Utils.myDoubleToString(gsmn.testsCost,numDigits)+"\t"+
				Utils.myDoubleToString(gsimnPolished.testsCost,numDigits)+"\t"+
				Utils.myDoubleToString(accuracy_net_net_gsmn,numDigits)+"\t"+
				Utils.myDoubleToString(accuracy_data_net_gsmn,numDigits)+"\t"+
				Utils.myDoubleToString(accuracy_net_net_gsimn,numDigits)+"\t"+
				Utils.myDoubleToString(accuracy_data_net_gsimn,numDigits)+"\t"+
				Utils.myDoubleToString(SSgsmn[0],numDigits)+"\t"+
				Utils.myDoubleToString(SSgsimn[0],numDigits)+"\t"+
				Utils.myDoubleToString(SSgsmn[1],numDigits)+"\t"+
				Utils.myDoubleToString(SSgsimn[1],numDigits)+"\t"+


				"\n";
				 
				Utils.writeStringToFile(output, "tableArtificialT.dat", true, true);		

			

			}
		}
	}
	
	
	/**
	 * Runs mainAux as if given N=0, tau=0.3 and ArtificialOnWindows, which means the size sweep
	 * with child runs in this JVM; the command-line args are not read.
	 */
	public static void main(String[] args) {
		
		GSIMN alg = new GSIMN(0,0.0,new Random());
		String args2B[] = {"0", "0.3", "ArtificialOnWindows"};
		alg.mainAux(args2B);
	}
}
