/*
 * Package-private enum with two constants mirroring BayesianTestProportional's PER_CELL and
 * TOTAL_UNIFORM short codes.
 */
package machineLearning.independenceBased;

enum HyperparamType {
	PER_CELL,
	TOTAL_UNIFORM
}
