package machineLearning.independenceBased.ga;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Genetic algorithm implementation.
 */
public class GeneticAlgorithm {

  protected static final String POPULATION_SIZE = "populationSize";

  protected static final String ITERATIONS = "iterations";

  /**
   * Every chromosome must have exactly this many characters, because crossover and mutation loop
   * to this length rather than to the string's own length.
   */
  protected final int individualLenght;
  protected final double mutationProbability;
  protected final double crossOverProbability;
  
  /**
   * This generator is unseeded, so parent choice, crossover and mutation differ between runs even
   * when the fitness function is seeded.
   */
  protected final Random random = new Random();

  protected int populationSize;

  public int nPointsCrossOver = 5;

  /**
   * The number of consecutive generations with an unchanged best individual after which run
   * returns early.
   */
  public int endCondition = 1000;

  protected FitnessFunction fitnessFn;

  public CrossOverMode crossOverMode = CrossOverMode.UNIFORM;
  public SurviversSelection selectionMode = SurviversSelection.STEADY_STATE;
  public int steadyStateSurviversAmount = 10;

  public String bestFitnessEvolution = "";

  public Individual bestIndividual;

  public ParentsSelection parentSelectionMode = ParentsSelection.TOURNAMENT;

  public int tournamentK = 4;

  public long runtime = 0;

  public GeneticAlgorithm(int individualLength, double crossOverProbability, double mutationProbability,
    int populationSize, FitnessFunction fitnessFn) {
    individualLenght = individualLength;
    this.populationSize = populationSize;
    this.mutationProbability = mutationProbability;
    this.crossOverProbability = crossOverProbability;
    this.fitnessFn = fitnessFn;
    // This is checked only when the JVM runs with assertions enabled; crossOverProbability is not
    // checked.
    assert this.mutationProbability >= 0 && this.mutationProbability <= 1;
  }

  /**
   * Returns the best chromosome, and leaves per-generation statistics in bestFitnessEvolution and
   * elapsed milliseconds in runtime.
   */
  public String run(Set<String> populationStrings, FitnessFunction fitnessFn, int iterations) {
    long beginRuntime = new GregorianCalendar().getTimeInMillis();
    bestFitnessEvolution = "";
    bestIndividual = null;
    Population population = new Population(populationStrings, individualLenght, fitnessFn);
    int noEvolution = 0;
    for (int i = 0; i < iterations; i++) {
      // generate new population
      population = ga(population);
      // if population converged --> finish
      Individual better = population.get(0);
      // The first generation takes the else branch, which sets bestIndividual and counts that
      // generation as one without change.
      if (bestIndividual != null && !bestIndividual.equals(better)) {
        noEvolution = 0;
        bestIndividual = better;
      } else {
        // This is tested before incrementing, so the early return comes one generation after
        // endCondition counted ones, and that generation is not logged.
        if (noEvolution == endCondition) {
          runtime = new GregorianCalendar().getTimeInMillis() - beginRuntime;
          return bestIndividual.chromosome;
        }
        if (bestIndividual == null) {
          bestIndividual = better;
        }
        noEvolution++;
      }
      // Each generation adds one line: its index, the best fitness and the average fitness of the
      // population.
      bestFitnessEvolution +=
        i + " " + bestIndividual.fitnessValue + " " + population.getAvgFitness() + "\n";
    }
    runtime = new GregorianCalendar().getTimeInMillis() - beginRuntime;
    return bestIndividual.chromosome;
  }

