/*
 * Scores whether variable sets X and Y are independent given Z by comparing Bayesian marginal
 * likelihoods of the data's contingency counts. log_likelihoods gets one table per Z slice from
 * readTables and scores each table twice through unconditionalLogDataLikelihoods, logYfunction and
 * gammln: under independence (row and column marginals) and under dependence (the joint cells). It
 * then returns the pair {independent, dependent}. computeLogPValue, probs and logProbs turn that
 * pair into posterior (log-)probabilities. Each call overwrites the inherited nvals_A, nvals_B and
 * nvals_C fields and the static totalGamma2. With useTestsCache set, results are kept per
 * TripletSets key.
 */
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

public class BayesianTest extends IndependenceTestOnData{

	/**	Parametrization of the uniform prior over the counts	 */
	public static final short PER_CELL=1;	
	/**
	 * PER_SLICE and TOTAL_UNIFORM evaluate to 2 and 3; unconditionalLogDataLikelihoods picks the
	 * per-cell prior from these.
	 */
	public static final short PER_SLICE=PER_CELL+1;
	public static final short TOTAL_UNIFORM=PER_SLICE+1;

	short gammaType=PER_CELL;
	
	/**	Prior probability of independence	 */
	static final double defaultPrior=0.5;
	/**
	 * Kept as a raw probability for the likelihood mixing, while the constructors pass its log to
	 * the superclass.
	 */
	final double prior;

    public boolean useTestsCache = false;
    
	/**	Contingency tables with fewer total counts than this get equal likelihoods
	 * for independence and dependence.	 */
	static int MINIMUM_COUNTS = 0;

	/**	Sum of the per-cell prior values of the table being evaluated.	 */
	static double totalGamma2=1;
	static double b=.01,a=1.0;

	static double err_threshold=1e-10;

	public static long contTablesBT=0, restMillis=0;
	
	public BayesianTest(FastDataset data){
		super(data,null,null,Math.log(defaultPrior));
		this.prior=defaultPrior;
	};
	public BayesianTest(FastDataset data, UGraphSimple trueModel) {
		super(data,trueModel,null,Math.log(defaultPrior));
		this.prior=defaultPrior;
	}
	public BayesianTest(FastDataset data, BN net) {
		super(data,null,net,Math.log(defaultPrior));
		this.prior=defaultPrior;
	}
	public BayesianTest(FastDataset data, double prior) {
		super(data,null,null,Math.log(prior));
		this.prior=prior;
	}
	public BayesianTest(FastDataset data, UGraphSimple trueModel, double prior) {
		super(data,trueModel,null,Math.log(prior));
		this.prior=prior;
	}
	public BayesianTest(FastDataset data, BN net, double prior) {
		super(data,null,net,Math.log(prior));
		this.prior=prior;
	}
	public BayesianTest(FastDataset data, boolean useTestsCache) {
		super(data,null,null,Math.log(defaultPrior));
		this.prior=defaultPrior;
		this.useTestsCache = useTestsCache;
		if(this.useTestsCache){
			tripletsCache = new HashMap<TripletSets, double[]>();
		}
	}
	/**
	 * The inherited n bounds which Z indices are counted when log_likelihoods multiplies the slice
	 * count.
	 */
	public BayesianTest(FastDataset data, boolean useTestsCache, int n) {
		super(data,null,null,Math.log(defaultPrior));
		this.n=n;
		this.prior=defaultPrior;
		this.useTestsCache = useTestsCache;
		if(useTestsCache){
			tripletsCache = new HashMap<TripletSets, double[]>();
		}
	}

	/** 	Set the uniform prior model over the counts.
	 * @param type Type of Gamma of the Bayesian Tests
	 */
	public void setTestType(short type){
		gammaType=type;
	}
	
	@Override
	protected final double computeLogPValue(TripletSets triplet){
		double [] log_dl = log_likelihoods(triplet); 
		
		// Equals log(prior*L0 / (prior*L0 + (1-prior)*L1)), the posterior of independence.
		// Example: equal log-likelihoods with prior 0.5 give -log 2 ≈ -0.693.
		double log_P = -Math.log1p(Math.exp(log_dl[1]-log_dl[0]
				+Math.log(1-prior)
				-Math.log(prior)));

		return log_P;
	}
	
