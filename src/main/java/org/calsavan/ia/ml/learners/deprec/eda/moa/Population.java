/*
 * Keeps individuals in a TreeSet, so they stay ordered by compareTo and comparison-equal
 * duplicates are dropped.
 */
package org.calsavan.ia.ml.learners.deprec.eda.moa;

import java.util.TreeSet;

public class Population {

	TreeSet<Individual> individuals;
	
	
}
