/*
 * Tests whether two discrete attributes are conditionally independent given a set of attributes by
 * comparing Bayesian log-likelihood scores for independence and dependence. readTables splits the
 * data into one count table per observed combination of conditioning values. log_likelihoods
 * scores each table with unconditionalLogDataLikelihoods, which uses logYfunction and gammln, then
 * combines the tables using the weight prior^(1/M). The conditional methods turn the two scores
 * and the prior into a posterior probability of independence. Every logYfunction call overwrites
 * the static totalGamma2, so all calls share that field.
 */
package machineLearning.Datasets;

import java.util.Enumeration;
import java.util.Hashtable;

import machineLearning.Utils.Set;

/**
 * Implements an independence test using a Bayesian score of two discrete variables
 * given a conditioning set.
 */


public class IndependenceTestMargaritisUAI2001 {

	
	/**
	 * Tables whose total count is below this get a score of 1.0 for both hypotheses. With 0, no
	 * table is caught, because counts are never negative.
	 */
	static int MINIMUM_COUNTS = 0;
    
	 // indices of the independence and dependence hypotheses
	public static int I = 0;
	public static int D = 1;
	
	/* total of the Dirichlet imaginary counts */
	static double totalGamma2 = 1.0;

	/**
	 * b and a weight the per-table likelihoods only in log_likelihoods_AAAI06.
	 */
	static double b = 0.01;
	static double a = 1.0;

	/**
	 * Sets log_BB_threshold in log_likelihoods_FirstAttemptAfterAAAI06.
	 */
	static double err_threshold = 1.0e-10;
	
    /**
     * Decides conditional independence or dependence
     * hypothesis with higher value is the winning one
     * @param log_dl
     * @return true if conditional independence wins
     * 
     */
    public static boolean conditional(double[] log_dl){
 	   // Equal scores go to dependence.
 	   if (log_dl[I] > log_dl[D]) return true;
 	   return false;
    }
    
    public static double conditional_P(double[] log_dl, double prior){
 	   // Computes P(I) = 1/(1 + exp(D - I)·(1-prior)/prior) in log space with log1p. For example,
 	   // with equal scores and prior 0.5, this gives -log1p(1) = -ln 2, so P = 0.5.
 	   double log_P = -Math.log1p(Math.exp(log_dl[1] - log_dl[0] +  Math.log(1-prior) - Math.log(prior)));
 	   double P = Math.exp(log_P);
 	   return P;
    }

    /**
     * Decides whether the two input variables attributes A_i and B_i are conditionally independent (true) 
     * or dependent (false) conditioned on the input set of attributes cond. 
     * @param data the dataset in a FastDataset structure
     * @param A_i first attribute
     * @param B_i second attribute 
     * @param  cond the conditioning set
     * 
     */
    public static boolean conditional(FastDataset data, int A_i, int B_i, Set cond, double prior){
    	// Passing null means the log posterior is not reported.
    	return conditional(data, A_i, B_i, cond, prior, null);
    }
    
    /**
     * If logpvalue is non-null, its first slot receives the log posterior. The method returns true
     * only when the posterior is strictly above 0.5.
     */
    public static boolean conditional(FastDataset data, int A_i, int B_i, Set cond, double prior, double[] logpvalue){
 	   double[] log_dl = log_likelihoods( data,  A_i,  B_i,  cond, prior);
 	   double log_P = -Math.log1p(Math.exp(log_dl[1] - log_dl[0] +  Math.log(1-prior) - Math.log(prior)));
 	   double P = Math.exp(log_P);
 	   if (logpvalue != null) logpvalue[0] = log_P;
 	   if (P > 0.5) return true;
 	   return false;
    }

    
	/**
	 * Makes one pass over the instances. Each instance's count goes into the nvals_A by nvals_B
	 * table keyed by its projected conditioning values. Attribute values are used directly as
	 * array indices, so they must lie in 0..size-1. Combinations that never occur get no table.
	 */
	public static Hashtable readTables(FastDataset data, Attribute A, Attribute B, attributesSet condSet){
		double P=0;
		double M1=0.0;
	   final int nvals_A = A.size();
	   final int nvals_B = B.size(); 
       FastInstance ex;
       Hashtable contTables = new Hashtable(data.size());
       ex = data.getFirstInstance();
	     int k=0;
	     while(ex != null){
			// Projected values {2,0} give the key "2,0". An empty conditioning set gives "empty",
			// so every instance falls into a single table.
			String key = getHashCode(condSet.projectInstance(ex));
	       double[][] contTable;
			if (!contTables.containsKey(key)) {
				contTable = new double[nvals_A][nvals_B];
				contTables.put(key, contTable);
				M1+=1;
			}else{
				contTable = (double[][])contTables.get(key);
			} 
			k++;

	      int val_A = ex.getValue(A.index()); int val_B = ex.getValue(B.index());
	       contTable[val_A][val_B] += 1.0;
		        ex = data.getNextInstance();
		     }
	return contTables;
	}
	

