package machineLearning.BayesianNetworks;

import java.util.Vector;

import machineLearning.Datasets.Attribute;
import machineLearning.Datasets.Dataset;
import machineLearning.Datasets.Instance;
import machineLearning.Datasets.Schema;
import machineLearning.Datasets.discreteProbabilityDistribution;

import stringSerializer.Block;
import stringSerializer.ImySerializable;
import stringSerializer.Parser;

/**
 * Conditional probability table of one attribute given a set of conditioning
 * attributes.
 */
public class condProbabilityTable implements ImySerializable {
	/**
	 * index of the attribute for which the tables represents the conditional
	 * probability
	 */
	protected int m_attribute_index;
	protected Attribute attribute;
	/** array with the indexes of the conditional attributes */
	protected int[] m_condAttributeSet;
	/** array of probability distributions */
	protected ArrayD estimators;
	protected int m_equivalent_sample_size;
	/** simple probability distribution in case there are no conditioning variables */
	protected discreteProbabilityDistribution estimator;
	protected transient Schema schema;
	/** total number of instances used to build the table */
	protected int N;
	public int counter;
	public transient boolean notUsedSinceLastUpdate;

    @SuppressWarnings("deprecation")
	public condProbabilityTable() {
		estimator = null;
		estimators = null;
	}


	public condProbabilityTable(Schema schema, int attrIndex,int[] condAttrSet) {
		
		initTable(schema, attrIndex, condAttrSet, -1);
	}
	
	public condProbabilityTable(Schema schema, int attrIndex,int[] condAttrSet, int ess) {
		
		initTable(schema, attrIndex, condAttrSet, ess);
	}
	
	/**
	 * The sentinel ess == -1 selects the distribution constructor without an equivalent sample
	 * size; both public constructors that omit ess pass -1.
	 */
	public void initTable(Schema schema, int attrIndex,int[] condAttrSet, int ess) {
		this.schema = schema;
		this.m_equivalent_sample_size = ess;
		attribute=schema.getAttribute(attrIndex);
		int m_numOfValues = attribute.size();
		int m_numCondAttributes = condAttrSet.length;
		m_attribute_index=attrIndex;
		// Copied so later changes to the caller's array do not alter the table.
		m_condAttributeSet=new int[m_numCondAttributes];
		for (int i=0;i<m_numCondAttributes;i++){
			m_condAttributeSet[i]=condAttrSet[i];
		}
		
		// One dimension per conditioning attribute, sized by its number of values; e.g. parents
		// with 2 and 3 values give 6 distributions.
		int[] dimentions=new int[m_numCondAttributes];
		for (int i = 0; i < m_numCondAttributes; i++) {
			dimentions[i] = schema.getAttribute(m_condAttributeSet[i]).size();
		}
		
		if(m_numCondAttributes==0){
			if(ess==-1){
				estimator=new discreteProbabilityDistribution(m_numOfValues);
			}else{
				estimator=new discreteProbabilityDistribution(m_numOfValues,ess);
			}
		}else{	
			estimators=new ArrayD(dimentions);
			int[] coord=new int[estimators.getDepth()];
			
			for(int i=0;i<coord.length;i++){
				coord[i]=0;
			}
			discreteProbabilityDistribution est=null;
			// Fills every cell with its own empty distribution; getNextCoord returns null after
			// the last coordinate, which ends the loop.
			while(coord!=null){
				if(ess==-1){
					est= new discreteProbabilityDistribution(m_numOfValues);
				}else{
					est= new discreteProbabilityDistribution(m_numOfValues,ess);
				}
				estimators.set(coord, est);
				coord=estimators.getNextCoord(coord);
			}
			
			dimentions=null;
			
			N=0;
		}
		notUsedSinceLastUpdate=true;
	}
	
	public void computeTable(Dataset data){
		// Visits every instance of the dataset once with weight 1; counts already held are kept,
		// so calling this twice counts each instance twice.
		Instance inst=data.getFirstInstance();
		while(inst!=null){
			updateInstance(inst);
			inst=data.getNextInstance();
		}
	}
	
	/**
	 * Sums the joint probability of each child value over every parent configuration.
	 */
	public discreteProbabilityDistribution getMarginalProbability(){
		
		discreteProbabilityDistribution marginal=new discreteProbabilityDistribution(attribute.size());
		double val=0;
		for(int j=0;j<marginal.size();j++){
			val=0;
			int[] coord=getInitialCoord();
			do{
				val+=getJointProbability(coord, j); 
				coord=getNextCoord(coord);
			}while(coord!=null);
			marginal.setProbability(j, val);
		}

		return marginal;
		
	}
	
