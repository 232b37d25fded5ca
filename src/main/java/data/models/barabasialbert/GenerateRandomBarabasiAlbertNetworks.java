/*
 * Reads optional graph sizes from the command line, then for each epsilon and repetition generates
 * a Barabasi-Albert graph and samples a dataset from it with GibbsSampler. The CSV file name
 * encodes the settings. The static fields hold the defaults, which main may overwrite before the
 * loops start.
 */
package data.models.barabasialbert;

import data.models.GenerateRandomNetworks;
import data.models.GibbsSampler;

import java.io.File;
import java.util.Random;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;

public class GenerateRandomBarabasiAlbertNetworks {
	private static String outputDir = "/home/user1/experiments/datasets/sampled/undirected/datasets/scalefree/";

	/* Generation params: */
	private static int steps = 10; //default = 10
	private static int startNodes = 4;//default = 4
	private static int attachedNodesPerStep =4; //tau, default = 4
	private static boolean allowParalell = false; //default = false
	private static double[] epsilons = {1};
	private static int repetitions = 1;
	static long seed = 123456;
	//Data components:
	static int D = 5000;
	static int M = 500;
	static boolean randomInit = false;
	private static boolean header = false; //flag to append header


	public static void main(String[] args) {
		//Set attributes given from the command line
		for(int i=0; i<args.length; i+=2){
			if( args[i].equals("-startNodes"))
				startNodes = new Integer(args[i+1]);
			if( args[i].equals("-steps") )
				steps = new Integer(args[i+1]);
			if( args[i].equals("-tau") )
				attachedNodesPerStep = new Integer(args[i+1]);
		}


		//Create container dir
		new File(outputDir).mkdir();

		for(double epsilon: epsilons){
			// The file name and description encode epsilon as an int percent, so epsilon 1 gives
			// E100.
			MarkovNet.epsilon = epsilon;
			for(int rep = 1; rep<= repetitions; rep++){	
				//Set filename
				String outputFile = outputDir+"sampledData_BarabasiAlbert_n"+(startNodes+steps)+"_t"+attachedNodesPerStep+"_E"+(int)(MarkovNet.epsilon*100)+"_M"+M+"_R"+rep+".csv";			
				String firstLineDescribingModel = "Barabasi-Albert random model, start nodes: "+startNodes+", steps: "+steps+", attached nodes per step: "+attachedNodesPerStep+", E:"+(int)(MarkovNet.epsilon*100)+", M: "+M+", R"+rep+".csv";
				
				// The seed comes from the file name's hash, so the same settings give the same
				// Random stream on every run. This replaces the static default seed.
				seed = outputFile.hashCode();
				Random r =new Random(seed);

				//Create the graph topologies
				UGraphSimple uGraphSimpleBarabasiAlbert = GenerateRandomNetworks.barabasiAlbert(steps, startNodes, attachedNodesPerStep, allowParalell, r);

				//Generate data from the network just created
				new GibbsSampler().generateArtificialData(uGraphSimpleBarabasiAlbert,  outputFile,  firstLineDescribingModel,  D,  M,  r, randomInit, rep, header );

			}
		}

	}

}
