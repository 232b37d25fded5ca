package machineLearning.independenceBased.ibmaphc;

/**
 * Enumerator with two values (heuristic and random)
 */
enum RandomRestartType
{
	/**
	 * Same two constants as RandomRestartsType. IBMAPHC_SD uses RandomRestartsType.
	 */
	HEURISTIC, RANDOM
}
