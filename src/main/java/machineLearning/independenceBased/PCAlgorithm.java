package machineLearning.independenceBased;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;

/**
 * The PC algorithm's skeleton search: from the complete graph, an edge x-y is removed as soon as
 * the test finds x and y independent given a subset S of the other neighbours of x, trying
 * |S| = 0, 1, 2, ... while some pair still has that many other neighbours. The pairs are visited
 * in an order drawn from the seed, so runs with one seed are repeatable.
 */
public class PCAlgorithm implements IBasedAlgorithm {

    private final IndependenceTest IT;
    private final Random random;
    private UGraphSimple outputNetwork;
    private long runtime;
    public int numberOfTests;
    /** Each test weighs 2 plus the size of its conditioning set. */
    public int weightedNumberOfTests;
    public boolean verbose = false;

    public PCAlgorithm(IndependenceTest IT, int seed) {
        this.IT = IT;
        this.random = new Random(seed);
    }

    @Override
    public void run() {
        long begin = System.currentTimeMillis();
        int n = IT.numVars();
        numberOfTests = 0;
        weightedNumberOfTests = 0;
        outputNetwork = new UGraphSimple(n);
        List<int[]> pairs = new ArrayList<int[]>();
        for (int x = 0; x < n; x++) {
            for (int y = 0; y < n; y++) {
                if (x < y) {
                    outputNetwork.addEdge(x, y);
                }
                if (x != y) {
                    pairs.add(new int[] {x, y});
                }
            }
        }
        Collections.shuffle(pairs, random);
        for (int l = 0; ; l++) {
            boolean tested = false;
            for (int[] pair : pairs) {
                int x = pair[0], y = pair[1];
                if (!outputNetwork.existEdge(x, y)) {
                    continue;
                }
                FastSet adj = outputNetwork.getBlanketOf(x);
                adj.remove(y);
                for (FastSet S : adj.subsets(l)) {
                    tested = true;
                    numberOfTests++;
                    weightedNumberOfTests += 2 + l;
                    if (IT.independent(new Triplet(x, y, S)).truth_value) {
                        outputNetwork.flipEdge(x, y);
                        if (verbose) System.out.println("PC: removed " + x + "-" + y + " given " + S);
                        break;
                    }
                }
            }
            if (!tested) {
                break;
            }
        }
        runtime = System.currentTimeMillis() - begin;
        if (verbose) System.out.println("PC: " + numberOfTests + " tests, output\n" + outputNetwork);
    }

    @Override
    public UGraphSimple getOutputNetwork() {
        return outputNetwork;
    }

    /** The learned skeleton, as getOutputNetwork. */
    public UGraphSimple outputSimple() {
        return outputNetwork;
    }

    /** Milliseconds of the last run. */
    public long getRuntime() {
        return runtime;
    }
}
