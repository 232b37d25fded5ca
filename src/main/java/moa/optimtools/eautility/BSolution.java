package moa.optimtools.eautility;

import java.util.Random;

/**
 * An EDA individual.  This is the boolean version, so true and false is the indiviaul's alleles.
 *
 */
public class BSolution extends Solution<Boolean>
{
	
	/**
	 * Each allele is an independent fair coin flip. Fitness is not set here.
	 */
	public BSolution(int length, Random rand)
	{
		this.length=length;
		alleles = new Boolean[length];
		for (int i=0; i<this.length; i++)
		{
			alleles[i] = rand.nextBoolean();
		}
	}
	
	/**
	 * Allocates a new array, so changing the copy's alleles leaves sol untouched. Boolean objects
	 * cannot change, so sharing the elements does not link the two.
	 */
	public BSolution(Solution<Boolean> sol)
	{
		this.length=sol.length;
		alleles=new Boolean[length];
		for (int i=0; i<length; i++)
		{
			alleles[i]=sol.alleles[i];
		}
		this.fitness = sol.fitness;
	}
	
	/**
	 * Mutates a solution.
	 * @param mp The probability of mutation for each allele.
	 * @param rand Random number generator object.
	 */
	public void mutate(double mp, Random rand)
	{
		// Each allele flips with probability mp: 0 changes nothing, 1 flips every allele. Fitness
		// is not updated, so the solution needs re-evaluating.
		for (int i=0; i<this.getLength(); i++)
		{
			if (rand.nextDouble()<mp)
			{
				this.alleles[i]=!this.alleles[i];
			}
		}
	}
	
	/**
	 * Flips the allele at the given position.
	 */
	public void mutateAllele(int pos, Random rand)
	{
		// rand is not used; the flip is deterministic.
		alleles[pos]=(!alleles[pos]);
	}
	
	/**
	 * Initialize new solution for BSolution
	 * @param len Number of alleles a solution has
	 * @param rand Random number generator.
	 */
	public void randSolution(int len, Random rand)
	{
		// Replaces the array, so the length may change, but the old fitness is kept.
		this.length=len;
		this.alleles=new Boolean[this.length];
		for (int i=0; i<length; i++)
		{
			this.alleles[i]=rand.nextBoolean();
		}
	}
	
	/**
	 * Samples a solution from a probability vector.  The length of the probability vector should match up to
	 * the number of alleles a boolean solution has.  Keep in mind the probability vector has probability for each 
	 * alleles (numbers from 0 to 1) while the boolean solution's alleles are t or f (rather than 0 or 1) so you 
	 * can store probabilitys in a double or the allele in a boolean/char/etc.
	 * @param pv Probability vector.
	 * @param rand Random number generator.
	 */
	public void sample(double[] pv, Random rand)
	{
		// pv needs at least length entries. Allele i becomes true with probability pv[i], so 0.25
		// gives true about one time in four. Since nextDouble is below 1, pv[i] of 0 always gives
		// false and 1 always gives true.
		for (int i=0; i<this.length; i++)
		{
			if (rand.nextDouble()<pv[i])
			{
				this.alleles[i]=true;
			}
			else
			{
				this.alleles[i]=false;
			}
		}
	}

	@Override
	public String toString() 
	{
		// Example output: "101\t->\t2.0".
		String retString = "";
		for (int i=0; i<length; i++)
		{
			if (alleles[i])
			{
				retString += "1";
			}
			else
			{
				retString += "0";
			}
			
		}
		retString += "\t->\t" + fitness;
		return retString;
	}
	
	/**
	 * print() prints the allele of the solution.  toString() is more flexible as it passes a string
	 * that can be stored and printed as the user sees fit but really they both do similar things.  
	 */
	public void print()
	{
		System.out.println(toString());
	}

}
