/*
 * Sweeps landscape experiments over every combination of repetition, variable count, sigma, sample
 * size D and maxNeighbours. Each combination calls TestScoringUndirectedGraphs.main once with a
 * freshly built argument array. With the arrays as set, that is 2 × 1 × 4 × 6 × 1 = 48 runs. Each
 * run writes under a results folder keyed by n, sigma and rep.
 */
package scoring.test.ising;

public class MassiveExperimentIBMAPLandscapeIsing {
	private static String resultsDir = "/home/user1/projects/IBMAP2012-PROJECT/results/IBMAP search space/ising/";

	private static String dir = "/home/user1/experiments/datasets/sampled/undirected/ising/";

	private static int[] ns = { 20 };

	private static double[] sigmas = { 0.1, 0.3, 0.6, 0.9 };

	private static int[] Ds = { 10, 50, 100, 500, 1000, 5000 };

	private static int[] maxNeighbours = { 5 };

	private static int reps = 2;

	public static void main(String[] args) {

		for (int rep = 1; rep <= reps; rep++) {
			for (int i = 0; i < ns.length; i++) {
				int n = ns[i];
				for (int j = 0; j < sigmas.length; j++) {
					double sigma = sigmas[j];
					// Built outside the D loop, so all six D values for one sigma share a folder;
					// the output file names carry D, which keeps them apart.
					String resultsDir2 = resultsDir + "n" + n + "/sigma" + sigma + "/rep" + rep + "/";
					for (int k = 0; k < Ds.length; k++) {
						int D1 = Ds[k];
						for (int l = 0; l < maxNeighbours.length; l++) {
							int maxNeighbour = maxNeighbours[l];
							String T = "sampledData_output_n" + n + "_sigma" + sigma + "_burnin10000_m10000_r" + rep;

							int step;
							// Only n = 16 gets step 5; with ns holding just 20, every run here
							// uses 10.
							if (n == 16) {
								step = 5;
							}
							else {
								step = 10;
							}
							String[] argss = { "-verbose", "2", "-seed", "123456", "-dir", dir, "-dataset", T, "-rep",
									rep + "", "-n", n + "", "-sigma", sigma + "", " -maxNeighbours ",
									maxNeighbour + "", "-D", D1 + "", "-step", step + "", " -hasTrueModel", "true",
									"-resultsDir", resultsDir2 };

							TestScoringUndirectedGraphs.main(argss);
						}
					}
				}
			}
		}
	}
}
