package stringSerializer;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

/**
 * Turns a Vector of Blocks into one string and back. Each block is written as
 * delimitedTag("B", tag) followed by its value count and, per value, its length and its text,
 * all separated by sd: a Block "X" holding "ab" gives "B$X$B$1$2$ab". The lengths let a value
 * hold any text, including another serialized object with its own sd. filter and unfilter
 * (subclasses) make that text safe to nest and restore it.
 */
public abstract class Parser {

    /** Opens and closes the header that filter writes. */
    protected String pd;
    /** Separates the fields of a serialized string. */
    protected String sd;

    /** The second and third arguments are not used by the parser. */
    public Parser(String pd, String a2, String a3, String sd) {
        this.pd = pd;
        this.sd = sd;
    }

    public abstract String filter(String s);

    public abstract String unfilter(String s);

    /** s with every occurrence of from replaced by to. */
    public String filter(String s, String from, String to) {
        return s.replace(from, to);
    }

    /** A tokenizer over s whose tokens are the runs of characters between separators sd. */
    protected StreamTokenizer getTokenizer(String s) {
        StreamTokenizer t = new StreamTokenizer(new StringReader(s));
        t.resetSyntax();
        t.wordChars(0, 255);
        t.whitespaceChars(sd.charAt(0), sd.charAt(0));
        return t;
    }

    public String unparseBlocks(Vector blocks) {
        StringBuilder out = new StringBuilder();
        for (Object o : blocks) {
            Block blk = (Block) o;
            delimitedTag dt = new delimitedTag();
            dt.tag = blk.tag;
            dt.type = "B";
            out.append(dt.toString(sd)).append(blk.size()).append(sd);
            for (int i = 0; i < blk.size(); i++) {
                String v = blk.getString(i);
                out.append(v.length()).append(sd).append(v);
            }
        }
        return out.toString();
    }

    /** The Blocks written by unparseBlocks, in the same order. */
    public Vector parse(String s) {
        Vector blocks = new Vector();
        int[] pos = {0};
        while (pos[0] < s.length()) {
            field(s, pos);
            Block blk = new Block(field(s, pos));
            field(s, pos);
            int n = Integer.parseInt(field(s, pos));
            for (int i = 0; i < n; i++) {
                int len = Integer.parseInt(field(s, pos));
                blk.addValue(s.substring(pos[0], pos[0] + len));
                pos[0] += len;
            }
            blocks.addElement(blk);
        }
        return blocks;
    }

    /** The text from pos[0] up to the next sd; pos[0] moves past that sd. */
    private String field(String s, int[] pos) {
        int end = s.indexOf(sd, pos[0]);
        String f = s.substring(pos[0], end);
        pos[0] = end + sd.length();
        return f;
    }
}
