// Stands in for lbfgs.DifferentiableFunction of an outside L-BFGS optimizer library, which the
// first commit does not hold. machineLearning.optimize.Function extends it, and no file calls a
// member through it, so it declares none.
package lbfgs;

/** A function an L-BFGS optimizer can minimize; the methods come from the extending interface. */
public interface DifferentiableFunction {
}
