package experiments.real;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Random;

import machineLearning.Datasets.FastDataset;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.ParameterSingleValue;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestOnData;

/**
 * Splits each dataset into train, tune and test fragments. It writes them, plus a full copy, to
 * resultsDir under ".train.data", ".tune.data" and ".test.data" suffixes.
 */
public class PreprocessFiles extends Experiment2{


	private static PreprocessFiles experiment;
	public BayesianTest IT=null;
	private static String dir = "/home/user/experiments/datasets/real/";
	private static String resultsDir = "/home/user/experiments/datasets/real/auxiliary/";
	
	
	private static String[] datasetNames={"ad.csv"};
	private static int seed = 123456;
	private static FastDataset dataset, datasetTune, datasetTrain, datasetTest;
	/**
	 * These fractions apply to the total row count, truncated. For example, 1001 rows give 750
	 * train, 100 tune and 150 test.
	 */
	private static double trainFragment=0.75;
	private static double testFragment=0.15;
	private static double tuneFragment=0.1;

	
	public static void main(String args[]) {
		try {
			//initialize experiment
			experiment =  new PreprocessFiles();    
			addControls();
			addOutputs();
			 
			run(args);

		} catch (IllegalAccessException e) {
			e.printStackTrace(System.err);
			System.exit(1);
		}
	}

	
	private static void addOutputs() throws IllegalAccessException {
		experiment.addOutput(new ParameterSingleValue<Double>("success", -1.0));
	}

	
	private static void addControls() {
		experiment.addControl(new ParameterSingleValue<String>("dir", dir, "Folder containing dataset and truenet info."));
	}

	
	/**
	 * Command-line arguments are not read here, so the directories and dataset names come from the
	 * fields.
	 */
	private static void run(String args[])  throws IllegalAccessException{
		int i=0;
		for(String datasetName: datasetNames){
			System.out.println("#PREPROCESSING DATASET "+(++i)+"of "+datasetNames.length+"("+datasetName+")");

			//Loading dataset
			String fileNameToLoad=dir+datasetName;
			dataset=new FastDataset(fileNameToLoad);	
			dataset.readAllWSchema(fileNameToLoad, ',');
			
			//Generating the IT for getting domains, etc..
			IndependenceTestOnData IT= new BayesianTest(dataset, true);
			
			//saving info for results file name
			int D=dataset.size();
			System.out.println("#dataset="+datasetName+", D="+D+", (hora:"+Calendar.getInstance().getTime().getHours()+":"+Calendar.getInstance().getTime().getMinutes()+")");
			
			//1.the new dataset file has been already loaded, so we just re-save it (we might also take only some instances)
			
			//2.split the dataset in TRAIN/TEST/TUNE fragments
			FastDataset data= IT.data;
			// Each fragment is a consecutive, non-overlapping slice of the same shuffle, seeded
			// from the seed field, so the fragments are disjoint and reproducible between runs.
			FastDataset datasetShuffle=FastDataset.shuffle(dataset, new Random(seed));
			int trainEnd = (int)(IT.data.size()*trainFragment);
			int tuneEnd = trainEnd + (int)(IT.data.size()*tuneFragment);
			int testEnd = tuneEnd + (int)(IT.data.size()*testFragment);
			datasetTrain = datasetShuffle.subsetHorizontal(0, trainEnd);
			FastDataset dataForTune= IT.data;
			datasetTune = datasetShuffle.subsetHorizontal(trainEnd, tuneEnd);
			FastDataset dataForTest=IT.data;
			datasetTest = datasetShuffle.subsetHorizontal(tuneEnd, testEnd);
			
			//3.Save the FULL datasets				
			String newDatasetName = datasetName;
			// The full dataset is rewritten under its original name in resultsDir.
			String datasetContent = IT.data().toARFF(true, ",");
			saveDataset(newDatasetName, datasetContent);
			
			//4.Save the TRAIN datasets				
			String trainDatasetName = datasetName+".train.data";
			datasetContent = datasetTrain.toARFF(true, ",");
			saveDataset(trainDatasetName, datasetContent);
			
			//5.Save the TUNE datasets				
			String tuneDatasetName = datasetName+".tune.data";
			datasetContent = datasetTune.toARFF(true, ",");
			saveDataset(tuneDatasetName, datasetContent);
			
			//6.Save the TEST datasets				
			String testDatasetName = datasetName+".test.data";
			datasetContent = datasetTest.toARFF(true, ",");
			saveDataset(testDatasetName, datasetContent);
			
		}
		
	}

	
	
	private static void saveDataset(String outputFile, String datasetContent) {
		// No separator is inserted, so resultsDir must end with one. Existing files are
		// overwritten.
		outputFile=resultsDir+outputFile;
		try{
	    	 // Create file
			FileWriter fstream = new FileWriter(outputFile);
	        BufferedWriter out = new BufferedWriter(fstream);
	        out.write(datasetContent);
	        out.close();;
	    }catch (Exception e){
	    	System.err.println("Error: " + e.getMessage());
	    }
	}
	
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
	}

}
