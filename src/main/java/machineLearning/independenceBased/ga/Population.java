package machineLearning.independenceBased.ga;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The individuals of one generation, in a list that the algorithms sort in place. */
public class Population {

    public List<Individual> individuals = new ArrayList<Individual>();

    public Population() {
    }

    /** A copy of the given individuals (callers pass subList views). */
    public Population(List<Individual> individuals) {
        this.individuals.addAll(individuals);
    }

    /** One individual per chromosome, each of individualLength genes. */
    public Population(Set<String> chromosomes, int individualLength, FitnessFunction fitnessFn) {
        for (String chromosome : chromosomes) {
            individuals.add(new Individual(chromosome, fitnessFn));
        }
    }

    public Individual get(int i) {
        return individuals.get(i);
    }

    public int size() {
        return individuals.size();
    }

    public boolean contains(Individual individual) {
        return individuals.contains(individual);
    }

    public void add(Individual individual) {
        individuals.add(individual);
    }

    /** A view of individuals from (inclusive) to to (exclusive). */
    public List<Individual> subList(int from, int to) {
        return individuals.subList(from, to);
    }

    public double getAvgFitness() {
        double sum = 0;
        for (Individual individual : individuals) {
            sum += individual.fitnessValue;
        }
        return sum / individuals.size();
    }

    /** Puts neu at the position of old. */
    public void replace(Individual old, Individual neu) {
        individuals.set(individuals.indexOf(old), neu);
    }
}
