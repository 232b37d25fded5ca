package machineLearning.Datasets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import machineLearning.Utils.FastSet;

public class FastDatasetTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String write(String content) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), content.getBytes());
        return f.getPath();
    }

    /** Names, codes and domain sizes of a CSV, and the row range of readAllWSchema. */
    @Test
    public void readsCsv() throws Exception {
        String f = write("a,sky,c\n1,blue,0\n# a comment line\n0,grey,2\n1,?,0| trailing comment\n1,blue,1\n");
        FastDataset d = new FastDataset(f);
        d.readAllWSchema(f, ',');
        assertEquals(4, d.size());
        assertEquals(3, d.numberOfAttributes());
        assertEquals("sky", d.schema().getAttribute(1).name());
        assertEquals(1, d.schema().getAttribute(1).index());
        // integer tokens keep their value; other tokens are coded in order of appearance
        assertEquals(2, d.schema().getAttribute(0).size());
        assertEquals(3, d.schema().getAttribute(1).size());
        assertEquals(3, d.schema().getAttribute(2).size());
        assertEquals("1,0,0\n0,1,2\n1,2,0\n1,0,1\n", d.toARFF(true, ","));
        assertEquals("?", d.schema().getAttribute(1).getValueName(2));

        // (1, D) gives the first D rows, as Dataset.readDataset(file, D, 1) does (ExperimentBayesianTest)
        d.readAllWSchema(f, 1, 2, ',');
        assertEquals("1,0,0\n", d.toARFF(true, ","));
        d.readAllWSchema(f, 0, 10, ',');
        assertEquals(4, d.size());
        // a sampled file: description and net lines, names on line 2, rows from line 3
        String g = write("random model, n3, tau2\nnet line\n0,1,2\n0,1,1\n1,1,0\n1,0,0\n");
        d.readAllWSchema(g, 3, 2 + 2, ',');
        assertEquals("0,1,1\n1,1,0\n", d.toARFF(true, ","));
        assertEquals("2", d.schema().getAttribute(2).name());
        d.readAllWSchema(g, 5, ',');
        assertEquals("1,0,0\n", d.toARFF(true, ","));
        assertEquals(0, d.getFirstInstance().index);
    }

    /** The rows toARFF(true, ",") writes, after a header line, read back into an equal dataset. */
    @Test
    public void toArffRoundTrip() throws Exception {
        String f = write("x,y,z\n0,b,3\n1,a,0\n0,b,1\n");
        FastDataset d = new FastDataset(f);
        d.readAllWSchema(f, ',');
        FastDataset back = new FastDataset("back");
        back.readAllWSchema(write("x,y,z\n" + d.toARFF(true, ",")), ',');
        assertEquals(d.size(), back.size());
        for (int k = 0; k < 3; k++) {
            assertEquals(d.schema().getAttribute(k).name(), back.schema().getAttribute(k).name());
            assertEquals(d.schema().getAttribute(k).size(), back.schema().getAttribute(k).size());
        }
        for (int i = 0; i < d.size(); i++)
            assertArrayEquals(d.getInstance(i).values, back.getInstance(i).values);
    }

    /** The joint code of a set of variables covers [0, product of sizes) once per assignment. */
    @Test
    public void jointCode() {
        Schema s = new Schema("s");
        int[] sizes = {2, 3, 2};
        for (int k = 0; k < 3; k++)
            s.addAttribute(new Attribute("" + k, k, sizes[k]));
        FastDataset d = new FastDataset("d", s);
        for (int a = 0; a < 2; a++)
            for (int b = 0; b < 3; b++)
                for (int c = 0; c < 2; c++)
                    d.addInstance(new FastInstance(new int[] {a, b, c}));
        FastSet all = new FastSet(3, 0, 1, 2);
        Set<Integer> codes = new HashSet<Integer>();
        for (FastInstance inst : d) {
            int code = inst.getValue(all);
            assertEquals(true, code >= 0 && code < 12);
            codes.add(code);
            assertEquals(inst.values[1], inst.getValue(new FastSet(3, 1)));
        }
        assertEquals(12, codes.size());
        // in ascending variable order, whatever order the set was built in
        assertArrayEquals(new int[] {0, 1}, d.getInstance(1).project(new FastSet(3, 2, 0)));
    }
}
