/*
 * Learns an undirected graph over n variables by running GeneticAlgorithm over bit strings scored
 * by IBMAPFitnessFunction. run builds the fitness function from the given independence test, draws
 * a random starting population, configures the algorithm, and after it finishes stores the winning
 * graph, its score and the fitness function's test counts. Runtime is measured between initRuntime
 * and endRuntime from the Loggeable base.
 */
package machineLearning.independenceBased.ga;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.ibmaphc.Loggeable;

public class IBMAPGA extends Loggeable {

    public int n;
    public UGraphSimple outputNetwork;
    /**
     * Static, so every instance and every fitness function built by run share this seed and
     * reproduce the same starting population.
     */
    public static long seed = 123456;
    private Random random;
    private IndependenceTestOnData iT;
    public int populationSize = 50;
    public double mutationProbability = 0.7;
    public double crossOverProbability = 0.9;
    public int iterations=200;
    public double bestScore;
    public int numberOfTests;
    public int weightedNumberOfTests;


    public IBMAPGA(Level level, MarkovNet trueNet) {
        this.logger.setLevel(level);
        this.random = new Random(seed);
    }

    public void run(int n, IndependenceTestOnData iT) {
        
        this.initRuntime();
        this.iT = iT;
        this.n = n;
        // Equals the number of unordered variable pairs, matching the strings
        // generateRandomIndividual produces.
        int individualLength = n * (n - 1) / 2;
        Set<Character> chromosomeChars = new HashSet<Character>(Arrays.asList('0', '1'));
        IBMAPFitnessFunction fitnessFn = new IBMAPFitnessFunction(n, iT.data(), iT, seed);
        GeneticAlgorithm ga = new GeneticAlgorithm(individualLength, crossOverProbability, mutationProbability, populationSize, fitnessFn);
        // Duplicate random strings collapse in the set, so the starting population can hold fewer
        // than populationSize strings.
        Set<String> population = generateRandomPopulation(fitnessFn);

        ga.crossOverMode = CrossOverMode.UNIFORM;
        ga.parentSelectionMode = ParentsSelection.TOURNAMENT;
        ga.tournamentK = 10;
        ga.selectionMode = SurviversSelection.STEADY_STATE;
        ga.steadyStateSurviversAmount = 10;


        // Replaces the STEADY_STATE mode set above, so survivors are the best populationSize of
        // parents and children combined.
        ga.selectionMode = SurviversSelection.FITNESS_BASED;

        String solution = ga.run(population, fitnessFn, iterations);
        // Read after the run, so these reflect the fitness function's last scoring call.
        this.numberOfTests = fitnessFn.numberOfTests;
        this.weightedNumberOfTests = fitnessFn.weightedNumberOfTests;
        this.outputNetwork = new UGraphSimple(solution, n);
        // The fitness of the same individual whose chromosome became outputNetwork.
        this.bestScore = ga.bestIndividual.fitnessValue;
        this.endRuntime();
    }

    private Set<String> generateRandomPopulation(IBMAPFitnessFunction fitnessFn) {
        Set<String> population = new HashSet<String>();

        for (int i = 0; i < populationSize; i++) {
            population.add(fitnessFn.generateRandomIndividual());
        }

        return population;
    }

}
