package machineLearning.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.stream.Collectors;

import machineLearning.independenceBased.IndependenceTestOnData;

/**
 * Experiment harness. Subclasses register controls (inputs) and outputs, readValues parses a
 * command line "-name v1 v2 ... -other v" into the controls, and run() calls
 * computeValuesForIteration() once per value of the iterated control (once when there is none),
 * printing the controls and outputs after each iteration. Controls and outputs are separate
 * namespaces; a second registration of a name replaces the first. Integer controls "seed" and
 * "verbose" are built in.
 */
public abstract class Experiment2 {

    /** Shared random generator, seeded from the "seed" control by readValues. */
    public static Random random;
    /** Verbosity-filtered printer, made by each new experiment; its level is "verbose". */
    public static Output output = new Output();

    public IndependenceTestOnData IT;
    /** The registered outputs, by name, in registration order. */
    public LinkedHashMap<String, Parameter<?>> outputParams = new LinkedHashMap<>();

    private LinkedHashMap<String, Parameter<?>> controls = new LinkedHashMap<>();
    /** Index of the current value of the iterated control. */
    private int iteration = 0;
    private int numIterations = 1;

    public Experiment2() {
        output = new Output();
        addControl(new ParameterSingleValue<Integer>("seed", 123456, "Seed of the random generator."));
        addControl(new ParameterSingleValue<Integer>("verbose", 0, "Verbose levels of the output."));
    }

    public void addControl(Parameter<?> p) {
        controls.put(p.name, p);
    }

    public void addOutput(Parameter<?> p) {
        outputParams.put(p.name, p);
    }

    public void readValues(String[] args) throws IllegalAccessException {
        readValues(args, null);
    }

    /**
     * Parses args into the controls and marks control iterated as the one run() iterates over.
     * Tokens are trimmed and blank ones skipped; a token starting with '-' begins an option, and the
     * tokens up to the next option are its values, given to the control's setValues. An unknown
     * option, or a value before any option, throws IllegalAccessException with the usage.
     */
    public void readValues(String[] args, String iterated) throws IllegalAccessException {
        String name = null;
        ArrayList<String> values = new ArrayList<>();
        for (String arg : args) {
            String token = arg.trim();
            if (token.isEmpty()) {
                continue;
            }
            if (token.startsWith("-")) {
                setControl(name, values);
                name = token.substring(1);
                values = new ArrayList<>();
            } else if (name == null) {
                throw new IllegalAccessException("Value " + token + " before any option\n" + usage());
            } else if (controls.get(name) instanceof ParameterSingleValue) {
                values.add(token);
            } else {
                for (String v : Parameter.processMultiOptions(token)) {
                    values.add(v);
                }
            }
        }
        setControl(name, values);

        for (Parameter<?> p : controls.values()) {
            p.definesNumRuns = false;
        }
        numIterations = 1;
        if (iterated != null) {
            Parameter<?> p = control(iterated);
            p.definesNumRuns = true;
            numIterations = p.numValues();
        }
        iteration = 0;
        random = new Random(getIntValue("seed"));
        output.setVerboseLevel(getIntValue("verbose"));
    }

    private void setControl(String name, ArrayList<String> values) throws IllegalAccessException {
        if (name == null) {
            return;
        }
        Parameter<?> p = controls.get(name);
        if (p == null) {
            throw new IllegalAccessException("Unknown option -" + name + "\n" + usage());
        }
        p.setValues(values);
        p._default = false;
    }

    private String usage() {
        String s = "Options:";
        for (Parameter<?> p : controls.values()) {
            s += "\n" + p.description();
        }
        return s;
    }

    private Parameter<?> control(String name) throws IllegalAccessException {
        Parameter<?> p = controls.get(name);
        if (p == null) {
            throw new IllegalAccessException("Unknown control " + name);
        }
        return p;
    }

    /** Runs computeValuesForIteration() once per iteration and prints controls and outputs. */
    public void run() throws IllegalAccessException {
        for (iteration = 0; iteration < numIterations; iteration++) {
            computeValuesForIteration();
            System.out.println("Iteration " + (iteration + 1) + " of " + numIterations + "\n" + describe());
        }
        iteration = numIterations - 1;
    }

    protected abstract void computeValuesForIteration() throws IllegalAccessException;

    public int getIntValue(String name) throws IllegalAccessException {
        Parameter<?> p = control(name);
        return p.definesNumRuns ? p.getIntValue(iteration) : p.getIntValue();
    }

    /** For the iterated control, the value of the current iteration. */
    public String getStringValue(String name) throws IllegalAccessException {
        Parameter<?> p = control(name);
        return p.definesNumRuns ? p.getStringValue(iteration) : p.getStringValue();
    }

    public double getDoubleValue(String name) throws IllegalAccessException {
        Parameter<?> p = control(name);
        return p.definesNumRuns ? p.getDoubleValue(iteration) : p.getDoubleValue();
    }

    public boolean getBooleanValue(String name) throws IllegalAccessException {
        Parameter<?> p = control(name);
        return p.definesNumRuns ? p.getBooleanValue(iteration) : p.getBooleanValue();
    }

    /** Sets output name from its string form, parsed to the output's type. */
    public void setOutput(String name, String value) throws IllegalAccessException {
        Parameter<?> p = outputParams.get(name);
        if (p == null) {
            throw new IllegalAccessException("Unknown output " + name);
        }
        ArrayList<String> values = new ArrayList<>();
        values.add(value);
        p.setValues(values);
    }

    /** The current value of each control, left-aligned in width characters. */
    public String[] getControlArray(int width) throws IllegalAccessException {
        String[] out = new String[controls.size()];
        int i = 0;
        for (Parameter<?> p : controls.values()) {
            out[i++] = String.format("%-" + width + "s", current(p));
        }
        return out;
    }

    /** The controls and outputs, headed by the shape of run. */
    public String toStringDecorated(Run run) throws IllegalAccessException {
        return "Runs: " + run.numRuns + ", outputs: " + run.numOutputs + "\n" + describe() + "\n";
    }

    /** The value of the current iteration for the iterated control, else all values. */
    private String current(Parameter<?> p) throws IllegalAccessException {
        if (p.definesNumRuns) {
            return p.getValueAsString(iteration);
        }
        return p.values.stream().map(String::valueOf).collect(Collectors.joining(" "));
    }

    /** One line of "name = value" controls and one of outputs. */
    private String describe() throws IllegalAccessException {
        String s = "Controls:";
        for (Parameter<?> p : controls.values()) {
            s += " " + p.name + " = " + current(p) + ";";
        }
        s += "\nOutputs:";
        for (Parameter<?> p : outputParams.values()) {
            s += " " + p.name + " = " + current(p) + ";";
        }
        return s;
    }
}
