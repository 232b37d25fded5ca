package machineLearning.Datasets;

import java.util.Vector;

import machineLearning.Utils.Utils;

import stringSerializer.Block;
import stringSerializer.ImySerializable;
import stringSerializer.Parser;

/**
 * An attribute of a dataset whose values are kept as names; the position of a name in valuesNames
 * is the integer code of that value, so inserting, removing or reordering names renumbers the
 * codes.
 */
public class Attribute implements ImySerializable {
    public static int CONTINUOUS= 0;
    public static int DISCRETE= 1;

    public String name; 		

    private int index;				// position of this attribute in the dataset.
    public  int type;				// valid values are: CONTINUOUS, DISCRETE 

    private  Vector valuesNames;				// how each possible value is represented, where the position in this list defines the integer code for
    // the value.
    private boolean _ignore; 		// if we are not to use this feature in anything.
    private boolean marked;			// for a temporal marking of an attribute (not to be stored perse).

    private Vector valuesBinStart;  // real values equivalent to the start of this bin
    private double binSize;

    public Attribute(){};

    public Attribute(String _name, int index) {
        name=_name;
        this.index= index;
        valuesNames= new Vector(0, 5); // Average usual is 5 values.

        _ignore= false;
        marked= false;
        valuesBinStart= null;
        binSize= -1;
        type= DISCRETE;
    }

    public Attribute(String _name, int index, int numValues){
        name=_name;
        this.index= index;
        valuesNames= new Vector(0, 5); // Average usual is 5 values.

        _ignore= false;
        marked= false;
        valuesBinStart= null;
        binSize= -1;
        type= DISCRETE;

        for ( int i=0; i< numValues; i++ ) {
            String aux= ""+i;
            this.addValue(aux);	
        }

    }	

    public Attribute( Attribute attr ){
        name= attr.name;
        index= attr.index;
        if ( attr.valuesNames != null )
            valuesNames= (Vector)attr.valuesNames.clone();
        _ignore= attr._ignore;
        marked= attr.marked;

        if ( attr.valuesBinStart != null )
            valuesBinStart= (Vector)attr.valuesBinStart.clone();
        binSize= attr.binSize;
        type= attr.type;
    }

    public int index() { return index; }
    public String  name() { return name; }

    // fixing a known type of attribute.
    public void type(int _type) { type= _type; }

    @Override
    public  String toString() {
        String aux= "";
        for ( int i=0; i< size(); i++ )
            aux+= getValueName(i)+" ";
        return name;
    }

    public void ignore(boolean ign) { _ignore= ign; }

    public boolean ignore() { return _ignore; }

    public void mark() { marked= true; }

    public void unmark() { marked= false; }

    public boolean marked() { return marked; }

    // to be modified when one wants to generate intermediate values
    // between max and min values.
    public void discretizeValues(double min, double max, int numBins ) {

        valuesNames.clear();
        // Inserting at position 0 while counting down leaves the names in ascending order, so code
        // i is "dz"+i and matches bin i. For example, with numBins 3 the order is dz0, dz1, dz2.
        for ( int i=numBins-1; i>= 0; i-- )
            addValue("dz"+i, 0);//unsorted

        valuesBinStart= new Vector(0,numBins);
        // Equal-width bins. For example, min 0, max 10 and numBins 4 give binSize 2.5 and starts
        // 0, 2.5, 5 and 7.5. With numBins 0 no names or starts are added.
        binSize= (max-min)/numBins;
        for ( int i=0; i< numBins; i++ ) {
            Double arg = new Double( min+binSize*i );
            valuesBinStart.addElement( arg );
        }

    }

    /**
     * Needs discretizeValues or unserialized bin starts first, otherwise valuesBinStart is null.
     * The last bin has no upper limit, so values above max fall into it. Values below min, or NaN,
     * match no bin and give "Error".
     */
    public String getBinName(double value) {
        // go over the bins from the end to the beginning, and compare.
        // when you find the bin in which the value can be found, return the value name.
        for ( int i=valuesBinStart.size()-1; i>=0; i--)
            if ( value >= getValueBinStart(i) )
                return getValueName(i);

        System.out.println("\n\nERROR: in Attribute.getBinName.");
        Exception e = new Exception();
        e.printStackTrace();
        return "Error";
    }

    public int size() { return valuesNames.size(); }

    public double getValueBinStart( int index ) {
        Double aux= (Double)valuesBinStart.elementAt(index);
        return aux.doubleValue();
    }

    public double getValueBinEnd( int index ) {
        // For the last bin this is max, up to rounding.
        return getValueBinStart(index)+binSize;
    }

    public void addValue(String name, int index) {
        // Shifts every later name up by one, which changes their codes.
        valuesNames.insertElementAt(name, index);
    }

    public void addValue(String name) {
        valuesNames.addElement(name);
    }

    public boolean hasValue( String name ) {
        for ( int i=0; i< valuesNames.size(); i++ ) {
            String auxStr= (String)valuesNames.elementAt(i);
            // Matching ignores case, as in getValueIndex and cleanDoubleValues.
            if ( auxStr.equalsIgnoreCase(name) )  return true;
        }
        return false;
    }

    public void setValueName(String name, int index) {
        valuesNames.setElementAt(name, index);
    }

    public String getValueName(int index) {
        return (String)valuesNames.elementAt(index);
    }


