/*
 * Scores a boolean solution as an undirected graph over n variables: each variable X takes its
 * neighbours as a blanket, and every other variable Y is tested against X given that blanket
 * without Y. The chosen log-probability scores are summed over all ordered pairs, written into the
 * graph, and cached in the test object.
 */
package moa.optimtools.problems.ibmap;

import java.util.List;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.IndependenceTestOnData;
import machineLearning.independenceBased.TripletSets;

import moa.optimtools.eautility.Solution;
import moa.optimtools.problems.FitnessFunction;

public class IBMAPFitnessFunction extends FitnessFunction<Boolean>{
	private int probSize;
	private IndependenceTestOnData iT;
	private int n;
	public IBMAPFitnessFunction(int n, IndependenceTestOnData iT)
	{
		// Number of unordered variable pairs, for example n=4 gives 4*3/2=6.
		this.probSize=(n*(n-1)/2);
		this.iT = iT;
		this.n = n;
	}
	@Override
	public double returnFit(Solution<Boolean> sol, int length, int curIter) {
		UGraphSimple g = new UGraphSimple(sol.getAlleles(), n);
		double score = 0;
		for(int X = 0; X< g.size(); X++){
			// collect the neighbours of X as its blanket
			FastSet z = new FastSet(n);
			for(int Y =0 ;Y < g.size(); Y++){
				if(g.existEdge(X,Y)) z.add(Y);
				FastSet s = new FastSet(z);
				s.remove(Y);
			}
			double blanketScore =0;
			List<Integer> restOfUniverse = g.getVariables();
			restOfUniverse.remove(X);
			for(Integer Y : restOfUniverse){
				FastSet s = new FastSet(z);
				boolean exists = s.isMember(Y);
				s.remove(Y);
				TripletSets triplet = new TripletSets(X, Y, s);
				double [] logLikelihoods = iT.log_likelihoods(triplet,0.5);
				double [] scores = iT.logProbs(logLikelihoods);
				// Index 1 is chosen when Y is a neighbour of X, otherwise index 0.
				double lastTestScore = scores[exists ? 1 : 0];
				blanketScore+=lastTestScore;
				triplet.score=lastTestScore;
				g.structureScores[X][Y]=lastTestScore; 
				iT.tripletsCache.put(triplet,scores);
			}
			g.blanketScores[X] = blanketScore;
			score+=blanketScore;
		}
		g.score = score;
		return score;
	}
}
