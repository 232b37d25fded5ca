/*
 * Models one Bayesian network node: a conditional probability table for its attribute given its
 * parents' attributes, built directly or taken from a shared cptSet. The table is filled by
 * counting dataset instances, printed as a padded text grid, and scored by a description length
 * cached in DL. For inference, nodes send lambda messages up to parents and pi messages down to
 * children, and computeBelief multiplies lambda by pi into a normalized BEL. lambda, pi, BEL and
 * both message arrays are caches: resetInferenceInfo must run on every node after the structure is
 * final and before any belief is computed, because the message code indexes those arrays.
 */
package machineLearning.BayesianNetworks;

import java.util.Vector;

import machineLearning.Datasets.Attribute;
import machineLearning.Datasets.Dataset;
import machineLearning.Datasets.Instance;
import machineLearning.Datasets.Schema;
import machineLearning.Datasets.discreteProbabilityDistribution;
import machineLearning.Graphs.GraphicalModelNode;
import machineLearning.Utils.Utils;

/**
* An object that encapsulates a Bayesian Network node.
*
**/

public class BNNode extends GraphicalModelNode{

  // The conditional probability table of this node.
  protected condProbabilityTable table;

  boolean tryTranposeVisited;

  // A vector that contains the value names for the values
  // that the variable of this node can assume.
  protected Vector valuesNames;

  // The equivalent sample size for Bayesian networks.
  protected int m_equivalent_sample_size;

  // The probability vectors as defined in Pearl's book
  protected discreteProbabilityDistribution lambda, pi, BEL;

  /**
   * One slot per child, in the order of children; a null slot means that child's lambda message
   * has not yet been requested.
   */
  protected discreteProbabilityDistribution [] lambdaMsgs;
  /**
   * One slot per parent, in parent order, which is also the position order of table coordinates.
   */
  protected discreteProbabilityDistribution [] piMsgs;

  // Flag that tells wether or not the output is to be made
  // verbose.
  static boolean verboseOutput = true;

  /**
   * Shared table set; when non-null, tables are obtained through addCPT, and descriptionLength
   * relies on it to refresh counts and to look up the parentless prior.
   */
  protected cptSet S;

  // The description length corresponding to this node.
  public double DL;

  public BNNode(Schema schema, int attr_index, int ess){
    super ( schema.getAttribute(attr_index).name);
    initNode(schema, attr_index, ess, null, null);
  }

  public BNNode(Schema schema, int attr_index, int ess, cptSet _S){
    super ( schema.getAttribute(attr_index).name);
    initNode(schema, attr_index, ess, _S, null);
  }

  /**
   * Does not call initNode, so table, value names and DL stay at their defaults until set
   * elsewhere.
   */
  public BNNode(Attribute attr){

    super(attr);

  }

  /**
   * Wraps an existing table; the attribute, index and sample size are read from the table, and the
   * node name passed up is empty.
   */
  public BNNode(condProbabilityTable cpt,Schema schema){
    super("");
    initNode(schema, cpt.m_attribute_index, cpt.m_equivalent_sample_size, null, cpt);
  }

  /**
   * The table is keyed on the parents present when this runs, so after parents are added,
   * replaceTable must be called to rebuild it, as getPAIR does.
   */
  private void initNode(
    Schema schema,
    int attr_index,
    int ess,
    cptSet _S,
    condProbabilityTable cpt){

    // MAX_VALUE marks the description length as not yet computed, which forces descriptionLength
    // to compute it.
    DL = Double.MAX_VALUE;
    m_equivalent_sample_size = ess;
    attr = schema.getAttribute(attr_index);
    S = _S;

    // Initialize the vector with the values names of this
    // node's variable.
    valuesNames = new Vector (1,2);
    for (int i = 0; i<attr.size(); i++){

      valuesNames.addElement( attr.getValueName(i) );

    }

    if (cpt != null){
      table = cpt;
    }else{
      if (S == null){
        table = new condProbabilityTable(
          schema, attr.index(),
          getParentAttrIndexList(),
          ess);
      }else{
        table = S.addCPT(attr.index(), getParentAttrIndexList(), ess);
      }
    }

    lambda = null;
    pi = null;
    BEL = null;
  }

