/*
 * Learns an undirected independence structure by a particle filter over candidate graphs: mainLoop
 * initializes the particles, then repeatedly picks a test, gets the log-likelihoods of its two
 * outcomes into the shared log_dl array, records them, reweights, resamples and moves the
 * particles. The loop stops when the filter reports termination or when no test is returned, and
 * the graph of the most probable particle is the result. Outcomes come from a known true graph
 * scored with permeability e when no dataset is set, otherwise from a Bayesian test on the data.
 * initParameters must run before doMemoryAllocation, because tau and exhaustive are read there.
 */
package machineLearning;

import java.util.BitSet;
import java.util.Random;
import java.util.Vector;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.IndependenceTestMargaritisUAI2001;
import machineLearning.Datasets.Statistics;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Set;
import machineLearning.Utils.Utils;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.Triplet;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.gsTriplet;

/**
 * Learns an undirected independence structure with a particle filter:
 * tests are iteratively selected, performed and compiled into the
 * particles until the termination condition holds or no test is left.
 */

public class posterior {

	Experiment2 exp;
	boolean	saveInitialParticles = false;
	boolean	readInitialParticles = false;

	/**
	 * Tracks test costs: testsCost and weightedTestsCost are raised in mainLoop only when a test
	 * is performed for the first time.
	 */
	GSOnDemand gs;
	boolean GS, exhaustive, PT;
	/**
	 * Filled only in exhaustive mode, with one gsTriplet per unordered pair i<j and per subset
	 * returned for the remaining variables.
	 */
	java.util.Vector allTests;

	final static int MINIMIZE=0;
	final static int MAXIMIZE=1;
	static final int I = IndependenceTestMargaritisUAI2001.I;
	static final int D = IndependenceTestMargaritisUAI2001.D;
	Random r = new Random();
	UGraphSimple trueNetSimple;
	structuresParticlesFilter s;
	testOptimization to;
	/**
	 * With no dataset, mainLoop sets the outcome log-likelihoods to plus or minus ln e, so e=1e-7
	 * gives about ±16.12.
	 */
	double	e;                                       // Network permeability.
	double	alpha;                                   // Proposal's prob. of flip.
	double beta;										// Cost exponent: scoring divides by cost^beta.
	double tau;

	double	eap;		// Enforced allowed percentage
	double	deltaStructures;
	double deltaTests;
	double	b1, b2;   // Pr of alpha and in-tests-class moves.
	double	epsilon;
	double sigma;       // Stdev for in-tests-class moves.
	int	alphaMax;
	int	n;                   // Number of variables in the domain.
	int N;		// Number of particles.
	int M; // Number of moves to make
	int K;				// Beam width
	double pi;
	int deltaD;
	int burnin;
	int sample_iid_intervalS;
	int sample_iid_intervalT;
	double gamma;
	double prior;
	String comment;		// Annotated comment string.
	int optimization;

	FastDataset data = null, allData = null;

	int currentTest=0;

	double p_max;
	/**
	 * Holds the start time in milliseconds during mainLoop, then the whole seconds elapsed.
	 */
	long runningTime = 0;

	Statistics stats;

	boolean	random_dl;
	double avg = 0.0;



	/**
	 * This constructor allocates straight away, while e, tau and exhaustive still hold Java
	 * defaults (exhaustive is false).
	 */
	public posterior(int n) {
		this.n = n;
		doMemoryAllocation( n );
	}

	/**
	 * Only stores the experiment; nothing is allocated, so initParameters and doMemoryAllocation
	 * must follow, as main does.
	 */
	public posterior(Experiment2 e) {
		this.exp = e;
    }

	// Creates the test source, the particle filter and the test optimizer;
	// in exhaustive mode it also enumerates every possible test.
	public void doMemoryAllocation(int n)
		{
		this.n = n;
		// Without a dataset the test source is built from n, tau and the shared Random; otherwise
		// it is built from the data.
		if( data==null )
			gs = new GSOnDemand( n, tau, r, this );
		else
			gs = new GSOnDemand( data, this );
		s = new structuresParticlesFilter( this );
		to = new testOptimization( this );

		if( exhaustive )
			{
			Experiment2.output.println( 129, "GENERATING ALL TESTS" );
			allTests = new Vector();
			FastSet V = new FastSet( new Set( gs.V ), n );
			for(int i=0;i<n;++i)
				for(int j=i+1;j<n;++j)
					{
					// Works on a copy so that removing i and j leaves V intact for the following
					// pairs.
					FastSet auxSet = new FastSet( V );
					auxSet.remove( i );
					auxSet.remove( j );
					Vector subsets = auxSet.getAllSubsets( V );
					for(int d=0;d<subsets.size();++d)
						{
						gsTriplet aux = new gsTriplet( i, j, (FastSet) subsets.elementAt( d ), true );
						allTests.addElement( aux );
						}
					}
			}
		}
    