    // If the attribute is ignored, it returns 0, because we don't want to store values here.
    public int getValueIndex( String value ) {
        if ( ignore() ) return 0;

        boolean valueIsNumber= true;
        double doubleValue= -1;


        doubleValue= Utils.myParseDouble(value);

        for (int i= 0; i< size(); i++ ) {
            // Double.MIN_VALUE is treated as "not a number". Numeric input is compared
            // numerically, so "1" and "1.0" match, and it never matches a non-numeric name. Other
            // input is compared as text, ignoring case.
            if ( doubleValue != Double.MIN_VALUE ) {
                double current_db= Utils.myParseDouble((String)valuesNames.elementAt(i));
                if ( current_db != Double.MIN_VALUE && doubleValue == current_db)
                    return i;
            }
            else {
                String aux= (String)valuesNames.elementAt(i);
                if ( value.equalsIgnoreCase(aux) )
                    return i;
            }
        }
        return -1;
    }

    // dont store the index of the attribute, only the name of the attribute. (
    // all the rest is data).
    @Override
    public String mySerialize(Parser parser) {
        Vector vblock = new Vector();
        Block blk;
        Double dbl;
        //		Name
        blk = new Block ("ATTRNAME",name);				vblock.addElement(blk);
        //		Values names
        blk = new Block ("ATTRVALUESNAMES");
        for ( int i=0; i< valuesNames.size(); i++ ) blk.addValue((String)valuesNames.get(i));	vblock.addElement(blk);
        //		Ignore marked
        blk = new Block ("ATTRIGNORE");
        if ( _ignore ) blk.addValue("TRUE");
        else		   blk.addValue("FALSE");		vblock.addElement(blk);
        //		Marked marked
        blk = new Block ("ATTRMARKED");
        if ( marked ) blk.addValue("TRUE");
        else		   blk.addValue("FALSE");		vblock.addElement(blk);
        // 	      Values bin start
        if ( valuesBinStart != null ) {
            blk = new Block ("ATTRVALUESBINSTART");
            for ( int i=0; i< valuesBinStart.size(); i++ )
            {	dbl = (Double)valuesBinStart.get(i); blk.addValue(dbl.doubleValue());}		vblock.addElement(blk);
        }
        // Bin size
        blk = new Block ("ATTRBINSIZE",binSize); 		vblock.addElement(blk);


        return parser.filter(parser.unparseBlocks(vblock));
    }

    @Override
    public void myUnserialize(String instr, Parser parser) {
        // Unknown tags are skipped. Fields with no block keep their current values, except
        // valuesBinStart.
        Vector vblock = parser.parse(parser.unfilter(instr));
        Block blk;

        // setting to null the binStart vector for the case when there are no bin start values and we want to reuse an
        // old structure with an old content in the binStartVector.
        valuesBinStart= null;

        for (  int i = 0; i < vblock.size(); i++ ) {
            blk = (Block)vblock.get(i);
            if ( blk.tag.equals("ATTRNAME") ) {
                name = blk.getString(0);
            } else if ( blk.tag.equals("ATTRVALUESNAMES") ) {
                if (valuesNames != null)
                    valuesNames.clear();
                else
                    valuesNames = new Vector();

                for ( int j=0; j<blk.size(); j++) valuesNames.addElement(blk.getString(j));
            } else if ( blk.tag.equals("ATTRIGNORE") )	{
                // Only the exact upper-case "TRUE" sets the flag; anything else clears it.
                if (blk.getString(0).equals("TRUE")) _ignore = true;
                else								  _ignore = false;
            } else if ( blk.tag.equals("ATTRMARKED") ) {
                if (blk.getString(0).equals("TRUE")) marked = true;
                else						     marked= false;
            } else if ( blk.tag.equals("ATTRVALUESBINSTART") ) {
                if (valuesBinStart != null)
                    valuesBinStart.clear();
                else
                    valuesBinStart = new Vector();
                for ( int j=0; j<blk.size(); j++) {
                    Double dbl= new Double(blk.getDouble(j));
                    valuesBinStart.addElement(dbl);
                }
            } else if ( blk.tag.equals("ATTRBINSIZE") )
                binSize = blk.getDouble(0);
        }
    }


    public String toNamesDataFormat() {
        String aux= name+":  ";
        for (int i=0; i< size(); i++ ) {
            aux+=getValueName(i);
            if ( i< size()-1 )
                aux+=",";
        }
        return aux;
    }

    public String toARFF() {
        String aux= "@ATTRIBUTE "+name+" {";
        for (int i=0; i< size(); i++ ) {
            aux+="\""+getValueName(i)+"\"";
            if ( i< size()-1 )
                aux+=",";
        }
        return aux+"}";
    }

    /**
     * Removes case-insensitive duplicates and keeps the last occurrence, so later codes shift. For
     * example, a, B, A becomes B, A.
     */
    public void cleanDoubleValues() {
        Vector newValuesNames= new Vector(10);

        for ( int i=0; i< this.size(); i++ ) {
            String val= this.getValueName(i);

            boolean existsAhead= false;
            for ( int j=i+1; j< this.size(); j++ ) {
                String val2 =  this.getValueName(j);
                if ( val.equalsIgnoreCase(val2) )
                    existsAhead= true;
            }

            if ( !existsAhead )
                newValuesNames.add(val);
        }

        this.valuesNames= null;
        this.valuesNames= newValuesNames;
    }
}
