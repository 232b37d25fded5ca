/*
 * Maps an individual, encoded as a String, to a double fitness value.
 */
package org.calsavan.ia.ml.learners.deprec.eda;

public interface FitnessFunction {
	public double getValue(String individual);
}
