package machineLearning.independenceBased;

import java.util.HashMap;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.IndependenceTestMargaritisUAI2001;
import machineLearning.Graphs.BN;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Set;
import machineLearning.Utils.Utils;

/**
 * Variant whose log_likelihoods returns the contingency tables rather than scores.
 */
public class CopyOfBayesianTest extends independenceTestOnData {
	/* hyperparameters assignment options */
	public static final short PER_CELL = 1;
	public static final short PER_SLICE = 2;
	public static final short TOTAL_UNIFORM = 3;
	
	short gammaType = PER_CELL;
	
	static final double defaultPrior = 0.5;
	
	final double prior;
	
	/**
	 * With 0, only a negative total count takes the early return.
	 */
	static int MINIMUM_COUNTS = 0;			// minimum counts to consider the independence test resolved 
	
	/**
	 * Static, so it is shared by all instances and rewritten by every logYfunction call.
	 */
	static double totalGamma2 = 1.0; 		// for avoid computation in logYfunction() use var with total gamma1 value, as the gamma for each cell is always the same
	static double b = 0.01; 				// for the functional for hyperparameter selection
	static double a = 1.0; 					// for the functional for hyperparameter selection	
	
	static double err_threshold = 1.0E-10;				

	public static long contTablesBT = 0L;
	public static long restMillis = 0L;

	public CopyOfBayesianTest(FastDataset data) {
		super(data, null, null, Math.log(defaultPrior));		
		prior = defaultPrior;				
	}

	public CopyOfBayesianTest(FastDataset data, UGraphSimple trueModel) {
		super(data, trueModel, null, Math.log(defaultPrior));		
		prior = defaultPrior;	
	}

	public CopyOfBayesianTest(FastDataset data, BN trueModel) {
		super(data, null, trueModel, Math.log(defaultPrior));
		prior = defaultPrior;	
	}

	public CopyOfBayesianTest(FastDataset data, double prior) {
		// The log of prior goes to the superclass, while prior itself is kept for
		// computeLogPValue.
		super(data, null, null, Math.log(prior));		
		this.prior = prior;		
	}

	public CopyOfBayesianTest(FastDataset data, UGraphSimple trueModel, double prior) {
		super(data, trueModel, null, Math.log(prior));		
		this.prior = prior;
	}

	public CopyOfBayesianTest(FastDataset data, BN trueModel, double prior) {
		super(data, null, trueModel, Math.log(prior));
		this.prior = prior;
	}

	public void setTestType(short type){
		gammaType = type;
	}
	
	@Override
	protected final double computeLogPValue(TripletSets triplet) {
		// log_dl adds up, over the slices of Z, the log-likelihoods of independence and dependence.
		double[] log_dl = { 0, 0 };
		for (double[][] table : log_likelihoods(triplet).values()) {
			double[] log_udl = unconditionalLogDataLikelihoods(table, prior);
			log_dl[0] += log_udl[0];
			log_dl[1] += log_udl[1];
		}
		
		// return log[p(M1)/(p(M1)+p(M2))] = [M1]/([M1]+[M2])
		double log_P = -Math.log1p(Math.exp(log_dl[1] - log_dl[0] + Math.log((1.0 - prior)) - Math.log(prior) ));
		return log_P;	
	}

	/**
	 * default threshold, for test running BayesianTestNormalized and for recover, prior 0.5 means threshold 1.0, log_dl[0] must be strictly always greater than log_dl[1]
	 */
	public boolean independent(double[] log_dl){
		return independent(log_dl, 0.5);
	}

	public boolean independent(double[] log_dl, double threshold){
		// Independent when index 0 exceeds index 1 by more than log(t / (1 - t)); at t = 0.5 ties
		// count as dependent.
		if (log_dl[0] > Math.log(threshold / (1.0 - threshold)) + log_dl[1]){
			return true;
		}
		return false;
	}
	
