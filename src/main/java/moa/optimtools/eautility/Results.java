package moa.optimtools.eautility;

/**
 * Outcome of one optimizer run. A run found the optimum when getOptFitness() equals
 * getBestSolFitness().
 */
public class Results
{
	private String bestSol;
	private double bestSolFitness;
	private int generations;
	private int fitEval;
	private double optFitness;

	/**
	 * @param bestSol The best solution, as text.
	 * @param fitEval Number of fitness evaluations made.
	 * @param optFitness The optimum given to the optimizer.
	 */
	public Results(String bestSol, double bestSolFitness, int generations, int fitEval, double optFitness)
	{
		this.bestSol = bestSol;
		this.bestSolFitness = bestSolFitness;
		this.generations = generations;
		this.fitEval = fitEval;
		this.optFitness = optFitness;
	}

	public double getBestSolFitness()
	{
		return bestSolFitness;
	}

	public int getFitEval()
	{
		return fitEval;
	}

	public double getOptFitness()
	{
		return optFitness;
	}

	@Override
	public String toString()
	{
		return "Best solution: " + bestSol + "\nBest fitness: " + bestSolFitness + " (optimum " + optFitness
				+ (optFitness == bestSolFitness ? ", found" : ", not found") + ")\nGenerations: " + generations
				+ "\nFitness evaluations: " + fitEval;
	}
}
