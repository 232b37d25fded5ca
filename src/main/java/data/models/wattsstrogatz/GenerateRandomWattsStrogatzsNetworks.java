/*
 * Generates synthetic datasets from Watts-Strogatz small-world graphs for every combination of the
 * n, k, p and epsilon arrays, with ten repetitions each, which gives 1×1×4×1×10 = 40 files with
 * the values set here. For each combination it builds a file name, seeds a Random from that name,
 * builds the graph, and hands the same generator to the Gibbs sampler, which writes the CSV.
 */
package data.models.wattsstrogatz;

import data.models.GenerateRandomNetworks;
import data.models.GibbsSampler;

import java.util.Random;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;

public class GenerateRandomWattsStrogatzsNetworks {

	private static String outputDir = "/home/researcher/experiments/datasets/sampled/undirected/smallworlds/";	
	private static int[] ns = {75};	
	private static int[] ks = {2};
	private static double[] ps = {0.1, 0.3, 0.6, 0.9};
	private static double[] epsilons = {1.0};
	
	private static int repetitions = 10;
	
	static long seed = 123456;
	static int D = 3000;
	static int M = 500;
	
	static boolean randomInit = false;
	
	private static boolean header = true;
	
	public static void main(String[] args) {
		
		for (int n: ns) {
			for (int k: ks) {
				for (double p: ps) {	
					for (double epsilon: epsilons) {
						// MarkovNet.epsilon is a static field, so it is set once per epsilon value
						// and holds for every repetition below. The E tag in the names is
						// (int)(epsilon*100), so 1.0 gives E100.
						MarkovNet.epsilon = epsilon;
						
						for (int rep=1; rep<=repetitions; rep++) {
													
							String outputFile = outputDir 
									+ "sampledData_WattsStrogatz_n"+n
									+ "_k"+k
									+ "_p"+p
									+ "_E"+((int)(MarkovNet.epsilon*100))
									+ "_M"+M 
									+ "_R"+(rep)
									+ ".csv";
							
							String firstLineDescribingModel = "Watts-Strogatz random model, n"+n
											+ ", k"+k
											+ ", p"+p
											+ ", E"+((int)(MarkovNet.epsilon*100))
											+", M"+M
											+", R"+(rep)
											+ ".csv";						
							
							// The seed depends only on the output file name, so rerunning
							// regenerates the same graph and data for that file. The one Random
							// feeds the graph first and the sampler second, so swapping those
							// calls changes both results.
							seed = outputFile.hashCode();
							
							Random r = new Random(seed);
							
							// Generate	WattsStrogatz network
							UGraphSimple uGraphSimpleWattsStrogatz = GenerateRandomNetworks.wattsStrogatz(n, k, p, r);
							
							//Generate datasets
							GibbsSampler gibbsSampler = new GibbsSampler();
							
							gibbsSampler.generateArtificialData(
									uGraphSimpleWattsStrogatz,
									outputFile,
									firstLineDescribingModel,
									D, M, r, randomInit, rep, header);
						}
					}
				}	
			}			
		}
	}
}
