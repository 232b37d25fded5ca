/*
 * Holds a named option with a list of typed values, whose type is the simple class name of the
 * first value given to a constructor. setValues replaces the list by converting each string
 * through convertToTyped according to that stored type, so the type must be known before strings
 * are parsed. Typed getters compare the stored type name and throw IllegalAccessException on a
 * mismatch, while getValue and getValueAsString do no check. processMultiOptions is a separate
 * static helper that splits one option string into tokens.
 */
package machineLearning.Utils;

import java.util.ArrayList;
import java.util.Scanner;

public class Parameter<T> {

    private T dummy;
    String name;
    String description;
    protected ArrayList<T> values;
    /**
     * Stays null when no initial values are given; convertToTyped and every type-checked getter
     * call equalsIgnoreCase on it, so it must be set before those are used.
     */
    protected String type = null;
    boolean definesNumRuns = false;
    boolean _default = true;

    public Parameter(String name, String description, T... values) {
        this.name = name;
        this.description = description;
        this.values = new ArrayList<>();

        // A null varargs array leaves the list empty and type null.
        if (values != null) {
            for (T v : values) {
                this.values.add(v);
            }
        }

        if (values != null && values.length > 0) {
            // Only the first value decides the type, e.g. Parameter("n", "d", 5) gets "Integer".
            type = values[0].getClass().getSimpleName();
        }
    }

    public Parameter(String name, T... values) {
        this.name = name;
        this.description = "";
        this.values = new ArrayList<T>();

        for (T v : values) {
            this.values.add(v);
        }

        if (values.length > 0) {
            type = values[0].getClass().getSimpleName();
        }
    }

    /**
     * Null or empty input gives one empty string; otherwise one leading and one trailing double
     * quote are stripped and the rest is split on whitespace, so "\"a  b c\"" yields a, b, c.
     */
    public static String[] processMultiOptions(String option) {
        if (option == null || option.length() == 0) {
            String[] rett = new String[1];
            rett[0] = "";

            return rett;
        }

        ArrayList<String> ret = new ArrayList<>();

        if (option.charAt(0) == '\"') {
            option = option.substring(1, option.length());
        }
        if (option.charAt(option.length() - 1) == '\"') {
            option = option.substring(0, option.length() - 1);
        }

        Scanner sc = new Scanner(option);
        while (sc.hasNext()) {
            ret.add(sc.next());
        }

        String[] rett = new String[ret.size()];

        int i = 0;
        for (String r : ret) {
            rett[i++] = r;
        }
        return rett;
    }

    /**
     * Hash depends on name only, so two parameters with the same name hash alike whatever their
     * values.
     */
    public int hashCode() {
        return name.hashCode();
    }

    public String description() {
        return "-" + name + "     " + description;
    }

    /**
     * Values are joined with no separator, e.g. name k with values 1 and 2 gives "k = 12".
     */
    public String toString() {
        String out = name;
        if (values.size() > 0) {
            out += " = ";
        }

        for (T t : values) {
            out += "" + t.toString();
        }

        return out;
    }

    /**
     * Replaces the whole list; i always equals the current size, so each converted value is
     * appended in argument order.
     */
    public void setValues(ArrayList<String> args) throws IllegalAccessException {
        this.values.clear();
        int i = 0;

        for (String s : args) {
            values.add(i++, convertToTyped(s));
        }
    }

    public T getValue(int index) throws IllegalAccessException {
        return values.get(index);
    }

    public T getValue() {
        return values.get(0);
    }

    /**
     * Wrapper constructors do the parsing, so "abc" for an Integer throws NumberFormatException, a
     * Boolean is true only for "true" ignoring case, and an unrecognised type yields null.
     */
    protected T convertToTyped(String valueStr) {

        if (type.equalsIgnoreCase("Boolean")) {
            return (T) new Boolean(valueStr);
        } else if (type.equalsIgnoreCase("Integer")) {
            return (T) new Integer(valueStr);
        } else if (type.equalsIgnoreCase("Double")) {
            return (T) new Double(valueStr);
        } else if (type.equalsIgnoreCase("String")) {
            return (T) valueStr;
        } else return null;
        
    }

    /**
     * Each indexed getter checks the stored type first and throws IllegalAccessException with an
     * empty message on mismatch; a bad index throws IndexOutOfBoundsException.
     */
    public boolean getBooleanValue(int index) throws IllegalAccessException {
        if (!type.equalsIgnoreCase("Boolean")) {
            throw new IllegalAccessException("");
        }
        return (Boolean) values.get(index);
    }

    public int getIntValue(int index) throws IllegalAccessException {
        if (!type.equalsIgnoreCase("Integer")) {
            throw new IllegalAccessException("");
        }
        return (Integer) values.get(index);
    }

    public double getDoubleValue(int index) throws IllegalAccessException {
        if (!type.equalsIgnoreCase("Double")) {
            throw new IllegalAccessException("");
        }
        return (Double) values.get(index);
    }

    public String getStringValue(int index) throws IllegalAccessException {
        if (!type.equalsIgnoreCase("String")) {
            throw new IllegalAccessException("");
        }
        return (String) values.get(index);
    }

    public String getValueAsString(int index) throws IllegalAccessException {
        return "" + values.get(index);
    }

    public boolean getBooleanValue() throws IllegalAccessException {
        if (!type.equalsIgnoreCase("Boolean")) {
            throw new IllegalAccessException("");
        }
        return (Boolean) values.get(0);
    }

    /**
     * A Double value is truncated toward zero, e.g. 3.9 gives 3 and -3.9 gives -3.
     */
    public int getIntValue() throws IllegalAccessException {
        if (type.equalsIgnoreCase("Integer") || type.equalsIgnoreCase("Double")) {
            if (type.equalsIgnoreCase("Double")) {
                return (int) ((Double) values.get(0)).doubleValue();
            } else
                return (Integer) values.get(0);
        } else
            throw new IllegalAccessException("");
    }

    /**
     * Overwrites only the first value and needs a non-empty list; val is stored as given, with no
     * conversion to the stored type.
     */
    public void setIntValue(T val) throws IllegalAccessException {
        if (type.equalsIgnoreCase("Integer") || type.equalsIgnoreCase("Double")) {
            values.set(0, val);
        } else
            throw new IllegalAccessException("");
    }
    
    /**
     * An Integer value is widened, e.g. 7 gives 7.0.
     */
    public double getDoubleValue() throws IllegalAccessException {
        if (type.equalsIgnoreCase("Integer") || type.equalsIgnoreCase("Double")) {
            if (type.equalsIgnoreCase("Integer")) {
                return ((Integer) values.get(0)).intValue();
            } else
                return (Double) values.get(0);
        } else
            throw new IllegalAccessException("");
    }

    public String getStringValue() throws IllegalAccessException {
        if (!type.equalsIgnoreCase("String")) {
            throw new IllegalAccessException("");
        }
        return (String) values.get(0);
    }

    public String getValueAsString() throws IllegalAccessException {
        return "" + values.get(0);
    }

    public int numValues() {
        return values.size();
    }
}
