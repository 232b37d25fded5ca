/*
 * Computes n! recursively for non-negative n, with 0! = 1! = 1; negative input throws a
 * RuntimeException, and int results overflow from 13! on.
 */
package org.calsavan.ia.math;

public class Factorial {
	public static int calculate(int integer) {
		if (integer == 0) 
			return 1;
		else if (integer == 1) 
			return 1;
		else if (integer>1)
			return integer* calculate(integer-1 ) ;
		else { 
			throw new RuntimeException("Negative parameter is invalid");
		}
	}
}
