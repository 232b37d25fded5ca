package machineLearning.independenceBased;

import java.util.HashMap;

import machineLearning.Datasets.FastDataset;
import machineLearning.Datasets.FastInstance;
import machineLearning.Datasets.Statistics;
import machineLearning.Graphs.BN;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Utils.FastSet;
import machineLearning.Utils.Set;
import machineLearning.Utils.Utils;

/** Each implementation of {@link IndependenceTest} corresponds to a classical statistical test. 
 * <br>The two key methods for any test are {@link #independent(pFact pf)} and {@link #computeLogPValue(TripletSets)}.
 * <br>Any other method has a more specific purpose and is only for certain test (see {@link #independent(TripletSets)} for an example).
 */
public abstract class independenceTestOnData extends IndependenceTest {

	/**
	 * Shared by every instance. Both independent(TripletSets) and independentInPlace add one per
	 * computed p-value.
	 */
	public static int numTestsDone = 0;

	protected double df;

	protected Long nvals_A, nvals_B, nvals_C;

	protected double reliability;

	/**
	 * @param data
	 *            : the base {@link FastDataset} for this {@link independenceTestOnData}
	 * @param trueModel
	 *            : the ground truth of dependencies in the {@link #data} represented as a {@link UGraphSimple} that tells for every triplet of nodes in the {@link #data} whether they are
	 *            separated or not. This can be used by a {@link independenceTestOnData} instance to compute statistics on the test.
	 * @param directedTrueModel
	 *            : the same as {@link #trueModel} but represented as a {@link BN} instead of {@link UGraphSimple}.
	 * @param log_threshold
	 *            : the threshold in logarithmic scale, i.e., if a p-value P is computed from the {@link #data} and logarithm of (P) is greater than
	 *            {@link #log_threshold}, then P is accepted, and rejected otherwise.
	 */
	public independenceTestOnData(FastDataset data, UGraphSimple trueModel, BN directedTrueModel, double log_threshold) {
		super(data, trueModel, directedTrueModel, log_threshold);
	}

	/** Tests whether a {@link Triplet} encodes an independence or not. 
	 * see {@link #computeLogPValue(TripletSets)}. */
	@Override
	public pFact independent(TripletSets triplet) {
		numTestsDone++;
		// Kept in the field so that independent(pFact) can later compare the most recent value
		// with the threshold.
		log_pvalue = computeLogPValue(triplet);
		// The comparison is strict, so a log p-value exactly equal to the threshold counts as
		// dependence.
		return new pFact(triplet, log_pvalue > log_threshold, log_pvalue, failed);
	}

	public void independentInPlace(pFact pf) {
		numTestsDone++;
		log_pvalue = computeLogPValue(pf.triplet);
		pf.logpvalue(log_pvalue);
	}

	/** Computes the logarithmic p-value for the independence test between {@link Triplet#X()} and {@link Triplet#Y()} given {@link Triplet#getCond()}. */
	@Override
	abstract double computeLogPValue(TripletSets triplet);

	public final FastDataset data() {
		return data;
	}

	/** Tells whether the given {@link Triplet} is found independent by this test on {@link #data}.*/
	@Override
	public boolean independentInData(Triplet t) {
		return independent(t).truth_value;
	}

	/**
	 * Tells whether the last computed log p-value is above the threshold.
	 * 
	 * @param pf
	 *            a fact whose p-value must have been computed already
	 * @return true if the last computed log p-value is greater than the threshold, false in other case.
	 */
	public boolean independent(pFact pf) {
		// -1 is the log p-value the pFact constructors set when none has been given.
		Utils.FORCED_ASSERT(pf.logpvalue != -1, "p-value has not been computed yet!");
		return log_pvalue > log_threshold;
	}

	/**
	 * Builds one nvals_A by nvals_B count table for each configuration of Z that occurs in the
	 * data. Configurations never seen get no entry. nvals_A and nvals_B must be set before this is
	 * called, and every X and Y value must lie below them.
	 */
	public HashMap<SliceForHashTable, double[][]> readTables(TripletSets triplet) {
		FastSet X = triplet.X, Y = triplet.Y, Z = triplet.FastZ;
		int numConf = 0;
		HashMap<SliceForHashTable, double[][]> contTables = new HashMap<SliceForHashTable, double[][]>(data.size());
		double[][] contTable;
		int k = 0, val_A, val_B;
		FastInstance ex = data.getFirstInstance();

		while (ex != null) {
			SliceForHashTable key = new SliceForHashTable(ex.project(Z));
			if (!contTables.containsKey(key)) {
				contTable = new double[nvals_A.intValue()][nvals_B.intValue()];
				contTables.put(key, contTable);
				numConf++;
			}
			else{
				contTable = contTables.get(key);
			}
			k++;
			val_A = ex.getValue(X);
			val_B = ex.getValue(Y);
			// Each instance adds exactly one count, so the counts over all tables sum to the
			// number of instances.
			contTable[val_A][val_B]++;
			ex = data.getNextInstance();
		}
		return contTables;
	}

	/**
	 * Joins the values with commas, e.g. {3,0,2} gives "3,0,2". An empty array gives "empty".
	 */
	private static String getHashCode(int[] values) {
		String aux = "empty";
		if (values.length > 0) {
			aux = values[0] + "";
		}
		for (int i = 1; i < values.length; i++) {
			aux += "," + values[i];
		}
		return aux;
	}

	public static void main(String[] args) {
		String dataFileName = "sampledData_n6_t2_E100_M500.csv";
		FastDataset data = new FastDataset(dataFileName);
		MarkovNet xMn = new MarkovNet();
		xMn.read(data, dataFileName, 5, 200);
		UGraphSimple trueNet = new UGraphSimple(new UGraphSimple(xMn));

		System.out.println(trueNet);

		int X = 0, Y = 1;
		FastSet FastZ = new FastSet(6, 3, 2);
		chiSquare cs = new chiSquare(data, 0.05);
		pFact pf = cs.independent(new Triplet(X, Y, FastZ));
		System.out.println(pf.toStringPValue());

		Set Z = new Set();
		// One-element array used as an out-parameter for the log p-value.
		double[] logpvalue = new double[1];

		for (int k = FastZ.first(); k >= 0; k = FastZ.next()) {
			Z.add(data.schema().getAttribute(k));
		}
		// Runs the same triplet through Statistics.independent at the same 0.05 level, to compare
		// with the chiSquare result above.
		boolean out = Statistics.independent(data, X, Y, Z, 0.05, false, -1, null, logpvalue);
		System.out.println((out ? "I" : "!I") + Triplet.toString(X, Y, FastZ) + " = " + logpvalue[0]);
	}
}
