/*
 * Boolean Parameter that starts false and turns true when setValues is called with an empty
 * argument list.
 */
package machineLearning.Utils;

import java.util.ArrayList;

public class Flag extends Parameter<Boolean> {

    public Flag(String name, String description) {
        super(name, description, false);
    }

    @Override
    public void setValues(ArrayList<String> args) throws IllegalAccessException {

        // Any supplied argument is rejected; otherwise "true" is appended to the caller's list
        // before the base class parses it.
        if (args.size() > 0) throw new IllegalAccessException(""); // a flag does not have values

        args.add("true");
        super.setValues(args);
    }

    public boolean getBooleanValue() throws IllegalAccessException {
        if (!type.equalsIgnoreCase("Boolean")) {
            throw new IllegalAccessException("");
        }
        return values.get(0);
    }

    public String toString() {
        return name;
    }
}
