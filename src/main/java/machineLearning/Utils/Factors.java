package machineLearning.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import machineLearning.Graphs.DiscreteFactor;
import machineLearning.Graphs.Factor;
import machineLearning.Graphs.IndicatorFeature;
import machineLearning.Graphs.MarkovNet;
import machineLearning.Graphs.Variable;

/**
 * Builds sets of factors: from a Markov net, or as candidate features over binary variables.
 */
public class Factors {

    /**
     * One table factor per edge {i,j} of mn, i<j, with entries exp(theta(x_i,x_j)) of the edge's
     * potential (all 1 without one): their product is mn's unnormalized distribution.
     */
    public static Factor[] factorizeToPairwise(MarkovNet mn) {
        List<Factor> fs = new ArrayList<Factor>();
        for (int i = 0; i < mn.size(); i++) {
            for (int j = i + 1; j < mn.size(); j++) {
                if (!mn.getVar(i).existEdge(mn.getVar(j))) {
                    continue;
                }
                Variable vi = new Variable(i, mn.getVar(i).attr.size());
                Variable vj = new Variable(j, mn.getVar(j).attr.size());
                DiscreteFactor f = new DiscreteFactor(vi, vj);
                double[][] t = mn.potential(i, j);
                for (int a = 0; t != null && a < t.length; a++) {
                    for (int b = 0; b < t[a].length; b++) {
                        f.setValue(new int[] { a, b }, Math.exp(t[a][b]));
                    }
                }
                fs.add(f);
            }
        }
        return fs.toArray(new Factor[0]);
    }

    /** One indicator feature per variable, on a value drawn with r and with a weight drawn with r. */
    public static Factor[] generateInitial(int[] variables, Random r) {
        Factor[] fs = new Factor[variables.length];
        for (int i = 0; i < fs.length; i++) {
            IndicatorFeature f = new IndicatorFeature(new int[] { variables[i] }, new int[] { r.nextInt(2) });
            f.setValue(r.nextDouble());
            fs[i] = f;
        }
        return fs;
    }

    /** initial, then an indicator feature for each of the 4 joint values of each pair of variables. */
    public static Factor[] generateFactors(int[] variables, Factor[] initial) {
        List<Factor> fs = new ArrayList<Factor>(Arrays.asList(initial));
        for (int i = 0; i < variables.length; i++) {
            for (int j = i + 1; j < variables.length; j++) {
                for (int a = 0; a < 4; a++) {
                    fs.add(new IndicatorFeature(new int[] { variables[i], variables[j] }, new int[] { a / 2, a % 2 }));
                }
            }
        }
        return fs.toArray(new Factor[0]);
    }
}
