/*
 * Samples datasets from a single Watts-Strogatz configuration taken from the command line.
 * Optional -epsilon, -n, -k and -p flags override the static defaults. Each repetition then builds
 * a graph seeded from its file name, prints the seed and the graph, and writes a CSV with no
 * header through the Gibbs sampler. The statics are shared by parseArguments and main, so parsing
 * must finish before the loop reads them.
 */
package data.models.wattsstrogatz;

import data.models.GenerateRandomNetworks;
import data.models.GibbsSampler;

import java.util.Random;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;

public class GenerateRandomWattsStrogatzsNetworksSimple {

	private static String outputDir = "/home/researcher/experiments/datasets/sampled/undirected/smallworlds/";	
	
	static double epsilon = 1.0;
	static int n = 100;
	static int k = 2;
	static double p = 0.1;
	
	static int repetitions = 10;
	
	static long seed = 123456;
	static int D = 10000;
	static int M = 500;
	
	static boolean randomInit = false;
	
	private static boolean header = false;
	
	public static void main(String[] args) {
		
		MarkovNet.epsilon = epsilon;
		
		parseArguments(args);
		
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
			
			// Seeding from the file name makes each repetition reproducible. With the defaults,
			// rep 1 seeds from sampledData_WattsStrogatz_n100_k2_p0.1_E100_M500_R1.csv under
			// outputDir, and each later repetition changes only the R tag.
			seed = outputFile.hashCode();
			
			Random r = new Random(seed);
			
			System.out.println("Seed: "+seed);
			
			// Generate WattsStrogatz network
			UGraphSimple uGraphSimpleWattsStrogatz = GenerateRandomNetworks.wattsStrogatz(n, k, p, r);
			
			System.out.println("generated graph: \n"+uGraphSimpleWattsStrogatz.toString());
			
			//Generate datasets
			GibbsSampler gibbsSampler = new GibbsSampler();
			
			gibbsSampler.generateArtificialData(
					uGraphSimpleWattsStrogatz,
					outputFile,
					firstLineDescribingModel,
					D, M, r, randomInit, rep, header);
		}
	}
	
	/**
	 * Reads flag/value pairs two at a time. An unknown flag is skipped together with the value
	 * after it. A value that is not a number throws NumberFormatException. A recognised flag in
	 * last position with no value after it throws ArrayIndexOutOfBoundsException.
	 */
	private static void parseArguments(String[] args) {
		
		if (args.length != 0) {
			for (int i=0; i < args.length; i+=2) {	
				if (args[i].equals("-epsilon")) {
					epsilon = new Double(args[i+1]);
					MarkovNet.epsilon = epsilon;	
				}
				if (args[i].equals("-n")) {
					n = new Integer(args[i+1]);
				}
				if (args[i].equals("-k")) {
					k = new Integer(args[i+1]);
				}
				if (args[i].equals("-p")) {
					p = new Double(args[i+1]);
				}
			}
		} else {
			String[] args2 = {"-epsilon", ""+epsilon, 
					"-n", ""+n, 
					"-k", ""+k, 
					"-p", ""+p};
			args = args2;
		}
	}
}
