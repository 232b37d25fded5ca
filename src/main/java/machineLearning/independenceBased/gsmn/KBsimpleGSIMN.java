package machineLearning.independenceBased.gsmn;

import java.util.ArrayList;
import java.util.List;

import machineLearning.Utils.FactSimpleGSIMN;

/**
 * The facts GSMN records in its GSIMN mode.
 */
public class KBsimpleGSIMN {

    private final List<FactSimpleGSIMN> facts = new ArrayList<FactSimpleGSIMN>();

    public void addFact(FactSimpleGSIMN f) {
        facts.add(f);
    }
}
