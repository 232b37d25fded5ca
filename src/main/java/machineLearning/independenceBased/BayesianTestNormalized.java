package machineLearning.independenceBased;

import machineLearning.Datasets.FastDataset;

public class BayesianTestNormalized extends BayesianTest {

	public BayesianTestNormalized(FastDataset data, boolean useTestsCache) {
		super(data, useTestsCache);
	}

	/**
	 * return [log(p(M1)), log(p(M2))];
	 */
	@Override
	public double[] logProbs(double[] log_dl){
		
		double[] probs = new double[2];
		
		// Equals log(e^l1 / (e^l0 + e^l1)); equal entries give log 0.5.
		double aux = -Math.log1p(Math.exp(log_dl[0] - log_dl[1]));		// [M1] =>  [M1]/([M1]+[M2]) =>  Dependiente
		probs[1] = aux;
		
		// Subtracting log(data.size()) weights index 0 by the sample count N. The result is
		// probs[0] = log(N·e^l0 / (N·e^l0 + e^l1)); with equal entries and N = 100 it is
		// log(100/101).
		aux = -Math.log1p(Math.exp( log_dl[1] - log_dl[0] - Math.log(data.size()) ));	// [M2] => [M2]/([M1]+[M2]) => Independiente
		probs[0] = aux;
		
		// When exp overflows, log1p yields an infinity, and these clamps keep both results finite.
		boolean infinityFound = Math.abs(probs[0]) == Double.POSITIVE_INFINITY;
		if(infinityFound){
			probs[0] = -Double.MAX_VALUE;
		}
		
		if(Math.abs(probs[1]) == Double.POSITIVE_INFINITY){
			probs[1] = -Double.MAX_VALUE;
		}
		
		return probs;
	}
	
	/**
	    * Adds values (x,y := e^X,e^Y ) in the logarithmic domain.
	    * @param logX ln (x)
	    * @param logY ln (y)
	    * @return ln (x+y)
	    */
	   public static double logAdd(double logX, double logY)
	   {
		   if ( Double.isNaN(logX) || Double.isNaN(logY))
			   return Double.NaN;

	      // make logX the bigger value
	      if (logY > logX)
	      {
	         //swap(x,y) trick:
	         double t = logX;
	         logX = logY;
	         logY = t;
	      }

	      // now: logX >= logY
	      	      
	      if( logX == Double.NEGATIVE_INFINITY ) return Double.NEGATIVE_INFINITY;
	      
	      // Because logX >= logY, the exp argument is at most 0 and cannot overflow.
	      return logX + Math.log1p(Math.exp(logY - logX));
	   }
	   
	   /**
	    * Sustracts values (x,y := e^X,e^Y ) in the logarithmic domain.
	    * @param logX ln (x)
	    * @param logY ln (y)
	    * @return ln (x-y)
	    */
	   public static double logSub(double logX, double logY){
		   if ( Double.isNaN(logX) || Double.isNaN(logY))
			   return Double.NaN;
		   	      
		   if (  logY > logX )
			   return Double.NaN;
		   
		   if( Double.isInfinite( logX ) && (logX < 0) ) return Double.NEGATIVE_INFINITY;
	      	      
	      // Because logY <= logX, the log1p argument is at least -1; equal inputs give negative
	      // infinity.
	      return logX + Math.log1p(-Math.exp(logY - logX));
	   }
	
}