	/** Computes the marginal probability of one of the parent nodes */
	public condProbabilityTable getParentMarginalProbability(int parentIndex){
		int[] condAttrSet=new int[1];
		condAttrSet[0]=parentIndex;
		condProbabilityTable marginal= new condProbabilityTable(schema, m_attribute_index, condAttrSet);
		Attribute condAttr=schema.getAttribute(parentIndex);
		int dim=condPosition(parentIndex);
		for(int j=0;j<condAttr.size();j++){ //for each value of the parent attribute
			for(int x=0;x<attribute.size();x++){ //for each value of the child
				double val = 0;
				int[] coord=getInitialCoord();
				coord[dim]=j;
				while (coord != null) {// for each configuration of the parents
										// except the parent we want to estimate
										// the marginal
					val += getJointProbability(coord, x);
					coord = getNextCoord(coord, dim);
				}
				marginal.setProbability(new int[] { j }, x, val);
			}
			
		}
		return marginal;
	}
	
	
	private int condPosition(int attrIndex){
		for(int i=0;i<m_condAttributeSet.length;i++){
			if(m_condAttributeSet[i]==attrIndex){
				return(i);
			}
		}
		return(-1);
	}
	
	public void updateInstance(Instance inst){
		updateInstance(inst,1);
	}
	
	/**
	 * N grows by one per call whatever instanceWeight is, so N counts updates, not the sum of
	 * their weights.
	 */
	public void updateInstance(Instance inst, double instanceWeight) {
		notUsedSinceLastUpdate=true;
		/**obtain the value of the attribute for which we want to build the
		 probability distribution**/
		String value=inst.getValue(m_attribute_index);
		/**obtain the index of the value**/
		int valueIndex=attribute.getValueIndex(value);
		/**if there are conditional variables...**/
		if(m_condAttributeSet.length>0){
			/**get the coordinate set of the estimator which we want to retrieve
			 * it starts forming a set of coordinates for the dimensions of the array
			 */
			discreteProbabilityDistribution est= (discreteProbabilityDistribution) estimators.get(getCoords(inst));
			/** and then updates the probability counter of the corresponding probability**/
			est.incrementValue(valueIndex,instanceWeight);
		}/**here we are if there are no conditional variables (m_condAttributeSet.length==0)**/
		else{
			estimator.incrementValue(valueIndex,instanceWeight);
		}
		
		/**updates the total amount of instances used to build the probability table**/
		N++;
	}
	
	public double getN(int[] coords,int valueIndex){
		// Differs from the other lookups only in the -2 passed as totalN to the distribution.
		return( getProbability(coords,valueIndex,-2) );
	}
	
	public double getJointProbability(int[] coords,int valueIndex){
		// Same lookup as getProbability, but passes N as the total to the distribution instead of
		// -1.
		return( getProbability(coords,valueIndex,N) );
	}
	
	public double getProbability(Instance inst){
		int numCondAttr=m_condAttributeSet.length;
		int[] coords=getCoords(inst);
		String value=inst.getValue(m_attribute_index);
		int valueIndex=attribute.getValueIndex(value);
		return( getProbability(coords,valueIndex,-1) );
	}
	
    public double getProbability(int[] coords,int valueIndex){
		return( getProbability(coords,valueIndex,-1) );
	}
	
	/**This method returns a probability attribute value based on the values of the
	 * conditional attributes*/
	private double getProbability(int[] coords, int valueIndex, int totalN) {

		// A null or empty coordinate array selects the single unconditioned distribution, so the
		// null from getInitialCoord can be passed straight in when there are no parents.
		if (coords == null || coords.length <= 0) {
			return (estimator.getProbability(valueIndex, totalN));

		} else {
			discreteProbabilityDistribution est = (discreteProbabilityDistribution) estimators
					.get(coords);
			return (est.getProbability(valueIndex, totalN));

		}

	}
	
	/**This method sets a probability attribute value based on the values of the
	 * conditional attributes*/
	public boolean setProbability(int [] coords, int valueIndex,double probability){
		/**if there are no conditional variables**/
		if(coords==null || coords.length<=0){
			return(estimator.setProbability(valueIndex, probability));
		}/**if there are conditional variables**/
		else{
			discreteProbabilityDistribution est= (discreteProbabilityDistribution) estimators.get(coords);
			return(est.setProbability(valueIndex,probability));
		}
		
	}
	
	/**this method returns the total number of probabilities in this table**/
	public int totalEntries(){
		// Counts a lone unconditioned distribution as one entry.
		if(this.m_condAttributeSet.length==0){
			return(1);
		}else{
			return(estimators.totalEntries());
		}
	}
	
	public int getAttributeIndex(){
		return(m_attribute_index);
	}
	
