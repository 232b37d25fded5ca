package machineLearning.independenceBased;

import java.util.Collection;
import java.util.HashMap;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.IndependenceTestMargaritisUAI2001;
import machineLearning.Graphs.BN;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Set;
import machineLearning.Utils.Utils;

public class BayesianTestProportional extends IndependenceTestOnData {
	/* hyperparameters assignment options */
	public static final short PER_CELL = 1;
	public static final short PER_SLICE = 2;
	public static final short TOTAL_UNIFORM = 3;
	
	short gammaType = PER_CELL;
	
	static final double defaultPrior = 0.5;
	
	final double prior;
	
	public boolean useTestsCache=false;		
	
	/**
	 * With 0, only a negative total count takes the early return in
	 * unconditionalLogDataLikelihoods.
	 */
	static int MINIMUM_COUNTS = 0;			// minimum counts to consider the independence test resolved 
	
	/**
	 * Static and reset by every logYfunction call, so all instances share and overwrite it.
	 */
	static double totalGamma2 = 1.0; 		// for avoid computation in logYfunction() use var with total gamma1 value, as the gamma for each cell is always the same
	static double b = 0.01; 				// for the functional for hyperparameter selection
	static double a = 1.0; 					// for the functional for hyperparameter selection	
	
	static double err_threshold = 1.0E-10;

	public static long contTablesBT = 0L;
	public static long restMillis = 0L;

	public BayesianTestProportional(FastDataset data) {
		super(data, null, null, Math.log(defaultPrior));		
		prior = defaultPrior;		
	}

	public BayesianTestProportional(FastDataset data, UGraphSimple trueModel) {
		super(data, trueModel, null, Math.log(defaultPrior));		
		prior = defaultPrior;	
	}

	public BayesianTestProportional(FastDataset data, BN trueModel) {
		super(data, null, trueModel, Math.log(defaultPrior));
		prior = defaultPrior;	
	}

	public BayesianTestProportional(FastDataset data, double prior) {
		super(data, null, null, Math.log(prior));		
		this.prior = prior;		
	}

	public BayesianTestProportional(FastDataset data, UGraphSimple trueModel, double prior) {
		super(data, trueModel, null, Math.log(prior));		
		this.prior = prior;
	}

	public BayesianTestProportional(FastDataset data, BN trueModel, double prior) {
		super(data, null, trueModel, Math.log(prior));
		this.prior = prior;
	}
	
	public BayesianTestProportional(FastDataset data, boolean useTestsCache) {
		super(data, null, null, Math.log(defaultPrior));
		prior = defaultPrior;
		this.useTestsCache = useTestsCache;
		// The map exists only when caching is enabled.
		if(useTestsCache) tripletsCache = new HashMap<TripletSets, double[]>();
	}
	
	public BayesianTestProportional(FastDataset data, boolean useTestsCache, int n) {
		super(data, null, null, Math.log(defaultPrior));
		this.n = n;  
		prior = defaultPrior;
		this.useTestsCache = useTestsCache;
		if(useTestsCache) tripletsCache = new HashMap<TripletSets, double[]>();
	}

	public void setTestType(short type){
		gammaType = type;
	}
	
	@Override
	protected final double computeLogPValue(TripletSets triplet) {
		double[] log_dl = log_likelihoods(triplet);
		
		// return log[p(M1)/(p(M1)+p(M2))] = [M1]/([M1]+[M2])
		double log_P = -Math.log1p(Math.exp(log_dl[1] - log_dl[0] + Math.log((1.0 - prior)) - Math.log(prior) ));
		// Equals log(prior·e^l0 / (prior·e^l0 + (1 - prior)·e^l1)); with prior 0.5 and equal
		// entries it is log 0.5.
		return log_P;	
	}

	/**
	 * default threshold, for test running BayesianTestNormalized and for recover, prior 0.5 means threshold 1.0, log_dl[0] must be strictly always greater than log_dl[1]
	 */
	public boolean independent(double[] log_dl){
		return independent(log_dl, 0.5);
	}

