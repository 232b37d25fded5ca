// Stands in for data.Dataset of the outside library (the one of the mn.* learners and scores) that
// the first commit uses but does not hold: rows of integer codes over variables of fixed domain
// sizes, filled from a list or from a comma-separated file.
package data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rows of codes; variable k takes the codes 0..domainSizes[k]-1. */
public class Dataset {

    public final int[] domainSizes;
    /** The rows, in the order they were added. */
    public final List<int[]> examples;

    /** An empty dataset; numExamples is the number of rows expected. */
    public Dataset(int numExamples, int[] domainSizes) {
        this.domainSizes = domainSizes;
        examples = new ArrayList<int[]>(Math.max(numExamples, 0));
    }

    /** n copies of size, e.g. (3, 2) gives {2, 2, 2}. */
    public static int[] getUniformDomainSizes(int n, int size) {
        int[] sizes = new int[n];
        Arrays.fill(sizes, size);
        return sizes;
    }

    public void addExample(List<Integer> row) {
        int[] codes = new int[row.size()];
        for (int k = 0; k < codes.length; k++) {
            codes[k] = row.get(k);
        }
        examples.add(codes);
    }

    /**
     * Appends the rows of file lines firstLine..firstLine+numExamples-1 (lines counted from 0, so
     * 1 skips a line of column names), each a comma-separated list of codes, and returns this
     * dataset. A file that ends first gives fewer rows.
     */
    public Dataset readDataset(File file, int numExamples, int firstLine) throws IOException {
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String s;
            for (int line = 0; line < firstLine + numExamples && (s = in.readLine()) != null; line++) {
                if (line >= firstLine) {
                    List<Integer> row = new ArrayList<Integer>();
                    for (String t : s.split(",")) {
                        row.add(Integer.parseInt(t.trim()));
                    }
                    addExample(row);
                }
            }
        }
        return this;
    }
}
