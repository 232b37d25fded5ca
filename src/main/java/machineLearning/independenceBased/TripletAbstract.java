package machineLearning.independenceBased;

import machineLearning.Utils.FastSet;

/**
 *
 * Base class for triplets with a conditioning set
 */
public abstract class TripletAbstract 
{
  public final FastSet FastZ;
  protected double log_dl[];
  
  public abstract boolean isEqual(TripletAbstract triplet);
  public final FastSet getCond() { return FastZ; }

  TripletAbstract( FastSet FastZ ) {
    this.FastZ = FastZ;
    // log_dl stays null until a subclass sets it.
    log_dl = null;
  }
  
  /**
   * Use this method if (for some reason) <b>X Ind Y|Z</b> 
   * and <b>Y Ind X|Z</b> must get the same treatment. 
   * <p>
   * While evaluating the independence of <b>X Ind Y|Z</b> 
   * you may also want to implicitly evaluate <b>Y Ind X|Z</b> 
   * so that when testing the latter if will be cached. 
   * <p>
   * This method must return a Triplet corresponding to <b>Y Ind X|Z</b> 
   */  
  public abstract TripletAbstract symmetric(); 
  public abstract int numVars();
  
  /**
   * Returns a unique key that corresponds to this triplet
   * so that is can be used in a hashtable 
   * <p>
   * For this we use a very inneficient method: we just use 
   * the result of the toString method. 
   */  
  protected final String getKey(){
    // Triplets that must be told apart must have different toString results.
    return toString();
  }

  /**
   * Two objects are equal when their string representations are equal.
   *
   * @return a boolean representing the equality of both objects
   */  
  public boolean equals(Object triplet){
    // Any object whose toString matches counts as equal, even one of another class; the argument
    // must not be null.
    return toString().equals(triplet.toString());
  }
  
}