	public double logProbIndependent(double[] log_dl){
		double aux = -Math.log1p(Math.exp(log_dl[1] - log_dl[0]));		// [M2]/([M1]+[M2]) =>  Independiente
		
		// assertion. Check - not needed
		boolean IND1 = independent(log_dl, .3);
		boolean IND2 = aux > Math.log(.3);
		// Throws when this criterion and independent(log_dl, .3) disagree.
		if(IND1!=IND2) throw new RuntimeException("Error en logProbIndependent()");
		
		return aux;
	}

	public double logProbDependent(double[] log_dl){
		double aux = -Math.log1p(Math.exp(log_dl[0] - log_dl[1]));		// [M1] =>  [M1]/([M1]+[M2]) =>  Dependiente
		// assertion. Check - not needed
		boolean IND1 = independent(log_dl, defaultPrior);
		boolean IND2 = Math.exp(aux) < defaultPrior;
		if(IND1!=IND2) throw new RuntimeException("Error en logProbDependent()");
		return aux;
	}


	@Override
	public final boolean hasTestCorrection() { return false;
	}
	
	@Override
	public boolean independentCorrected(Triplet triplet) {
		if( !hasTestCorrection() ){
			Utils.FORCED_ASSERT(false, "Can't query the error correction engine, hasCorrection = false.");
		}
		
		return false;
	}
	
    /**
     *  BayesianTestOld
     *  Nos devuelve la lista de tablas de contingencia con las que computaremos la verosimilitud
     */
	public HashMap<SliceForHashTable, double[][]> log_likelihoods(TripletSets triplet){
		return log_likelihoods(triplet, 0.5);
	}
    /**
     *  BayesianTestOld
     *  Computes the domain sizes of X, Y and Z and returns the contingency tables of the triplet;
     *  threshold is not used
     */
	public HashMap<SliceForHashTable, double[][]> log_likelihoods(TripletSets triplet, double threshold) {
		final FastSet X = triplet.X;
		final FastSet Y = triplet.Y;
		final FastSet Z = triplet.FastZ;

		int k = 0;
		
		// nvals_C = |Z|
		nvals_C = 1L;
		int i = 0;
		// The loop stops at the first Z index that is not below n, so only earlier ones enter
		// nvals_C.
		for (k=Z.first(); k>=0 && k < n; k=Z.next(), i++){
			nvals_C *= data.schema().getAttribute(k).size();
		}
		
		// nvals_X = |X|
		nvals_A = 1L;		
		for(k=X.first(); k>=0; k=X.next()){
			nvals_A *= data.schema().getAttribute(k).size();
		}			
		// nvals_Y = |Y|
		nvals_B = 1L;
		for(k=Y.first(); k>=0; k=Y.next()){
			nvals_B *= data.schema().getAttribute(k).size();
		}
		
		// nvals_A, nvals_B and nvals_C are set before the tables are read; threshold plays no
		// part.
		HashMap<SliceForHashTable, double[][]> contTables = readTables(triplet);
		return contTables;
	}
	
	private final double[] unconditionalLogDataLikelihoods(double[][] matrix, double prior){
		double[] dataLikelihoods = new double[2];
		int nrows = matrix.length;
		int ncols = matrix[0].length;
		double alphaSum;
		double betaSum;		
		double[] ciPlus = new double[nrows];		// for the multinomial of this partition, c_i+ is the marginal row counter
		double[] cPlusj = new double[ncols];		// for the multinomial of this partition, c_+j is the marginal column counter
		double[] c = new double[nrows*ncols];		// c_ij
		double gammai=1.0;
		double N=0.0;
				
		/* it is possible to assign hyperparameters according to current scheme. Different information associated to the slice
		 * such as domain sizes and entropy can be used in the assignment. */ 
		if( gammaType == PER_CELL ){
			gammai = 1.0;
		}
		else if( gammaType == PER_SLICE ) gammai = 1.0 / (nrows*ncols);
		else if( gammaType == TOTAL_UNIFORM ) gammai = (1.0 / (nrows*ncols)) / nvals_C;
		
		alphaSum = ncols*gammai; 
		betaSum = nrows*gammai;
		
		
		// c_ij
		for(int row=0; row<nrows; row++){
			for(int col=0; col<ncols; col++){
				ciPlus[row] += matrix[row][col];
				cPlusj[col] += matrix[row][col];
				c[row*ncols + col] = matrix[row][col];
				N += matrix[row][col];
			}
		}
		
		if (N<MINIMUM_COUNTS) 
		{ 
			dataLikelihoods[1] = 1.0;
			dataLikelihoods[0] = 1.0;
			return dataLikelihoods; 
		}
		
		totalGamma2 = 0.0;
		for(int i=0; i<c.length; i++) totalGamma2 += gammai;
				
		dataLikelihoods[0] = logYfunction(ciPlus, alphaSum)
				+ logYfunction(cPlusj, betaSum);
		dataLikelihoods[1] = logYfunction(c, gammai);
		
		return dataLikelihoods;
	}
	
