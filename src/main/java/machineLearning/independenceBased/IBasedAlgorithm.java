package machineLearning.independenceBased;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;

/**
 * All independence-based learning algorithms should implement this interface.
 */
public interface IBasedAlgorithm {
	/**
	 * This method is called to do the actual recovery 
	 */
	void run();
	/**
	 * This method is used to return the output network
	 */
	UGraphSimple getOutputNetwork();
}