    	// Summary of the parameters.
    	public String toString()
    		{
    		String ret="";
    		
    		ret += new java.util.Date(System.currentTimeMillis()).toString(); ret += "\n";
    		ret += "NOTE: "+comment+"\n";
    		ret += "----\n";
    		ret += "\n";
  
    		ret += "GS? = "+GS+"\n";
    		ret += "Exhaustive search? = "+exhaustive+"\n";
    		ret += "epsilon (permeability) = "+e+"\n";
    		ret += "alpha (proposal's prob of flip) = "+alpha+"\n";
    		ret += "AlphaMax (complexity of in-test-class proposal) = "+alphaMax+"\n";
      		ret += "beta (cost exponent) = "+beta+"\n";
      		ret += "epsilon = "+epsilon+"\n";
      		ret += "deltaStructures (maximum s.v.) = "+deltaStructures+"\n";
    		ret += "deltaTests = "+deltaTests+"\n";
     		ret += "b1 (Pr of alpha moves) = "+b1+"\n";
      		ret += "b2 (Pr of in-tests-class moves) = "+b2+"\n";
      		ret += "sigma (stdev for in-tests-class moves) = "+sigma+"\n";
      		ret += "tau = "+tau+"\n";
       		ret += "prior = "+prior+"\n";
      		ret += "\n";
      		
       		ret += "n (number of variables in the domain) = "+n+"\n";
       		ret += "N (number of particles ) = "+N+"\n";
    		ret += "K (beam width) = "+K+"\n";
     		ret += "\nSimmulated annealing params: +\n";

       		ret += "\n";
     		ret += "enforced allowed percentage = "+eap+"\n";
     		ret += "burnin = "+burnin+"\n";
      		ret += "sample iid intervalS = "+sample_iid_intervalS+"\n";
      		ret += "sample iid intervalT = "+sample_iid_intervalT+"\n";
    		if( optimization==MINIMIZE ) ret += "optimization = MINIMIZE \n";
    		if( optimization==MAXIMIZE ) ret += "optimization = MAXIMIZE \n";

   		return ret;
   		}

		// Average of an array of integers.
		public static double average(int vector[]) {

			// An empty array gives 0/0, so the result is NaN.
			double sum=0;

			for(int i=0;i<vector.length;++i)
				sum += (double)vector[i];

			sum /= vector.length;

			return sum;
		}


		/**
		 * Returns a new array and leaves p as it is; for example {2,6} becomes {0.25,0.75}.
		 */
		public final double[] normalize(double[] p) {
			double sum = 0;
			double[] w = new double[p.length];

			for(int i=0;i<w.length;++i)
				sum += p[i];

			// A zero sum, including all-zero input, falls back to the uniform distribution, e.g.
			// four entries of 0.25 each.
			if( sum==0 )
				{
				for(int i=0;i<w.length;++i)
					w[i] = 1.0/(double)w.length;
				}

			else				
				{
				for(int i=0;i<w.length;++i)
					w[i] = p[i]/sum;
				}

			return w;
		}


	// Returns true if the two particles sp1 and sp2
	// represents equivalent structures (in the sense
	// that they lead to the same testValue outcomes for
	// the tests in T).
	// t is the number of active (performed) tests.
	static public boolean areEquivalent( Particle sp1, Particle sp2,
					     gsTriplet[] T, int t )
		{
		// Only the first t tests count; each particle is asked about test i by its position in T.
		for(int i=0;i<t;++i)
			{
			gsTriplet y = T[i];
			boolean yval_x = sp1.separates( y.X(), y.Y(), i );
			boolean yval_xNew = sp2.separates( y.X(), y.Y(), i );

			if( yval_x != yval_xNew )
				return false;
			}

		return true;
		}



	/**
	 * Holds the log-likelihoods of the two outcomes of the last performed test; it is overwritten
	 * only when a new test is performed, otherwise its previous values are passed on.
	 */
	double	[]	log_dl = new double[2];



