/*
 * Reads an Ising instance from text and scores a boolean spin assignment by summing each lattice
 * edge's weight, taken positive when both spins match and negative otherwise. Parsing must come
 * first, since evaluation reads the lattice and weights.
 */
package moa.optimtools.problems.ising2d;

import moa.optimtools.eautility.Solution;
import moa.optimtools.problems.FitnessFunction;

public class Ising2d extends FitnessFunction<Boolean>
{
	private int numberVars;
	private int dim;
	private int neigh;
	private int width;
	private int[][] lattice;
	public int [][] solutionIndependenceStructure;
	private double[][] inter;
	public int optFit;

	private void createLattice(int neigh,int dim) {
		// Slots per variable are 2^neigh times dim, for example neigh=1 and dim=2 give 4, and
		// lattice adds one leading column for the neighbour count.
		int neighbors_x = (int) Math.pow(2,neigh)*dim;
		lattice = new int[numberVars][neighbors_x+1];
		this.solutionIndependenceStructure = new int[numberVars][neighbors_x];
		inter = new double[numberVars][neighbors_x];
	}

	public Ising2d(String ss)
	{
		readAndInitilaiseIsing2D(ss);
	}
	public void readAndInitilaiseIsing2D(String ss)
	{
		String [] lineArray= ss.split("\n");
		String [] tmpArray;
		tmpArray = lineArray[0].split("\\s");
		optFit = Integer.parseInt(tmpArray[0]);
		tmpArray = lineArray[1].split("\\s");
		numberVars = Integer.parseInt(tmpArray[0]);
		tmpArray = lineArray[2].split("\\s");
		dim = Integer.parseInt(tmpArray[0]);
		tmpArray = lineArray[3].split("\\s");
		neigh = Integer.parseInt(tmpArray[0]);
		tmpArray = lineArray[4].split("\\s");
		width = Integer.parseInt(tmpArray[0]);
		createLattice(neigh,dim);
		for (int i=0;i<numberVars; i++)
		{
			// Each variable line holds its neighbour count k, then k neighbour indices, then k
			// weights, so weight j sits at token j+1+k.
			tmpArray = lineArray[i+5].split("\\s");
			lattice[i][0] = Integer.parseInt(tmpArray[0]);
			for (int j=0;j<lattice[i][0]; j++)
			{
				lattice[i][j+1]=Integer.parseInt(tmpArray[j+1]);
				this.solutionIndependenceStructure[i][j]=Integer.parseInt(tmpArray[j+1]);

			}
			for (int j=0;j<lattice[i][0]; j++)
				inter[i][j]=Double.parseDouble(tmpArray[j+1+lattice[i][0]]);

		}
	}

	public double evalfunc(Boolean[] x) {
		int auxeq;
		double sum=0;
		for (int i=0;i<numberVars; i++)
			if (lattice[i][0]>0)
				for (int j=1; j<=lattice[i][0]; j++)
					if (i<lattice[i][j]) 
					{
						if (x[i]==x[lattice[i][j]]) auxeq=1; else auxeq=-1; 
						sum+=auxeq*inter[i][j-1];
					}

		return sum;
	}

	@Override
	public double returnFit(Solution<Boolean> sol, int length, int curIter)
	{
		return evalfunc(sol.getAlleles());
	}

}