	public boolean independent(double[] log_dl){
		return independent(log_dl,defaultPrior);
	}
	public boolean independent(double[] log_dl, double threshold){
		// Compares the likelihood ratio with the threshold's odds; with threshold 0.5 the right
		// side reduces to log_dl[1], so this is true only when log_dl[0] > log_dl[1].
		if(log_dl[0]>Math.log(threshold/(1d-threshold))+log_dl[1])
			return true;
		else 
			return false;
	}

	public double logProbIndependent(double[] log_dl){
		// Weighs the odds by the inherited threshold field, not by prior; the return value
		// simplifies to -log(1+exp(a)).
		double a=log_dl[1]-log_dl[0] + Math.log(1-threshold)
				-Math.log(threshold);
		
		return -a-Math.log1p(Math.exp(-a));
	}

	public double logProbDependent(double[] log_dl){
				
		// log(L1/(L0+L1)) with equal prior weights; it falls below log 0.5 exactly when log_dl[0]
		// > log_dl[1], so the next two flags must agree or a RuntimeException is thrown.
		double	aux=-Math.log1p(Math.exp(log_dl[0]-log_dl[1]));

		boolean IND1=independent(log_dl,defaultPrior);
		boolean IND2 = (Math.exp(aux)<defaultPrior);
		if(IND1!=IND2) throw new RuntimeException("Error en logProbDependent()");
		return aux;
	}

	@Override
	public final boolean hasTestCorrection(){
		return false;
	}

	@Override
	public boolean independentCorrected(Triplet triplet) {
		// hasTestCorrection is final and returns false, so every call reaches FORCED_ASSERT with a
		// false condition.
		if(!hasTestCorrection()) Utils.FORCED_ASSERT(false,"Can't query the error correction engine, hasCorrection = false.");
		return false;
	}
	public double[] log_likelihoods(TripletSets triplet){
		return log_likelihoods(triplet, defaultPrior);
	}
	/**
	 * Static hit and miss counters, shared by all instances.
	 */
	public static int cached = 0;
	public static int nocached = 0;
	@Override
	public double[] log_likelihoods(TripletSets triplet, double threshold){
		// The cache is read only when useTestsCache is true; on a hit the stored array itself is
		// returned.
		double[] cachedLikelihoods = tripletsCache != null ? tripletsCache.get(triplet) : null;
		if(useTestsCache && cachedLikelihoods != null){
			cached++;
			return cachedLikelihoods;
		}
		nocached++;
		FastSet X=triplet.X, Y=triplet.Y, Z=triplet.FastZ;
		
		nvals_C=1L;
		// Multiplies the value counts of Z's attributes below index n; an empty Z leaves nvals_C
		// at 1, so w equals prior.
		for(int k=Z.first(), i=0;k>=0 && k<n;k=Z.next(), i++)
			nvals_C *= data.schema().getAttribute(k).size();
		// Splits the prior across slices so that w raised to nvals_C gives prior back. Example:
		// prior 0.5 with 4 slices gives w ≈ 0.841 and log1p_w = log(0.159) ≈ -1.84.
		double w=Math.pow(prior,1.0d/(double)nvals_C);
		double log_w=1.0d/(double)nvals_C*Math.log(prior);
		double log1p_w=Math.log1p(-w);
		
		double[] log_dl=new double[2];
		
		
		// Overlapping X and Y return equal likelihoods (1.0 each), which are not cached.
		if(!FastSet.Intersection(X, Y).isEmpty()){
			log_dl[1]=1.0d;
			log_dl[0]=1.0d;
			return log_dl;
		}
		
		nvals_A=1L;
		for(int k=X.first();k>=0;k=X.next()) 
			nvals_A *= data.schema().getAttribute(k).size();
		
		nvals_B=1L;
		for(int k=Y.first();k>=0;k=Y.next()) 
			nvals_B *= data.schema().getAttribute(k).size();
	
	 // A side with a single joint value cannot show dependence; the else branch returns
	 // log_dl[0]=1 and log_dl[1]=0, favouring independence by one nat, without caching.
	 if(nvals_A>1 && nvals_B>1){
		HashMap<SliceForHashTable, double[][]> contTables = readTables(triplet);
		log_dl[1]=0;
		log_dl[0]=0;
		double log_A=0;
		double log_BB=0;
		
			Collection<double[][]> contTablesA = contTables.values();
			for (double[][] currTable : contTablesA) {
				double[] log_udl=unconditionalLogDataLikelihoods(currTable, prior);
				double log_p=log_udl[0], log_q=log_udl[1];
				
				// Per slice, a_i = p_i*w (independent) and b_i = q_i*(1-w) (dependent); log_A sums
				// log(a_i+b_i) and log_BB sums log(a_i/(a_i+b_i)).
				double log_ai=log_p+log_w;
				double log_bi=log_q+log1p_w;
				
				log_dl[0]+=log_p;
				
				// Branching on the larger term keeps the exp argument at or below zero, so the
				// log-sum cannot overflow; both branches give the same sums.
				if(log_p>=log_q){	  
					double aux=Math.log1p(Math.exp(log_bi-log_ai));
					log_A+=log_ai+aux;
					log_BB+=-aux;
				}else{
					double aux=Math.log1p(Math.exp(log_ai-log_bi));
					log_A+=log_bi+aux;
					log_BB+=log_ai-log_bi-aux;
				}
			}
		
		// log_dl[1] becomes log((prod(a_i+b_i) - prod a_i)/(1-prior)): the mixture over all slice
		// patterns minus the all-independent term, renormalised by the dependence prior.
		double aux4=Math.log(-Math.expm1(log_BB));
		log_dl[1]=(log_A-Math.log1p(-prior)+aux4);
		if(useTestsCache) cache(triplet, log_dl);
		return log_dl;
	 }else{
		 log_dl[0]=1;
		 log_dl[1]=0;
		 return log_dl;
	 }
	}//--------------------------------------

