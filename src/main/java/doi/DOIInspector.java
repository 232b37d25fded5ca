/*
 * Builds a dataset with one row per undirected graph on n vertices, where each value says whether
 * a triplet of that graph's closure is separated (0) or not (1). It writes the rows as
 * comma-separated text, then learns a structure from them with GSMN and a chi-square test. All of
 * this runs in the constructor, in that order.
 */
package doi;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.List;

import machineLearning.Datasets.Attribute;
import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Datasets.Schema;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTest;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.VertexSeparation;
import machineLearning.independenceBased.chiSquare;
import machineLearning.independenceBased.gsmn.GSMN;

public class DOIInspector {
	public int step = 1;
	private FastDataset dataset;
	private int[] binaryValues = {0,1};
	
	private static String outputDir = "/home/user/experiments/datasets/doi/";
	
	public DOIInspector(int n){
		// One bit per possible undirected edge, so n=3 gives 3*2/2 = 3 slots; with every bit set,
		// getAllSubsets supplies the edge sets, and each one becomes a graph below.
		final FastSet set = new FastSet(n*(n-1)/2);
		set.setAlltoOne();
		List<FastSet> subsets = set.getAllSubsets();
		
		Schema schema = new Schema("schema"+n);
		
		for(int i=0; i<n*(n-1); i++){
			Attribute attribute = new Attribute(""+i, i, n*(n-1));
			schema.addAttribute(attribute);
		}
		
		dataset = new FastDataset("sampled_"+n,schema);
		
		for(FastSet bitset : subsets){
			UGraphSimple g = new UGraphSimple(bitset, n);
			List<TripletSets> closure = g.getClosure();
			VertexSeparation vs = new VertexSeparation(g);
			vs.data = this.dataset;
			int[] values = new int[closure.size()];
			int i=0;
			for(TripletSets triplet : closure){
				boolean ind = vs.independentInTrueModel(triplet);
				// 0 marks a triplet the graph separates, 1 one it does not.
				values[i++] = ind ? 0:1;
			}
			FastInstance instance = new FastInstance(values);
			instance.schema = schema;
			dataset.addInstance(instance);
		}
		
		
		String outputFile = outputDir + "DataIndependences_n"+n;
		try
		{
		    // Create output file
			FileWriter fstream = new FileWriter(outputFile, false);
		    BufferedWriter out = new BufferedWriter(fstream);
		    
		    // The header lists indices 0 to n*(n-1)-1 (0..5 for n=3) and the file is overwritten;
		    // a write failure is only printed to stderr, so learning still runs.
		    out.write("0");
		    for(int i=1; i<n*(n-1);i++)out.write(","+i);
		    out.write("\n");
		    for(FastInstance instance : dataset.instances)
		    	out.write(instance.toARFF(",")+"\n");
		    out.close();
		}
		//Catch exception if any
		catch (Exception e){
			System.err.println("Error: " + e.getMessage());
		}
		
		
		// The test reads the in-memory dataset, not the written file.
		IndependenceTest indTest = new chiSquare(dataset);
		GSMN gsmn = new GSMN(indTest);
		gsmn.run();
		System.out.println(gsmn.getOutputNetwork());		
		
	}
	
	
	public static void main(String[] args) {
		DOIInspector o = new DOIInspector(3);
		

	}

}
