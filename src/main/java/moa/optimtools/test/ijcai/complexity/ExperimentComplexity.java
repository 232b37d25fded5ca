/*
 * Drives the structure learning test over every n, tau, repetition and D. It builds one argument
 * array per combination and calls TestStructureLearningAlgorithms.main for each, so 7 x 4 x 10 x 8
 * = 2240 runs happen in one process, all given the same output file path.
 */
package moa.optimtools.test.ijcai.complexity;

/**
 *  Runs the structure learning experiment for every combination of n, tau, repetition and D.
 */
public class ExperimentComplexity {
	
	private static String dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
	private static String outputFile = "/home/researcher/projects/current/researcher-phD/experiments/random/complexityIBMAPHC/results.dat";
	private static int[] Ds = {25, 50, 100, 200, 400, 800, 1600, 3200};
	private static int[] ns = {6, 12, 16, 20, 24, 30, 50};
	private static int[] taus = {1, 2, 4, 8};
	private static int reps = 10;
	
	public static void main(String[] args) {
		for (int i = 0; i < ns.length; i++) {
			int n = ns[i];
			for (int j = 0; j < taus.length; j++) {
				int tau = taus[j];
				for (int rep = 1; rep <= reps; rep++) {
					for (int k = 0; k < Ds.length; k++) {
						int D = Ds[k];
						// The file name depends on n, tau and rep only, so the same file is read
						// for each of the eight D values, with D passed on as the row count.
						String T = "sampledData_n" + n + "_t" + tau + "_E100_M500_R" + rep + ".csv ";
						String[] argss = {
							"-verbose", "2", "-seed", "123456", "-dir", dir, 
							"-outputFile", outputFile, 
							"-dataset", T, 
							"-repetition", rep + "", 
							" -n ", n + "", 
							" -tau ", tau + "", 
							" -D ", D + "", " -hasTrueModel", "true"
						};
						TestStructureLearningAlgorithms.main(argss);;
					}
				}
			}
		}
	}

}