  /**
   * Gives a new node for the same attribute, sample size and table set; parents and children are
   * not carried over here.
   */
  public BNNode makeSimilar(){

    return new BNNode(table.schema, attr.index(), m_equivalent_sample_size, S);

  }

  /**
   * The table and set are shared with the old node, not rebuilt; inference caches are dropped so
   * they are recomputed for this node's own links.
   */
  public void makeCopyFrom(BNNode old){

    super.makeCopyFrom(old);

    table = old.table;
    attr = old.attr;
    lambda = null;
    pi = null;
    BEL = null;
    lambdaMsgs = null;
    piMsgs = null;

    S = old.S;
    DL = old.DL;
  }

  public void setVerboseOutput(boolean t){

    verboseOutput = t;

  }

  public int numValues(){

    return valuesNames.size();

  }

  public BNNode getBNParent(int index){

    return ((BNNode) parents.elementAt(index));

  }

  public BNNode getBNChild(int index){

    return ((BNNode) children.get(index));

  }

  public String getValue(int index){

    return (String) valuesNames.elementAt(index);

  }

  public int getAttributeIndex(){
    return attr.index();
  }

  public condProbabilityTable getTable(){
    return table;
  }

  public void setTable(condProbabilityTable cpt){
    table = cpt;
  }

  /**
  * Returns the attribute indexes of the parents as an array.
  **/
  public int[] getParentAttrIndexList(){

    // Entry i is the attribute index of parent i, so the table's coordinate position i refers to
    // parent i.
    int [] intParents = new int [inDegree()];

    for (int i=0; i<inDegree(); i++)
    {
      BNNode parent = (BNNode) getParent(i);
      intParents[i] = parent.getAttributeIndex();
    }

    return intParents;

  }

  public void replaceTable(Schema schema, cptSet S){
    replaceTable(schema, S, true);
  }

  public void replaceTable(
    Schema schema,
    cptSet S,
    boolean removeTable)
  {


    // A new table invalidates the cached score.
    DL = Double.MAX_VALUE;

    if (S == null){
      if (removeTable){
        table = null;
      }

      table = new condProbabilityTable(schema, attr.index(),
        getParentAttrIndexList(), m_equivalent_sample_size);
    }else{


      table = S.addCPT( attr.index(), getParentAttrIndexList(), m_equivalent_sample_size );
    }

  }

  /**
   * Walks the dataset's own cursor from its first instance, adding each instance to the table's
   * counts.
   */
  public void computeTable(Dataset data){

    for (Instance inst = data.getFirstInstance();
    inst != null;
    inst = data.getNextInstance()){

      table.updateInstance(inst);

    }

  }

  /**
   * tab is the column width: names shorter than it are padded, longer ones cut; with tab 4, "Sun"
   * becomes "Sun " and "Cloudy" becomes "Clou". After the header, one row is printed per parent
   * configuration and value.
   */
  public String toString(int tab){
    String result = new String( "\n\nProbability Tables of node:"+name+"\n\n");

    String line = "";

    for (int j=0; j<parents.size(); j++){
      String aux = getBNParent(j).name;
      if (aux.length() <= tab){
        for (int i=aux.length(); i<tab; i++)
        aux = aux + " ";
      }else{
        aux = aux.substring(0, tab);
      }
      line = line + aux + " | ";
    }
    String aux = name;
    if (aux.length() <= tab){
      for (int i=aux.length(); i<tab; i++)
      aux = aux + " ";
    }else{
      aux = aux.substring(0, tab);
    }
    line = line + "|" + aux + "||" + "  P\n";

    result = result + line;

    // The body runs at least once, also when the table has no parent coordinates.
    int[] coord = table.getInitialCoord();
    do
    {
      for (int i=0; i<valuesNames.size(); i++){

        result += getLine(coord, i, tab);
      }

      coord = table.getNextCoord(coord);
    } while (coord != null);

    return result;
  }

