/*
 * Builds a Markov network from a fixed random seed, factorizes it into pairwise factors, wraps
 * them in a factor graph, normalizes it, and prints the KL divergence of that graph against
 * itself.
 */
package machineLearning;

import java.util.Random;

import machineLearning.Graphs.Factor;
import machineLearning.Graphs.FactorGraph;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Factors;
import machineLearning.Utils.Metric;

public class Pruebas {

	public static void main(String[] args){
		//generate a random markov net
		//from it generate a pairwise factor graph
		Random r=new Random(1234);
		MarkovNet mn=new MarkovNet();
		mn.setEpsilon(1);
		// The fixed seed makes the structure and parameters repeat on every run.
		mn.generateRandomStructure_cardinality(10, r, 5, 2);
		mn.generateRandomParameters(r);
		Factor fs[]=Factors.factorizeToPairwise(mn);
		FactorGraph fss=new FactorGraph(fs);
		fss.nVar=5;
		fss.normalize();
		System.out.println(Metric.kLDivergence(5, fss, fss));
	}
    
}
