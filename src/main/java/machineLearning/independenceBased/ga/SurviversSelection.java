package machineLearning.independenceBased.ga;

/**
 * Ways GeneticAlgorithm chooses which individuals form the next generation.
 */
public enum SurviversSelection {

  STEADY_STATE, FITNESS_BASED, AGE_BASED

}