	private final double logYfunction(double[] c, double gammai){
		double N = 0.0;
		totalGamma2 = 0.0;
		double ret=0.0;
		int i;

		for(i=0; i<c.length; i++){
			N += c[i];
			totalGamma2 += gammai;
		}
		
		ret = gammln(totalGamma2) - gammln(totalGamma2+N);
		for(i=0; i<c.length; i++){
			ret += gammln(gammai+c[i]);
			ret -= gammln(gammai);
		}
		return ret;
	}
	
    /**
     *  Internal routine which use algorithm from Numerical Recipes in C
     */     
    private final double gammln(double xx)
    {
            double[] cof = {76.18009172947146, -86.50532032941678,
                    24.01409824083091, -1.231739572450155, 0.1208650973866179e-2,
                    -0.5395239384953e-5};
            int j;
            double x = xx;
            double y = xx;
            double tmp = x + 5.5;
            tmp -= (x + 0.5) * Math.log(tmp);
            double ser = 1.000000000190015;
            
            for (j = 0; j <= 5; j++) {
                    ser += cof[j] / (++y);
            }   
            return -tmp + Math.log(2.5066282746310007 * ser / x);
    }
    
    /* Can be overridden by subclasses
     */
    protected double numCellsFailed(HashMap<String, double[][]> contTables) {
    	return 0;
    }
	
	/**
	 * return [log(p(M1)), log(p(M2))]
	 */
	public double[] logProbs(double[] log_dl){
		
		double[] probs = new double[2];
		
		// Normalised without the prior: probs[1] = log(e^l1 / (e^l0 + e^l1)), and equal entries
		// give log 0.5 for both. A difference beyond about 709 overflows exp and yields negative
		// infinity.
		double aux = -Math.log1p(Math.exp(log_dl[0] - log_dl[1]));		// [M1] =>  [M1]/([M1]+[M2]) =>  Dependiente
		probs[1] = aux;
		
		aux = -Math.log1p(Math.exp(log_dl[1] - log_dl[0]));		// [M2] => [M2]/([M1]+[M2]) => Independiente
		probs[0] = aux;
		
		return probs;
	}	
	
	// DEBUG
	public static void main(String[] args) {
		String dataFileName = "sampledData_n6_t2_E100_M500.csv";
		FastDataset data = new FastDataset(dataFileName);
		MarkovNet xMn = new MarkovNet();
		xMn.read(data, dataFileName, 5, 2000);
		UGraphSimple trueNet = new UGraphSimple(new UGraphSimple(xMn));   // true network
		System.out.println(trueNet);
		
		int X = 3;
		int Y = 1;
		FastSet FastZ = new FastSet(6,4,2);
		
		CopyOfBayesianTest bt = new CopyOfBayesianTest(data);
		
		pFact pf = bt.independent(new Triplet(X, Y, FastZ));
		System.out.println(pf.toStringPValue());		

		// verif con IndependenceTestMargaritisUAI2001
		Set Z = new Set();
		double[] logpvalue = new double[1];
		for(int k=FastZ.first(); k>=0; k=FastZ.next()){
			Z.add(data.schema().getAttribute(k));
		}
		boolean out = IndependenceTestMargaritisUAI2001.conditional(data, X, Y, Z, 0.5, logpvalue);
		System.out.println((out?"I":"!I")+Triplet.toString(X,Y,FastZ)+" = "+logpvalue[0]+", "+Math.exp(logpvalue[0]));
	}
	
}
