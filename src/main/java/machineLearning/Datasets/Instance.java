package machineLearning.Datasets;

import java.util.Vector;

import stringSerializer.Block;
import stringSerializer.ImySerializable;
import stringSerializer.Parser;

/**
 * A row of the string-valued Dataset: value i is the name of a value of attribute i.
 */
public class Instance implements ImySerializable {

    protected String name;
    protected Vector<String> values;

    public Instance() {
        values = new Vector<String>();
    }

    /** numValues is only the expected length; values are then appended. */
    public Instance(String name, int numValues) {
        this.name = name;
        values = new Vector<String>(numValues);
    }

    public String getValue(int i) {
        return values.elementAt(i);
    }

    public void setValue(String v, int i) {
        values.setElementAt(v, i);
    }

    public void addValue(String v) {
        values.addElement(v);
    }

    /** Puts v at position i, growing the row with nulls when it is shorter. */
    public void addValue(String v, int i) {
        if (values.size() <= i)
            values.setSize(i + 1);
        values.setElementAt(v, i);
    }

    public void removeValue(int i) {
        values.removeElementAt(i);
    }

    public int size() {
        return values.size();
    }

    /** A copy whose values can change without touching this one. */
    public Instance makeCopy() {
        Instance copy = new Instance(name, size());
        copy.values.addAll(values);
        return copy;
    }

    /** The name alone with noValues, else the name and the values. */
    public String toString(boolean noValues) {
        if (noValues)
            return name;
        return name + ": " + toARFF(",");
    }

    public String toARFF(String sep) {
        return String.join(sep, values);
    }

    @Override
    public String mySerialize(Parser parser) {
        Vector vblock = new Vector();
        vblock.addElement(new Block("INSTNAME", name == null ? "" : name));
        Block blk = new Block("INSTVALUES");
        for (String v : values)
            blk.addValue(v);
        vblock.addElement(blk);
        return parser.filter(parser.unparseBlocks(vblock));
    }

    @Override
    public void myUnserialize(String str, Parser parser) {
        Vector vblock = parser.parse(parser.unfilter(str));
        for (int i = 0; i < vblock.size(); i++) {
            Block blk = (Block) vblock.get(i);
            if (blk.tag.equals("INSTNAME"))
                name = blk.getString(0);
            if (blk.tag.equals("INSTVALUES")) {
                values = new Vector<String>();
                for (int j = 0; j < blk.size(); j++)
                    values.addElement(blk.getString(j));
            }
        }
    }
}
