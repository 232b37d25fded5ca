/*
 * Runs a data-efficiency experiment on one dataset. For each training size in Ds it loads the
 * dataset and a reference network, learns a structure with GSMN and then with HHC, scores each
 * learned graph against the reference, and appends one row per size to a raw results file. main
 * must receive -dataset and -outputDir before anything else runs, because run reads the static
 * dataset field and saveRawResults reads outputDir. The three result matrices share one layout: a
 * row per size, with columns 0 to 7 holding D, Hamming distance, F-measure, runtime, false
 * positives, false negatives, precision and recall.
 */
package data.dataefficiency.ising;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Calendar;

import machineLearning.Datasets.FastDataset;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.chiSquare;
import machineLearning.independenceBased.gsmn.GSMN;
import machineLearning.independenceBased.hiton.HHC;

public class TestDataEfficiencyALE_FAVOR extends Experiment2{
	
	/**
	 * Single instance built in main; addControls and addOutputs register parameters on it, so it
	 * must exist before they are called.
	 */
	private static TestDataEfficiencyALE_FAVOR experiment;
	
	//test
	public BayesianTest IT = null;
	private static MarkovNet trueNet;
	
	private static String dir = "/home/researcher/Descargas/";
	private static String outputDir = "/home/researcher/projects/IBMAP2012/results/ale/";
	/**
	 * Sizes are processed in this order, and Ds[0] also marks the first call to saveRawResults,
	 * which truncates the output file and writes its header.
	 */
	private static int[] Ds = {10,25,50,75,100, 250,500,750,1000,2500,5000,10000, 15000, 20000}; 
	
	/**
	 * Each is allocated in run as [Ds.length][8]; nothing ever writes to ibmapResults, so it keeps
	 * the zeros from allocation.
	 */
	private static double[][] gsmnResults, hhcResults, ibmapResults;
	
	private static String dataset = "final-dataset.csv";
			
	
	public static void main(String[] args) {
	
		if (args.length != 0 && args[0].equals("-dataset") && args[2].equals("-outputDir")){
			dataset = args[1];
			outputDir = args[3];
		}
		else{
			// Any other argument shape stops here, before the experiment is built, so no file is
			// written.
			throw new RuntimeException("");
		}
		
		// initialize 
		try {
			experiment = new TestDataEfficiencyALE_FAVOR();
			addControls();
			addOutputs();
			run(args);
		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}	
	}
	
	private static void addOutputs() throws IllegalAccessException{
		experiment.addOutput(new ParameterSingleValue<Double>("success",-1.0));
	}
	
