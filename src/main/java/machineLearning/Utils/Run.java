package machineLearning.Utils;

/**
 * The shape of an experiment run: how many outputs it has and how many times it is repeated.
 */
public class Run {

    int numOutputs;
    int numRuns;

    public Run(int numOutputs, int numRuns) {
        this.numOutputs = numOutputs;
        this.numRuns = numRuns;
    }

    /** One tab-separated row of the given cells, each left-aligned in width characters. */
    public String CVSoutput(int width, String[] cells) {
        String row = "";
        for (String c : cells) {
            row += String.format("%-" + width + "s", c) + "\t";
        }
        return row + "\n";
    }
}
