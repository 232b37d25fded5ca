/*
 * Runs ExperimentIBMAP once for each combination of dataset, D and algorithm, always with the
 * Bayesian test at threshold 0.5 and a fixed first data line.
 */
package experiments.ibmap;

public class MassiveExperimentIBMAP {

	private static String[] datasets = {"sampledData_n12_t1_E0_M500_R1.csv"};

	private static String[] algs = {"ibmaphc"};
	
    private static int Ds[] = {10};

	private static int firstLine = 19;
	
	private static String dir = "/home/user/experiments/datasets/sampled/undirected/datasets";
    
	public static void main(String args[]) {
		for (String dataset : datasets) {
			for (int D : Ds) {
				for (String alg : algs) {
					String[] runArgs = {"-alg", alg,
				            "-dataset", dataset,
				            "-dir", dir,
				            "-D", "" + D,
				            "-o", "/home/user/projects/current/thesis/workspace/bayesianTest/data",
				            "-firstLine", "" + firstLine,
				            "-test", "bt", 
				            "-threshold", "0.5"};
					// Each call resets ExperimentIBMAP's static settings through the flags; an
					// IOException inside it exits the process, so the remaining combinations do
					// not run.
					ExperimentIBMAP.main(runArgs);
				}
			}
		}
	}
}
