/*
 * Deterministic crowding step for the genetic algorithm: individuals are paired in order, each
 * pair reproduces, each child may mutate, and each child is matched to the parent whose fitness it
 * is closest to. A child takes a parent's place only if its fitness is strictly higher, and the
 * population is sorted afterwards.
 */
package machineLearning.independenceBased.ga;

import java.util.Collections;

public class DCrowding extends GeneticAlgorithm {

	public DCrowding(int individualLength, double crossOverProbability, 
			double mutationProbability, int populationSize,
			FitnessFunction fitnessFn) {
		super(individualLength, crossOverProbability, mutationProbability,
				populationSize, fitnessFn);
	}

	@Override
	protected Population ga(Population population){
		Individual x = null;
		Individual y = null;

		// Steps by two and reads i+1; with an odd size the last individual has no partner and is
		// kept as it is.
		for (int i = 0; i + 1 < population.size(); i += 2) {
			x = population.get(i);
			y = population.get(i + 1);

			// Replacement is attempted only when reproduction yields exactly two children.
			Individual[] result = reproduce(x, y);

			if (result.length == 2){
				// mutate
				for (int j = 0; j < result.length; j++) {
					Individual child = result[j];
					if (random.nextDouble() <= mutationProbability) {
						result[j] = mutate(child);
					}
				}

				boolean nearH1P1 = false;
				boolean nearH1P2 = false;
				boolean nearH2P1 = false;
				boolean nearH2P2 = false;

				// A tie in distance sends the first child to x, while the tie below sends the
				// second child to y, so equal distances pair them one to one.
				if (cmp(result[0],x) < cmp(result[0],y)) {
					nearH1P1 = true;
				}
				else if(cmp(result[0],x) > cmp(result[0],y)){
					nearH1P2 = true;
				}
				else if(cmp(result[0],x) == cmp(result[0],y)) {  
					nearH1P1 = true;
				}

				if (cmp(result[1],x) < cmp(result[1],y)) {
					nearH2P1 = true;
				}
				else if(cmp(result[1],x) > cmp(result[1],y)){
					nearH2P2 = true;
				}
				else if (cmp(result[1],x) == cmp(result[1],y)) {   
					nearH2P2 = true;
				}

				// Each child faces its own parent; e.g. x=4, y=8, children 5 and 7: 5 is 1 from x,
				// 7 is 1 from y, so 5 replaces x and 7 does not beat y.
				if (nearH1P1 && nearH2P2) {
					if (result[0].fitnessValue > x.fitnessValue) {
						population.replace(x, result[0]);
					}

					if (result[1].fitnessValue > y.fitnessValue) {
						population.replace(y, result[1]);
					}
				}

				if (nearH2P1 && nearH1P2) {
					if (result[1].fitnessValue > x.fitnessValue) {
						population.replace(x, result[1]);
					}

					if (result[0].fitnessValue > y.fitnessValue) {
						population.replace(y, result[0]);
					}
				}

				// When both children are nearest x, y is left unchanged. x goes to the one child
				// that beats it, or, if both beat it, to the one with the smaller fitness gap; on
				// an equal gap nothing changes.
				if (nearH1P1 && nearH2P1) {
					if(result[0].fitnessValue > x.fitnessValue && result[1].fitnessValue < x.fitnessValue){
						population.replace(x, result[0]);
					}
					else 
						if(result[0].fitnessValue < x.fitnessValue && result[1].fitnessValue > x.fitnessValue){
							population.replace(x, result[1]);
						}
						else if(result[0].fitnessValue > x.fitnessValue && result[1].fitnessValue > x.fitnessValue){
							if(cmp(result[0], x) < cmp(result[1], x)){ 
								population.replace(x, result[0]);
							}
							else if(cmp(result[0], x) > cmp(result[1], x)){
								population.replace(x, result[1]);
							}
						}
				}

				if(nearH1P2 && nearH2P2){
					if(result[0].fitnessValue > y.fitnessValue && result[1].fitnessValue < y.fitnessValue){
						population.replace(y, result[0]);
					}
					else 
						if(result[0].fitnessValue < y.fitnessValue && result[1].fitnessValue > y.fitnessValue){
							population.replace(y, result[1]);
						}
						else if(result[0].fitnessValue > y.fitnessValue && result[1].fitnessValue > y.fitnessValue){
							if(cmp(result[0], y) < cmp(result[1], y)){
								population.replace(y, result[0]);
							}
							else if(cmp(result[0], y) > cmp(result[1], y)){
								population.replace(y, result[1]);
							}
						}
				}
			}
		}
		Collections.sort(population.individuals);
		return population;
	}
	
	/**
	 * Absolute fitness difference, e.g. 3.0 and 5.5 give 2.5.
	 */
	private double cmp(Individual child, Individual parent) {
		if(child.fitnessValue < parent.fitnessValue){
			return parent.fitnessValue - child.fitnessValue;
		}
		else{
			return child.fitnessValue - parent.fitnessValue;
		}
	}

}
