package moa.optimtools.algorithms.moa;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import machineLearning.Datasets.Attribute;
import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Datasets.Schema;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.MutualInformation;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.hiton.HHC;
import machineLearning.independenceBased.ibmaphc.IBMAPHC;

import moa.optimtools.algorithms.Algorithm;
import moa.optimtools.eautility.BPopulation;
import moa.optimtools.eautility.Population;
import moa.optimtools.eautility.Results;
import moa.optimtools.eautility.Solution;
import moa.optimtools.problems.FitnessFunction;

/**
 * MOA, an EDA with a Markov network model. Each generation it learns an undirected structure over
 * the ss best solutions, keeps at most maxNeighbours neighbours per variable (the edges of largest
 * cross entropy, i.e. mutual information, first), estimates each variable's probability given its
 * neighbours from those solutions (Laplace-smoothed), and replaces the other solutions but the
 * eliteSol best by new ones: each starts as a uniform crossover of two selected solutions (an
 * allele comes from the second with probability cr), then gets it Gibbs sweeps over the model.
 * structureType picks the structure: "ToFind" keeps the pairs whose mutual information exceeds
 * thresholdCoeff times its mean over all pairs; "ToFindHITON" is HHC's; "ToFindIBMAPHC-EMPTY" is
 * IBMAP-HC's from the empty graph (heuristic neighbours, blankets within maxNeighbours).
 */
public class MOAforIBMAP extends Algorithm<Boolean>
{
	private int solLength;
	private int popSize;
	private int ss;
	private double cr;
	private int it;
	private int maxGen;
	private int eliteSol;
	private boolean optFitKnown;
	private double optFit;
	private String structureType;
	private int maxNeighbours;
	private double thresholdCoeff;

	/**
	 * @param statType Edge statistic; only "CrossEntropy" is known.
	 * @throws IllegalArgumentException for an unknown structureType or statType.
	 */
	public MOAforIBMAP(FitnessFunction<Boolean> fitFunc, int solLength, int popSize, int ss, double cr, int it,
			int maxGen, int eliteSol, Random rand, boolean optFitKnown, double optFit, String structureType,
			String statType, int maxNeighbours, double thresholdCoeff)
	{
		if (!structureType.equals("ToFind") && !structureType.equals("ToFindHITON")
				&& !structureType.equals("ToFindIBMAPHC-EMPTY"))
		{
			throw new IllegalArgumentException("unknown structure type " + structureType);
		}
		if (!statType.equals("CrossEntropy"))
		{
			throw new IllegalArgumentException("unknown statistic " + statType);
		}
		this.fitFunc = fitFunc;
		this.solLength = solLength;
		this.popSize = popSize;
		this.ss = ss;
		this.cr = cr;
		this.it = it;
		this.maxGen = maxGen;
		this.eliteSol = eliteSol;
		this.rand = rand;
		this.optFitKnown = optFitKnown;
		this.optFit = optFit;
		this.structureType = structureType;
		this.maxNeighbours = maxNeighbours;
		this.thresholdCoeff = thresholdCoeff;
	}

	/**
	 * Runs until maxGen generations or, when optFitKnown, until optFit is reached; the results hold
	 * the best solution ever evaluated.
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
		while (g < maxGen && !(optFitKnown && bestFit >= optFit))
		{
			g++;
			int[][] data = new int[ss][solLength];
			for (int s=0; s<ss; s++)
			{
				for (int i=0; i<solLength; i++)
				{
					data[s][i] = pop.solutions[s].getAllele(i) ? 1 : 0;
				}
			}
			FastDataset ds = dataset(data);
			double[][] mi = mutualInformation(ds);
			int[][] nb = neighbours(learnStructure(ds, mi), mi);
			double[][] p = conditionals(data, nb);
			for (int s=eliteSol; s<popSize; s++)
			{
				sample(pop.solutions[s], data, nb, p);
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
		results = new Results(bestSol, bestFit, g, fitEval, optFit);
	}

	/**
	 * Mutual information of every pair of variables of ds (MutualInformation's test given the
	 * empty set).
	 */
	private double[][] mutualInformation(FastDataset ds)
	{
		MutualInformation test = new MutualInformation(ds);
		double[][] mi = new double[solLength][solLength];
		for (int i=0; i<solLength; i++)
		{
			for (int j=i+1; j<solLength; j++)
			{
				mi[i][j] = test.computeLogPValue(new TripletSets(i, j, new FastSet(solLength)));
				mi[j][i] = mi[i][j];
			}
		}
		return mi;
	}

	/** The selected solutions as a binary dataset. */
	private FastDataset dataset(int[][] data)
	{
		Schema schema = new Schema();
		for (int i=0; i<solLength; i++)
		{
			schema.addAttribute(new Attribute("" + i, i, 2));
		}
		FastDataset ds = new FastDataset("selected", schema);
		for (int[] row : data)
		{
			ds.addInstance(new FastInstance(row.clone()));
		}
		return ds;
	}

