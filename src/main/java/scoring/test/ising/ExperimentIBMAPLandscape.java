/*
 * Runs one batch of landscape experiments on Ising data by building argument arrays and handing
 * each to scoring.test.random.TestScoringUndirectedGraphs.main. The command line first replaces
 * the n, tau, D and step defaults. One call is then made per repetition and per maxNeighbours
 * entry, with the dataset name and results folder built from n, tau and rep.
 */
package scoring.test.ising;

public class ExperimentIBMAPLandscape {
	private static String resultsDir = "/home/user1/projects/IBMAP2012-PROJECT/results/IBMAP search space/ising/";

	private static String dir = "/home/user1/experiments/datasets/sampled/undirected/ising/";

	private static int n = 50;

	private static int tau = 1;

	private static int[] maxNeighbours = { 5 };

	private static int reps = 1;

	private static Integer D = 10;

	private static Integer step = 5;

	public static void main(String[] args) {

		// expected arguments: -n <n> -tau <tau> -D <D> -step <step>
		if (args.length != 0 && args[0].equals("-n") && args[2].equals("-tau") && args[4].equals("-D")
				&& args[6].equals("-step")) {
			// Needs at least eight arguments in exactly this order, with the values at indexes 1,
			// 3, 5 and 7.
			n = new Integer(args[1]);
			tau = new Integer(args[3]);
			D = new Integer(args[5]);
			step = new Integer(args[7]);
		}
		else {
			// Any other layout, including an empty argument list, stops here, so the n, tau, D and
			// step defaults above are always replaced before use.
			throw new RuntimeException("");
		}

		for (int rep = 1; rep <= reps; rep++) {
			// For example n=50, tau=1, rep=1 appends "n50/tau1/rep1/" to the base results folder.
			String resultsDir2 = resultsDir + "n" + n + "/tau" + tau + "/rep" + rep + "/";
			for (int l = 0; l < maxNeighbours.length; l++) {
				int maxNeighbour = maxNeighbours[l];
				String T = "sampledData_n" + n + "_t" + tau + "_E100_M500_R" + rep + ".csv ";

				String[] argss = { "-verbose", "2", "-seed", "123456", "-dir", dir, "-dataset", T, "-rep", rep + "",
						"-n", n + "", "-tau", tau + "", " -maxNeighbours ", maxNeighbour + "", "-D", D + "",
						"-step", step + "", " -hasTrueModel", "true", "-resultsDir", resultsDir2 };

				scoring.test.random.TestScoringUndirectedGraphs.main(argss);
			}
		}
	}
}