  /**
   * Generates the new population.
   * 
   * @param population
   * @return
   */
  protected Population ga(Population population) {
    Population populationChilds = new Population();
    // Every slot yields at least one new child, so there are at least as many children as parents
    // and up to twice as many.
    for (int i = 0; i < population.size(); i++) {
      Individual x = null;
      Individual y = null;
      boolean notRepeatedChild = true;

      // Repeats while no child was made or the last child of the pair was a duplicate; each retry
      // picks new parents.
      while (notRepeatedChild) {
        boolean areTheSame = true;
        // The population needs at least two distinct individuals, or this loop never ends.
        while (areTheSame) {
          // select the father
          x = parentSelection(population, fitnessFn);
          // select the mother
          y = parentSelection(population, fitnessFn);
          if (!x.equals(y))
            areTheSame = false;
        }
        // make the mate
        Individual[] childs = reproduce(x, y);
        // add the child only if it is not already in the population or
        // among the childs
        for (int j = 0; j < childs.length; j++) {
          Individual child = childs[j];
          // then mutate the child
          if (random.nextDouble() <= mutationProbability) {
            child = mutate(child);
          }
          // Children never repeat a parent or each other, so survivor populations hold no
          // duplicates.
          if (population.contains(child) || populationChilds.contains(child)) {
            // the child is already in the population
            notRepeatedChild = true;

          } else {
            populationChilds.add(child);
            notRepeatedChild = false;
          }
        }
      }
    }

    // create the new population collecting survivors and parents
    population = selectIndividuals(population, populationChilds, fitnessFn);

    return population;
  }

  /**
   * Selects the parent.
   * 
   * @param population
   * @param fitnessFunction
   * @return
   */
  protected Individual parentSelection(Population population, FitnessFunction fitnessFunction) {
    if (parentSelectionMode == ParentsSelection.TOURNAMENT) {
      return tournamentSelection(population);
    } else if (parentSelectionMode == ParentsSelection.ROULETTE_WHEEL) {
      return rouletteWheelSelection(population);
    }
    // Any other mode falls back to tournament selection.
    return tournamentSelection(population);
  }


  /**
   * Roulette Wheel selection, assigns a proportional probability of becoming a parent, according to
   * the actual fitness value. It randomly generates a value and walks the population until it is
   * reached.
   * 
   * @param population
   * @return
   */
  protected Individual rouletteWheelSelection(Population population) {
    // Calculates the fitness sum
    double[] fValues = new double[population.size()];
    Individual[] popArray =
      population.individuals.toArray(new Individual[population.size()]);
    double totalFitness = 0;
    for (int i = 0; i < popArray.length; i++) {
      fValues[i] = popArray[i].fitnessValue;
      totalFitness += Math.abs(popArray[i].fitnessValue);
    }
    // This is the negated sum of absolute fitness values, so x below starts between this total and
    // 0.
    totalFitness *= -1;

    // Get a random number between 0 and totalFitness
    double x = random.nextDouble() * totalFitness;

    // Walk x to the corresponding value that will point the individual
    // to be selected for mate
    int idx = 0;
    // Each step adds the magnitude of a non-positive fitness, raising x toward zero; e.g.
    // fitnesses -2, -3, -5 with x = -6 give -4, -1, 4 and select the third. The bound uses
    // populationSize, which must not exceed the population's size.
    while (idx < populationSize && x < 0) {
      x -= popArray[idx].fitnessValue;
      idx++;
    }

    return popArray[idx - 1];
  }


  /**
   * Tournament selection (select random "k" individuals and just select the fitest).
   * 
   * @param population
   * @return
   */
  protected Individual tournamentSelection(Population population) {
    // Sorts the caller's population in place as a side effect.
    Collections.sort(population.individuals);
    
    // the whole sorted population participates in the tournament
    List<Individual> individualsForTournament = population.individuals.subList(0,
      (int) (population.size() * 1.0));
    Individual[] randomSelectedIndividuals = new Individual[tournamentK];
    for (int i = 0; i < tournamentK; i++) {
      // Sampling is with replacement, so one individual can fill several slots; tournamentK must
      // be at least 1.
      int individualIndex = random.nextInt(individualsForTournament.size());
      randomSelectedIndividuals[i] = individualsForTournament.get(individualIndex);
    }
    // sort (nlogn) and select the fittest
    Arrays.sort(randomSelectedIndividuals);
    Individual selected = randomSelectedIndividuals[0];
    return selected;
  }


  /**
   * Crowd Selection.
   */
  protected Individual crowdSelection(Population population) {
    // Samples the same way as tournamentSelection but leaves the population's order unchanged.
    Individual[] randomSelectedIndividuals = new Individual[tournamentK];
    for (int i = 0; i < tournamentK; i++) {
      int individualIndex = random.nextInt(population.size());
      randomSelectedIndividuals[i] = population.get(individualIndex);
    }
    // sort (nlogn)
    Arrays.sort(randomSelectedIndividuals);
    // select the 'best'
    Individual selected = randomSelectedIndividuals[0];
    return selected;
  }

