package stringSerializer;

import java.util.Vector;

/**
 * A tag and an ordered list of values, each kept as a string. Numbers are stored in their
 * Double.toString form, so getDouble gives them back exactly; objects as their mySerialize text.
 */
public class Block {

    public String tag;
    private final Vector<String> values = new Vector<String>();

    public Block(String tag) {
        this.tag = tag;
    }

    public Block(String tag, String value) {
        this(tag);
        addValue(value);
    }

    public Block(String tag, double value) {
        this(tag);
        addValue(value);
    }

    public Block(String tag, ImySerializable obj, Parser p) {
        this(tag);
        addValue(obj, p);
    }

    public void addValue(String value) {
        values.addElement(value);
    }

    public void addValue(double value) {
        values.addElement(Double.toString(value));
    }

    public void addValue(ImySerializable obj, Parser p) {
        values.addElement(obj.mySerialize(p));
    }

    public int size() {
        return values.size();
    }

    public String getString(int i) {
        return values.elementAt(i);
    }

    public double getDouble(int i) {
        return Double.parseDouble(values.elementAt(i));
    }

    /** Fills template from value i and returns it. */
    public Object getObject(int i, ImySerializable template, Parser p) {
        template.myUnserialize(getString(i), p);
        return template;
    }

    /** Fills the container c from value i, with elementTemplate for its elements, and returns it. */
    public Object getContainerObject(int i, ImySerializableContainer c, Object elementTemplate, Parser p) {
        c.myUnserialize(getString(i), elementTemplate, p);
        return c;
    }
}
