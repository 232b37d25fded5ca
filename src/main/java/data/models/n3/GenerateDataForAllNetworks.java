/*
 * Generates Gibbs-sampled binary datasets for every undirected structure over n variables,
 * repeated reps times. For each repetition it sets the global MarkovNet epsilon, derives an output
 * name and a seeded generator from it, then builds a network for each enumerated graph and passes
 * that graph, the name and the shared generator to the sampler.
 */
package data.models.n3;

import data.models.GibbsSampler;

import java.io.File;
import java.util.List;
import java.util.Random;

import machineLearning.Datasets.Attribute;
import machineLearning.Datasets.Schema;
import machineLearning.Graphs.GraphRVar;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;

import mn.rep.UndirectedGraph;

public class GenerateDataForAllNetworks {
	private static String outputDir = "/home/user/foo";
	private static int n = 4;
	private static int reps = 10;
	static int D = 10000;
	static int M = 500;
	private static double epsilon = 1.0;
	static boolean randomInit = false;
	static boolean header = false;

	public static void main(String[] args) {
		// Each recognised flag takes the following argument as its value; unknown arguments are
		// skipped, and reps, M and epsilon keep their defaults.
		for(int i = 0 ; i < args.length ; i++){
			if(args[i].equals("-n")){
				n = new Integer(args[i+1]);
			}else if(args[i].equals("-D")){
				D = new Integer(args[i+1]);
			}else if(args[i].equals("-outputDir")){
				outputDir = args[i+1];
			}else if(args[i].equals("-header")){
				header = new Boolean(args[i+1]);
			}
		}
		for(int rep = 1 ; rep <= reps ; rep++){
				MarkovNet.epsilon = epsilon;
				String outputFile = outputDir+File.separator+
						"sampledData_n"+n+
						"_E"+(int)(MarkovNet.epsilon*100)+"_M"+M+"_R"+rep+".csv";
				String firstLineDescribingModel = "random model, n"+n+", E"+(int)(MarkovNet.epsilon*100)+
						", M"+M+", R"+rep+".csv";
				// Seeding from the name's hashCode makes each repetition reproducible for the same
				// directory and parameters.
				int seed = outputFile.hashCode();
				Random r = new Random(seed);
				// Samples data from every possible structure over n variables
				List<UndirectedGraph> allPossibleGraphs = UndirectedGraph.getAllPossibleGraphs(n);
				for(UndirectedGraph g : allPossibleGraphs){
					System.out.println(g+"");
					MarkovNet MN = new MarkovNet();
					Schema schema = new Schema();
					for (int i = 0; i < n; i++) {
						Attribute attr = new Attribute(i+"", i, 2);
						schema.addAttribute(attr);
						GraphRVar nn = new GraphRVar(attr);
						MN.addNode(nn);
					}
					UGraphSimple ugs = new UGraphSimple(MN);
					// Only pairs with i<j are checked, so each undirected edge is added once.
					for (int i = 0; i < n-1; i++) {
						for (int j = i+1; j < n; j++) {
							if(g.existEdge(i, j)){
								ugs.addEdge(i, j);
							}
						}
					}
					GibbsSampler GS = new GibbsSampler();
					GS.generateArtificialData(ugs, outputFile, firstLineDescribingModel, D, M, r, randomInit, rep, header);
				}
		}
	}

}
