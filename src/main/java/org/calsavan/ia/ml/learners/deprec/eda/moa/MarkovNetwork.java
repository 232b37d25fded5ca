/*
 * Declares a public class that defines no fields or methods of its own.
 */
package org.calsavan.ia.ml.learners.deprec.eda.moa;

public class MarkovNetwork {

}