  /**
   * Creates two mates.
   * 
   * @param x
   * @param y
   * @return
   */
  protected Individual[] reproduce(Individual x, Individual y) {
    if (random.nextDouble() < crossOverProbability) {
      if (crossOverMode == CrossOverMode.UNIFORM) {
        return uniformCrossOver(x, y);
      } else if (crossOverMode == CrossOverMode.N_POINTS) {
        return nPointsCrossOver(x, y);
      }
      return null;
    } else {
      // An empty array means this pair made no children; ga then picks new parents.
      return new Individual[0];
    }
  }

  /**
   * Uniform Cross Over.
   * 
   * @param x
   * @param y
   * @return
   */
  protected Individual[] uniformCrossOver(Individual x, Individual y) {
    char[] xChildChars = new char[x.chromosome.length()];
    char[] yChildChars = new char[y.chromosome.length()];

    for (int i = 0; i < individualLenght; i++) {
      double uniformCrossOverProbability = 0.5;
      // Each position swaps between the two children with probability 0.5.
      if (random.nextDouble() > uniformCrossOverProbability) {
        xChildChars[i] = y.chromosome.toCharArray()[i];
        yChildChars[i] = x.chromosome.toCharArray()[i];
      } else {
        xChildChars[i] = x.chromosome.toCharArray()[i];
        yChildChars[i] = y.chromosome.toCharArray()[i];
      }
    }
    // create and return the two childs
    Individual[] childs = new Individual[2];
    childs[0] = new Individual(new String(xChildChars), fitnessFn);
    childs[1] = new Individual(new String(yChildChars), fitnessFn);
    // while a created child is the same as a parent, mutate the childs
    while (childs[0].equals(x) || childs[0].equals(y) || childs[1].equals(x) || childs[1].equals(y)) {
      childs[0] = mutate(childs[0]);
      childs[1] = mutate(childs[1]);
    }

    return childs;
  }

  /**
   * N Points Cross over.
   * 
   * @param x
   * @param y
   * @return
   */
  protected Individual[] nPointsCrossOver(Individual x, Individual y) {
    char[] xChildChars = new char[x.chromosome.length()];
    char[] yChildChars = new char[x.chromosome.length()];
    // select the crossover points
    int[] randomCrossOverPoints = new int[nPointsCrossOver];
    for (int i = 0; i < nPointsCrossOver; i++) {
      // Points are drawn with replacement from 0 to individualLenght - 1 and then sorted.
      randomCrossOverPoints[i] = random.nextInt(individualLenght);
    }
    // sort them
    Arrays.sort(randomCrossOverPoints);
    int indexCurrentPointOfCrossOver = 0;
    int currentPointOfCrossOver = randomCrossOverPoints[indexCurrentPointOfCrossOver];
    // Starts in the swapped state, so segments alternate between swapped and kept; e.g. length 8
    // with points 2 and 5 swaps positions 0-1, keeps 2-4 and swaps 5-7.
    boolean isSwitching = true;
    // generate the new child
    for (int i = 0; i < individualLenght; i++) {
      // if we are in a point of crossing
      if (i == currentPointOfCrossOver) {
        // switch
        indexCurrentPointOfCrossOver++;
        if (indexCurrentPointOfCrossOver != nPointsCrossOver) {
          currentPointOfCrossOver = randomCrossOverPoints[indexCurrentPointOfCrossOver];
        } else {
          // go until the end
          currentPointOfCrossOver = individualLenght;
        }
        isSwitching = !(isSwitching);
      }
      if (isSwitching && i < currentPointOfCrossOver) {
        // put the mother's chars to the father
        xChildChars[i] = y.chromosome.toCharArray()[i];
        yChildChars[i] = x.chromosome.toCharArray()[i];
      } else {
        // keep each parent's own chars
        xChildChars[i] = x.chromosome.toCharArray()[i];
        yChildChars[i] = y.chromosome.toCharArray()[i];
      }
    }
    // create and return the two childs
    Individual[] childs = new Individual[2];
    childs[0] = new Individual(new String(xChildChars), fitnessFn);
    childs[1] = new Individual(new String(yChildChars), fitnessFn);
    // while a created child is the same as a parent, mutate the childs
    while (childs[0].equals(x) || childs[0].equals(y) || childs[1].equals(x) || childs[1].equals(y)) {
      childs[0] = mutate(childs[0]);
      childs[1] = mutate(childs[1]);
    }

    return childs;
  }

