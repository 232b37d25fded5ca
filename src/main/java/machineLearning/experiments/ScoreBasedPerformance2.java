/*
 * Declares an empty public class with no fields or methods.
 */
package machineLearning.experiments;

public class ScoreBasedPerformance2{
	
}
