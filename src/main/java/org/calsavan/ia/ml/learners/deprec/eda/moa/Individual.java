/*
 * Empty abstract base whose instances are comparable with each other, as sorted sets of them
 * require.
 */
package org.calsavan.ia.ml.learners.deprec.eda.moa;

public abstract class Individual implements Comparable<Individual>{

}
