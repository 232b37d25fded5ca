/*
 * Runs a grid of score-landscape experiments by building one command-line argument array per
 * combination of scoring mode, repetition, connectivity, row count and neighbour limit, and
 * passing it to TestScoringUndirectedGraphs.main. The static arrays hold the grid. The nested
 * loops in main walk it with the scoring mode outermost and the neighbour limit innermost, running
 * each combination once, one after another on the calling thread, and printing its arguments
 * before the run.
 */
package scoring.test.random;

import java.util.Arrays;

public class MassiveExperimentIBMAPLandscape {

    // ======== P A R A M E T E R S ======== //
    private static String resultsDir = "/home/exampleuser/projects/current/CS-IBMAP/exps/landscapeCCvsFI/";
    private static String dir = "/home/exampleuser/experiments/datasets/sampled/undirected/datasets/";
    private static int n = 12;  //variables
    private static int[] taus = new int[]{1, 2, 4};    //average connectivity
    /**
     * Each value becomes one -D run, so with three taus, three Ds and one maxNeighbours value
     * every repetition gives nine runs per scoring mode.
     */
    private static int[] Ds = new int[]{1000, 100, 10};   //number of rows read from dataset
    private static int[] maxNeighbours = new int[]{50,};   // maximum number of neighbours to consider in Hamming distance K-th class
    private static int reps = 1;    //Number of repetitions
    private static Integer step = 1;    //when larger than 1 then sample landscape
    //following could accept as many values as desired
    private static String[] scoringModes = new String[]{
        "fi",};

    // ======== MASSIVE EXPERIMENT ======== //
    public static void main(String[] args) {
        for (String scoringMode : scoringModes) {
            for (int rep = 1; rep <= reps; rep++) {
                for (int i = 0; i < taus.length; i++) {
                    int tau = taus[i];
                    // Results are grouped by domain size only; for example n=12 appends "n12/",
                    // and every tau writes into that same folder.
                    String resultsDir2 = resultsDir + "n" + n + "/";

                    for (int j = 0; j < Ds.length; j++) {
                        int D = Ds[j];
                        for (int k = 0; k < maxNeighbours.length; k++) {
                            int maxNeighbour = maxNeighbours[k];
                            // Only n, tau and rep go into the file name: n=12, tau=2, rep=1 gives
                            // sampledData_n12_t2_E100_M500_R1.csv, so the D and maxNeighbour loops
                            // reread the same file with different settings.
                            String T = "sampledData_n" + n + "_t" + tau + "_E100_M500_R" + rep + ".csv ";
                            // Flags and values alternate, and numbers become strings by
                            // concatenation with "".
                            String[] argss = new String[]{
                                "-verbose", "2",
                                "-seed", "123456",
                                "-dir", dir,
                                "-dataset", T,
                                "-rep", rep + "",
                                "-n", n + "",
                                "-tau", tau + "",
                                " -maxNeighbours ", maxNeighbour + "",
                                "-D", D + "",
                                "-step", step + "",
                                " -hasTrueModel", "true",
                                "-resultsDir", resultsDir2,
                                "-scoringMode", scoringMode
                            };
                            System.out.println("------------");
                            System.out.println(Arrays.toString(argss));
                            System.out.println("------------");
                            // The array is non-empty, so the callee's built-in default argument
                            // string is not used.
                            TestScoringUndirectedGraphs.main(argss);
                        }
                    }
                }
            }
        }
    }
}
