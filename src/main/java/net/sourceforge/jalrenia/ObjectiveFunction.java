package net.sourceforge.jalrenia;

/**
 * Function to be minimised: compares a solution of dimension getNdim()
 * with a goal configuration and returns its distance to it.
 */
public interface ObjectiveFunction {  
    /**
     * Smaller results mean closer to the goal; point has getNdim() entries.
     */
    public double distance(double[] point);
    public int getNdim();
}
