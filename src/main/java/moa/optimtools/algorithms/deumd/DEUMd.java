package moa.optimtools.algorithms.deumd;

import java.util.Random;

import moa.optimtools.algorithms.Algorithm;
import moa.optimtools.eautility.BPopulation;
import moa.optimtools.eautility.Population;
import moa.optimtools.eautility.Results;
import moa.optimtools.eautility.Solution;
import moa.optimtools.problems.FitnessFunction;

/**
 * DEUMd, an EDA with a univariate Markov network model. Each generation it fits
 * ln f(x) = c + sum_i a_i x_i, with x_i = +1 for true and -1 for false, to the ss best solutions
 * by least squares, then samples the non-elite solutions from the Gibbs distribution of that model
 * at inverse temperature g*tc (g the generation): each allele is true with probability
 * 1 / (1 + exp(-2 g tc a_i)). Fitness must be positive.
 */
public class DEUMd extends Algorithm<Boolean>
{
	/**
	 * Ridge on the a_i (not on c) in the normal equations, so that fewer solutions than unknowns
	 * still give a solution: then the one with the smallest a, c taking the mean of ln f.
	 */
	private static final double RIDGE = 1e-6;

	private int solLength;
	private int popSize;
	private int ss;
	private double tc;
	private int maxGen;
	private int eliteSol;
	private boolean optFitnessKnown;
	private double optFitness;

	/**
	 * @param ss Number of best solutions the model is fitted to.
	 * @param tc Temperature coefficient.
	 * @param eliteSol Number of best solutions kept from one generation to the next.
	 * @param optFitnessKnown Whether to stop once optFitness is reached.
	 */
	public DEUMd(FitnessFunction<Boolean> fitFunc, int solLength, int popSize, int ss, double tc, int maxGen,
			int eliteSol, Random rand, boolean optFitnessKnown, double optFitness)
	{
		this.fitFunc = fitFunc;
		this.solLength = solLength;
		this.popSize = popSize;
		this.ss = ss;
		this.tc = tc;
		this.maxGen = maxGen;
		this.eliteSol = eliteSol;
		this.rand = rand;
		this.optFitnessKnown = optFitnessKnown;
		this.optFitness = optFitness;
	}

	/**
	 * Runs until maxGen generations or, when the optimum is known, until it is reached; the results
	 * hold the best solution ever evaluated.
	 */
	@Override
	public void runAlgorithm() throws Exception
	{
		Population<Boolean> pop = new BPopulation(popSize, solLength, rand);
		pop.evaluate(fitFunc, 0, 0);
		int fitEval = popSize;
		pop.sort();
		String bestSol = pop.solutions[0].toString();
		double bestFit = pop.solutions[0].getFitness();
		int g = 0;
		while (g < maxGen && !(optFitnessKnown && bestFit >= optFitness))
		{
			g++;
			double[] a = fitModel(pop.solutions);
			double[] pv = new double[solLength];
			for (int i=0; i<solLength; i++)
			{
				pv[i] = 1 / (1 + Math.exp(-2 * g * tc * a[i + 1]));
			}
			for (int i=eliteSol; i<popSize; i++)
			{
				pop.solutions[i].sample(pv, rand);
			}
			pop.evaluate(fitFunc, g, eliteSol);
			fitEval += popSize - eliteSol;
			pop.sort();
			if (pop.solutions[0].getFitness() > bestFit)
			{
				bestSol = pop.solutions[0].toString();
				bestFit = pop.solutions[0].getFitness();
			}
		}
		results = new Results(bestSol, bestFit, g, fitEval, optFitness);
	}

	/**
	 * Least-squares fit of ln f over the first ss (sorted, so the best) solutions.
	 * @return {c, a_0, ..., a_{solLength-1}}
	 */
	private double[] fitModel(Solution<Boolean>[] sols)
	{
		int m = solLength + 1;
		double[][] ata = new double[m][m + 1]; // normal equations, right-hand side in column m
		double[] row = new double[m];
		row[0] = 1;
		for (int s=0; s<ss; s++)
		{
			for (int i=0; i<solLength; i++)
			{
				row[i + 1] = sols[s].getAllele(i) ? 1 : -1;
			}
			double lnF = Math.log(sols[s].getFitness());
			for (int i=0; i<m; i++)
			{
				for (int j=0; j<m; j++)
				{
					ata[i][j] += row[i] * row[j];
				}
				ata[i][m] += row[i] * lnF;
			}
		}
		for (int i=1; i<m; i++)
		{
			ata[i][i] += RIDGE;
		}
		return solve(ata);
	}

	/**
	 * Gaussian elimination with partial pivoting of the augmented system a (m rows, m+1 columns).
	 */
	private static double[] solve(double[][] a)
	{
		int m = a.length;
		for (int c=0; c<m; c++)
		{
			int p = c;
			for (int r=c+1; r<m; r++)
			{
				if (Math.abs(a[r][c]) > Math.abs(a[p][c]))
				{
					p = r;
				}
			}
			double[] t = a[c];
			a[c] = a[p];
			a[p] = t;
			for (int r=c+1; r<m; r++)
			{
				double f = a[r][c] / a[c][c];
				for (int k=c; k<=m; k++)
				{
					a[r][k] -= f * a[c][k];
				}
			}
		}
		double[] x = new double[m];
		for (int r=m-1; r>=0; r--)
		{
			double s = a[r][m];
			for (int k=r+1; k<m; k++)
			{
				s -= a[r][k] * x[k];
			}
			x[r] = s / a[r][r];
		}
		return x;
	}
}
