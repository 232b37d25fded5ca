/*
 * Builds a binary Markov network with random parameters on a given undirected graph and writes
 * Gibbs-sampled data from it to a text file. generateArtificialData draws the parameters,
 * optionally writes a header, then writes the sample batches. Without a header, the true structure
 * and parameters go to two sibling files through the private savers, which run after the
 * parameters are drawn.
 */
package data.models;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Random;
import java.util.logging.Level;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Utils;
import machineLearning.independenceBased.ibmaphc.Loggeable;

import mn.rep.UndirectedGraph;

public class GibbsSampler extends Loggeable {

	public void generateArtificialData(UGraphSimple uGraphSimple, String outputFileName, String firstLineDescribingModel, int D, int M, Random rand, boolean randomInit, int rep, boolean header) {


		////GENERATING M SAMPLES USING GIBBS sampling////
		
		logger.setLevel(Level.INFO);
		
		log("Generating new dataset: "+outputFileName);
		log("Description of the underlying model: "+firstLineDescribingModel);
		
		int n = uGraphSimple.n;
		int K = 100; //For writing every 100 samples
		int numValues = 2;
		MarkovNet MN = new MarkovNet( uGraphSimple);
		MN.generateRandomParameters(rand);
		
		if(header){
			Utils.writeStringToFile(firstLineDescribingModel+"\n", outputFileName, true, false);
			Utils.writeStringToFile(MN.toString()+"\n", outputFileName,  true, false);
			Utils.writeStringToFile("0", outputFileName,  true, false);
			for(int i=1; i<n; i++){
				Utils.writeStringToFile(","+i, outputFileName,  true, false);
			}
			Utils.writeStringToFile("\n", outputFileName,  true, false);
		}
		
		
		int i = 0;

		// One starting instance is drawn once, and the same object is passed to every batch call.
		FastInstance inst = MN.getRandomInstance( rand);
		// i advances by K, so the loop makes ceil(D/K) calls, each asking for K samples. D=5000
		// gives 50 calls, D=250 gives 3 (i=0,100,200), and D<=0 gives none.
		for(;i< D;i+=K){
			
			FastDataset sample=MN.gibbsSample(K, M, numValues, inst, rand, randomInit);
			Utils.writeStringToFile(sample.toARFF(true,","), outputFileName,  true, false);
		}
		if(!header){
			saveTrueGraph(outputFileName, MN);
			saveTrueParams(outputFileName, MN);
		}
	}

	/* Saves the theta vals of the underlying model   */
	private void saveTrueParams(String outputFileName, MarkovNet MN) {
		// The parameters go to the output name with .theta appended. A failure is only printed to
		// stderr, so the method still returns normally.
		String fileName = outputFileName+".theta";
		
		try {
			MN.writeParameters(fileName);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		
	}

	/* Saves the true graph of the underlying model    */
	private void saveTrueGraph(String outputFileName,	MarkovNet MN) {
		String fileName = outputFileName+".graph";
		
		
		UndirectedGraph graph = new UGraphSimple(MN).convertToUndirectedGraph();
		String graphFileContent = "";
		
		// Writes the adjacency matrix as 0/1 tokens, each followed by a space, and ends each row
		// with a space and a newline. A two-node graph with one edge gives "0 1  \n1 0  \n".
		for (int k=0; k<graph.adjMatrix.length; k++) {
			for (int l=0; l<graph.adjMatrix.length; l++) {
				graphFileContent+=graph.adjMatrix[k][l]?"1 ":"0 ";
			}
			graphFileContent += " \n";
		}
		try {
			// The writer opens with append false, so an existing .graph file is overwritten.
			// Errors are printed, not rethrown.
			FileWriter fstream = new FileWriter(fileName, false);
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(graphFileContent);
			out.close();
		} catch (Exception e) { //Catch exception if any
			System.err.println("Error: " + e.getMessage());
		}	
	}


}
