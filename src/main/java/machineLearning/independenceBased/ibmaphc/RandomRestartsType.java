package machineLearning.independenceBased.ibmaphc;

/**
 * Enumerator with two values (heuristic and random), represents the basic type of random restarts heuristic used by the algorithm
 */
enum RandomRestartsType
{
	/**
	 * HEURISTIC perturbs the best structure found so far. RANDOM draws an Erdős–Rényi graph.
	 */
	HEURISTIC, RANDOM
}
