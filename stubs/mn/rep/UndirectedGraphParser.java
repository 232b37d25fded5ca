// Stands in for mn.rep.UndirectedGraphParser of the outside "mn" Markov-network library, which
// the first commit does not hold: it reads the ".graph" files that GibbsSampler and
// TransformDatasets write.
package mn.rep;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UndirectedGraphParser {

    /**
     * Reads a ".graph" file: one line per node of whitespace-separated 0/1 cells (trailing blanks
     * ignored), "1" meaning an edge. n is the number of non-empty lines.
     */
    public static UndirectedGraph readTrueGraph(String path) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.trim().isEmpty()) {
                    rows.add(line.trim().split("\\s+"));
                }
            }
        }
        UndirectedGraph g = new UndirectedGraph(rows.size());
        for (int k = 0; k < rows.size(); k++) {
            for (int l = 0; l < rows.get(k).length; l++) {
                g.adjMatrix[k][l] = rows.get(k)[l].equals("1");
            }
        }
        return g;
    }
}
