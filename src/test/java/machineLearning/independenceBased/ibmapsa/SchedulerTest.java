package machineLearning.independenceBased.ibmapsa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SchedulerTest {

    /** k*exp(-lam*t) before the limit, exactly 0 (IBMAPSA's only exit) from it on. */
    @Test
    public void coolsToExactlyZeroAtTheLimit() {
        Scheduler scheduler = new Scheduler(1, 0.001, 100);
        assertEquals(1.0, scheduler.getTemp(0), 0);
        assertEquals(Math.exp(-0.099), scheduler.getTemp(99), 1e-12);
        assertEquals(0.0, scheduler.getTemp(100), 0);
    }
}
