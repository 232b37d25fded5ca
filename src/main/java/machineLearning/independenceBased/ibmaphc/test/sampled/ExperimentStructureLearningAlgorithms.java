package machineLearning.independenceBased.ibmaphc.test.sampled;

/**
 * This class runs a batch of experiments over sampled datasets. <br/>
 * <b><i>This class uses machineLearning.independenceBased.ibmaphc.test.sampled.TestStructureLearningAlgorithms<br/>
 * as an example, but can be chosen any other algorithm in that experiment to run.</b></i>
 */
public class ExperimentStructureLearningAlgorithms
{
	private static String dir = "/home/researcher/projects/ibmap-project/datageneration/";

	private static int[] ns = {30};
	private static int[] taus = {1};
	/**
	 * One n, one tau, four D values and rep = 10 give 40 runs in sequence.
	 */
	private static int[] Ds = {25, 50, 100, 200};
	private static int rep = 10;
	
	
	public static void main(String[] args) 
	{				
		for(int i = 0; i < ns.length; i++)
		{
			int n = ns[i];
			for( int j = 0; j < taus.length; j++ )
			{
				int tau = taus[j];
				for( int k = 0; k < Ds.length; k++ )
				{
					int D = Ds[k];
					for( int l = 1; l <= rep; l++ )
					{
						// The index l, from 1 to rep, reaches the run only through the file name.
						// -repetition always receives rep.
						String T = "sampledData_n"+n+"_t"+tau+"_E100_M500_R" + l + ".csv ";
						String[] argss = new String[] {
							"-verbose", "2", "-seed", "123456", 
							"-dir", dir, 
							"-dataset", T, 
							"-repetition", rep + "",
							" -n ", n + "", 
							" -tau ", tau + "", 
							" -D ", D + "", 
							" -hasTrueModel", "true"
						};
						
						// main exits the JVM on any failure, which ends the rest of this batch.
						TestStructureLearningAlgorithms.main(argss);
					}
				}
			}
		}
	}
}
