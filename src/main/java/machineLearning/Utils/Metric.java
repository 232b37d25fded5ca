package machineLearning.Utils;

import machineLearning.Graphs.AssigmentIterator;
import machineLearning.Graphs.Factor;

public class Metric {

    // KL divergence: p used for generation i.e., truth
    public static double kLDivergence(int nVars, Factor p, Factor q) {
        double summation = 0;
        AssigmentIterator it = new AssigmentIterator(nVars);
        double p_value = 0, q_value = 0;

        while (it.hasNext()) {
            int[] assigment = it.next();
            p_value = p.value(assigment);
            q_value = q.value(assigment);
            
            // terms with zero probability under p contribute nothing
            if (p_value == 0) continue;
            
            // Natural-log term p*ln(p/q). For example, p=0.5 and q=0.25 add 0.5*ln 2 ≈ 0.347. If q
            // is 0 where p is above 0, the sum becomes infinity.
            summation = summation + p_value * Math.log(p_value / q_value);
        }
        return summation;
    }
}
