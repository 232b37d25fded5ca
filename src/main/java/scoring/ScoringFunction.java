package scoring;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.independenceBased.IndependenceTestOnData;

/** Base class for structure scoring functions. */
public abstract class ScoringFunction {

	/** Number of variables. */
	public int n;
	
	/**
	 * Test shared by subclasses for every query and cache access.
	 */
	IndependenceTestOnData iT;

	/** Number of independence tests performed, plain and weighted by triplet size. */
	public int numberOfTests, weightedNumberOfTests;
	
	/**
	 * Selects which computation computeScore runs. Subclasses throw on any other value.
	 */
	enum ScoringMode {PROBS,LOG_PROBS}
	public ScoringMode scoringMode = ScoringMode.LOG_PROBS;
	
	
	/** Compute the structure score. */
	public abstract double computeScore(UGraphSimple g);
	
	
	public void setProbsScoringMode() {
		scoringMode = ScoringMode.PROBS;
	}
	
	public void setLogProbsScoringMode() {
		scoringMode = ScoringMode.LOG_PROBS;
	}
	
	
}
