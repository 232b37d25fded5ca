/*
 * Builds random Markov network structures and samples Gibbs data from them into CSV files. Each
 * Random is seeded from the output file name, so the same settings reproduce the same network and
 * data. main2 reads options, then for each epsilon sets the static MarkovNet.epsilon before
 * generating and sampling; main without arguments only prints structures.
 */
package data.datageneration;

import data.models.GibbsSampler;

import java.io.File;
import java.util.Random;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;

public class GenerateRandomTAUNetworks {
  private static  String outputDir = "/home/researcher/foo";
  private static int n = 5;
  private static int tau = 4;
  private static double[] epsilons = {1.0};
  private static int rep = 1;
  static long seed = 123456;
  static int D = 100;
  static int M = 500;
  static boolean randomInit = false;
  static boolean header = false;

  /**
   * Each flag reads the next argument as its value, so a flag given last throws
   * ArrayIndexOutOfBoundsException; unknown tokens are skipped, and epsilons and M cannot be set
   * here.
   */
  public static void main2(String[] args){
  for (int i = 0; i < args.length; i++) {
    if (args[i].equals("-n")) {
      n = new Integer(args[i + 1]);
    } else if (args[i].equals("-tau")) {
      tau = new Integer(args[i + 1]);
    } else if (args[i].equals("-D")) {
      D = new Integer(args[i + 1]);
    }  else if (args[i].equals("-rep")) {
      rep = new Integer(args[i + 1]);
    }  else if (args[i].equals("-outputDir")) {
      outputDir = args[i + 1];
    }  else if (args[i].equals("-header")) {
       header = new Boolean(args[i + 1]);
     }
    
  }

  
  for (double epsilon: epsilons){
    // Set before the file name is built, since the name encodes epsilon*100 truncated to an int;
    // for example, 1.0 gives E100.
    MarkovNet.epsilon = epsilon;
    String outputFile = outputDir+File.separator+"sampledData_n"+n+"_t"+tau+"_E"+(int)(MarkovNet.epsilon*100)+"_M"+M+"_R"+rep+".csv";
    String firstLineDescribingModel = "random model, n"+n+", tau"+tau+", E"+(int)(MarkovNet.epsilon*100)+", M"+M+", R"+rep+".csv";

    seed = outputFile.hashCode();
    Random r = new Random(seed);
    
    MarkovNet MN = new MarkovNet();
    
   // The first argument uses integer division: n = 5 and tau = 4 give 10, while n = 5 and tau = 3
   // give 7.
   MN.generateRandomStructure_cardinality(tau*n/2,r,n,2);

    // Sample data from the generated model
    GibbsSampler Gs = new GibbsSampler();
    Gs.generateArtificialData(new UGraphSimple(MN),outputFile, firstLineDescribingModel, D, M, r, randomInit, rep, header);
  }

  
  
  }

  /**
   * Without arguments, only prints ten structures (the file name serves solely to derive a
   * distinct seed for each i); with arguments, runs main2 on them.
   */
  public static void main(String[] args){
    if (args.length > 0) {
      main2(args);
      return;
    }
    
 for (int i = 1; i <=10;i++){
    String outputFile = outputDir+File.separator+"sampledData_n"+3+"_t"+2+"_E"+(int)(MarkovNet.epsilon*100)+"_M"+M+"_R"+i+".csv";
    seed = outputFile.hashCode();
    Random r = new Random(seed);
    
    MarkovNet MN = new MarkovNet();
    
   // Uses the static n and tau, which are 5 and 4 unless main2 has changed them.
   MN.generateRandomStructure_cardinality(tau*n/2,r,n,2);

    System.out.println("i: "+ i+"\n"+new UGraphSimple(MN));
    
 }
  
  }

  
  
  
}
