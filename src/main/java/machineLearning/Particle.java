package machineLearning;

import machineLearning.Datasets.IndependenceTestMargaritisUAI2001;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;

/**
 * A {@linkplain Particle} is simply a {@linkplain UGraphSimple} object containing its corresponding weight
 * and some extra information
 */
public class Particle extends UGraphSimple{
	/**
	 * This counter is shared by all particles. Every constructor takes the next value, so a copy
	 * never shares its id with the original.
	 */
	static long uniqueNumber=0; //Used to 'uniquely' identifying new particles
	long myUniqueNumber; //Unique identifier for every particle
	/**
	 * If index==-1 then this particle does not belong to any state particle set. 
	 */
	int index;
	/**
	 * Class label (signature) of this particle.
	 */
	String signature=""; 
	/**
	 * Normalized weight of this particle, normalized to the sum of all weights of all the particles.
	 */
	double normalizedProbMass;
	/**
	 * Number of particles that have this class label.
	 */
	int numParticles=0;
	/**
	 * Provides class information about this particle.
	 */
	particleClasses.ClassInfo classInfo;
	FastSet AUP=null;
	/**
	 * Adjacent DOWNSTREAM variables, i.e, the adjacent vertices in theta
	 * that are not already directed
	 */
	FastSet ADOWN=null;
	/**
	 * The weight of the particle
	 */
	double w;
	structuresParticlesFilter s;
	
	/**
	 * Creates a particle with the structure of the graph provided
	 */
	public Particle(structuresParticlesFilter s,UGraphSimple x) {
		super(x);
		index=-1;
		AUP=null;
		ADOWN=null;
		this.s=s;
		myUniqueNumber=uniqueNumber++;
	}
	
	public Particle(structuresParticlesFilter s,UGraphSimple x, int index) {
	    super(x);
		this.index=index;
		AUP=null;
		ADOWN=null;
		this.s=s;
		myUniqueNumber=uniqueNumber++;
	}
	
	/**
	 * Creates an exact copy of the particle provided
	 */
	public Particle(Particle np,int i) {
	    // Copies everything from np, then gives the copy the new index i and its own id.
	    this(np);
		this.index=i;
		myUniqueNumber=uniqueNumber++;
	}
	
	/**
	 * Creates an exact copy of the particle provided
	 */
	public Particle(Particle np) {
		// Builds an empty graph of the same size, then copies each undirected edge once (i<j). AUP
		// and ADOWN get their own sets. The signature, numParticles, classInfo and
		// normalizedProbMass keep their defaults.
		super(np.n);
		index=np.index;
		if(np.AUP!=null) AUP=new FastSet(np.AUP);
		if(np.ADOWN!=null) ADOWN=new FastSet(np.ADOWN);
		this.w=np.w;
		this.s=np.s;
		for(int i=0;i<np.n;i++)
			for(int j=i+1;j<n;j++)
				if(np.existEdge(i,j))
					addEdge(i, j);
		myUniqueNumber=uniqueNumber++;
	}
	
	public final String hashStringParticle(){
		// Appending the id keeps keys distinct for particles with identical structure.
		return super.hashString()+myUniqueNumber;
	}
	
	public final void addParticle(){
		numParticles++;
	}
	
	public final void removeParticle(){
		numParticles--;
	}
	
	/**
	 * Modifies the content of this particle (including the index) with the content of the particle <code>spstar</code> 
	 * @param spstar
	 */	
	public final void copyContentFrom(Particle spstar){
		super.copyContentFrom(spstar);
        //Notice that the number of particles associated with spstar is NOT copied.
		index=spstar.index;
	}
	
	/**
	 * Returns true if the test <code>test</code> indicates a separation 
	 */
	public final boolean separates(int x, int y, int test) {
		return super.separates_nonRecursive2(x, y, s.tests[test].getCond());
	}
	
    /**
     * Computes the log probability of the outcome of the last test (t-1) as recorded in the signature.
     * @return The log probability of the last test's outcome, or 0 if there are no tests.
     */
    public final static double computeLogConditional_dt_yt(structuresParticlesFilter s, String signature){
        int j=s.t-1; 

        if(j<0) return 0.0;
        
        int index=signature.charAt(j)=='1'?IndependenceTestMargaritisUAI2001.I:IndependenceTestMargaritisUAI2001.D;
        return s.pds[index][j];
    }

	/**
	 * Computes the log probability of an element in the class
	 * using the signature provided and the probabilities provided. These probabilities must be in logspace.
	 * @param signature Signature of the element that we are comparing.
	 * @return The log probability of being in the class encoded by the signature
	 */
	public final static double computeClassLogProb(structuresParticlesFilter s, String signature){
		double val=0;
		// Sums log probabilities over the first s.t tests. The signature must be at least s.t
		// characters long. For example, -0.1 and -0.5 give -0.6.
		for(int j=0;j<s.t;j++){
			//index is the value for the test j.
			int index=signature.charAt(j)=='1'?IndependenceTestMargaritisUAI2001.I:IndependenceTestMargaritisUAI2001.D;
			val+=s.pds[index][j];
		}
		Math.exp(val);
		return val;
	}
	
	/**
	 * Computes the logprobability of this particle in this particular class.<br>
	 * 
	 *	 @return The logprobability of an element of being in the class represented by
	 * this object.
	 */
	public final double computeClassLogProb(){
		double val=0;
		// Same sum as the static version, but each outcome is derived from this particle's current
		// structure instead of a stored signature.
		for(int j=0;j<s.t;j++){
			//index is the value for the test j.
			int index=separates_nonRecursive(s.tests[j].X(),s.tests[j].Y(), s.tests[j].getCond())?IndependenceTestMargaritisUAI2001.I:IndependenceTestMargaritisUAI2001.D;
			val+=s.pds[index][j];
		}
		Math.exp(val);
		return val;
	}
	
	/**
	 * 
	 * @return the particle's <b>normalized</b> probability mass.
	 */
	public final double particleNormalizedProbability(){
		return normalizedProbMass;
	}
	
	public final void recomputeStringSignature(){
		// Clearing the cache forces the next call to rebuild the signature from the current
		// structure.
		signature="";
		getClassStringSignature();
	}
	
	/**
	 * Returns the String signature of this particle, one character per test ('1' separates, '0' otherwise).
	 * @return - returns the string signature of this particle
	 */
	public final String getClassStringSignature(){
		// The cached signature is reused only while its length equals s.t, so it is rebuilt once a
		// new test is added.
		if(signature!="" && signature.length()==s.t)return signature; 
		StringBuffer ret=new StringBuffer();
		for(int i=0;i<s.t;i++){
			if(separates(s.tests[i].X(),s.tests[i].Y(),i)){
				ret.append("1");
			}
			else{
				ret.append("0");
			}
		}
		signature=ret.toString();
		return signature;
	}
	
		
	
	public static void main(String[] args) {
	}
	

	
}