  /**
   * The value column is padded to tab plus 8 when short but cut to tab when long; the probability
   * is written with 2 decimals.
   */
  private String getLine(
    int [] coord,
    int valueIndex,
    int tab)
  {
    String line = "";

    for (int i=0; i<parents.size(); i++){
      String aux = getBNParent(i).getValue(coord[i]);
      if (aux.length() <= tab){
        for (int j=aux.length(); j<tab; j++)
        aux = aux + " ";
      }else{
        aux = aux.substring(0, tab);
      }
      line = line + aux + " | ";
    }
    String aux = getValue(valueIndex);
    if (aux.length() <= tab){
      for (int i=aux.length(); i<tab + 8; i++)
      aux = aux + " ";
    }else{
      aux = aux.substring(0, tab);
    }
    line = line + "|" + aux + "||";

    aux = Utils.myDoubleToString(table.getProbability(coord, valueIndex),2);
    line += aux + "\n";

    return line;

  }

  /**
   * Builds a separate two-node structure: a copy of this node whose only parent is a copy of the
   * given node, with its table obtained from S for that single parent.
   */
  public BNNode getPAIR(BNNode parent, cptSet S){

    int [] parentIndex = new int [1];
    BNNode newnode = makeSimilar();
    BNNode parentNode = parent.makeSimilar();
    newnode.addParent( parentNode );

    parentIndex[0] = parentNode.attr.index();

    newnode.replaceTable(table.schema, S);

    return newnode;
  }

  public double descriptionLength(int sizeOfNet){
    return descriptionLength(false, sizeOfNet);
  }

  /**
   * Returns the cached DL unless the table's notUsedSinceLastUpdate flag is set, DL was never
   * computed, or computation is forced; the flag is cleared before recomputing.
   */
  public double descriptionLength(boolean forceComputation, int sizeOfNet)
  {

    if ( !table.notUsedSinceLastUpdate &&
    DL != Double.MAX_VALUE &&
    !forceComputation)
    {
      return DL;
    }

    table.notUsedSinceLastUpdate = false;

    int sumOfCounts = 0;

    // An empty table first gets a refresh from S; if it still has no counts, DL stays at MAX_VALUE
    // so this node is never preferred.
    if (table.N == 0){
      S.updateCPT( table );
      if (table.N == 0){
        DL = Double.MAX_VALUE;
        return Double.MAX_VALUE;
      }
    }
    // Cost of naming the parents: one log of the network size per parent.
    DL = parents.size() * Math.log( sizeOfNet );

    // Number of free parameters times Utils.d; with 3 values and two binary parents this is
    // (3-1)*2*2 = 8 times Utils.d.
    int product = (numValues()-1) * Utils.d;
    for (int i = 0; i < parents.size(); i++){
      BNNode par = (BNNode)getParent(i);
      product *= par.numValues();
    }

    DL = DL + product;

    double W = 0;

    // The body runs at least once, also when the table has no parent coordinates.
    int [] coord = table.getInitialCoord();
    do
    {

      for (int i=0;i<numValues();i++){

        double cond = table.getProbability(coord, i);

        // The parentless table for this attribute supplies the marginal P(x).
        condProbabilityTable prior =
        S.findCPT(attr.index(), new int [] {});

        double P_X = prior.getProbability(null, i);

        // W sums joint probability times log of conditional over marginal, the mutual information
        // of this node with its parents.
        double log = Math.log( cond / P_X );

        double joint = table.getJointProbability(coord, i);

        sumOfCounts += table.getN(coord, i);

        W = W + joint * log;
      }

      coord = table.getNextCoord( coord);
    } while (coord != null);

    // Stronger dependence on the parents raises W and lowers DL; the result is then scaled by the
    // summed counts.
    DL = DL - table.N * W;

    DL = DL / sumOfCounts;

    return DL;

  }

  public discreteProbabilityDistribution getBelief(){
    return BEL;
  }

  /**
   * Gives a message string instead of a value when BEL is still null.
   */
  public String getMostProbableValue(){

    if (BEL != null){
      return getValue(BEL.getMostProbableIndex());
    }

    return "Belief was not yet computed.";
  }

