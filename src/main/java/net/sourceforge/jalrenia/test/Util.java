package net.sourceforge.jalrenia.test;

import java.util.Arrays;

import net.sourceforge.jalrenia.AnnealingScheme;

/**
 * Helpers of the test programs.
 */
public class Util {

    /** Prints the solution vector of an annealed scheme. */
    public static void printSolution(AnnealingScheme scheme) {
        System.out.println("Solution: " + Arrays.toString(scheme.getSolution()));
    }
}