  /**
   * Mutates a individual.
   * 
   * @param individual
   * @return
   */
  protected Individual mutate(Individual individual) {
    char[] genes = new char[individual.chromosome.length()];
    for (int i = 0; i < individualLenght; i++) {
      if (random.nextDouble() < mutationProbability) {
        // Assumes a binary alphabet: '0' becomes '1' and any other character becomes '0'.
        genes[i] = individual.chromosome.toCharArray()[i] == '0' ? '1' : '0';
      } else {
        genes[i] = individual.chromosome.toCharArray()[i];
      }
    }
    // Builds a new Individual and leaves the argument unchanged.
    return new Individual(new String(genes), fitnessFn);
  }


  /**
   * Selects the individuals that will continue for the next generation, based on what selection
   * mode it is active.
   * 
   * @param population
   * @param populationChilds
   * @return
   */
  protected Population selectIndividuals(Population population, Population populationChilds,
    FitnessFunction fitnessFn) {
    if (selectionMode == SurviversSelection.STEADY_STATE) {
      return steadyStateSelection(population, populationChilds, fitnessFn);
    } else if (selectionMode == SurviversSelection.FITNESS_BASED) {
      return fitnessBasedSelection(population, populationChilds, fitnessFn);
    } else if (selectionMode == SurviversSelection.AGE_BASED) {
      return ageBasedSelection(populationChilds, fitnessFn);
    }
    return null;
  }


  /**
   * Steady State Selection method.
   * 
   * @param population
   * @param populationChilds
   * @return
   */
  protected Population steadyStateSelection(Population population, Population populationChilds,
    FitnessFunction fitnessFn) {
    // Overwrites any configured value with 40% of populationSize taken from the parents, e.g. 50
    // gives 20 parents and 30 children.
    steadyStateSurviversAmount = (int) (populationSize * 0.4);
    // get N(steadyStateSurviversAmount) individuals from the parents
    Collections.sort(population.individuals);
    List<Individual> sortedPopulation = population.subList(0, steadyStateSurviversAmount);
    // get the rest from the childs
    Collections.sort(populationChilds.individuals);
    // Needs at least populationSize minus the survivor count among the children.
    List<Individual> sortedPopulationChilds =
      populationChilds.subList(0, populationSize - steadyStateSurviversAmount);
    // create the new population adding the childs and parents
    List<Individual> newPopulation = new ArrayList<Individual>();
    newPopulation.addAll(sortedPopulation);
    newPopulation.addAll(sortedPopulationChilds);
    Collections.sort(newPopulation);

    return new Population(newPopulation);
  }

  /**
   * Fitness Based Selection, collects the best "populationSizes" since are a sorted mix of the
   * parents and the children.
   * 
   * @param population
   * @param populationChilds
   * @return
   */
  protected Population fitnessBasedSelection(Population population, Population populationChilds,
    FitnessFunction fitnessFn) {
    List<Individual> newPopulation = new ArrayList<Individual>();
    // parents
    newPopulation.addAll(population.individuals);
    // childs
    newPopulation.addAll(populationChilds.individuals);
    // Parents and children compete together, and only the first populationSize in sorted order
    // survive, so the combined total must reach populationSize.
    Collections.sort(newPopulation);
    // cut from 0 to populationSize
    return new Population(newPopulation.subList(0, populationSize));

  }

  /**
   * Only get the n(populationSize) best the childs to continue with the next population.
   * 
   * @param populationChilds
   * @return
   */
  protected Population ageBasedSelection(Population populationChilds, FitnessFunction fitnessFn) {
    // Parents are discarded, so there must be at least populationSize children.
    List<Individual> newPopulation = new ArrayList<Individual>(populationChilds.individuals);
    // sort the childs and keep only the best
    Collections.sort(newPopulation);
    return new Population(newPopulation.subList(0, populationSize));
  }
}