	final double[] unconditionalLogDataLikelihoods(double[][] matrix, double prior){

		double[] dataLikelihoods=new double[2];

		int nrows=matrix.length;//nrows
		int ncols=matrix[0].length;//ncols

		double[] ciPlus=new double[nrows];
		double[] cPlusj=new double[ncols];
		double[] c=new double[nrows*ncols];

		double gammai=1;

		// For a 2x2 table with nvals_C=4, gammai is 1, 0.25 or 0.0625 for the three types. It must
		// stay positive for gammln.
		if(gammaType==PER_CELL){//a prior of one per cell
			gammai=1.0;
		} else if(gammaType==PER_SLICE){//a prior of one spread over the cells of the slice
			gammai=1.0/(nrows*ncols);
		} else if(gammaType==TOTAL_UNIFORM){//a prior of one spread over the cells of all slices
			gammai=1.0/(nrows*ncols)/nvals_C;
		}

		// Each row-sum cell gets ncols*gammai and each column-sum cell nrows*gammai, so both
		// marginals carry the same total prior mass as the joint cells.
		double alphaSum=ncols*gammai;
		double betaSum=nrows*gammai;

		
		double N=0;
		for(int row=0;row<nrows;row++){
			for(int col=0;col<ncols;col++){
				ciPlus[row]+=matrix[row][col];
				cPlusj[col]+=matrix[row][col];
				c[row*ncols+col]=matrix[row][col];
				N+=matrix[row][col];
			}
		}
		
		// Tables whose total count is below MINIMUM_COUNTS score 1.0 under both hypotheses, so
		// they do not tilt the test.
		if(N<MINIMUM_COUNTS){
			dataLikelihoods[1]=1.0;
			dataLikelihoods[0]=1.0;
			return dataLikelihoods;
		}
		
		totalGamma2=0;
		for(int i=0; i<c.length;i++){
			totalGamma2+=gammai;
		}
		
		// The independence score adds the row and column marginal likelihoods; the dependence
		// score uses the full cell vector.
		dataLikelihoods[0]=logYfunction(ciPlus, alphaSum)+logYfunction(cPlusj, betaSum);
		dataLikelihoods[1]=logYfunction(c,gammai);
		return dataLikelihoods;
	}

