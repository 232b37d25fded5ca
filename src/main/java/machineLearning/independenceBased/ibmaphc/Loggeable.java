package machineLearning.independenceBased.ibmaphc;

import java.util.logging.Logger;

/**
 * Base of the learners that log their progress and time their runs.
 */
public class Loggeable {

    protected Logger logger = Logger.getLogger(getClass().getName());
    private long startTime;
    private long endTime;

    /** Logs msg at INFO, so it shows unless the logger's level is set higher. */
    protected void log(String msg) {
        logger.info(msg);
    }

    protected void initRuntime() {
        startTime = System.currentTimeMillis();
    }

    protected void endRuntime() {
        endTime = System.currentTimeMillis();
    }

    /** Milliseconds from initRuntime() to the last endRuntime(). */
    public long getRuntime() {
        return endTime - startTime;
    }
}
