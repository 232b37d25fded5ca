package machineLearning.Utils;

/**
 * Older experiment harness; only its shared printer is used. It stays null until someone sets it.
 */
public class Experiment {

    public static Output output;
}
