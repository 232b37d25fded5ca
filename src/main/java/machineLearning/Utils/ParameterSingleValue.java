/*
 * Wraps a parameter that holds one typed value, kept in the first slot of the inherited values
 * list. Setting from a string replaces that slot, and setting from a list accepts at most one
 * string. Every indexed getter throws. The plain getters check the inherited type name before
 * casting, converting between Integer and Double where asked.
 */
package machineLearning.Utils;

import java.util.ArrayList;

public class ParameterSingleValue<T> extends Parameter<T> {

    /**
     * Passes description before value, following the superclass argument order rather than this
     * constructor's.
     */
    public ParameterSingleValue(String name, T value, String description) {
        super(name, description, value);
    }

    public ParameterSingleValue(String name, T value) throws IllegalAccessException {
        super(name, value);
    }

    /**
     * Replaces the held value, so the new value is the one getValue() returns.
     */
    public void setValueFromString(String valueStr) throws IllegalAccessException {
        // Converting before clearing means a conversion that throws leaves the previous value in
        // place.
        T typed = convertToTyped(valueStr);
        this.values.clear();
        this.values.add(typed);
    }

    @Override
    public void setValues(ArrayList<String> args) throws IllegalAccessException {
        // A list of zero or one strings goes to the superclass, and two or more are rejected.
        if (args.size() > 1)
            throw new IllegalAccessException("");
        super.setValues(args);
    }

    @Override
    public T getValue(int index) throws IllegalAccessException {
        // Indexed access is refused because only one value is kept.
        throw new IllegalAccessException();
    }

    @Override
    public T getValue() {
        return this.values.get(0);
    }

    @Override
    public boolean getBooleanValue(int index) throws IllegalAccessException {
        throw new IllegalAccessException("");
    }

    @Override
    public int getIntValue(int index) throws IllegalAccessException {
        throw new IllegalAccessException("");
    }

    @Override
    public double getDoubleValue(int index) throws IllegalAccessException {
        throw new IllegalAccessException("");
    }

    @Override
    public String getStringValue(int index) throws IllegalAccessException {
        throw new IllegalAccessException("");
    }

    @Override
    public boolean getBooleanValue() throws IllegalAccessException {
        if (!type.equalsIgnoreCase(Boolean.class.getSimpleName()))
            throw new IllegalAccessException("");
        return (Boolean) values.get(0);
    }

    @Override
    public int getIntValue() throws IllegalAccessException {
        if (!type.equalsIgnoreCase(Integer.class.getSimpleName()) && !type.equalsIgnoreCase(Double.class.getSimpleName()))
            throw new IllegalAccessException("");
        // A Double is truncated toward zero, so 2.9 gives 2 and -2.9 gives -2.
        if (type.equalsIgnoreCase(Double.class.getSimpleName()))
            return (int) ((double) values.get(0));
        return (Integer) values.get(0);
    }

    @Override
    public double getDoubleValue() throws IllegalAccessException {
        if (!type.equalsIgnoreCase(Integer.class.getSimpleName()) && !type.equalsIgnoreCase(Double.class.getSimpleName()))
            throw new IllegalAccessException("Not a valid Type: " + type.toString());
        // An Integer such as 3 is widened and returned as 3.0.
        if (type.equalsIgnoreCase(Integer.class.getSimpleName()))
            return (int) ((int) values.get(0));
        return (Double) values.get(0);
    }

    @Override
    public String getStringValue() throws IllegalAccessException {
        if (!type.equalsIgnoreCase(String.class.getSimpleName()))
            throw new IllegalAccessException("");
        return (String) values.get(0);
    }
}
