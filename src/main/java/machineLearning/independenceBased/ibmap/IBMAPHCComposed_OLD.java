/*
 * Hill-climbs an undirected structure like the edge-flip versions, but scores the graph per
 * variable rather than per pair. It picks neighbors by fully scoring every candidate instead of
 * reading stored edge scores. For each X, computeScore adds the log-probability that X is
 * independent of all variables outside its blanket given that blanket. It also adds the
 * log-probability that X depends on its blanket with nothing conditioned on. Because
 * selectNeighbor rescores every candidate, the loop needs no structureScores, and each step costs
 * one full computeScore per candidate.
 */
package machineLearning.independenceBased.ibmap;

import java.util.ArrayList;
import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;
import machineLearning.independenceBased.ibmaphc.Loggeable;
import machineLearning.math.Combinatorics;

public class IBMAPHCComposed_OLD extends Loggeable{
	public int n;
	public IndependenceTestOnData test;
	public UGraphSimple outputNetwork;
	
	public IBMAPHCComposed_OLD(int n, IndependenceTestOnData test){
		this.n=n;
		this.test=test;
	}

	public void run() {
		initRuntime();
				
		UGraphSimple g=new UGraphSimple(n);		
		double currentScore=computeScore(g);
		double neighborScore=0;
		while(true){
			UGraphSimple neighbor=selectNeighbor(g);
			neighborScore= computeScore(neighbor);
			if(neighborScore<= currentScore){				
				outputNetwork=g;
				break;
			}
			else {
				g=neighbor;
				currentScore=neighborScore;				
			}
		}		
		endRuntime();		
	}

	protected UGraphSimple selectNeighbor(UGraphSimple g) {
		//get all neighbours from graph N1(G) 
		List<FastSet> neighborsFastsets=new ArrayList<FastSet>();
		neighborsFastsets.addAll(Combinatorics.getAllCombinatorics(g.getFastSet(), 1,n, Integer.MAX_VALUE));
		
		//select neighbour with best(higher) score
		double bestScore=Integer.MIN_VALUE;
		UGraphSimple bestNeighbor=null;
		for(FastSet f: neighborsFastsets){
			UGraphSimple g2=new UGraphSimple(f, n);
			double score=computeScore(g2);
			if(score> bestScore){
				bestScore=score;
				bestNeighbor=g2;
			}
		}
		return bestNeighbor;
	}

	protected double computeScore(UGraphSimple g) {
		double globalScore=0;
		double globalScore2=0;
		for(int X=0;X<n;X++){
			double blanketScore=0;
			//calculate independence part
			FastSet blanketOfX=g.getBlanketOf(X);
			FastSet complementOfBlanketOfX=blanketOfX.complement();
			// Removing X from the complement keeps X out of its own Y set in the independence
			// triplet.
			complementOfBlanketOfX.remove(X);
			
			FastSet fastX=new FastSet(n);
			fastX.add(X);
			TripletSets tripletOfIndependence=new TripletSets(fastX, complementOfBlanketOfX, blanketOfX);
			double[] logLikelihoodsIndependence =test.log_likelihoods(tripletOfIndependence, test.threshold());
			double[] pValuesIndependence=test.logProbs(logLikelihoodsIndependence);
			double scoreIndependence=pValuesIndependence[0];
			blanketScore += scoreIndependence;
			
			//calculate dependence part
			TripletSets tripletOfDependence=new TripletSets(fastX, blanketOfX, new FastSet(n));
			double[] logLikelihoodsDependence =test.log_likelihoods(tripletOfDependence, test.threshold());
			double[] pValuesDependence=test.logProbs(logLikelihoodsDependence);
			double scoreDependence=pValuesDependence[1];
			blanketScore += scoreDependence;
			
			//add blanket Score to total score
			globalScore += blanketScore;
			
			//normalisation test
			globalScore2 += Math.exp(blanketScore);
		}
		//normalisation test
		globalScore2 /= n;
		return globalScore;
	}

	protected ArrayList<TripletSets> getClosureOf(UGraphSimple g) {
		ArrayList<TripletSets> closure=new ArrayList<>();
		for(int X=0;X<n;X++){
			for(int Y=0;Y<n;Y++){
				if(X!=Y){
					FastSet blanketOfX=g.getBlanketOf(X);
					blanketOfX.remove(Y);
					
					TripletSets triplet= new TripletSets(X, Y, blanketOfX);
					closure.add(triplet);					
				}
			}
		}
		return closure;
	}

	
}