	public boolean independent(double[] log_dl, double threshold){
		// Index 0 must exceed index 1 by more than log(t / (1 - t)). That margin is 0 at t = 0.5,
		// so ties are dependent, and about -0.847 at t = 0.3.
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

	public double[] log_likelihoods(TripletSets triplet){
		return log_likelihoods(triplet, 0.5);
	}
	
	public static int cached=0;
	public static int nocached=0;
	
    /**
     *  BayesianTest algorithm
     *  Computes the two log-likelihoods for both models
     *  return [ log(p(D|M_dep)p(Mdep) ,
     *           log(p(D|M_ind)p(M_ind) ]
     */
	@Override
	public double[] log_likelihoods(TripletSets triplet, double threshold) {
		double[] cachedLikelihoods = tripletsCache!=null?tripletsCache.get(triplet):null;
		// The stored array itself is returned, so writing into a result changes later cache hits.
		if( useTestsCache && cachedLikelihoods!=null ) { cached++; return cachedLikelihoods; }
		
		nocached++;
		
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
		
		// w = prior^(1/nvals_C), so the product of w over all slices is prior; prior 0.5 and
		// nvals_C = 4 give w ≈ 0.841.
		double w = Math.pow(prior, (1.0/nvals_C));
		double log_w = ((1.0/nvals_C)*Math.log(prior));
		double log1p_w = Math.log1p(-w);
						
		// Output
		double[] log_dl = new double[2];	// output: [dependent_likelihood, independent_likelihood]
				
		// not necessary to run the test ...
		if(!FastSet.Intersection(X, Y).isEmpty()){
			// independence test with same X and Y
			log_dl[1] = 1.0;
			// Overlapping X and Y return [1, 1] before any table is read; equal entries count as
			// dependent under independent(). This result is not cached.
			log_dl[0] = 1.0;
			return log_dl;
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
		
		// A single-valued X or Y returns [1, 0], which independent() reports as independent. This
		// result is not cached.
		if(nvals_A <= 1 || nvals_B <= 1) {
			log_dl[0] = 1.0; 		// 1 Por que exp(1) = e = "infinito"
			log_dl[1] = 0;
			return log_dl;
		}		
		
		// nvals_A, nvals_B and nvals_C must be set before this point, because the TOTAL_UNIFORM
		// hyperparameter reads nvals_C.
		HashMap<SliceForHashTable, double[][]> contTables = readTables(triplet);
				
		// log ( [M1]) 		
		double log_A = 0.0;
		// log ( [M2] )
		double log_BB = 0.0;   // Nota que la logsuma en B la haces en complemento
		
		log_dl[1] = 0;			// M2 = log_ones
		log_dl[0] = 0;			// M1 = log_ones
		
		double[] log_udl;
		double log_p;
		double log_q;
		double aux;
		double log_ai;
		double log_bi;		
		
		Collection<double[][]> contTablesA = contTables.values();
		
		for (double[][] currTable : contTablesA) {
            /* NOTA IMPORTANTE - Para calcular cada una de estas (abajo) es necesario considerar los ceros */
			// log( p(D_i|M1)), log( p(D_i|M2)) = [p,q]
			log_udl = unconditionalLogDataLikelihoods(currTable, prior);			
			log_p = log_udl[0];		// M1
			log_q = log_udl[1];		// M2
			log_ai = log_p + log_w;		// M1_i
			log_bi = log_q + log1p_w;	// M2_i
						
			
			// Index 0 sums the per-slice row-marginal-plus-column-marginal log scores, with no
			// prior weight.
			log_dl[0] += log_p;		// log(p(D|M1))
			
			// Both branches add log(a_i + b_i) to log_A and log(a_i / (a_i + b_i)) to log_BB. The
			// test on log_p and log_q only picks which term log1p is measured against.
			if ( log_p >= log_q){
				// Hay que restar		( log_q - log_p ), para que no de infinito exp(log_p) y se vaya al infinito
				aux = Math.log1p(Math.exp(log_bi - log_ai));
						
				log_A 	+= log_ai + aux; 		// log_ap*bq/(ap+bq)
				log_BB += -aux; 				// log_1 - log(ap+bq/ap), en complemento
			} else {
				aux = Math.log1p(Math.exp(log_ai - log_bi));
				
				log_A += log_bi + aux; 					// log_bp*aq/(bp+aq)
				log_BB += log_ai - log_bi - aux; 		// log_1 - log(bp+aq/bp), en complemento
			}
		}
			
		// aux4 = log_dep || > log [1-e^log_ind]
		double aux4 = Math.log(-Math.expm1(log_BB));
		
		// Here 1 - e^log_BB is computed with expm1, which keeps it precise near 0; with no slices
		// log_BB stays 0 and that term is negative infinity. The result is log(∏(a_i + b_i) -
		// ∏a_i) - log(1 - prior). With one slice (w = prior) that is log(q).
		log_dl[1] = log_A - Math.log1p(-prior) + aux4;		// Asumiendo independencia
		
		
		// Only fully computed results are cached; the early returns above are not.
		if( useTestsCache ) cache( triplet, log_dl );
		return log_dl;
	}
	
	/**
	 * Returns [row-marginal plus column-marginal log score, joint-cell log score]; matrix needs at
	 * least one row.
	 */
	final double[] unconditionalLogDataLikelihoods(double[][] matrix, double prior){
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
		
		// Each marginal cell gets the mass of a whole row or column, so marginals and joint share
		// the total nrows·ncols·gammai. For a 2×3 table PER_SLICE gives gammai = 1/6, and
		// TOTAL_UNIFORM also divides by nvals_C. Any other type keeps 1.0.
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
	
	/**
	 * Log Dirichlet-multinomial score with weight gammai per cell: lnΓ(Σγ) - lnΓ(Σγ + N) + Σ[lnΓ(γ
	 * + c_i) - lnΓ(γ)]. For c = {1, 0} and gammai = 1 it gives -ln 2.
	 */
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
            // Returns ln Γ(xx), and the formula needs xx > 0; gammln(1) and gammln(2) are close to
            // 0.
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
	@Override
	public double[] logProbs(double[] log_dl){
		
		double[] probs = new double[2];
		
		// These are prior-weighted log scores, not normalised, so they need not sum to 1 after
		// exp.
		double aux = log_dl[1] + Math.log((1.0 - prior));				// [M2]p(M2) =>  [M2]p(M2)/([M1]+[M2]) =>  Dependiente
		probs[1] = aux;
		
		aux = log_dl[0] + Math.log((prior));		// [M12] => [M1]p(M1)/([M1]+[M2]) => Independiente
		probs[0] = aux;
		
		return probs;
	}	
	
	/**
	 * return [p(M1), p(M2)];
	 */
	@Override
	public double[] probs(double[] log_dl){
		
		double[] probs = new double[2];
		
		// Normalised without the prior; the two results sum to 1.
		double aux = -Math.log1p(Math.exp(log_dl[0] - log_dl[1]));		// [M1] =>  [M1]/([M1]+[M2]) =>  Dependiente
		probs[1]= Math.exp(aux);
		
		aux = -Math.log1p(Math.exp(log_dl[1] - log_dl[0]));		// [M2] => [M2]/([M1]+[M2]) => Independiente
		probs[0] = Math.exp(aux);
		
		return probs;
	}
	
	
	// DEBUG
	public static void main(String[] args) {
		String dataFileName = "/home/jdoe/projects/workspace/bayesianTest/data/example4BinaryVariables.csv"; 
		FastDataset data = new FastDataset(dataFileName);
		data = new FastDataset(dataFileName); 
		data.readAllWSchema(dataFileName, 0, 10, ',');
		
		int X = 0;
		int Y = 1;
		FastSet FastZ = new FastSet(2,2,3);
		
		BayesianTestProportional bt = new BayesianTestProportional(data);
		
		double[] loglikelihoods = bt.log_likelihoods(new TripletSets(X,Y,FastZ) );
		double[] logprobs        = bt.logProbs(loglikelihoods);
		System.out.println("loglikelihoods: " + loglikelihoods[0] + ", " + loglikelihoods[1] );
		System.out.println("logprobs: " + logprobs[0] + ", " + logprobs[1] );
				
		// verif con IndependenceTestMargaritisUAI2001
		Set Z = new Set();
		double[] logpvalue = new double[1];
		for(int k=FastZ.first(); k>=0; k=FastZ.next()){
			Z.add(data.schema().getAttribute(k));
		}
		boolean out = IndependenceTestMargaritisUAI2001.conditional(data, X, Y, Z, 0.5, logpvalue);
		System.out.println((out?"I":"!I")+Triplet.toString(X,Y,FastZ)+" = "+logpvalue[0]+", "+Math.exp(logpvalue[0]));
	}

	public double[] getFromCache(TripletSets triplet) {
		// Returns null when caching is off or the triplet was never stored.
		if( useTestsCache ) return tripletsCache.get(triplet);
		return null;
	}

	public void cache(TripletSets triplet, double[] scores) {
		if( useTestsCache ) tripletsCache.put(triplet, scores);		
	}	
	
}
