package machineLearning.independenceBased.ga;

/**
 * The fitness function used to evaluate the fitness of an individual as a
 * possible solution to the problem being solved.
 * 
 */
public interface FitnessFunction {
	/**
	 * 
	 * @param individual
	 *            the individual to evaluate from a fitness perspective.
	 * @return the fitness value of a particular individual as a possible
	 *         solution.
	 */
	double getValue(String individual);
}
