package data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class DatasetTest {

    /** numExamples rows from line firstLine on (0 is the first line), fewer when the file ends first. */
    @Test
    public void readsRowsFromTheFirstLine() throws Exception {
        File f = File.createTempFile("dataset", ".csv");
        try (FileWriter w = new FileWriter(f)) {
            w.write("a,b\n0,1\n1, 0\n1,1\n");
        }
        Dataset d = new Dataset(2, Dataset.getUniformDomainSizes(2, 2)).readDataset(f, 2, 1);
        assertEquals(2, d.examples.size());
        assertArrayEquals(new int[] {0, 1}, d.examples.get(0));
        assertArrayEquals(new int[] {1, 0}, d.examples.get(1));
        assertEquals(2, new Dataset(5, Dataset.getUniformDomainSizes(2, 2)).readDataset(f, 5, 2).examples.size());
    }
}
