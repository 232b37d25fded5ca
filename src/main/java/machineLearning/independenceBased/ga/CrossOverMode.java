package machineLearning.independenceBased.ga;

/**
 * Crossover strategies a genetic algorithm can be set to use.
 */
public enum CrossOverMode {
	UNIFORM, 
	/** Choose n random crossover points */
	N_POINTS };
