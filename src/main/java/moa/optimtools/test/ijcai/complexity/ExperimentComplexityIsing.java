/*
 * Follows the same loop on the sampled Ising files: 10 repetitions x 10 sizes x one D of 1000
 * gives 100 calls to TestStructureLearningAlgorithms.main.
 */
package moa.optimtools.test.ijcai.complexity;

/**
 *  Runs the structure learning experiment on the sampled Ising datasets for every repetition, n and D.
 */
public class ExperimentComplexityIsing {
	private static String dir = "/home/researcher/experiments/datasets/sampled/undirected/ising/";
	private static int[] ns = {4, 6, 9, 12, 15, 21, 75, 100, 200, 500};
	private static int[] Ds = {1000};
	/**
	 * Repetitions start at 0 here and feed both the file suffix r0 to r9 and the repetition
	 * control.
	 */
	private static int[] reps = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
	
	public static void main(String[] args) {
		for (int rep : reps) {
			for (int i = 0; i < ns.length; i++) {
				int n = ns[i];
				String T = "sampledData_output_n" + n + "_sigma0.9_burnin10000_m10000_r" + rep;
				for (int k = 0; k < Ds.length; k++) {
					int D = Ds[k];
					String[] argss = {
						"-verbose", "2", "-seed", "123456", "-dir", dir, 
						"-dataset", T, 
						"-repetition", rep + "", 
						" -n ", n + "", 
						" -D ", D + "", " -hasTrueModel", "true"
					};
					TestStructureLearningAlgorithms.main(argss);;
				}
			}
		}
	}

}