	/**
	 * The structure of structureType over ds.
	 */
	private boolean[][] learnStructure(FastDataset ds, double[][] mi)
	{
		boolean[][] adj = new boolean[solLength][solLength];
		if (structureType.equals("ToFind"))
		{
			double mean = 0;
			for (int i=0; i<solLength; i++)
			{
				for (int j=i+1; j<solLength; j++)
				{
					mean += mi[i][j];
				}
			}
			mean /= solLength * (solLength - 1) / 2.0;
			for (int i=0; i<solLength; i++)
			{
				for (int j=0; j<solLength; j++)
				{
					adj[i][j] = i != j && mi[i][j] > thresholdCoeff * mean;
				}
			}
			return adj;
		}
		UGraphSimple g;
		if (structureType.equals("ToFindHITON"))
		{
			HHC hhc = new HHC(solLength, new BayesianTest(ds));
			hhc.run();
			g = hhc.getOutputNetwork();
		}
		else
		{
			IBMAPHC ibmaphc = new IBMAPHC(Level.OFF, null);
			ibmaphc.initialStructure = IBMAPHC.INITIAL_STRUCTURE_EMPTY;
			ibmaphc.neighborsStrategy = IBMAPHC.NEIGHBORS_STRATEGY_HEURISTICS;
			ibmaphc.incrementalScoreComputing = true;
			ibmaphc.MN = maxNeighbours;
			ibmaphc.run(solLength, new BayesianTest(ds, true));
			g = ibmaphc.outputNetwork;
		}
		for (int i=0; i<solLength; i++)
		{
			for (int j=0; j<solLength; j++)
			{
				adj[i][j] = i != j && g.existEdge(i, j);
			}
		}
		return adj;
	}

	/**
	 * Neighbour lists of the edges of adj, taken by decreasing mutual information while both ends
	 * have fewer than maxNeighbours neighbours.
	 */
	private int[][] neighbours(boolean[][] adj, double[][] mi)
	{
		List<int[]> edges = new ArrayList<int[]>();
		for (int i=0; i<solLength; i++)
		{
			for (int j=i+1; j<solLength; j++)
			{
				if (adj[i][j] || adj[j][i])
				{
					edges.add(new int[]{i, j});
				}
			}
		}
		edges.sort((e, f) -> Double.compare(mi[f[0]][f[1]], mi[e[0]][e[1]]));
		List<List<Integer>> lists = new ArrayList<List<Integer>>();
		for (int i=0; i<solLength; i++)
		{
			lists.add(new ArrayList<Integer>());
		}
		for (int[] e : edges)
		{
			if (lists.get(e[0]).size() < maxNeighbours && lists.get(e[1]).size() < maxNeighbours)
			{
				lists.get(e[0]).add(e[1]);
				lists.get(e[1]).add(e[0]);
			}
		}
		int[][] nb = new int[solLength][];
		for (int i=0; i<solLength; i++)
		{
			nb[i] = lists.get(i).stream().mapToInt(Integer::intValue).toArray();
		}
		return nb;
	}

	/**
	 * p[i][c] = P(x_i = 1 | neighbours in configuration c), c having bit k for neighbour nb[i][k].
	 */
	private double[][] conditionals(int[][] data, int[][] nb)
	{
		double[][] p = new double[solLength][];
		for (int i=0; i<solLength; i++)
		{
			int[] ones = new int[1 << nb[i].length];
			int[] all = new int[ones.length];
			for (int[] row : data)
			{
				int c = config(row, nb[i]);
				all[c]++;
				ones[c] += row[i];
			}
			p[i] = new double[ones.length];
			for (int c=0; c<ones.length; c++)
			{
				p[i][c] = (ones[c] + 1.0) / (all[c] + 2.0);
			}
		}
		return p;
	}

	private static int config(int[] x, int[] vars)
	{
		int c = 0;
		for (int k=0; k<vars.length; k++)
		{
			c |= x[vars[k]] << k;
		}
		return c;
	}

	/**
	 * Overwrites sol with a crossover of two selected solutions followed by it Gibbs sweeps.
	 */
	private void sample(Solution<Boolean> sol, int[][] data, int[][] nb, double[][] p)
	{
		int[] a = data[rand.nextInt(ss)];
		int[] b = data[rand.nextInt(ss)];
		int[] x = new int[solLength];
		for (int i=0; i<solLength; i++)
		{
			x[i] = rand.nextDouble() < cr ? b[i] : a[i];
		}
		for (int sweep=0; sweep<it; sweep++)
		{
			for (int i=0; i<solLength; i++)
			{
				x[i] = rand.nextDouble() < p[i][config(x, nb[i])] ? 1 : 0;
			}
		}
		for (int i=0; i<solLength; i++)
		{
			sol.setAllele(i, x[i] == 1);
		}
	}
}
