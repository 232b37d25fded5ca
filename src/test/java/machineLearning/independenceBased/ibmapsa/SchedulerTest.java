package machineLearning.independenceBased.ibmapsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.logging.Level;

import org.junit.Test;

import machineLearning.independenceBased.BayesianTest;
import machineLearning.independenceBased.IndependenceTestsTest;

public class SchedulerTest {

    /** k*exp(-lam*t) before the limit, exactly 0 (IBMAPSA's only exit) from it on. */
    @Test
    public void coolsToExactlyZeroAtTheLimit() {
        Scheduler scheduler = new Scheduler(1, 0.001, 100);
        assertEquals(1.0, scheduler.getTemp(0), 0);
        assertEquals(Math.exp(-0.099), scheduler.getTemp(99), 1e-12);
        assertEquals(0.0, scheduler.getTemp(100), 0);
    }

    /** The older annealing's own linear schedule cools too: sigma = 2 at the first of its 1000 iterations, 0.002 at the last. */
    @Test
    public void linearScheduleCools() throws IOException {
        IndependenceTestsTest.sample();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed));
        try {
            new CopyOfIBMAPSA(Level.OFF, null).run(6, new BayesianTest(IndependenceTestsTest.data, true));
        } finally {
            System.setOut(out);
        }
        String log = printed.toString();
        assertTrue(log.contains("iteration: 0, ") && log.contains("temp: 2.0, "));
        assertTrue(log.contains("temp: 0.00200000000000"));
    }
}