    /**
     * returns a 2 position array of doubles, the values of the normalizing constants
     * of each hypothesis
     * @param data the dataset in a FastDataset structure
     * @param A_i first attribute
     * @param B_i second attribute 
     * @param  cond the conditioning set
     * @param prior the prior probability of independence
     
     */ 
   public static double[] log_likelihoods(FastDataset data, int A_i, int B_i, Set cond, double prior){
	   attributesSet condSet = new attributesSet(cond); 	
	   // M is the product of the conditioning attribute sizes, and w = prior^(1/M), so w
	   // multiplied over M slices equals prior. For example, prior 0.5 and M = 4 give w ≈ 0.841.
	   double M = numberOfSlices(condSet);
	   double w = Math.pow(prior, 1.0/M);

	   double log_w = 1/M * Math.log(prior);
	   double log1p_w = Math.log1p(-w);

	   double[] log_dl = new double[2]; 
	   Attribute A = data.schema().getAttribute(A_i);
	   Attribute B = data.schema().getAttribute(B_i);
	   // If both arguments are the same attribute, the scores are equal, so the posterior equals
	   // the prior.
	   if (A_i == B_i) {
		   log_dl[D] = log_dl[I] = 1;
		   return log_dl;
	   }
	   
	   // If either attribute has a single value, independence gets the higher score.
	   if (A.size() > 1 && B.size() > 1){
	   Hashtable contTables = readTables(data, A, B, condSet);

	   double P = 0.0;
       Enumeration en = contTables.elements();
    	   log_dl[D] = log_dl[I] = 0.0;
    	   
    	   double log_A = 0.0; 
    	   double log_BB = 0;
    	  int booleanVar; 
	       while(en.hasMoreElements() == true){
	    	   double[][] currTable = 
	    		   (double[][])en.nextElement();
				double[] log_udl = unconditionalLogDataLikelihoods(currTable, prior); 
				double log_p = log_udl[I]; double log_q = log_udl[D];
				// a_i = p·w and b_i = q·(1-w), both in logs.
				double log_ai = log_p + log_w; double log_bi = log_q + log1p_w;
				log_dl[I] += log_p; 
				 // accumulate in log space around the larger term to avoid underflow
				 if (log_p >= log_q){
					 double aux = Math.log1p(Math.exp(log_bi - log_ai));
					 log_A += log_ai + aux;
					 log_BB += -aux;
				 }else{
					 double aux = Math.log1p(Math.exp(log_ai - log_bi));
					 log_A += log_bi + aux;
					 log_BB += log_ai - log_bi - aux;
				 }
	       }
	       if (log_BB == 0) booleanVar=0;
	       double BB = Math.exp(log_BB);
	       double aux3 = Math.log1p(-BB);
	       // Computes log(1 - prod a_i/(a_i+b_i)) through expm1, which keeps precision when the
	       // product is near 1. If log_BB is exactly 0, this is log(0) = -infinity, so the
	       // dependence score becomes -infinity.
	       double aux4 = Math.log(-Math.expm1(log_BB));
				// Gives log(prod(a+b) - prod(a)) - log(1 - prior).
				log_dl[D] = log_A -  Math.log(1 - prior) + aux4;
	       double qW = Math.exp(log_BB);
	       double P2 = -Math.log1p(Math.exp(log_dl[1] - log_dl[0] +  Math.log(1-prior)+ Math.log(prior)));
	       P = Math.exp(P2);
	       double log_PP = log_BB;

	   }else{
		   // A single-valued attribute gives independence the higher score.
		   log_dl[I] = 1;
		   log_dl[1] = 0.0;
	   }
	   	return log_dl;
   }
   
   
    /**
     * Combines the slices the same way as log_likelihoods, but log_BB holds log(prod
     * (a_i+b_i)/a_i), which is never negative. The dependence score is again log(prod(a_i+b_i) -
     * prod a_i) - log(1-prior).
     */
    public static double[] log_likelihoods_FirstAttemptAfterAAAI06(FastDataset data, Attribute A, Attribute B,
    		attributesSet condSet, double prior){
 	   if (condSet.size() > 0) {
 		   int k = 0;
 	   }
   	   double log_BB_threshold = -err_threshold - Math.log(1.0/err_threshold - 1.0);
   	   // The threshold is log((1+e)/e) with e = err_threshold, about 23.03 here. Above it,
   	   // exp(log_BB) - 1 is treated as exp(log_BB).
   	   log_BB_threshold =  Math.log(1 + err_threshold) - Math.log(err_threshold);
 	   
 	   double M = numberOfSlices(condSet);
 	   double w = Math.pow(prior, 1.0/M);
 	   
 	  double log_w = 1/M * Math.log(prior);
 	   double log_one_minus_w = Math.log(1.0 - w);

 	   double[] log_dl = new double[2]; 
 	   if (A.index() == B.index()) {
 		   log_dl[D] = log_dl[I] = 1;
 		   return log_dl;
 	   }
 	   
 	   if (A.size() > 1 && B.size() > 1){
 		   Hashtable contTables = readTables(data, A, B, condSet);
 		   
 	   double logP = 0.0;
        Enumeration en = contTables.elements();
        	   log_dl[D] = log_dl[I] = 0.0;
 	       double log_AA = 0.0;
 	       double log_BB = 0.0;

 	       while(en.hasMoreElements() == true){
 	    	   double[][] currTable = 
 	    		   (double[][])en.nextElement();
 				double[] log_udl = unconditionalLogDataLikelihoods(currTable, prior); 
 				double log_p = log_udl[I]; double log_q = log_udl[D];
 				log_dl[I] += log_p; 
 				log_AA +=  log_p + log_w;
				// log_bb = log(a_i/b_i). Both branches add log((a_i+b_i)/a_i). The first uses
				// log(1+b/a), and the second uses log(a/b+1) - log(a/b).
				double log_bb =  log_p + log_w - log_q - log_one_minus_w;
 				if (log_p >= log_q){
					 log_BB += Math.log(1 + Math.exp(-log_bb));
				 }else{
					 log_BB += Math.log(Math.exp(log_bb) + 1) - log_bb;
				 }

 	       	}
 	       
	       /* careful with infinite limit!.*/
	       if (log_BB > log_BB_threshold)
	    		   log_dl[D] = log_AA - Math.log(1 - prior) + log_BB ;
	       else
	    	   if (log_BB == 0.0)
	    		   log_dl[D] = Double.NEGATIVE_INFINITY;
	    	   else
	    		   log_dl[D] = log_AA - Math.log(1 - prior) + Math.log(Math.exp(log_BB) - 1);
	       double P = 1.0 / (1.0 + (1 - prior)/prior * Math.exp(log_dl[D] - log_dl[I]));
	   }else{
		   log_dl[I] = 1;
		   log_dl[D] = 0.0;
	   }
	   return log_dl;
    }
   
