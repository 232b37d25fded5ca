/*
 * Computes n! recursively, returning 1 for 0 or 1 and throwing RuntimeException for negative
 * input.
 */
package machineLearning.math;

public class Factorial {

	public static int calculate(int integer){
		if(integer == 0) return 1;
		//terminition test
		if(integer==1) return 1;
		//recursive call
		if(integer > 1) return integer * calculate(integer-1);
		throw new RuntimeException("Negative parameter is invalid");
	}
}
