/*
 * Covers Dataset copying and CSV reading. weather builds a two-attribute, two-row dataset in code.
 * The file test reads a CSV whose second line declares the attribute types.
 */
package machineLearning.Datasets;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatasetTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Dataset weather() {
        Schema s = new Schema("weather");
        s.addAttribute(new Attribute("sky", 0));
        s.addAttribute(new Attribute("t", 1));
        Dataset d = new Dataset("d", s);
        for (String[] row : new String[][] {{"blue", "1"}, {"grey", "0"}}) {
            Instance inst = new Instance("r", 2);
            inst.addValue(row[0]);
            inst.addValue(row[1]);
            d.addInstance(inst);
        }
        return d;
    }

    /** A copy gets its own schema with the same attributes; the original keeps its two. */
    @Test(timeout = 5000)
    public void makeCopy() {
        Dataset d = weather();
        // The original's schema still has 2 attributes afterwards, showing the copy's attributes
        // were not added to it.
        Dataset copy = d.makeCopy();
        assertEquals(2, copy.schema().size());
        assertEquals(2, copy.size());
        assertEquals(2, d.schema().size());
    }

    /** The '@' line under the header gives the types and is not read as a row. */
    @Test
    public void readsHeaderAndTypeLine() throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), "sky,t\n@discrete,@discrete\nblue,1\ngrey,0\n".getBytes());
        Dataset d = new Dataset("d");
        d.readAllWSchema(f.getPath(), ',');
        assertEquals(2, d.size());
        // The first row comes back as its text values, so the '@' line was skipped rather than
        // read as data.
        assertEquals("blue,1", d.getFirstInstance().toARFF(","));
        // The sky column has two values, blue and grey.
        assertEquals(2, d.schema().getAttribute(0).size());
    }
}