   /**
    * Adds log(a·pI + (1-a)·pD) to the independence score and log(b·pI + (1-b)·pD) to the
    * dependence score for each slice. Here pI and pD are the table's independence and dependence
    * likelihoods.
    */
   public static double[] log_likelihoods_AAAI06(FastDataset data, Attribute A, Attribute B,
  		attributesSet condSet, double prior){

 	   double[] dl = new double[2]; 
 	   if (A.index() == B.index()) {
 		   dl[D] = dl[I] = 1;
 		   return dl;
 	   }
 	   
 	   if (A.size() > 1 && B.size() > 1){
 		   Hashtable contTables = readTables(data, A, B, condSet);
 		   
 	   double logP = 0.0;
        Enumeration en = contTables.elements();
           double M1_check=0.0;
           dl[D] = dl[I] = 0.0;
           
    	   final int threshold = -10;

 	       while(en.hasMoreElements() == true){
 	    	   double[][] currTable = 
 	    		   (double[][])en.nextElement();
				double[] log_udl = unconditionalLogDataLikelihoods(currTable, prior); 
				double aD = log_udl[D] + Math.log(1 - a);
				double aI = log_udl[I] + Math.log(a); 
				double bD = log_udl[D] + Math.log(1 - b);
				double bI = log_udl[I] + Math.log(b); 

				// If the smaller log term lies within 10 of the larger, it is added by log(1+exp)
				// around the larger; otherwise it is dropped. With a = 1.0, aD = log(0) =
				// -infinity, so only aI is added.
				if (aI > aD){
					if (aD - aI > threshold)
						dl[I] += aI + Math.log(1 + Math.exp(aD - aI));
					else dl[I] += aI;
				}
				else if (aI > aD){
					if (aI - aD > threshold)
						dl[I] += aD + Math.log(1 + Math.exp(aI - aD));
					else dl[I] += aD;
					dl[I] += aD + Math.log(1 + Math.exp(aI - aD));
				}
				if (bI > bD){
					if (bD - bI > threshold)
						dl[D] += bI + Math.log(1 + Math.exp(bD - bI));
					else dl[D] += bI ;
				}
				else {
					if (bI - bD > threshold)
						dl[D] += bD + Math.log( 1 + Math.exp(bI - bD));
					else dl[D] += bD;
				}
				
 	       	   M1_check+=1;
 	       	}

 	       double P = 1.0 / (1 + (1 - prior)/prior * Math.exp(dl[D] - dl[I]));
	   }else{
		   dl[I] = 1;
		   dl[1] = 0.0;
	   }
	   return dl;
    }
   
