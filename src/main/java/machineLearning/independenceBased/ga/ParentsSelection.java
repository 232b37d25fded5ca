package machineLearning.independenceBased.ga;

/**
 * Ways GeneticAlgorithm picks each parent when breeding a new generation.
 */
public enum ParentsSelection {

  TOURNAMENT, ROULETTE_WHEEL;

}
