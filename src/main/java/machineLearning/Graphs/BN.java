package machineLearning.Graphs;

/**
 * A Bayesian network given to an independence test as its true directed model. The tests only
 * hold it; no member of it is read.
 */
public class BN {
}
