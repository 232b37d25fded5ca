package machineLearning.independenceBased.ibmapsa;

/**
 * Exponential cooling: the temperature at step t is k*exp(-lam*t) while t &lt; limit, and exactly 0
 * from limit on, which ends the annealing.
 */
public class Scheduler {

    private final int k;
    private final double lam;
    private final int limit;

    public Scheduler(int k, double lam, int limit) {
        this.k = k;
        this.lam = lam;
        this.limit = limit;
    }

    public double getTemp(int t) {
        return t < limit ? k * Math.exp(-lam * t) : 0.0;
    }
}
