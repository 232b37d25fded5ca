package net.sourceforge.jalrenia;

/**
 * Minimises an ObjectiveFunction by simulated annealing. A random walk starts at the origin; each
 * move shifts every coordinate by up to the step size and is accepted by the Metropolis rule
 * (always when it lowers the distance, else with probability exp(-increase / temperature)). The
 * temperature cools geometrically and the step size follows its square root, so the walk settles
 * into a minimum. The best point seen is the solution.
 */
public class AnnealingScheme {

    private static final int ITERATIONS = 20000;
    /** The temperature falls by e^-20 over the iterations. */
    private static final double COOLING = Math.exp(-20.0 / ITERATIONS);

    private ObjectiveFunction function;
    private double[] solution;
    /** State of the random source: each draw seeds the next. */
    private long seed = 1;

    public void setFunction(ObjectiveFunction function) {
        this.function = function;
    }

    public void anneal() {
        int n = function.getNdim();
        double[] x = new double[n];
        double fx = function.distance(x);
        double best = fx;
        solution = x.clone();
        // Starts as hot as the first distance, so the first steps span the same scale.
        double temperature = Math.max(1.0, fx);
        for (int k = 0; k < ITERATIONS; k++) {
            double step = Math.sqrt(temperature);
            double[] y = x.clone();
            for (int i = 0; i < n; i++) {
                y[i] += step * (2 * uniform() - 1);
            }
            double fy = function.distance(y);
            if (fy <= fx || uniform() < Math.exp((fx - fy) / temperature)) {
                x = y;
                fx = fy;
                if (fx < best) {
                    best = fx;
                    solution = x.clone();
                }
            }
            temperature *= COOLING;
        }
    }

    /** The best point found by anneal(), or null before it runs. */
    public double[] getSolution() {
        return solution;
    }

    /** A uniform number in (0,1). RandomUtil refills its table from a non-positive seed. */
    private double uniform() {
        double u = RandomUtil.ran1(-seed);
        seed = (long) (u * Integer.MAX_VALUE);
        return u;
    }
}
