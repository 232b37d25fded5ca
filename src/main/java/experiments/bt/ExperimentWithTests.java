/*
 * Runs three independence tests on every pair of variables in each dataset, over conditioning sets
 * drawn up to a size bound. Each decision is recorded next to the answer read from the dataset's
 * true network. main parses the flags and seeds random, and runExperiment loops over datasets, D
 * values, pairs and conditioning sets. saveResults appends one line per query. The reference
 * answer comes from vertex separation on the true graph. The tests compared are BayesianTest,
 * BayesianTestProportional and chi-square at threshold 0.05.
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
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.Experiment2;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.BayesianTestProportional;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.VertexSeparation;
import machineLearning.independenceBased.chiSquare;
import machineLearning.independenceBased.pFact;

import utils.PowerSet;

/**
 * 
 * Test the implementation of the bayesian independence test
 *
 */
public class ExperimentWithTests extends Experiment2 {
        
        // internal parameters


    /** The seed. */
    private static   int seed = 123456;
	
	
	
	private static String outputFile="/home/jdoe/tmp/output.csv";
	private static List<String> datasetNames;
	
	/**
	 * Built at declaration, so values from -D are added to this one list.
	 */
	private static List<Integer> Ds= new ArrayList<Integer>();
	
    /**
     * 
     * @param args
     *            Command line options: the value lists -dataset and -D, the output
     *            file -o and the seed -seed.
     * @throws IOException 
     */
    public static void main(String[] args) throws IOException {
    	
    	
        // A value list ends at the first argument containing "-" (for datasets, starting with "-"),
        // except that the last argument is always taken. Single-value flags read the argument that
        // follows them.
        for (int i = 0; i < args.length; i++) {
             if (args[i].equals("-dataset") ) {
            	 datasetNames=new ArrayList<String>();
	             for (int j = i + 1; j < args.length; j++) {
                    	if(!args[j].startsWith("-") || j==args.length-1){
	                		datasetNames.add(args[j]);
	                    }else{
	                    	break;
	                    }
	                  
	                }
            }else if (args[i].equals("-o")) {
            	outputFile=args[i+1];
            }
            else if (args[i].equals("-seed")) {
            	seed=new Integer(args[i+1]);
            }
          else if (args[i].equals("-D")) {
	        	for (int j = i + 1; j < args.length; j++) {
	        		if(!args[j].contains("-") || j==args.length-1){
	        			Ds.add(new Integer(args[j]));
	                }else{
	                	break;
	                }
	              
	            }
            }
        }
        // Seeded only after parsing, so a -seed value takes effect.
        random = new Random(seed);
        runExperiment();
    }

