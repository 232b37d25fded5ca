package machineLearning.Datasets;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Integer-coded rows (FastInstance) over a Schema. Every row held has index = its position and
 * schema = this dataset's schema; the datasets built from others (subsetHorizontal, merge,
 * shuffle) hold new row objects over the same value arrays.
 */
public class FastDataset implements Iterable<FastInstance> {

    public List<FastInstance> instances = new ArrayList<FastInstance>();
    private String name;
    private Schema schema;
    /** Shared cursor of getFirstInstance/getNextInstance: two walks must not interleave. */
    private int cursor;

    public FastDataset() {
    }

    /** Only names the dataset; a reader fills it. */
    public FastDataset(String name) {
        this.name = name;
    }

    public FastDataset(String name, Schema schema) {
        this.name = name;
        this.schema = schema;
    }

    public Schema schema() {
        return schema;
    }

    /** The number of rows. */
    public int size() {
        return instances.size();
    }

    public int numberOfAttributes() {
        return schema.size();
    }

    /** The variables 0..n-1. */
    public int[] scope() {
        int[] s = new int[numberOfAttributes()];
        for (int i = 0; i < s.length; i++)
            s[i] = i;
        return s;
    }

    /** Row 0, or null when empty; restarts the cursor. */
    public FastInstance getFirstInstance() {
        cursor = 0;
        return getNextInstance();
    }

    /** The row after the last one returned, or null at the end. */
    public FastInstance getNextInstance() {
        return cursor < instances.size() ? instances.get(cursor++) : null;
    }

    public FastInstance getInstance(int i) {
        return instances.get(i);
    }

    @Override
    public Iterator<FastInstance> iterator() {
        return instances.iterator();
    }

    /** Appends inst, setting its index to its position and its schema to this one. */
    public void addInstance(FastInstance inst) {
        inst.index = instances.size();
        inst.schema = schema;
        instances.add(inst);
    }

    /** Appends every row of rows, as addInstance does. */
    public void addAllInstances(Collection<FastInstance> rows) {
        for (FastInstance inst : new ArrayList<FastInstance>(rows))
            addInstance(inst);
    }

    /** A new dataset over the same schema with rows [from, to); to is cut at the end. */
    public FastDataset subsetHorizontal(int from, int to) {
        FastDataset d = new FastDataset(name, schema);
        d.addCopies(instances.subList(from, Math.min(to, size())));
        return d;
    }

    /** A new dataset over this schema with this dataset's rows followed by other's. */
    public FastDataset merge(FastDataset other) {
        FastDataset d = new FastDataset(name, schema);
        d.addCopies(instances);
        d.addCopies(other.instances);
        return d;
    }

    /** A new dataset with d's rows in an order drawn from r; d is not changed. */
    public static FastDataset shuffle(FastDataset d, Random r) {
        List<FastInstance> rows = new ArrayList<FastInstance>(d.instances);
        Collections.shuffle(rows, r);
        FastDataset s = new FastDataset(d.name, d.schema);
        s.addCopies(rows);
        return s;
    }

    private void addCopies(List<FastInstance> rows) {
        for (FastInstance inst : rows)
            addInstance(new FastInstance(inst.values));
    }

    /**
     * Gives every attribute the two values "0" and "1" (domain size 2). The schema object is kept,
     * so the rows and the datasets sharing it see the change; the row values are not touched.
     */
    public void setBinarySchema() {
        for (int i = 0; i < schema.size(); i++)
            schema.attributes.set(i, new Attribute(schema.getAttribute(i).name, i, 2));
    }

    /**
     * One line per row, the values joined by separator, each line ending in "\n". Unless onlyData,
     * the rows follow schema.toARFF(), "\n" and "@DATA\n".
     */
    public String toARFF(boolean onlyData, String separator) {
        StringBuilder s = new StringBuilder();
        if (!onlyData)
            s.append(schema.toARFF()).append("\n@DATA\n");
        for (FastInstance inst : instances)
            s.append(inst.toARFF(separator)).append("\n");
        return s.toString();
    }

    /** All rows of a file whose line 0 holds the column names; see the four-argument form. */
    public int readAllWSchema(String fileName, char separator) {
        return readAllWSchema(fileName, 1, -1, separator);
    }

    /** The rows from file line first to the end; see the four-argument form. */
    public int readAllWSchema(String fileName, int first, char separator) {
        return readAllWSchema(fileName, first, -1, separator);
    }

    /**
     * Replaces the schema and the rows with those read from a file. Lines are numbered from 0 in
     * the file; the rows are lines first to last, both included (last -1: to the end of the file),
     * and the line just before first holds the column names (first 0 is read as 1, so the names
     * are on line 0). Lines before the names are skipped, e.g. the description and network lines
     * of a sampled file. So (1, D) reads the first D rows of a plain CSV, and (3, 2+D) the first D
     * rows of a sampled file. Values are split on separator only (a run counts as one), '|' starts
     * a comment, and rows starting with '#' or empty are skipped. Returns the number of the line
     * after the last one read.
     *
     * Codes: in a column, a token that is a non-negative integer keeps its value as its code; the
     * other tokens ("?" included) get the codes after the largest such integer, in the order they
     * first appear. The attribute's values are named "0".."max", then those tokens.
     */
    public int readAllWSchema(String fileName, int first, int last, char separator) {
        first = Math.max(first, 1);
        List<String[]> rows = new ArrayList<String[]>();
        String[] names = null;
        int line = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
            String s;
            for (; (last == -1 || line <= last) && (s = reader.readLine()) != null; line++) {
                if (line == first - 1)
                    names = tokens(s, separator);
                else if (line >= first && !s.isEmpty() && s.charAt(0) != '#'
                        && tokens(s, separator).length > 0)
                    rows.add(tokens(s, separator));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        schema = new Schema(name);
        instances = new ArrayList<FastInstance>();
        int n = names.length;
        int[][] codes = new int[rows.size()][n];
        for (int k = 0; k < n; k++) {
            int max = -1;
            for (String[] row : rows)
                if (isCode(row[k]))
                    max = Math.max(max, Integer.parseInt(row[k]));
            Map<String, Integer> others = new LinkedHashMap<String, Integer>();
            for (int r = 0; r < rows.size(); r++) {
                String t = rows.get(r)[k];
                if (isCode(t))
                    codes[r][k] = Integer.parseInt(t);
                else {
                    others.putIfAbsent(t, max + 1 + others.size());
                    codes[r][k] = others.get(t);
                }
            }
            Attribute attr = new Attribute(names[k], k, max + 1);
            for (String t : others.keySet())
                attr.addValue(t);
            schema.addAttribute(attr);
        }
        for (int[] values : codes)
            addInstance(new FastInstance(values));
        return line;
    }

    private static boolean isCode(String t) {
        return t.length() < 10 && t.chars().allMatch(Character::isDigit);
    }

    private static String[] tokens(String line, char separator) {
        int bar = line.indexOf('|');
        if (bar >= 0)
            line = line.substring(0, bar);
        List<String> t = new ArrayList<String>();
        for (String s : line.split(Pattern.quote(String.valueOf(separator))))
            if (!s.isEmpty())
                t.add(s);
        return t.toArray(new String[0]);
    }
}
