/*
 * Runs the MOA critical population test once per entry of populationSizes, optionally taking
 * problem, size, technique and MN from the command line.
 */
package moa.optimtools.test.ijcai.popsizes;

/**
 *  Makes specific runs to find phase transition in population size.
 */
public class ExperimentCriticalPopulation {
	
	private static String problem = "OneMax";
	private static String technique = "ToFindIBMAPHC-EMPTY";
	private static int maxGen =	1000;
	static int problemSize = 180;
	static int[] populationSizes = {1600};
	static int MN = 1;
	private static Integer isingInstance = 1;
	static int times = 10;
	
	public static void main(String[] args) {
		// Overrides apply only for exactly eight arguments in the order -problem, -problemSize,
		// -technique, -MN; any other shape silently keeps the defaults, and a non-numeric size or
		// MN throws NumberFormatException.
		if (args != null && args.length == 8) {
			if (args[0].equals("-problem") && args[2].equals("-problemSize") && args[4].equals("-technique") && args[6].equals("-MN")) {
				problem = args[1];
				problemSize = Integer.parseInt(args[3]);
				technique = args[5];
				MN = Integer.parseInt(args[7]);
			}
		}
		for (final int populationSize : populationSizes) {

			String[] argss = {
				"-verbose", "2", 
				"-problemSize", problemSize + "",
				"-MN", MN + "",
				"-populationSize", populationSize + "",
				"-times", "1",	
				"-technique", technique + "",	
				"-problem", problem + "",	
				"-maxGen", maxGen + "",	
				"-isingInstance", isingInstance + "",
				"-times", times + ""	
			};
			TestMOACriticalPopSize.main(argss);;
		}
	}

}
