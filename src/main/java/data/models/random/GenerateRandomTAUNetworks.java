package data.models.random;

import data.models.GibbsSampler;

import java.io.File;
import java.util.Random;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;

public class GenerateRandomTAUNetworks {
	private static String outputDir = "/home/user/foo";
	private static int n = 5;
	private static int tau = 4;
	private static double epsilons[] = {1.0};
	private static int rep = 1;
	static long seed = 123456;
	static int D = 100;
	static int M = 500;
	static boolean randomInit = false;
	static boolean header = false;

	/**
	 * This is the data-generating entry point; main runs it when given arguments.
	 */
	public static void main2(String[] args) {
		for(int i = 0 ; i < args.length ; i++){
			if(args[i].equals("-n")){
				n = new Integer(args[i+1]);
			}else if(args[i].equals("-tau")){
				tau = new Integer(args[i+1]);
			}else if(args[i].equals("-D")){
				D = new Integer(args[i+1]);
			}else if(args[i].equals("-rep")){
				rep = new Integer(args[i+1]);
			}else if(args[i].equals("-outputDir")){
				outputDir = args[i+1];
			}else if(args[i].equals("-header")){
				header = new Boolean(args[i+1]);
			}

		}

		for(double epsilon : epsilons){
			MarkovNet.epsilon = epsilon;
			String outputFile = outputDir+File.separator+
					"sampledData_n"+n+
					"_t"+tau+
					"_E"+(int)(MarkovNet.epsilon*100)+
					"_M"+M+
					"_R"+rep+".csv";
			String firstLineDescribingModel = "random model, n"+n+", tau"+tau+
					", E"+(int)(MarkovNet.epsilon*100)+
					", M"+M+
					", R"+rep+".csv";
			// Seeded from the file name hash, so identical names give identical structures and
			// samples.
			seed = outputFile.hashCode();
			Random r = new Random(seed);
			MarkovNet MN = new MarkovNet();
			// The expression tau*n/2 uses integer division. The defaults n=5, tau=4 give 10, while
			// n=5, tau=3 would give 7.
			MN.generateRandomStructure_cardinality(tau*n/2, r , n, 2);
			GibbsSampler GS = new GibbsSampler();
			GS.generateArtificialData(new UGraphSimple( MN ), outputFile, firstLineDescribingModel, D, M, r, randomInit, rep, header);
		}	
	}
	
	/**
	 * Seeds come from the file names R1 to R10, hashed as in main2. The structure size still comes
	 * from the static n and tau fields. With arguments, main runs main2 on them instead.
	 */
	public static void main(String[] args) {
		if(args.length > 0){
			main2(args);
			return;
		}
		// Prints the random structures obtained from the seeds of ten output file names
		for(int i = 1 ; i<= 10 ; i++){
				String outputFile = outputDir+File.separator+
						"sampledData_n"+n+
						"_t"+tau+
						"_E"+(int)(MarkovNet.epsilon*100)+
						"_M"+M+
						"_R"+i+".csv";
				seed = outputFile.hashCode();
				Random r = new Random(seed);
				MarkovNet MN = new MarkovNet();
				MN.generateRandomStructure_cardinality(tau*n/2, r , n, 2);
				System.out.println("i: "+i+"\n"+new UGraphSimple( MN ));
		}
	}

}
