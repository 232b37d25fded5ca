package machineLearning.Datasets;

import java.util.Vector;

import stringSerializer.Block;
import stringSerializer.ImySerializable;
import stringSerializer.Parser;

/**
 * The ordered attributes (columns) of a dataset; attribute i describes column i.
 */
public class Schema implements ImySerializable {

    public String name;
    /** Package-private so FastDataset.setBinarySchema can swap attributes in place. */
    Vector<Attribute> attributes = new Vector<Attribute>();

    public Schema() {
    }

    public Schema(String name) {
        this.name = name;
    }

    public void addAttribute(Attribute attr) {
        attributes.addElement(attr);
    }

    public Attribute getAttribute(int i) {
        return attributes.elementAt(i);
    }

    public int size() {
        return attributes.size();
    }

    public void removeAttribute(int i) {
        attributes.removeElementAt(i);
    }

    /** An "@RELATION name" line, then one Attribute.toARFF() line per attribute. */
    public String toARFF() {
        String aux = "@RELATION " + name;
        for (Attribute attr : attributes)
            aux += "\n" + attr.toARFF();
        return aux;
    }

    @Override
    public String mySerialize(Parser parser) {
        Vector vblock = new Vector();
        vblock.addElement(new Block("SCHEMANAME", name == null ? "" : name));
        Block blk = new Block("SCHEMAATTRIBUTES");
        for (Attribute attr : attributes)
            blk.addValue(attr, parser);
        vblock.addElement(blk);
        return parser.filter(parser.unparseBlocks(vblock));
    }

    /** Attributes are numbered by their position, since Attribute does not store its index. */
    @Override
    public void myUnserialize(String str, Parser parser) {
        Vector vblock = parser.parse(parser.unfilter(str));
        for (int i = 0; i < vblock.size(); i++) {
            Block blk = (Block) vblock.get(i);
            if (blk.tag.equals("SCHEMANAME"))
                name = blk.getString(0);
            if (blk.tag.equals("SCHEMAATTRIBUTES")) {
                attributes = new Vector<Attribute>();
                for (int j = 0; j < blk.size(); j++)
                    attributes.addElement((Attribute) blk.getObject(j, new Attribute("", j), parser));
            }
        }
    }
}
