/*
 * Reads each dataset named on the command line and, for every pair of variables x < y, runs
 * independence tests of x and y given each conditioning set that PowerSet builds from the other
 * variables, for sizes 0 through MN. Each triplet is scored by a Bayesian test, a proportional
 * Bayesian test and a chi-square test at thresholds 0.05 and 0.01. Each scored triplet is appended
 * as one space-separated line to outputFile. main must finish parsing flags and seeding the
 * inherited random field before runExperiment starts, since runExperiment reads the static fields
 * that main sets.
 */
package experiments.bt;

import data.Dataset;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Random;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.BayesianTestProportional;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.chiSquare;
import machineLearning.independenceBased.pFact;

import utils.PowerSet;

public class ExperimentWithTestsRealData extends Experiment2 
{
	//Parameters 
	private static  int seed = 123456; 
	private static  String outputFile = "/home/researcher/projects/current/CS-IBMAP/exps/bt/real/output.csv";//default
	private static List<String> datasetNames;
	/**
	 * Largest conditioning-set size tried; the size loop runs k = 0..MN inclusive.
	 */
	private static int MN = 2;

	public static void main(String[] args) throws IOException
	{
		
		// runExperiment iterates datasetNames, which is only assigned when -dataset appears. Flags
		// that take a value read args[i+1], and that value is then also checked against the flag
		// names on the next pass.
		for(int i=0;i<args.length;i++)
		{
			if(args[i].equals("-dataset"))
			{
				datasetNames = new ArrayList<String>();
				int dIndex=i+1;
				// Takes every following argument up to the first one starting with '-', and the
				// last argument is always taken.
				while(dIndex < args.length && (!args[dIndex].startsWith("-") || dIndex == args.length-1))
				{
					datasetNames.add(args[dIndex]);
					dIndex++;
				}
			}
			else if (args[i].equals("-o"))
			{
				outputFile = args[i+1];
			}
			else if(args[i].equals("-seed"))
			{
				// A non-numeric value throws NumberFormatException out of main before any dataset
				// is read.
				seed = new Integer(args[i+1]);
			}
			else if(args[i].equals("-MN"))
			{
				MN = new Integer(args[i+1]);
			}
		}
		
		// Rebuilds the inherited random field from seed, so runs with the same seed start from the
		// same generator state.
		random = new Random(seed);
		runExperiment();		
	}

