package machineLearning.Utils;

public class Profiler extends ProfilerJNI {
    String me;
    long cputime, time;

    /**
     * One field is shared by every instance and thread, so nested or concurrent static timings
     * overwrite each other.
     */
    static long staticTime;

    public Profiler(String me) {
        this.me = me;
    }

    /**
     * Records the cpu time of the thread, if available, and the wall-clock
     * time.
     */
    public void start() {
        if (!failed)
            cputime = getCurrentThreadCpuTime();
        time = System.currentTimeMillis();
    }

    /**
     * Records either the cpu time or the wall-clock time of the thread in a
     * static field.
     */
    public static void staticStart() {
        if (!failed)
            staticTime = getCurrentThreadCpuTime();
        else
            staticTime = System.currentTimeMillis();
    }

    public static long staticStop() {
        // Overwrites the start mark with the elapsed amount, so staticTime() is a duration only
        // after this call.
        if (!failed)
            staticTime = getCurrentThreadCpuTime() - staticTime;
        else
            staticTime = System.currentTimeMillis() - staticTime;
        return staticTime;
    }

    public long stop() {
        if (!failed)
            cputime = getCurrentThreadCpuTime() - cputime;
        time = System.currentTimeMillis() - time;
        // Returns cpu time when the native call is available, otherwise wall-clock milliseconds.
        return failed ? time : cputime;
    }

    public long time() {
        return failed ? time : cputime;
    }

    public static long staticTime() {
        return staticTime;
    }

    public void print() {
        // Divides by 1,000,000 to print milliseconds, e.g. 2,500,000 gives 2.
        System.out.println(me + " time: " + time + " ms cputime: " + cputime / 1000000 + " ms");
    }
}
