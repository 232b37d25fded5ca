package machineLearning;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Random;

import machineLearning.Utils.Utils;

/**
 * One artificial run of GSIMN's experiments, which GSIMN.runUnixTimeCommand calls in-process.
 */
public class main {

    /**
     * args = {ALG, size, tau, seed}: learns a random net of the given size and mean degree tau,
     * drawn with the seed, answering every test from that net. ALG "GSMN" runs GSMBAlg, any other
     * ("GSIMN") GSIMBPolishedAlg. Returns "tests weighted memory user sys": the tests run, their
     * weighted cost, the heap the learner holds at the end in MB, and the thread's user and system
     * CPU seconds, the form GSIMN.parseString reads.
     */
    static String test(String[] args) {
        GSIMN alg = new GSIMN(Integer.parseInt(args[1]), Double.parseDouble(args[2]),
                new Random(Integer.parseInt(args[3])));
        Runtime rt = Runtime.getRuntime();
        System.gc();
        long heap = rt.totalMemory() - rt.freeMemory();
        ThreadMXBean bean = ManagementFactory.getThreadMXBean();
        long cpu = bean.getCurrentThreadCpuTime(), user = bean.getCurrentThreadUserTime();
        if (args[0].equals("GSMN")) {
            alg.GSMBAlg(false);
        } else {
            alg.GSIMBPolishedAlg(false);
        }
        user = bean.getCurrentThreadUserTime() - user;
        cpu = bean.getCurrentThreadCpuTime() - cpu;
        System.gc();
        return alg.testsCost + " " + alg.testsWeightedCost + " "
                + Utils.myDoubleToString((rt.totalMemory() - rt.freeMemory() - heap) / 1048576.0, 3) + " "
                + Utils.myDoubleToString(user / 1e9, 3) + " " + Utils.myDoubleToString((cpu - user) / 1e9, 3);
    }
}