	private static void runExperiment()
	{
		for (String datasetName: datasetNames)
		{
			try 
			{
				FastDataset fastDataset = new FastDataset(datasetName);
				fastDataset.readAllWSchema(datasetName,',');
				// The variable count comes from the first instance, so an empty dataset throws
				// here; the catch below then skips that dataset and moves on to the next.
				int n = fastDataset.getInstance(0).size();

				Dataset dataset2013 = new Dataset(fastDataset.instances.size(),Dataset.getUniformDomainSizes(n,2));
				for(FastInstance f : fastDataset.instances)
				{
					dataset2013.addExample(f.getValues2());
				}

				for(int x = 0; x < n; x++)
				{
					for(int y = x+1; y < n; y++)
					{
						int blanketSize = MN;
						// v marks every variable except x and y, which is the pool that
						// conditioning sets are drawn from.
						BitSet v = new BitSet(n);
						for (int j = 0;j < n; j++)
						{
							v.set(j,true);
						}
						v.set(x,false);
						v.set(y,false);

						//find conditioning sets
						for (int k = 0;k < blanketSize + 1; k++)
						{
							// If PowerSet yields the k-element subsets of v, then n = 4 and MN = 2
							// give four conditioning sets for the pair (0,1): {}, {2}, {3} and
							// {2,3}.
							PowerSet pset = new PowerSet(v, k);
							for(BitSet si : pset)
							{ 
								FastSet fastX = new FastSet(n); fastX.add(x);
								FastSet fastY = new FastSet(n); fastY.add(y);
								FastSet fastZ = new FastSet(n); List<Integer> listZ = new ArrayList<Integer>();
								// Standard BitSet scan over the set bits, copying each chosen
								// variable index into the conditioning set Z.
								for (int j=si.nextSetBit(0); j>=0; j=si.nextSetBit(j+1)) 
								{
									fastZ.add(j); listZ.add(j);
								}
								TripletSets triplet = new TripletSets(fastX, fastY, fastZ);

								//=================================================================
								//----------------Bayesian-Test------------------
								//=================================================================
								//obtain the likelihoods
								BayesianTest bt2009 = new BayesianTest(fastDataset,false);
								// New test objects are built for each triplet, so no test state
								// carries over from one triplet to the next.
								double[] loglikelihoodsBT2009 = bt2009.log_likelihoods(triplet);
								//obtain probabilities from likelihoods
							    double[] logprobsBT2009 = bt2009.logProbs(loglikelihoodsBT2009);
								//obtain the truth value of independence from prior 
							    boolean tvBT2009_1 = bt2009.independent(logprobsBT2009);
							    
							  
							    //=================================================================
								//----------------Bayesian-Test-Proportional------------------
								//=================================================================
								//obtain the likelihoods
								BayesianTestProportional btp2009 = new BayesianTestProportional(fastDataset,false);
								double[] loglikelihoodsBTP2009 = btp2009.log_likelihoods(triplet);
								//obtain probabilities from likelihoods
							    double[] logprobsBTP2009 = btp2009.logProbs(loglikelihoodsBTP2009);
								//obtain the truth value of independence from prior 
							    boolean tvBTP2009_1 = btp2009.independent(logprobsBTP2009);
							    
							    //=================================================================
								//---------------------chi-square-independence-test------------------
								//=================================================================
								chiSquare chi = new chiSquare(fastDataset);
								
								// The same chiSquare object is reused, so the threshold must be
								// set before each independent call. The 0.01 result below
								// overwrites pf after the 0.05 values have been read.
								chi.setThreshold(0.05);
								pFact pf = chi.independent(triplet);
								double logPvalueChi = pf.logpvalue();
								boolean tvChi = pf.truth_value;
								
								chi.setThreshold(0.01);
								pf = chi.independent(triplet);
								double logPvalueChi_001 = pf.logpvalue();
								boolean tvChi_001 = pf.truth_value;
							    			    
							    //save output data
							    saveResults(datasetName, MN, triplet, logprobsBT2009, tvBT2009_1, logprobsBTP2009, tvBTP2009_1, logPvalueChi, tvChi,logPvalueChi_001, tvChi_001);
							}
						}
					}
				}

			}
			catch(Exception e)
			{
				// An exception ends only the current dataset; the outer loop continues with the
				// next name.
				e.printStackTrace();
			}

		}

	}

	/**
	 * Opens the output file in append mode on every call, so results accumulate across runs. The
	 * column order follows the parameter order, and each log-probability array must hold at least
	 * two entries.
	 */
	private static void saveResults(String datasetName, int MN, TripletSets triplet, double[] logprobsBT2009, boolean tvBT2009_1, double[] logprobsBTP2009, boolean tvBTP2009_1, double logPvalueChi, boolean tvChi, double logPvalueChi_001, boolean tvChi_001)
	{
		try
		{
			FileWriter fstream;
			fstream = new FileWriter(outputFile, true);//false to delete
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(datasetName+" "+MN+" "+triplet.toString()+" "+logprobsBT2009[0]+" "+logprobsBT2009[1]+" "+tvBT2009_1+" "+logprobsBTP2009[0]+" "+logprobsBTP2009[1]+" "+tvBTP2009_1+" "+logPvalueChi+" "+tvChi+" "+logPvalueChi_001+" "+tvChi_001);
			out.write("\n");
			out.close();
			
			// header.txt in the working directory is overwritten on every call and describes the
			// columns written above.
			fstream = new FileWriter("header.txt", false);//false to delete
			out = new BufferedWriter(fstream);
			out.write("# String datasetName, int MN, TripletSets triplet, double logprobsBT2009[0], double logprobsBT2009[1], boolean tvBT2009_1,"
					+ "double logprobsBTP2009[0], double logprobsBTP2009[1], boolean tvBTP2009_1,"
					+ "double logPvalueChi_005, boolean tvChi_005,"
					+ "double logPvalueChi_001, boolean tvChi_001");
			out.write("\n");
			out.close();
		}
		catch (Exception e)
		{
			System.err.println("Error: " + e.getMessage());
		}
	}

	/**
	 * Empty body, so the inherited per-iteration step does nothing here; all the work runs from
	 * main.
	 */
	@Override
	protected void computeValuesForIteration()throws IllegalAccessException {}
}