	/**this method returns the coordinates which will be used to locate the internal
	 * discreteProbabilityDistribution, it is used to separate the coordinates from the
	 * instance and the probability table**/
	public int[] getCoords(Instance inst){
		int m_numCondAttributes=this.m_condAttributeSet.length;
		int[] coordinates=new int[ m_numCondAttributes];
		for(int i=0;i<m_numCondAttributes;i++){
			/** obtain the value of the conditional attribute**/
			String value=inst.getValue(m_condAttributeSet[i]);
			/**keep this value as a coordinate, just its index in
			 * the original attribute**/
			coordinates[i]=schema.getAttribute(m_condAttributeSet[i]).getValueIndex(value);
		}
		return(coordinates);
	}
	
	/**
	 * Returns null without parents, so coordinate loops run zero times.
	 */
	public int[] getNextCoord(int[] coord){
		if(estimators==null){
			return(null);
		}else{
			return( estimators.getNextCoord(coord));
		}
	}
	
	public int[] getNextCoord(int[] coord, int dim){
		if(estimators==null){
			return(null);
		}else{
			return( estimators.getNextCoord(coord,dim));
		}
	}
	
	/**
	 * Requires conditioning attributes: estimators is dereferenced without a null check.
	 */
	public boolean incrementCoord(int[] coord, int dim){
		return(estimators.incrementCoord(coord,dim));
	}
	
	/**
	 * All-zero start coordinate, or null when there are no parents.
	 */
	public int[] getInitialCoord() {
		if (estimators == null) {
			return (null);
		} else {
			int[] coord = new int[estimators.getDepth()];
			for (int i = 0; i < coord.length; i++) {
				coord[i] = 0;
			}
			return (coord);
		}
	}
	
	public String toString(){
		String result;
		int i;
		result="\n\nProbability Table:";
		result=result+"\n Attribute Index: "+m_attribute_index;
		result=result+"\n Attribute Description: "+attribute.toString();
		result=result+"\n Conditioning Attributes\' Indexes: ";
		for(i=0;i<m_condAttributeSet.length;i++){
			result=result+m_condAttributeSet[i]+" ";
		}
		result=result+"\nTABLE DATA: ";
		if(m_condAttributeSet.length==0){
			result=result+estimator.toString();
		}else{
			result=result+estimators.toString();
		}
		
		return(result);
	}
	
	public String mySerialize(Parser parser) {
		Vector vblock = new Vector();
		vblock.addElement(new Block("CPTMYATTRIBUTEINDEX", m_attribute_index));
		vblock.addElement(new Block("CPTATTRIBUTE", attribute, parser));
		Block blk3 = new Block("CPTCONDATTRIBUTESET");
		for (int i = 0; i < this.m_condAttributeSet.length; i++) {
			blk3.addValue(m_condAttributeSet[i]);
		}
		vblock.addElement(blk3);
		// Only the field in use is written: estimators with parents, estimator without. The
		// equivalent sample size is not written; it only matters when the distributions are
		// created.
		if (estimators != null) {
			vblock.addElement(new Block("CPTESTIMATORS", estimators, parser));
		}
		if (estimator != null) {
			vblock.addElement(new Block("CPTESTIMATOR", estimator, parser));
		}
		vblock.addElement(new Block("CPTN", this.N));
		vblock.addElement(new Block("CPTCOUNTER", this.counter));
		return (parser.filter(parser.unparseBlocks(vblock)));
	}
    
	@SuppressWarnings("deprecation")
	public void myUnserialize(String inputStr, Parser parser) {
		// Blocks are matched by tag, so their order does not matter; unknown tags are ignored and
		// a missing tag leaves that field as it was.
		Vector vblock = parser.parse(parser.unfilter(inputStr));
		for (int i = 0; i < vblock.size(); i++) {
			Block blk = (Block) vblock.get(i);
			if (blk.tag.equals("CPTMYATTRIBUTEINDEX"))
				m_attribute_index = (int) blk.getDouble(0);
			if (blk.tag.equals("CPTATTRIBUTE"))
				attribute = (Attribute) blk.getObject(0, new Attribute(), parser);
			if (blk.tag.equals("CPTCONDATTRIBUTESET")) {
				m_condAttributeSet = null;
				m_condAttributeSet = new int[blk.size()];
				for (int j = 0; j < blk.size(); j++) {
					m_condAttributeSet[j] = (int) blk.getDouble(j);
				}
			}
			if (blk.tag.equals("CPTESTIMATORS"))
				estimators = (ArrayD) blk.getContainerObject(0, new ArrayD(),
						new discreteProbabilityDistribution(), parser);
			if (blk.tag.equals("CPTESTIMATOR"))
				estimator = (discreteProbabilityDistribution) blk.getObject(0,
						new discreteProbabilityDistribution(), parser);
			if (blk.tag.equals("CPTN"))
				N = (int) blk.getDouble(0);
			if (blk.tag.equals("CPTCOUNTER"))
				counter = (int) blk.getDouble(0);
		}
	}

}