	/**
		Computes the log of the multinomial Y function of the counts c with a uniform prior gammai per cell.
	 */
	private final double logYfunction(double[] c, double gammai){
		
		double N=0;
		totalGamma2=0;
		
		for(int i=0;i<c.length;i++){
		  N+=c[i];
		  totalGamma2+=gammai;
		}
		// log Γ(Σγ) - log Γ(Σγ+N) plus, per cell, log Γ(γ+c_i) - log Γ(γ). Example: counts {1,0}
		// with γ=1 give 0 - ln 2 + 0 + 0 = -ln 2.
		double ret=gammln(totalGamma2)-gammln(totalGamma2+N);
		
		for (int i=0; i<c.length;i++){
		  ret +=gammln(gammai+c[i]);
		  ret -=gammln(gammai);
		}

		return ret;
	}
	
	
	/**
	 * A fixed-coefficient series approximation; it divides by xx, so arguments must be positive.
	 */
	private final double gammln (double xx)
	// Returns the value ln(Gamma(xx)) for xx > 0.
	{
		int j;
		double cof[]={76.18009172947146,-86.50532032941678,24.01409824083091,
			-1.231739572450155, 0.1208650973866179e-2,-0.5395239384953e-5};
		double x=xx,y=xx,tmp=x+5.5;
		tmp -= (x+0.5)*Math.log(tmp);
		double ser=1.000000000190015;
		for (j=0;j<6;j++) ser += cof[j]/++y;
		return -tmp+Math.log(2.5066282746310007*ser/x);
	}

	/* ************** METHODS FOR DEBUGGING  ************ */

	protected double numCellsFailed(HashMap<String, double[][]> contTables){
		return 0.0;
	}

	/* ************** MAIN PROBABILITIES COMPUTATION  ************ */
	@Override
	public double[] logProbs(double[] log_dl){
		double[] probs=new double[2];

		// probs[0] is the threshold-weighted log posterior of independence, computed as in
		// logProbIndependent.
		double a=log_dl[1]-log_dl[0] + Math.log(1-threshold)
						-Math.log(threshold);

		probs[0]=-a-Math.log1p(Math.exp(-a));

			// probs[1] uses equal weights and ignores threshold, so the two entries need not sum
			// to one in probability space.
			probs[1]=-Math.log1p(Math.exp(log_dl[0]-log_dl[1]));

		return probs;
	}

	@Override
	public double[] probs(double[] log_dl){
		double[] probs=new double[2];
		// Normalises both likelihoods with equal weights; the two probabilities sum to 1, for
		// example 0.5 each when the log-likelihoods match.
		double aux=-Math.log1p(Math.exp(log_dl[0]-log_dl[1]));;
		
		probs[1]=Math.exp(aux);
		aux=-Math.log1p(Math.exp(log_dl[1]-log_dl[0]));
		probs[0]=Math.exp(aux);
		
		return probs;
	}

	/**
	 * Tests for log_likelihood computations
	 */
	public static void main(String[] args) {
		String dataFileName = "/home/user/projects/bayesianTest/data/example4BinaryVariables.csv";
		FastDataset data = new FastDataset(dataFileName);
		data = new FastDataset(dataFileName);
		data.readAllWSchema(dataFileName, 0, 10, ',');

		int X=0;
		int Y=1;
		FastSet FastZ = new FastSet(2, 2, 3);

		BayesianTest bt = new BayesianTest(data);

		double[] loglikelihoods = bt.log_likelihoods(new TripletSets(X, Y, FastZ));
		double[] logprobs = bt.logProbs(loglikelihoods);

		System.out.println("loglikelihoods: "+loglikelihoods[0]+", "+loglikelihoods[1]);
		System.out.println("logprobs: "+logprobs[0]+", "+logprobs[1]);

		Set Z = new Set();
		double[] logpvalue = new double[1];

		for(int k=FastZ.first();k>=0;k=FastZ.next())
			Z.add(data.schema().getAttribute(k));

		// Runs the reference test on the same triplet, which takes Z as a Set of attributes, so
		// its verdict and log p-value print next to this class's results.
		boolean out = IndependenceTestMargaritisUAI2001.conditional(data, X, Y, Z, 0.5d, logpvalue);
		System.out.println((out ? "I":"!I")+Triplet.toString(X, Y, FastZ)+" = "+logpvalue[0]+", "+Math.exp(logpvalue[0]));

	}

    public double[] getFromCache(TripletSets triplet){
        return (useTestsCache) ? tripletsCache.get(triplet) : null;
    }

    /**
     * Stores the given array reference, which later hits return directly; without useTestsCache
     * this does nothing.
     */
    public void cache(TripletSets triplet, double[] scores){
        if(useTestsCache) tripletsCache.put(triplet, scores);
    }

}
