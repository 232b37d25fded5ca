/*
 * Round-trips data through ZeusParser. Blocks go through unparseBlocks, filter, unfilter and
 * parse. Dataset, discreteProbabilityDistribution and ArrayD go through their own mySerialize and
 * myUnserialize. The values include commas, spaces, $, #, Y., an empty string and an already
 * filtered string, so the tests check that escaping keeps them intact at each nesting level.
 */
package stringSerializer;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import machineLearning.BayesianNetworks.ArrayD;
import machineLearning.Datasets.Attribute;
import machineLearning.Datasets.Dataset;
import machineLearning.Datasets.Instance;
import machineLearning.Datasets.Schema;
import machineLearning.Datasets.discreteProbabilityDistribution;

public class SerializerTest {

    /**
     * JUnit 4 builds a new test object for each test method, so each test gets its own parser.
     */
    private final Parser p = new ZeusParser();

    /** Tags and values come back equal, whatever characters the values hold. */
    @Test
    public void blocksRoundTrip() {
        // The last value is already filtered, so the loop checks that filtering it a second time
        // still round-trips.
        String[] values = {"plain", "a,b c", "$x$", "ZZZ$", "Y.", "YY#Y", "", "1.5E-7", p.filter("B$T$B$1$1$a")};
        for (String v : values) {
            Vector blocks = new Vector();
            blocks.add(new Block("T", v));
            blocks.add(new Block("N", -2.5e-7));
            // unfilter must undo filter exactly; otherwise the tag or value comes back changed and
            // the equality checks below fail.
            Vector back = p.parse(p.unfilter(p.filter(p.unparseBlocks(blocks))));
            assertEquals(2, back.size());
            assertEquals("T", ((Block) back.get(0)).tag);
            assertEquals(v, ((Block) back.get(0)).getString(0));
            // A delta of 0 requires the double to come back exactly, not just nearly.
            assertEquals(-2.5e-7, ((Block) back.get(1)).getDouble(0), 0);
        }
    }

    /** A Dataset nests Schema, Attribute and Instance strings three deep and reads back equal. */
    @Test
    public void datasetRoundTrip() {
        Schema s = new Schema("weather");
        Attribute sky = new Attribute("sky color", 0);
        sky.addValue("blue");
        sky.addValue("grey-ish, Y.");
        s.addAttribute(sky);
        // The second attribute has index 1 and size 3, both checked after the round trip.
        s.addAttribute(new Attribute("t", 1, 3));
        Dataset d = new Dataset("d", s);
        Instance inst = new Instance("r0", 2);
        inst.addValue("grey-ish, Y.");
        inst.addValue("2");
        d.addInstance(inst);

        Dataset back = new Dataset();
        back.myUnserialize(d.mySerialize(p), p);
        assertEquals("weather", back.schema().name);
        assertEquals(2, back.schema().size());
        assertEquals("sky color", back.schema().getAttribute(0).name());
        assertEquals(1, back.schema().getAttribute(1).index());
        assertEquals("grey-ish, Y.", back.schema().getAttribute(0).getValueName(1));
        assertEquals(3, back.schema().getAttribute(1).size());
        assertEquals(1, back.size());
        // toARFF joins values with the given comma, so the comma inside the first value appears
        // unescaped in the expected text.
        assertEquals("grey-ish, Y.,2", back.getInstance(0).toARFF(","));

        discreteProbabilityDistribution dist = new discreteProbabilityDistribution(3);
        dist.setProbability(0, 0.1);
        // Entry 1 is left unset; comparing the toString output covers all three entries, including
        // the repeating fraction 1/3.
        dist.setProbability(2, 1.0 / 3);
        discreteProbabilityDistribution dist2 = new discreteProbabilityDistribution();
        dist2.myUnserialize(dist.mySerialize(p), p);
        assertEquals(dist.toString(), dist2.toString());

        // cells read without a template stay strings, and are saved again as they came
        ArrayD array = new ArrayD(new int[] {2});
        // The two cells hold distributions, which nests their serialized text inside the array's
        // serialized text.
        array.set(new int[] {0}, dist);
        array.set(new int[] {1}, dist2);
        String saved = array.mySerialize(p);
        ArrayD raw = new ArrayD();
        raw.myUnserialize(saved, p);
        // The serialized text is compared rather than the objects, so cells kept as strings must
        // be written back exactly as they were read.
        assertEquals(saved, raw.mySerialize(p));
    }
}