	/**
	 * Main loop: select, perform and compile tests.
	 *
	 */
	public UGraphSimple mainLoop() {

		double prob_i, H;

		boolean correct;

		// Initializations.
		H = 0;       // Entropy.
		runningTime = System.currentTimeMillis();

		// All progress output depends on this single check of output level 128.
		boolean print = Experiment2.output.doPrint( 128 );
		if( print )
			System.out.println( toString() );

		// Step 1: initialize the particles.
		s.init( burnin, sample_iid_intervalS );

		if( print )
			System.out.println( new java.util.Date( System.currentTimeMillis() ).toString() );

		if( print )
			System.out.println( "Before everything" );
		if( print )
			s.printStatus();

		int numIncorrect=0;
		while( true )
			{
				if( print )
					System.out.print( "*" );
				if( print )
					System.out.println( "\n-------------------------------------------------------------------------------\n" );
	
			gsTriplet y_min = null;

				int K = 0;

			// Runs at most once: both branches break, and a null test ends the main loop below.
			selectTest: while( y_min==null )
				{
				// Phase 1: select the test.
				if( print ) {
                    System.out.println( "Searching optimal test ..." );
                }
				if( exhaustive )
					y_min = to.getOptimalTestsBruteForce();
				else
					y_min = to.getOptimalTestDeterministic();

				if( y_min!=null )
					break selectTest;

				if( print ) {
                    System.out.println( "\nOutput due to NULL test." );
                }

				break selectTest;
				}

			// No test left: output the current result.
			if( y_min==null )
				break;

			// Equals s.t when the test has not been performed yet, which selects the branch that
			// performs and charges it.
			int y_min_index = testIndex( y_min );
			Utils.FORCED_ASSERT( y_min!=null, "Optimal test resulted null." );
			Utils.FORCED_ASSERT(
				!y_min.getCond().isMember( y_min.X() ) &&
				!y_min.getCond().isMember( y_min.Y() ) &&
				y_min.X()!=y_min.Y(), "Cond set contains X or Y." );

				// Second phase: perform the test (only if it was not done before).
				if( y_min_index==s.t )
					{
					// The weighted cost counts X, Y and the conditioning set, so a test with three
					// conditioning variables adds 5.
					gs.weightedTestsCost += 2 + y_min.getCond().cardinality();
					gs.testsCost++;

					if( data==null )
						{
						// Index 0 receives -ln e when the true graph separates X from Y given the
						// set, index 1 otherwise.
						if( trueNetSimple.separates_nonRecursive( y_min.X(), y_min.Y(), y_min.getCond() ) )
							{
							log_dl[0] = -Math.log( e );
							log_dl[1] = Math.log( e );
							}
						else
							{
							log_dl[1] = -Math.log( e );
							log_dl[0] = Math.log( e );
							}
						}

					else
						{
						// experiments with discrete datasets.
						double priorI = 0.5;

						// The Bayesian test uses an even prior of independence and the
						// experiment's true model.
						BayesianTest IT = new BayesianTest( data, ((Experiment2) exp).IT.trueModel(), priorI );
						log_dl = IT.log_likelihoods( new TripletSets( y_min.X(), y_min.Y(), y_min.getCond() ) );
						}
					}

				// Third phase: record the outcome, compare it with the
				// true values (if known) and update the particles.
				s.recordTestData( y_min, y_min_index, log_dl );

				if( print )
					{
					System.out.print( "\nTESTING "+y_min );
					// A probability of at least 0.5 counts as independence; without a true graph,
					// independence is taken as the true answer when judging correctness.
					prob_i = IndependenceTestMargaritisUAI2001.conditional_P( log_dl, 0.5 );
					String probI = machineLearning.Utils.Utils.myDoubleToString( prob_i, 10 );                   

					double p_margaritis = ((Experiment2) exp).IT.independent(new Triplet( y_min.X(), y_min.Y(), y_min.getCond() )).logpvalue();
					String svPval = machineLearning.Utils.Utils.myDoubleToString( Math.exp(p_margaritis), 2 );                   

					boolean trueNetSimpleIndependent = trueNetSimple!=null ? trueNetSimple.separates_nonRecursive2( y_min.X(), y_min.Y(), y_min.getCond() ) : true;

					correct = (prob_i>=0.5) == trueNetSimpleIndependent;

					if( !correct )
						numIncorrect++;

					System.out.print( "  = "+probI+(correct ? "  CORRECT" : "  INCORRECT")+"("+numIncorrect+")"+"|  " );
					System.out.print( s.reliability( y_min ) );
					} 

				if( print ) {
                    System.out.print( "    |   t = "+s.t+"  T = "+gs.testsCost+",  WT = "+gs.weightedTestsCost+"\n\n" );
                }

				if( print )
					System.out.println( "Before everything" );
				if( print )
					s.printStatus();


				// Weights must be recomputed from the recorded test before resampling draws from
				// them, and the M moves then spread the resampled particles.
				s.recomputeWeights();
	
				// Resampling
				s.resample();

				if( print )
					System.out.println( "after resampling, before moves. " );
				if( print )
					s.printStatus();

				// Perform M moves.
				s.move( M );
		
				if( print )
					System.out.println( "After moves" );
				if( print )
					s.printStatus();

					
				if( print )
					System.out.print( "    |   t = "+s.t+"  T = "+gs.testsCost+",  WT = "+gs.weightedTestsCost+"\n\n" );


				// Checked only after moving, so every pass of the loop includes at least one
				// recorded test.
				if( s.terminate() )
					{
					s.terminate();
					if( print ) {
                        System.out.println( "\nOutput due to termination condition." );
                    }
					break;
					}


			}

		// Output results.
		UGraphSimple	x = new UGraphSimple( s.classes.mostProbableParticle() );

		if( data==null && print ) {
            System.out.println( "Output's hamming: " + x.hamming( trueNetSimple ) );
        }

		if( print )
			System.out.println( "OUTPUT NETWORK: \n"+x.toString() );
		if( data==null && print )
			System.out.println( "TRUE NETWORK: \n"+trueNetSimple.toString() );

		if( print )
			System.out.println( new java.util.Date( System.currentTimeMillis() ).toString() );
		s.printStatus();
		if( print )
			System.out.println( new java.util.Date( System.currentTimeMillis() ).toString() );

		// Integer division drops the fraction of the last second.
		runningTime = (System.currentTimeMillis() - runningTime) / 1000;

		return x;
	}



