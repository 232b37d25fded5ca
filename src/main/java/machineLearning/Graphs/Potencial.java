package machineLearning.Graphs;

/**
 * A factor whose values are its parameters; getParameters().length == numParameters().
 */
public interface Potencial extends Factor {

    public double[] getParameters();

    public void setParameters(double... parameters);
}
