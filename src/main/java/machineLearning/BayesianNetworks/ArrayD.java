package machineLearning.BayesianNetworks;

import java.util.Vector;

import stringSerializer.Block;
import stringSerializer.ImySerializable;
import stringSerializer.ImySerializableContainer;
import stringSerializer.Parser;

/**
 * An array of objects with one dimension per entry of dims. Coordinates run in mixed radix, the
 * last dimension fastest: with dims {2,3}, after {0,2} comes {1,0}.
 */
public class ArrayD implements ImySerializableContainer {

    private int[] dims;
    private Object[] cells;

    /** An empty array, to be filled by myUnserialize. */
    public ArrayD() {
        this(new int[0]);
    }

    public ArrayD(int[] dims) {
        this.dims = dims.clone();
        int size = 1;
        for (int d : dims) {
            size *= d;
        }
        cells = new Object[size];
    }

    public int getDepth() {
        return dims.length;
    }

    public int totalEntries() {
        return cells.length;
    }

    public Object get(int[] coord) {
        return cells[offset(coord)];
    }

    public void set(int[] coord, Object value) {
        cells[offset(coord)] = value;
    }

    /** The coordinate after coord, as a new array, or null after the last. */
    public int[] getNextCoord(int[] coord) {
        return getNextCoord(coord, -1);
    }

    /** As getNextCoord(coord), but coord[dim] stays fixed. */
    public int[] getNextCoord(int[] coord, int dim) {
        int[] next = coord.clone();
        for (int i = next.length - 1; i >= 0; i--) {
            if (i != dim && incrementCoord(next, i)) {
                return next;
            }
        }
        return null;
    }

    /** Adds 1 to coord[dim]; on overflow sets it to 0 and returns false. */
    public boolean incrementCoord(int[] coord, int dim) {
        if (++coord[dim] < dims[dim]) {
            return true;
        }
        coord[dim] = 0;
        return false;
    }

    private int offset(int[] coord) {
        int o = 0;
        for (int i = 0; i < dims.length; i++) {
            o = o * dims[i] + coord[i];
        }
        return o;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Object c : cells) {
            sb.append('\n').append(c);
        }
        return sb.toString();
    }

    /** Blocks ARRAYDDIMS (the dimensions) and ARRAYDCELLS (each cell, serialized). */
    @Override
    public String mySerialize(Parser p) {
        Vector vblock = new Vector();
        Block dimsBlk = new Block("ARRAYDDIMS");
        for (int d : dims) {
            dimsBlk.addValue(d);
        }
        vblock.addElement(dimsBlk);
        Block cellsBlk = new Block("ARRAYDCELLS");
        for (Object c : cells) {
            // Cells read by the two-argument myUnserialize are still their serialized strings.
            if (c instanceof String) {
                cellsBlk.addValue((String) c);
            } else {
                cellsBlk.addValue((ImySerializable) c, p);
            }
        }
        vblock.addElement(cellsBlk);
        return p.filter(p.unparseBlocks(vblock));
    }

    /** Cells stay as their serialized strings. */
    @Override
    public void myUnserialize(String str, Parser p) {
        myUnserialize(str, null, p);
    }

    /** Each cell becomes a new object of someObject's class, unserialized from its string. */
    @Override
    public void myUnserialize(String str, Object someObject, Parser p) {
        Vector vblock = p.parse(p.unfilter(str));
        for (int i = 0; i < vblock.size(); i++) {
            Block blk = (Block) vblock.get(i);
            if (blk.tag.equals("ARRAYDDIMS")) {
                int[] d = new int[blk.size()];
                for (int j = 0; j < d.length; j++) {
                    d[j] = (int) blk.getDouble(j);
                }
                dims = d;
            }
            if (blk.tag.equals("ARRAYDCELLS")) {
                cells = new Object[blk.size()];
                for (int j = 0; j < cells.length; j++) {
                    cells[j] = someObject == null ? blk.getString(j) : blk.getObject(j, newLike(someObject), p);
                }
            }
        }
    }

    private static ImySerializable newLike(Object template) {
        try {
            return (ImySerializable) template.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