    private static void runExperiment(){
    	for(String datasetName: datasetNames){
    		
    		for(Integer dInteger:Ds){
    			int D=dInteger;
    			
    			// An exception for one dataset and D value is printed, and the loop moves on to
    			// the next D; lines already written for that pair stay in the output file.
    			try{
    				FastDataset fastDataset = new FastDataset();
    				MarkovNet trueNet = new MarkovNet();
	        		trueNet.read(fastDataset, datasetName, 5, D);
	        		UGraphSimple trueNetwork= new UGraphSimple(trueNet);
	        		// n comes from the true network, and every FastSet and BitSet below is sized
	        		// by it.
	        		int n=trueNetwork.n;
	        		
	        		Dataset dataset2013=new Dataset(D,data.Dataset.getUniformDomainSizes(n, 2));
	        		for(FastInstance f:fastDataset.instances){
	        			dataset2013.addExample(f.getValues2());
	        		}
	        		
	        		
					for(int x=0;x<n;x++){
						for(int y=x+1;y<n;y++){
							
							// The bound is the larger of the two blanket sizes, and k runs from 0
							// through it. For blanket sizes 2 and 3, k takes 0, 1, 2 and 3.
							int blanketSize=trueNetwork.getBlanketOf2(x).size();
							if(trueNetwork.getBlanketOf2(y).size()>blanketSize)
								blanketSize=trueNetwork.getBlanketOf2(y).size();
							
							BitSet v = new BitSet(n);
						    for(int j=0;j<n;j++)
						    	v.set(j, true);
						    
							// x and y are cleared so that neither can appear in a conditioning
							// set.
							v.set(x,false);
							v.set(y,false);
							
							for(int k=0;k<blanketSize+1;k++){
								
								PowerSet pset = new PowerSet(v, k);
								
								for(BitSet si:pset){
									FastSet fastX = new FastSet(n);
								    fastX.add(x);
								    
								    FastSet fastY = new FastSet(n);
								    fastY.add(y);
								    
								    FastSet fastZ = new FastSet(n);
								    List<Integer> listZ=new ArrayList<Integer>();
								    // Each set bit of si becomes a member of the conditioning set
								    // Z.
								    for (int j = si.nextSetBit(0); j >= 0; j = si.nextSetBit(j+1)) {
								    	fastZ.add(j);
								    	listZ.add(j);
								    }
								      
								    TripletSets triplet=new TripletSets(fastX, fastY, fastZ);
								    
								    
								    VertexSeparation vs = new VertexSeparation(trueNetwork);
									// Vertex separation on the true graph gives the reference
									// answer that each test is scored against.
									boolean realTruthValue=vs.independent(triplet).truth_value;
                					// Bayesian test independent
                					BayesianTest bt2009 = new BayesianTest(fastDataset, false);
                					// A new test object is built for every query on the same
                					// FastDataset.
                					double[] loglikelihoodsBT2009 = bt2009.log_likelihoods(triplet);
                					double[] logprobsBT2009 = bt2009.logProbs(loglikelihoodsBT2009);
                					
                					
                					boolean tvBT2009_1=bt2009.independent(logprobsBT2009);
                					
                					// The second decision for each Bayesian test is the constant
                					// false and is written out as its own column.
                					boolean tvBT2009_2=false;
                					
                					
                					BayesianTestProportional btp2009 = new BayesianTestProportional(fastDataset, false);
                					double[] loglikelihoodsBTP2009 = btp2009.log_likelihoods(triplet);
                					double[] logprobsBTP2009 = btp2009.logProbs(loglikelihoodsBTP2009);
                					boolean tvBTP2009_1=btp2009.independent(logprobsBTP2009);
                					
                					boolean tvBTP2009_2=false;
                					
                					
                					chiSquare chi = new chiSquare(fastDataset);
                					// 0.05 is the threshold given to chiSquare; the log of its
                					// p-value is saved alongside the decision.
                					chi.setThreshold(0.05);
                					pFact pf=chi.independent(triplet);
                					double logPvalueChi=pf.logpvalue();
                					boolean tvChi=pf.truth_value;
                					
									
									saveResults(datasetName,D,triplet,
											realTruthValue,
											logprobsBT2009,
											tvBT2009_1,tvBT2009_2,
											logprobsBTP2009,
											tvBTP2009_1,tvBTP2009_2,
											logPvalueChi,tvChi);
								
								}
								
							}
							
						}
	        		}
        		}catch(Exception e){
					e.printStackTrace();
				}
    		}
    	
    	}
    		
    }
    
    /**
     * Appends one space-separated line per query, in the column order written to the header file.
     * The header file is rewritten on every call, so it always holds one header line. The data
     * file is opened in append mode, so earlier runs remain. An I/O error is printed to standard
     * error and that line is lost, while the experiment continues.
     */
    private static void saveResults(String datasetName,int d, TripletSets triplet,
			boolean realTruthValue, double[] logprobsBT2009, boolean tvBT2009_1, boolean tvBT2009_2,
			double[] logprobsBTP2009, boolean tvBTP2009_1, boolean tvBTP2009_2, double logPvalueChi, boolean tvChi
			) {
    	
    	try{
	    	
	    	FileWriter fstream = new FileWriter(outputFile,true);
	        BufferedWriter out = new BufferedWriter(fstream);
	        out.write(datasetName+" "+d+" "+triplet.toString()+" "+realTruthValue+" "+
					logprobsBT2009[0]+" "+logprobsBT2009[1]+" "+tvBT2009_1+" "+tvBT2009_2+" "+
					logprobsBTP2009[0]+" "+logprobsBTP2009[1]+" "+tvBTP2009_1+" "+tvBTP2009_2+" "+
					logPvalueChi+" "+tvChi
					);
	        out.write("\n");
	        //Close the output stream
	        out.close();
			
	       
	        fstream = new FileWriter(outputFile+".header.txt",false);
	        out = new BufferedWriter(fstream);
	        
	        out.write("# String datasetName, int d, TripletSets triplet, boolean realTruthValue, "
					+ "double logprobsBT2009[0], double logprobsBT2009[1], boolean tvBT2009_1,"
					+ "boolean tvBT2009_2, double logprobsBTP2009[0], double logprobsBTP2009[1], boolean tvBTP2009_1,boolean tvBTP2009_2, "
					+ "double logPvalueChi, boolean tvChi");
	        out.write("\n");
	        
	        out.close();
	        
    	}
    	catch (Exception e){//Catch exception if any
    		System.err.println("Error: " + e.getMessage());
    	}
	}

	/**
	 * Empty override of the Experiment2 hook; runExperiment does all the work.
	 */
	@Override
	protected void computeValuesForIteration() throws IllegalAccessException {
		
	}
    
}
