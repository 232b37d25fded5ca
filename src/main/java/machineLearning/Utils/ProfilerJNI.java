package machineLearning.Utils;

public class ProfilerJNI {
    /**
     * When true, the profilers fall back to wall-clock time.
     */
    static boolean failed = false;
    static {
        // Runs once, when the class is first initialized.
        try {
            System.loadLibrary("ProfilerJNI");
        } catch (UnsatisfiedLinkError e) {
            failed = true;
        }
    }

    /**
     * Returns the actual cpu time upto a certain point.
     *
     * @return cpu time for a thread.
     */
    public static native long getCurrentThreadCpuTime();
}
