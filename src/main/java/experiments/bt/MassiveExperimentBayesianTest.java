/*
 * Runs ExperimentBayesianTest.main once for each combination of dataset, sample size D and test
 * name. Every run uses fixed -X 2 -Y 1 -Z 4 flags and appends to one shared result file.
 */
package experiments.bt;

import java.io.IOException;

public class MassiveExperimentBayesianTest {
	
	private static String []datasets = {
		"/home/researcher/projects/current/researcher-phD/workspace/bayesianTest/data/sampledData_n12_t1_E100_M500.csv",
	};
	private static String []tests = {"bt2009","bt2013"};
	private static int[] Ds = {10,50,100,500,1000,5000,10000,20000};
	private static int firstLine=1;
	
	public static void main(String[] args)
	{
		for (String dataset : datasets)
		{
			for(int D : Ds)
			{
				for (String test : tests)
				{
					String[] args2 = {"-test",test,"-dataset",dataset,"-D",""+D,"-X","2","-Y","1","-Z","4",
										"-o","/home/researcher/projects/current/researcher-phD/workspace/bayesianTest/data/result2.data",
										"-firstLine","1"};
					try 
					{
						ExperimentBayesianTest.main(args2);
					} catch (IOException e) 
					{
						// An IOException only prints its stack trace, so the remaining
						// combinations still run.
						e.printStackTrace();
					}				
				}				
			}
			
		}
		
	}
	
}
