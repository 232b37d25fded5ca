/*
 * Holds a schema name and a list of attributes and converts them to Parser text and back.
 * mySerialize writes a SCHEMANAME block and a SCHEMAATTRIBUTES block, with one value per attribute
 * holding that attribute's own serialized text, and passes the joined blocks through the parser's
 * filter. myUnserialize undoes the filter, parses the blocks and rebuilds the name and the
 * attributes. The attribute accessors are abstract, so the attribute order and storage come from a
 * subclass.
 */
package stringSerializer.examples;

import java.util.Vector;

import stringSerializer.Block;
import stringSerializer.ImySerializable;
import stringSerializer.Parser;

/**
 * The attributes of DatasetSample, which implements the attribute methods.
 */
public abstract class SchemaSample implements ImySerializable {

    public String name;
    public Vector attributes;

    /**
     * Leaves name and attributes null; myUnserialize sets attributes only if the text holds a
     * SCHEMAATTRIBUTES block.
     */
    public SchemaSample() {
    }

    public SchemaSample(String name) {
        this.name = name;
        attributes = new Vector();
    }

    public abstract int numberOfAttributes();

    public abstract void addAttribute(AttributeSample attr);

    public abstract AttributeSample getAttribute(int i);

    public abstract void unmarkAllAttributes();

    public abstract void markAttribute(int i);

    public abstract boolean marked(int i);

    public abstract boolean allMarked();

    public abstract String getClassValue(int index);

    public abstract void parseNamesFile(String fileName);

    /** The name, then one "name: values" line per attribute. */
    @Override
    public String toString() {
        String aux = name;
        for (int i = 0; i < numberOfAttributes(); i++)
            aux += "\n" + getAttribute(i).toNamesDataFormat();
        return aux;
    }

    @Override
    public String mySerialize(Parser parser) {
        Vector vblock = new Vector();
        // A null name is written as an empty string, so after a round trip the name is "" instead
        // of null.
        vblock.addElement(new Block("SCHEMANAME", name == null ? "" : name));
        Block blk = new Block("SCHEMAATTRIBUTES");
        for (int i = 0; i < numberOfAttributes(); i++)
            blk.addValue(getAttribute(i), parser);
        vblock.addElement(blk);
        return parser.filter(parser.unparseBlocks(vblock));
    }

    @Override
    public void myUnserialize(String str, Parser parser) {
        Vector vblock = parser.parse(parser.unfilter(str));
        for (int i = 0; i < vblock.size(); i++) {
            Block blk = (Block) vblock.get(i);
            if (blk.tag.equals("SCHEMANAME"))
                name = blk.getString(0);
            if (blk.tag.equals("SCHEMAATTRIBUTES")) {
                // The list is replaced before any attributes are added, so attributes held before
                // this call do not stay in this field.
                attributes = new Vector();
                for (int j = 0; j < blk.size(); j++)
                    addAttribute((AttributeSample) blk.getObject(j, new AttributeSample(""), parser));
            }
        }
    }
}
