/*
 * Learns an undirected graph over n variables with grow and shrink steps driven by an independence
 * test. run first tests every pair of variables unconditionally and keeps the log p-values in p.
 * It then sorts the variables into the queue pi by a statistic of those values, and sorts each
 * variable's candidate neighbours into lambda. Each x taken from pi grows a set S by testing x
 * against each candidate given the current S, shrinks S by retesting each member given the others,
 * and links x to what remains. Every test goes through test, which updates the cost counters and
 * logpvalues and can score the result against trueNet.
 */
package machineLearning.independenceBased.gsmn;

import java.util.Arrays;
import java.util.GregorianCalendar;

import machineLearning.Graphs.GraphRVar;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.FactSimpleGSIMN;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Output;
import machineLearning.Utils.Set;
import machineLearning.Utils.Utils;
import machineLearning.independenceBased.IBasedAlgorithm;
import machineLearning.independenceBased.IndependenceTest;
import machineLearning.independenceBased.Triplet;
import machineLearning.independenceBased.pFact;

public class GSMN implements IBasedAlgorithm{

public static Output output;

/** FLAGS */
protected boolean gsimn = false;
protected boolean feedForward = false;
/**
 * When set, run skips the unconditional tests and leaves outputNetwork null, so no edges are
 * added.
 */
protected boolean parcial = false;

/** accumulated log-probability of the outcomes of the grow tests, 
 * expressed as a sum of logs*/
public double logProbability = 0.0;

/**
 * Refreshed by every test: index 0 holds log p and index 1 holds log(1-p), and the grow phase
 * reads them right after its test.
 */
public double[] logpvalues = new double[2];

/**
 * n by n log p-values of the unconditional tests, written symmetrically; the diagonal is never
 * written and stays 0.
 */
double[][] p;
/**
 * Variables still to visit, front first.
 */
int[] pi;
boolean[] visited;
/**
 * lambda[x] is the queue of candidate neighbours of x, consumed from the front in the grow phase.
 */
int[][] lambda;
int[][] ordering;
IndependenceTest IT;

/** ordering criterion: -4 maximum, -3 minimum, -5 average */
static short MI_TYPE = -5;

/** learned network */
public UGraphSimple outputNetwork; 

public MarkovNet trueNet = null;
public int testsCost = 0;
/**
 * Each test adds 2 plus the size of its conditioning set, e.g. a test given two variables adds 4.
 */
public int testsWeightedCost = 0;
double numTestedD = 0, numTestedI = 0;
double Iaccuracy = 0, Daccuracy = 0;
int n;

/**
 * n is 0 here, so every queue built below is empty.
 */
public GSMN(){
	n=0;
	IT=null;
	lambda= new int[n][];
	pi=new int[n];
	visited=new boolean[n];
	for(int i=0;i<n;i++){
		pi[i]=i; lambda[i]=new int[n-1];
		for(int j=0;j<n;j++)
			if(i!=j){
				if(j<i) lambda[i][j]=j;
				else if(j>i) lambda[i][j-1]=j;
			}
	}
}

/**
 * pi starts as the identity order and lambda[i] lists every other variable in ascending order,
 * e.g. for n=3 lambda[1] is {0,2}; run replaces both.
 */
public GSMN(IndependenceTest IT){
	this.n=IT.numVars();
	this.IT=IT;
	lambda = new int[n][];
	pi=new int[n];
	visited=new boolean[n];
	for(int i=0;i<n;i++){
		pi[i]=i; lambda[i]=new int[n-1];
		for(int j=0;j<n;j++)
			if(i!=j){
				if(j<i) lambda[i][j]=j;
				else if(j>i) lambda[i][j-1]=j;
			}
	}
}

/**
 * API input function: return a boolean indicating if x and y are
 * independent given U or not 
 * @param x,y the tested variables
 * @param U the conditioning set
 * @param axiom
 * @return
 */
protected boolean I(int x, int y, Set U, String axiom){
	return test(x,y,U,axiom);
}

/**
 * Records the query as a fact labelled with its axiom and its order, which is the number of
 * earlier tests, then asks IT and returns the verdict.
 */
protected boolean test(int x, int y, Set U, String axiom){
	pFact retFact = null;
	FastSet Z = new FastSet(U,n);
	Triplet triplet = new Triplet(x,y,Z);
	FactSimpleGSIMN f = new FactSimpleGSIMN(n,true,x,y,new Set(U));
	f.axiom(axiom);
	f.order(testsCost);
	testsWeightedCost += (2+U.size());
	testsCost++;
	retFact = IT.independent(triplet);	

	if (print) System.out.print("\nTESTING "+triplet+" = "+Utils.myDoubleToString(Math.exp(retFact.logpvalue()),2));

	//counts number of correct and incorrect tests
	boolean trueNetSimpleIndependent = true;
	// A result counts as correct when it matches graph separation in trueNet; without trueNet the
	// reference value stays independent.
	if (trueNet!=null) {
		UGraphSimple g = new UGraphSimple(trueNet);
		trueNetSimpleIndependent = g.separates_nonRecursive2(triplet.X(), triplet.Y(),triplet.getCond());
	}
	
	boolean correct = (retFact.truth_value==trueNetSimpleIndependent); 
	if (!correct) numIncorrect++;
		
	if (print) System.out.print((correct ? "  CORRECT":"  INCORRECT")+"("+numIncorrect+")"+"  ");
	//end counting
		
	if (U.size()==0)
		p[x][y]=p[y][x]=retFact.logpvalue();
	if (print){
		String trueModelStr="null";
		if (IT.hasTrueModel())
			trueModelStr = (IT.independentInTrueModel(triplet) ? "I" : "D"); 
		String dataStr="null", dataOK= "null";
		if (IT.hasData()) {
			dataStr = (IT.independentInData(triplet) ? "I" : "D");
			if (dataStr.equals(trueModelStr)) dataOK="+";
			else dataOK="-";
		}
		String correctedStr="null", correctedOK= "null";
		if (IT.hasTestCorrection()) {
			correctedStr = (IT.independentCorrected(triplet) ? "I" : "D");
			if (correctedStr.equals(trueModelStr)) correctedOK="+";
			else correctedOK="-";
		}
		if (print) System.out.print("("+dataOK+"/"+correctedOK+") "+retFact.toStringPValue());
		if (print) System.out.print(", (trueModel, Data, Correction) = ("+trueModelStr+","+dataStr+","+correctedStr+")"+", WC="+testsWeightedCost);
		if (print) System.out.println();
	}

		f.I(retFact.truth_value);

if (TestedFacts!=null) 
	TestedFacts.addFact(f);
	
	// -expm1(log p) equals 1-p without cancellation, e.g. log p = log 0.05 gives log 0.95.
	logpvalues[1]= Math.log(-1*Math.expm1(retFact.logpvalue()));
	logpvalues[0]=retFact.logpvalue();
	return retFact.truth_value;
}

/** 
 * API of IBasedAlgorithm
 */
public void run()  {
	////////////////// INIT RUN VARIABLES /////////////////////////////////////////
	long beginRuntime = (new GregorianCalendar()).getTimeInMillis();
	// Resets per-run state; logProbability and numIncorrect keep their values across runs.
	p=new double[n][];
	growAssignments=new boolean[n][n];
	print = false;
	testsCost=0;
	testsWeightedCost=0;
	outputNetwork=null;
	if (!parcial) outputNetwork=new UGraphSimple(n);
	///////////////// UNCONDITIONAL TESTS //////////////////////////////////////////
	for (int i=0; i<n; i++) p[i]=new double[n];
	for (int i=0; i<n; i++) {
		// TEST ALL pairwise independence queries
		if (!parcial) {
		// Only pairs with j>i are tested, since test fills both p[i][j] and p[j][i].
		for (int j=i+1; j<n; j++){
			boolean independent = false;
			independent=test(i,j,new Set(),"U-TEST");
			// Stores the outcome in both orientations, in KI when independent and in KF when
			// dependent.
			if (this.gsimn){
				newFact = new FactSimpleGSIMN(n, true, i,j, new Set());
				if(!parcial) newFact2 = new FactSimpleGSIMN(n, true, j, i, new Set());
				if(independent){
					newFact.I(true);
					newFact2.I(true);
					KI.addFact(newFact);
					KI.addFact(newFact2);
				}
				else{
					newFact.I(false);
					newFact2.I(false);
					KF.addFact(newFact);
					KF.addFact(newFact2);
				}
			} 
		}
		}
	}
	
	int [] random = new int [pi.length];
	for(int i=0; i<n; i++){
		random[i]=i;
	}
	//order variables by the chosen statistic of their unconditional log p-values
	double[] avg = computeAverage(MI_TYPE);
	pi = auxiliarysort(avg);
	if(print) System.out.print("pi: [");
	for (int i=0; i<n; i++){
		if(print){
			System.out.print(pi[i]+", ");
		}
		// Candidates are sorted by ascending log p-value; the queue still holds the variable
		// itself, whose diagonal value is 0.
		lambda[pi[i]] = auxiliarysort(p[pi[i]]);
	}
	if(print){
		System.out.print("]");
	}
			
	///////////////////////// ORDERING //////////////////////		
	
	ordering = new int [lambda[0].length][lambda[1].length-1];
	for (int i=0;i<n; i++){
		System.arraycopy(lambda[i], 0, ordering[i], 0, lambda[i].length-1);
	}
			
	for(int i=0; i<n; i++){
		// Drops x from its own queue so it is never tested against itself.
		lambda[i] = removeFromQueue(lambda[i],i); // remove y == i from queue[xi]
	}
	
	while (pi.length>0){  // and while x
		////////// SELECT which x /////////////////////////////////////////
		int x = pi[0];
		visited[x] = true;
		Set T = new Set();
		pi = removeFromQueue(pi,x);
		Set S = new Set(); // empty
		if (print){
			System.out.println("-----------------------------------------------"); 
			System.out.println("X: "+x+", "+pi.length+"/"+n);
			System.out.println("T: "+T);
			System.out.print("lambda(X): [");
			if(lambda[x].length>0)System.out.print(lambda[x][0]);
			for(int i=1;i<lambda[x].length;i++)System.out.print(","+lambda[x][i]);
			System.out.print("]\n");
			System.out.print("log_p_values(X): [");
			if(lambda[x].length>0)System.out.print(p[x][lambda[x][0]]);
			for(int i=1;i<lambda[x].length;i++)System.out.print(","+p[x][lambda[x][i]]);
			System.out.print("]\n");
		}	
		
		if (print) System.out.println("ENTERING GROW PHASE");
		////////////// GROW PHASE /////////////////////////////////////
		while (lambda[x].length>0){  //and while y
			int y = lambda[x][0];
			lambda[x] = removeFromQueue(lambda[x],y);
			if (x==y) Utils.FORCED_ASSERT(x!=y,"Exception in GSMN, x==y");
			Set Z = gsimn ? S : S;
			if (print) System.out.print("Testing: "+x+","+y+"|"+Z);
			// A dependent y joins S, so every later candidate is tested given it; the
			// log-probability of the observed outcome is added either way.
			if (!I(x,y,Z,"GROW")){
				S.add(y);
				logProbability += logpvalues[1];
				if (print) System.out.print("   DEPENDENT , WC="+testsWeightedCost);
			}
			else {
				logProbability += logpvalues[0];
				if (print) System.out.print("   INDEPENDENT , WC="+testsWeightedCost);
			}
			if (print) System.out.print("\n");
		}
		
		setGrowAssignments(x,S);
		
		if (gsimn) {
			// Scans S from its last member backwards and moves the first one still waiting in pi
			// to the front, e.g. pi [4,7,2] with S ending in 2 becomes [2,4,7].
			for (int k=S.size()-1; k>=0; k--){//O(n)
				int S_k = (Integer)S.elementAt(k);
				if(changeposTo0(pi,S_k)) break;
			}
		}
		
		if (print) System.out.println("ENTERING SHRINKING PHASE");
		
		/////////////////// SHRINK PHASE ///////////////////////////////
		for (int i=S.size()-1; i>=0; i--){
			int y = (Integer)S.elementAt(i);
			Set ST = S;
			// A copy, so dropping y (entry i) leaves S intact while testing x and y given the rest
			// of S.
			Set STMinusY = new Set(ST);
			STMinusY.remove(i);
			Set Z = STMinusY; 
			if (print) System.out.print("Testing: "+x+","+y+"|"+Z);
			if (I(x,y,Z,"SHRINK")){
				if (print) System.out.print("   INDEPENDENT , WC="+testsWeightedCost+"\n");
				S.remove(i);
			}
			else  if (print) System.out.print("   DEPENDENT , WC="+testsWeightedCost+"\n");
		}
		Set SUT = S;
		
		if (print) System.out.print("\n");
		
		//////////////////// SET LINKS /////////////
		for(int i=0; i<SUT.size(); i++)
			if (!parcial) outputNetwork.addEdge(x,(Integer)SUT.elementAt(i));
			
	}
	if (print) System.out.println("\n\n");
	// Elapsed wall-clock time in milliseconds.
	runtime = (new GregorianCalendar()).getTimeInMillis()-beginRuntime;
	
}

/**
 * Marks each member of the grow set, including members the shrink phase later removes.
 */
private void setGrowAssignments(int x, Set s) {
	for (int i=0; i < s.size(); i++) { //O(n)
		int y = (Integer)s.get(i);
		growAssignments[x][y]=true;
	}
}

/**
 * Summarises each row of p: -4 takes the maximum and -3 the minimum, both starting from 0, and -5
 * the mean over all n entries including the diagonal; e.g. a row [0,-2,-4] gives -2 under -5. Any
 * other type returns zeros.
 */
private double[] computeAverage(short TYPE){
 
	double[] avg= new double[n];
	if(TYPE==-4){
		for(int i=0; i<n; i++){
			avg[i]=0;
			for(int j=0; j<n; j++){
				avg[i]=p[i][j]>avg[i] ? p[i][j] : avg[i];
			}
		}
	}if(TYPE==-3){
		for(int i=0; i<n; i++){
			avg[i]=0;
			for(int j=0; j<n; j++){
				avg[i]=p[i][j]<avg[i] ? p[i][j] : avg[i];
			}
		}
		return avg;
	}else if (TYPE==-5) {
		for(int i=0; i<n; i++){
			avg[i]=0;
			for(int j=0; j<n; j++){
				avg[i]+=p[i][j];
			}
			avg[i]/=n;
		}
		return avg;
	}
	return avg;
}

/**
 * Returns the indices of pvalues in ascending order of value, with equal values kept in index
 * order; e.g. [-0.5,-2.0,-0.5] gives [1,0,2].
 */
private int[] auxiliarysort(double[] pvalues){
	int [] queue = new int [pvalues.length];
	double[] arrayToSortCpy = new double[pvalues.length];
	System.arraycopy(pvalues,0,arrayToSortCpy,0,pvalues.length);
	double[] arraySorted = new double[pvalues.length];
	System.arraycopy(pvalues,0,arraySorted,0,pvalues.length);
	int[] K=new int [pvalues.length];
	for(int i=0; i<K.length; i++){
		K[i]=i;//initial order
	}
	Arrays.sort(arraySorted);
	// Each matched entry in the working copy is overwritten with this marker so that equal values
	// map to distinct indices; a warning is printed if the marker already occurs in the input.
	double freshNumber = -1.0;
	if (Arrays.binarySearch(arraySorted,freshNumber)>=0) {
		System.out.println("DANGER: not a fresh number in auxiliarysort");
		new Exception().printStackTrace();
	}
	for (int i=0; i<pvalues.length; i++){
		int j=0;
		while(j<pvalues.length) {//at most a number os pvalues length comparisons
			if(arrayToSortCpy[K[j]]==arraySorted[i]){
				arrayToSortCpy[K[j]]=freshNumber;
				break;
			}
			else j++;
		}
		queue[i]=K[j];
	}
	// Prints an error if the result is not ascending.
	for(int i=0; i<pvalues.length-1; i++){
		if (pvalues[queue[i]]>pvalues[queue[i+1]]){
			System.out.println("ERROR: iimproper sort in auxiliarySort");
			new Exception().printStackTrace();
		}
	}
	return queue; 
}

/**
 * Moves the first occurrence of S_k to index 0 in place, shifting the entries before it right by
 * one; returns false if the queue is empty or lacks S_k.
 */
private boolean changeposTo0(int [] queue,int S_k){
	if (queue.length<=0) return false;
	int S_k_pos=0;
	while(S_k_pos < queue.length && queue[S_k_pos]!=S_k) S_k_pos++;
	if (S_k_pos==queue.length)
		return false;
	for (int j=S_k_pos; j>0; j--){
		queue[j]=queue[j-1];
	}
	queue[0] = S_k;
	return true;
}

/**
 * Returns a new array one shorter without the first occurrence of S_k, after shifting the later
 * entries left in the given array; if S_k is absent the same array comes back, e.g. [3,5,8] minus
 * 5 gives [3,8].
 */
private int[] removeFromQueue(int [] queue,int S_k) {
	if (queue.length<=0) return queue;
	int S_k_pos=0;
	while(S_k_pos < queue.length && queue[S_k_pos]!=S_k) S_k_pos++;
	if (S_k_pos==queue.length)
		return queue;
	for (int j=S_k_pos+1; j < queue.length ; j++){
		queue[j-1]=queue[j];
	}
	int[] aux = new int [queue.length-1]; 
	System.arraycopy(queue,0,aux,0,aux.length);
	queue = aux;
	return queue; 
}

public UGraphSimple getOutputNetwork(){ return outputNetwork; }

/* additional methods - for statistics */

private long runtime;
/**
 * growAssignments[x][y] is true when y entered the grow set of x.
 */
private boolean[][] growAssignments;

/** returns the time spent to learn this graph in milliseconds 
 * @return the time spent to learn this graph in milliseconds*/
public long getRuntime() {
	return runtime;
}

public void setRuntime(long runtime) {
	this.runtime = runtime;
}

public int[][] getOrdering(){
	return ordering;
}
public void setOrdering(int[][] sortedNodes){
	ordering = sortedNodes;
}
public boolean[][] getAssignments(){
	return growAssignments;
}
///////////////////////////////////////////////////////////////////////////
//
//	GSIMN knowledge bases and counters
//
///////////////////////////////////////////////////////////////////////////
KBsimpleGSIMN KI;
KBsimpleGSIMN KF;
int countProof1=0;
int countProof2=0;
int countProof3=0;
int countProof4=0;

/**
 * When set, every test adds its fact here.
 */
KBsimpleGSIMN TestedFacts;
FactSimpleGSIMN newFact;
FactSimpleGSIMN newFact2;
/**
 * Count of test results that disagree with the reference separation.
 */
int numIncorrect =0;
public boolean print = false;

}