    /**
     * Accumulated as a double so the product is not limited to int range. An empty set gives 1,
     * and sizes 3 and 2 give 6.
     */
    private static final double numberOfSlices(attributesSet condSet){
    	double sizeOfSlices = 1.0;
    	for (int i = 0; i < condSet.cardinality(); i++) sizeOfSlices *= condSet.getAttribute(i).size();
    	return sizeOfSlices;
    }
    
     
	 /**
	  * The independence score is Y(row sums) + Y(column sums), and the dependence score is Y(all
	  * cells), each with an imaginary count of 1. An all-zero table gives 0 for both. matrix[0]
	  * requires at least one row.
	  */
	 private static final double[] unconditionalLogDataLikelihoods(double[][] matrix, double prior){
		 double[] dataLikelihoods = new double[2];
		 int nrows = matrix.length; int ncols = matrix[0].length;
		 double[] ciPlus = new double[nrows]; double[] cPlusj = new double[ncols];
		 double[] c = new double[nrows*ncols];
		 double gammai = 1.0;
		 double alphai = 1.0;
		 double betai = 1.0;
		 double N = 0.0;
		 for (int i=0; i < nrows; i++){
			 for (int j=0; j < ncols; j++){	
				 ciPlus[i] += matrix[i][j]; cPlusj[j] += matrix[i][j]; c[i*ncols +j] = matrix[i][j]; N+=matrix[i][j];
			 	}		 
		 }
		if (N<MINIMUM_COUNTS){
			dataLikelihoods[1] = dataLikelihoods[0] = 1.0;
			return dataLikelihoods;
		}
		totalGamma2 = 0.0;
		for (int i = 0; i < c.length; i++) totalGamma2 += gammai;
		 dataLikelihoods[I] = logYfunction(ciPlus, alphai) + logYfunction(cPlusj , betai);
		 dataLikelihoods[D] = logYfunction(c, gammai);
		 return dataLikelihoods;
	 }
	 
	 /**
	  * Posterior probability of independence for a single table, by the same formula as
	  * conditional_P.
	  */
	 private static double unconditional(double[][] matrix, double prior){
		 double[] dataLikelihoods = unconditionalLogDataLikelihoods(matrix, prior);
		 double pI = 1.0/(1.0+(1-prior)/prior*Math.exp(dataLikelihoods[D]-dataLikelihoods[I]));
		 return pI;
	 }	 
	 
     /*
      * Returns the logarithm of the Y function
      * @param c             the vector of counts
      * @param gammai        the imaginary counts of the Dirichlet
      * @return              value of the logarithm of the Y function
      */
     private static double logYfunction(double[] c, double gammai) {
     	double N=0;
     	// Overwrites the shared static field on every call.
     	totalGamma2 = 0;		 
     	for (int i=0; i<c.length; i++) {
     		N+=c[i];
     		totalGamma2 += gammai;
     	}
     	double ret = gammln(totalGamma2) - gammln(totalGamma2+N);
     	for (int i=0; i<c.length; i++) { 
     		ret += gammln(gammai+c[i]);
     		ret -= gammln(gammai);
     	}
     	return ret;
     }
	
	
	/**
	 * Joins the values with commas. A zero-length array yields "empty".
	 */
	private static String getHashCode(int[] a) {
	    String aux="empty";
	    if (a.length > 0) aux = ""+a[0];
	    for(int i=1;i<a.length;i++) aux = aux + "," + a[i];
	    return aux;
	}
	
	 /**
	  * Lanczos-series approximation of ln Γ(xx). It is intended for xx > 0.
	  */
	 static double gammln(double xx) {
	     double cof[] = {76.18009172947146, -86.50532032941678, 24.01409824083091,
	        -1.231739572450155, 0.1208650973866179e-2, -0.5395239384953e-5};
	     double ser = 1.000000000190015;
	     double x = xx;
	     double y = xx;
	     double tmp = x + 5.5;
	     tmp -= (x + 0.5) * Math.log(tmp);
	     for (int j = 0; j <= 5; j++)
	       ser += cof[j]/++y;
	     return -tmp + Math.log(2.5066282746310007 * ser/x);
	 }
  
}
