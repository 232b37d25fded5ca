/*
 * Sweeps a grid of structure-learning experiment runs by calling TestMOAStructureLearning.main
 * once per combination, nesting Ising instance outermost, then MN, then population size. Problem,
 * problem size and technique are fixed for the whole sweep and can be overridden from the command
 * line.
 */
package moa.optimtools.test.ijcai.popsizes.ising;

public class ExperimentISING {

	private static String problem = "Ising";
	private static int maxGen = 100;
	static int problemSize = 64;
	static int[] populationSizes = new int[]{100,200,400,800,1600,3200};
	static int[] MNValues = new int[]{2,3,4,5,6,7,8};
	static int times = 1;
	private static Integer[] isingInstances = new Integer[]{1,2,3,4};
	private static String technique = "ToFind";

	public static void main(String[] args) {
		
			// Defaults are overridden only by exactly six arguments with the flags at positions 0,
			// 2 and 4; any other argument list is ignored.
			if(args != null && (args.length == 6) && args[0].equals("-problem")
					&& args[2].equals("-problemSize") && args[4].equals("-technique")){
				problem = args[1];
				problemSize = Integer.parseInt(args[3]);
				technique = args[5];
			}
		int k=0;
		for(int isingInstance : isingInstances)
			for(int MN : MNValues){
				// popSize
				for(int populationSize : populationSizes){
					
					// Every call uses seed 123456 and times 1, giving 4 × 7 × 6 = 168 runs.
					String[] args2 = new String[]{"-verbose", "2", "-seed", "123456", "-problemSize", ""+problemSize, "-MN", ""+MN, "-populationSize", ""+populationSize, "-times", "1", "-technique", ""+technique, "-problem", ""+problem, "-maxGen", ""+maxGen, "-isingInstance", ""+isingInstance};
					TestMOAStructureLearning.main(args2);
				}
				k++;
			}
		
	}


}
