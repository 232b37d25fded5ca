/*
 * Scores a candidate undirected graph, given as a bit string, with an IBMAP full-independence
 * score and exposes the test counts behind that score. IBMAPGA uses generateRandomIndividual to
 * build its starting population and hands this object to GeneticAlgorithm as the fitness function.
 */
package machineLearning.independenceBased.ga;

import java.util.Random;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.independenceBased.IndependenceTestOnData;

import scoring.IBMAPFullIndependence;

public class IBMAPFitnessFunction implements FitnessFunction {

    public int numberOfTests;
    public int weightedNumberOfTests;
    private int n;
    public IBMAPFullIndependence ibmapScore;
    private Random random; 

    public IBMAPFitnessFunction(int n, FastDataset dataset, IndependenceTestOnData statisticalTest, long seed) {
        this.n = n;
        this.ibmapScore = new IBMAPFullIndependence(n, statisticalTest);
        this.random = new Random(seed);
        this.numberOfTests = 0;
        this.weightedNumberOfTests = 0;
    }
    
    @Override
    public double getValue(String individual) {
        UGraphSimple gsmnGraph=null;
        try {
            gsmnGraph = new UGraphSimple(individual, n);
        } catch (Exception e) {
            e.printStackTrace();
        }
        double score = ibmapScore.computeScore(gsmnGraph);
        // The counters are overwritten, not summed, so they hold the totals reported by ibmapScore
        // after the latest call.
        this.numberOfTests = ibmapScore.numberOfTests;
        this.weightedNumberOfTests = ibmapScore.weightedNumberOfTests;
        return score;
    }
    
    public String generateRandomIndividual(){
        // One bit per unordered pair of the n variables, e.g. n = 4 gives 4*3/2 = 6 bits; a fixed
        // seed repeats the same strings across runs.
        int individualLength = n*(n-1)/2;
        String ind = "";
        for(int i=0;i<individualLength;i++){
            int bit = random.nextInt(2);
            ind += bit;
        }
        return ind;
    }


    
}