  /**
   * Hard evidence as an indicator vector: with 3 values and index 1, lambda becomes (0,1,0).
   * Because computeLambda returns early when lambda is set, this replaces the children's messages;
   * resetInferenceInfo clears it, so set evidence after resetting.
   */
  public void setEvidence(int index){

    lambda = new discreteProbabilityDistribution( numValues() );

    for (int i=0;i<numValues(); i++){
      lambda.setProbability(i, 0);
    }

    lambda.setProbability(index, 1);

  }

  /**
   * Soft evidence given as a likelihood vector; like the indexed form, it must come after
   * resetInferenceInfo.
   */
  public void setEvidence(discreteProbabilityDistribution lam){
    lambda = lam.makeCopy();

    if (verboseOutput){
      System.out.println("Evidence set for Node "+name+":"+lambda.toString());
    }
  }

  public void resetInferenceInfo(){

    lambda = null;
    pi = null;
    BEL = null;
    lambdaMsgs = null;
    piMsgs = null;

    // Array sizes follow the current degrees, so this must run again after links change.
    lambdaMsgs = new discreteProbabilityDistribution[outDegree()];
    piMsgs = new discreteProbabilityDistribution[inDegree()];

    for (int i=0; i<outDegree(); i++){
      lambdaMsgs[i] = null;
    }

    for (int i=0; i<inDegree(); i++){
      piMsgs[i] = null;
    }

    if (verboseOutput){
      System.out.println("Node "+name+" reseted");
    }

  }

  /**
   * BEL is assigned before lambda and pi are computed, so a nested computeBelief call on this node
   * reached through message requests returns at once.
   */
  public void computeBelief(){

    if (BEL != null){
      return;
    }

    BEL = new discreteProbabilityDistribution( numValues() );

    if (verboseOutput){
      System.out.println("Computing BELIEF of Node "+name);
    }

    computeLambda();

    computePi();

    BEL.copyFrom(lambda);
    BEL = BEL.product( pi );

    BEL.normalize();

    if (verboseOutput){
      System.out.println("New BELIEF of node "+name+" is:"+BEL.toString());
    }

  }

  private void computeLambda(){

    if( lambda != null ){
      return;
    }

    lambda = new discreteProbabilityDistribution( numValues() );

    if (verboseOutput){
      System.out.println("Computing Lambda of Node "+name);
    }

    // All ones is the neutral start; a node with no children keeps it.
    lambda.setAllProbabilities(1);

    for (int i=0; i<outDegree(); i++){
      // A cached message is reused; only missing ones are requested from the child.
      if (lambdaMsgs[i] == null){
        BNNode child = getBNChild(i);
        lambdaMsgs[i] = child.requestLambdaMsg(this);
      }
      lambda = lambda.product(lambdaMsgs[i]);
    }

    if (verboseOutput){
      if (outDegree() == 0){
        System.out.println("Node "+name+" is a terminal leaf node. Lambda set to all 1's: " +
        " "+lambda.toString());
      }else{
        System.out.println("New Lambda of Node "+name+":"+lambda.toString());
      }
    }
  }

  /**
   * The caller must be one of this node's parents, since its position selects the table coordinate
   * to fix.
   */
  public discreteProbabilityDistribution requestLambdaMsg(BNNode callingParent){

    return computeLambdaMsg( parents.indexOf(callingParent) );

  }

  /**
   * For each parent value j, sums lambda(x) times P(x given the other parents and j), weighted by
   * the other parents' pi messages.
   */
  private discreteProbabilityDistribution computeLambdaMsg(int parentIndex){

    computeLambda();

    if (verboseOutput){
      System.out.println("Computing Lambda Message from Node "+name+
      " to Node "+getBNParent(parentIndex).name);
    }

    for (int i=0; i<inDegree(); i++){
      // The requesting parent is skipped so it is never asked back for a pi message, which keeps
      // the recursion from cycling.
      if ( i != parentIndex && piMsgs[i] == null ){
        BNNode parent = getBNParent(i);
        piMsgs[i] = parent.requestPiMsg(this);
      }
    }

    discreteProbabilityDistribution newMsg =
    new discreteProbabilityDistribution( getBNParent(parentIndex).numValues() );

    for (int j=0; j<getBNParent(parentIndex).numValues(); j++){

      double sum = 0;

      for (int x=0; x<numValues(); x++){

        int [] coord = table.getInitialCoord();

        // Fixes the requesting parent's coordinate to j; getNextCoord with parentIndex then
        // advances only the other positions.
        if (coord != null) coord[parentIndex] = j;

        double prob = 0;

        // Sum over the configurations of the other parents, keeping this parent fixed to j.
        while (coord != null)
        {

          double term = table.getProbability(coord, x);

          for (int k=0; k<coord.length; k++){
            if ( k != parentIndex ){
              term *= piMsgs[k].getProbability(coord[k]);
            }
          }

          coord = table.getNextCoord(coord, parentIndex);

          prob += term;
        }

        sum = sum + lambda.getProbability(x) * prob;

      }

      newMsg.setProbability(j, sum);
    }

    if (verboseOutput){
      System.out.println("New Lambda Message from Node "+name+
      " to Node "+getBNParent(parentIndex).name+" is: "+newMsg.toString());
    }

    return newMsg;

  }