	private static void addControls(){
		experiment.addControl(new ParameterSingleValue<String>("dir",dir,"Folder containing dataset and truenet info."));
	}
	
	
	/**
	 * All work happens here. Each size runs both learners on a freshly loaded dataset, fills row k
	 * of the matrices, and writes that row to disk before the next size starts.
	 */
	private static void run(String[] args) throws IllegalAccessException{
   		
		// short main results matrix
   		gsmnResults = new double[Ds.length][8];
   		hhcResults = new double[Ds.length][8];
   		ibmapResults = new double[Ds.length][8];

		for(int k = 0; k < Ds.length; k++){
			
			int D1 = Ds[k];
			
			// time
			System.out.println("D="+D1 + ", (hora:"+Calendar.getInstance().getTime().getHours()+":"+Calendar.getInstance().getTime().getMinutes()+")");
			
			// dataset to load name
			String fileNameToLoad = dataset;
			
			// read dataset and true network graph
			FastDataset dataset = new FastDataset();
			// The local FastDataset declared just above shadows the static dataset field, which is
			// why the file name was copied into fileNameToLoad first. The same object passed to
			// read is then handed to the chi-square test.
			trueNet = new MarkovNet();
			trueNet.read(dataset, fileNameToLoad, 5, D1);		
			
			//1. GSMN
			IndependenceTestOnData IT = new chiSquare(dataset);
			// One test object is built per size and shared by GSMN and HHC.
			GSMN gsmn = new GSMN(IT);				
			gsmn.run();
			
			// save results
			gsmnResults[k][0] = D1;
			// Each metric wraps the learned network and the reference in new UGraphSimple objects
			// and calls learned.metric(reference).
			gsmnResults[k][1] = new UGraphSimple(gsmn.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
			gsmnResults[k][2] = new UGraphSimple(gsmn.getOutputNetwork()).independencesFMeasure(new UGraphSimple(trueNet));
			gsmnResults[k][3] = gsmn.getRuntime();
			gsmnResults[k][4] = new UGraphSimple(gsmn.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
			gsmnResults[k][5] = new UGraphSimple(gsmn.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));
			gsmnResults[k][6] = new UGraphSimple(gsmn.getOutputNetwork()).independencesPrecision(new UGraphSimple(trueNet));
			gsmnResults[k][7] = new UGraphSimple(gsmn.getOutputNetwork()).independencesRecall(new UGraphSimple(trueNet));
	
			//2. HHC
			HHC hhc = new HHC(9, IT);
			hhc.run();
			
			// save results
			hhcResults[k][0] = D1;
			hhcResults[k][1] = new UGraphSimple(hhc.getOutputNetwork()).hamming(new UGraphSimple(trueNet));
			hhcResults[k][2] = new UGraphSimple(hhc.getOutputNetwork()).independencesFMeasure(new UGraphSimple(trueNet));
			hhcResults[k][3] = hhc.getRuntime();
			hhcResults[k][4] = new UGraphSimple(hhc.getOutputNetwork()).falsePositives(new UGraphSimple(trueNet));
			hhcResults[k][5] = new UGraphSimple(hhc.getOutputNetwork()).falseNegatives(new UGraphSimple(trueNet));
			hhcResults[k][6] = new UGraphSimple(hhc.getOutputNetwork()).independencesPrecision(new UGraphSimple(trueNet));
			hhcResults[k][7] = new UGraphSimple(hhc.getOutputNetwork()).independencesRecall(new UGraphSimple(trueNet));
			
			//3. IBMAP: not computed, its results stay 0
			
			saveRawResults(D1,gsmnResults[k][2],hhcResults[k][2],ibmapResults[k][2],gsmnResults[k][1], hhcResults[k][1],ibmapResults[k][1], gsmnResults[k][3], hhcResults[k][3],ibmapResults[k][3], gsmnResults[k][4], hhcResults[k][4],ibmapResults[k][4], gsmnResults[k][5], hhcResults[k][5],ibmapResults[k][5], gsmnResults[k][6], hhcResults[k][6], ibmapResults[k][6], gsmnResults[k][7], hhcResults[k][7],ibmapResults[k][7]);
		}
			
	}
	
	
	/**
	 * The parameters list F-measure before Hamming for each algorithm, while the header and the
	 * row put Hamming first. The caller passes column [2] and then column [1], so the values still
	 * land under the right headings.
	 */
	private static void saveRawResults(int D, double fMeasuresGSMN, double fMeasuresHHC, double fMeasuresIBMAP, double hammingGSMN, double hammingHHC, double hammingIBMAP, double runtimeGSMNResults, double runtimeHHCResults, double runtimeIBMAPResults, double falsePositivesGSMNResults, double falsePositivesHHCResults, double falsePositivesIBMAPResults, double falseNegativesGSMNResults, double falseNegativesHHCResults, double falseNegativesIBMAPResults, double precisionGSMNResults,	double precisionHHCResults, double precisionIBMAPResults, double recallGSMNResults, double recallHHCResults, double recallIBMAPResults) {
		
		String outputFile = outputDir+"rawResults_ALE.txt";
		
		try {
			
			FileWriter fstream;
			BufferedWriter out;
			
			// first time
			if (D == Ds[0])
				fstream = new FileWriter(outputFile, false);
			else
				fstream = new FileWriter(outputFile, true);
			
			out = new BufferedWriter(fstream);
			
			// The header is written only on the same first-size call that truncated the file, so
			// it appears once at the top.
			if (D == Ds[0])
				out.write("D " +
			              "GSMN_HD HHC_HD IBMAP_HD " +
						  "GSMN_fm HHC_fm IBMAP_fm " +
						  "GSMN_rt HHC_rt IBMAP_rt " +
						  "GSMN_fp HHC_fp IBMAP_fp " +
						  "GSMN_fn HHC_fn IBMAP_fn " +
						  "GSMN_p HHC_p IBMAP_p " +
						  "GSMN_r HHC_r IBMAP_r " +
						  "\n");										
		
			// Writes D and then 21 values, space-separated in the header's order, with a trailing
			// space before the newline.
			out.write(D + " "+
					hammingGSMN + " " + hammingHHC + " " + hammingIBMAP + " " + 
					fMeasuresGSMN + " " + fMeasuresHHC + " " + fMeasuresIBMAP + " " + 
					runtimeGSMNResults + " " + runtimeHHCResults + " " + runtimeIBMAPResults + " " +
					falsePositivesGSMNResults + " " + falsePositivesHHCResults + " " + falsePositivesIBMAPResults + " " + 
					falseNegativesGSMNResults + " " + falseNegativesHHCResults + " " + falseNegativesIBMAPResults + " " + 
					precisionGSMNResults + " " + precisionHHCResults + " " + precisionIBMAPResults + " " + 
					recallGSMNResults + " " + recallHHCResults + " " + recallIBMAPResults + " ");
			
			out.write("\n");					
			// Closing after every row flushes it, so rows for finished sizes are on disk even if a
			// later size fails.
			out.close();
		} 
		catch (Exception e) {
			// I/O errors are only printed, and run continues with the next size.
			System.err.println("Error: " + e.getMessage());
		}
	}
	
	/**
	 * Required by Experiment2. It is empty because run does all the work.
	 */
	@Override
	protected void computeValuesForIteration()
			throws IllegalAccessException {
	}

}