        public void initParameters()
        {
      		// n is overwritten by the argument of doMemoryAllocation; tau keeps -1 unless set
      		// before allocation.
      		N = 80;
                n = -1;
                tau = -1.0;
               prior = 0.5;
             alpha = 0.05;
		exhaustive = false;
	   GS = false;
	       PT = false;
           // Gives ln e of about -16.12, so a simulated outcome strongly favours the true graph's
           // answer.
           e = 1.0/(double)10000000;
        beta = 0.02;
        burnin = 2000;
       sample_iid_intervalS = 500;
       sample_iid_intervalT = 80;
       M = 20;
            b1 = 0.05;
            b2 = 0.95;
          deltaD = 100;
          epsilon = 0.5;
          comment = "";
          random_dl = false;
          optimization = MINIMIZE;
          alphaMax = 1;
          sigma = 13.1;
	  deltaStructures = 0.2;
	  deltaTests = 0.00005;
	 	saveInitialParticles = false;
		readInitialParticles = false;
        }
        
	// Index of the test among the performed ones, or s.t if not performed yet.
	public int testIndex( Triplet test )
		{
		int i=0;
		for(i=0;i<s.t && !s.tests[i].isEqual(test);++i);

		return i;
		}


	public final double testScore(int X, int Y, FastSet S, 
				       double[] alpha, double[] infogain,
				       structuresParticlesFilter s) {
	// Delegates with no test string.
	return testScore( X, Y, S, alpha, infogain, s, null);
	}

	// Information gain of the test, discounted by its cost.
	public final double testScore(int X, int Y, FastSet S, 
				       double[] alpha, double[] infogain,
				       structuresParticlesFilter s, BitSet testString) {
	// Without a filter every test scores the same constant 1.
	if( s==null )
		return 1.0;

	Triplet test = new Triplet(X,Y,S);
	testIndex(test);
	
	double h = s.infoGain( X, Y, S, alpha, testString);
	double cost = 2 + S.cardinality();

	if( infogain!=null )
		infogain[0] = h;

	// Discounts information gain by cost to the power beta; for gain 0.8, two conditioning
	// variables (cost 4) and beta 0.02 the score is 0.8/4^0.02, about 0.778.
	return h / Math.pow(cost,beta); 
	}



	    /**
	     * Runs with no experiment, the default parameters and six variables, so the no-data branch
	     * of doMemoryAllocation is taken.
	     */
	    public static void main(String[] args)
	    {
		posterior post = new posterior(null);
		post.initParameters();
		post.doMemoryAllocation( 6 );
		post.mainLoop();
    }



}
