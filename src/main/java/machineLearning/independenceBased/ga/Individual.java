package machineLearning.independenceBased.ga;

/**
 * A chromosome and its fitness, evaluated once at construction. The natural order puts the
 * fittest first; equality is by chromosome.
 */
public class Individual implements Comparable<Individual> {

    public String chromosome;
    public double fitnessValue;

    public Individual(String chromosome, FitnessFunction fitnessFn) {
        this.chromosome = chromosome;
        this.fitnessValue = fitnessFn.getValue(chromosome);
    }

    public int compareTo(Individual individual) {
        return Double.compare(individual.fitnessValue, fitnessValue);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Individual && chromosome.equals(((Individual) o).chromosome);
    }

    @Override
    public int hashCode() {
        return chromosome.hashCode();
    }
}
