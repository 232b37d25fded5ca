/*
 * Runs the landscape experiment for every combination of repetition, connectivity tau and row
 * count D (1 × 4 × 6 = 24 runs with these values). Each run builds a command-line argument array
 * and passes it to TestScoringUndirectedGraphs.main.
 */
package data.dataefficiency.closures.landscape;

public class MassiveExperimentIBMAPLandscape {

    private static String resultsDir = "/home/researcher/projects/IBMAP2012-PROJECT/results/IBMAP search space/";
    private static String dir = "/home/researcher/experiments/datasets/sampled/undirected/datasets/";
    
    private static int n = 6;
    
    private static int[] taus = {1,2,4,8};
    
    private static int[] Ds = {10,50,100,500,1000,5000};
    
    private static int reps = 1;
    
    public static void main(String[] args) {

		for (int rep = 1; rep <= reps; rep++) {
			for (int j = 0; j < taus.length; j++) {
				int tau = taus[j];
				// The results folder depends only on n, tau and rep, so all six D runs share it;
				// the output file names carry D and keep the runs apart.
				String resultsDir2 = resultsDir+"n"+n+"/tau" +tau+ "/rep"+rep+"/";
				
				for (int k = 0; k < Ds.length; k++) {
					int D = Ds[k];
					// The file name has no D, so every D in the inner loop reads the same file,
					// only a different number of rows.
					String T = "sampledData_n" + n + "_t"+ tau+"_E100_M500_R"+rep+".csv ";
					
					String [] argss = new String[]{
							"-verbose","2",
							"-seed","123456",
							"-dir",dir,
							"-dataset",T,
							"-rep",""+rep,
							"-n",""+n,
							"-tau",""+tau,
							"-D",""+D,
							" -hasTrueModel", "true",
							"-resultsDir",resultsDir2
					};		
					
					TestScoringUndirectedGraphs.main(argss);
				}
			}
		}
	}
}
