package machineLearning.Graphs;

/**
 * Walks the 2^nVars assignments of nVars binary variables, from all 0 to all 1, as a binary
 * counter whose last variable changes fastest. next() returns the same array each time.
 */
public class AssigmentIterator {

    private int[] current;
    private boolean first = true;
    private boolean more = true;

    public AssigmentIterator(int nVars) {
        current = new int[nVars];
    }

    public boolean hasNext() {
        return more;
    }

    public int[] next() {
        if (first) {
            first = false;
        } else {
            int i = current.length - 1;
            while (current[i] == 1) {
                current[i--] = 0;
            }
            current[i] = 1;
        }
        more = false;
        for (int v : current) {
            more |= v == 0;
        }
        return current;
    }
}