  private void computePi(){

    if( pi != null ){
      return;
    }

    pi = new discreteProbabilityDistribution( numValues() );

    if (verboseOutput){
      System.out.println("Computing Pi of Node "+name);
    }

    // A root's table has a single dimension over its own values, read with a null coordinate.
    if ( inDegree()==0 ){

      // this node has no parents. pi will be equal to the prior probability.
      // table has one dimension with values equal to the values of the variable
      // of this node.
      for (int i=0; i<numValues(); i++){
        pi.setProbability(i,
        table.getProbability(null,i));
      }

      if (verboseOutput){
        System.out.println("Node "+name+" is a terminal root node. Pi set to the prior" +
        " probability of node:  "+pi.toString());
      }

      return;
    }

    for (int i=0; i<inDegree(); i++){
      if ( piMsgs[i] == null ){
        BNNode parent = getBNParent(i);
        piMsgs[i] = parent.requestPiMsg(this);
      }
    }

    // pi(x) sums P(x|u) times each parent's pi message for its value in u; with one binary parent
    // sending (0.3,0.7), P(x=0|u=0)=0.9 and P(x=0|u=1)=0.2 give pi(0) = 0.27 + 0.14 = 0.41 before
    // normalizing.
    for (int x=0; x<numValues(); x++){

      int [] coord = table.getInitialCoord();

      double sum = 0;

      while (coord != null){

        double term = table.getProbability(coord, x);

        for (int i=0; i<coord.length; i++){
          term = term * piMsgs[i].getProbability(coord[i]);
        }

        sum = sum + term;

        coord = table.getNextCoord(coord);

      }

      pi.setProbability(x, sum);

    }

    pi.normalize();

    if (verboseOutput){
      System.out.println("New Pi of Node "+name+":"+pi.toString());
    }

    return;
  }

  /**
   * The caller must be one of this node's children, since its position selects the lambda message
   * to divide out.
   */
  public discreteProbabilityDistribution requestPiMsg(BNNode callingChild){

    return computePiMsg( children.indexOf(callingChild) );

  }

  /**
   * The message is BEL divided by that child's lambda message, then normalized, so the child's own
   * evidence is not sent back to it.
   */
  private discreteProbabilityDistribution computePiMsg(int childIndex){

    computeBelief();

    if (verboseOutput){
      System.out.println("Computing Pi Message from Node "+name+
      " to Node "+getBNChild(childIndex).name);
    }

    discreteProbabilityDistribution newMsg =
    new discreteProbabilityDistribution( numValues() );

    for (int x=0; x<numValues(); x++){

      // The child's message is fetched on the first value only; later iterations reuse the cached
      // slot.
      if (lambdaMsgs [childIndex] == null){
        BNNode child = getBNChild(childIndex);
        lambdaMsgs[childIndex] = child.requestLambdaMsg(this);
      }

      newMsg.setProbability(x, BEL.getProbability(x) /
      lambdaMsgs[childIndex].getProbability(x));

    }

    newMsg.normalize();

    if (verboseOutput){
      System.out.println("New Pi Message from Node "+name+
      " to Node "+getBNChild(childIndex).name+
      " is: "+newMsg.toString());
    }

    return newMsg;

  }


}
