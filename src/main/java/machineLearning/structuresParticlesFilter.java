package machineLearning;

import java.util.Arrays;
import java.util.BitSet;

import machineLearning.Datasets.IndependenceTestMargaritisUAI2001;
import machineLearning.Graphs.GraphsSimple.UGraphSimple;
import machineLearning.Utils.FastSet;
import machineLearning.independenceBased.gsTriplet;

/**
 * The posterior's particle filter over undirected structures (uniform prior). Each particle is
 * weighted by the probability of the performed tests' outcomes given its structure, where a
 * structure implies independence when it separates the test's pair given the conditioning set.
 * Particles are resampled by weight and moved by Metropolis-Hastings steps, each flipping every
 * pair of variables with probability alpha (one random pair when none comes up).
 */
public class structuresParticlesFilter {

    private static final int I = IndependenceTestMargaritisUAI2001.I;
    private static final int D = IndependenceTestMargaritisUAI2001.D;

    private final posterior p;
    /** Number of tests performed. */
    int t;
    /** The performed tests, in order. */
    gsTriplet[] tests = new gsTriplet[16];
    /** pds[I][j] and pds[D][j]: log probability that test j's outcome is independence, dependence. */
    double[][] pds = new double[2][16];
    particleClasses classes = new particleClasses();
    private Particle[] particles;

    public structuresParticlesFilter(posterior p) {
        this.p = p;
    }

    /**
     * p.N particles drawn from one chain over structures, started empty: the first after burnin
     * steps, the next ones sampleIidIntervalS steps apart.
     */
    public void init(int burnin, int sampleIidIntervalS) {
        particles = new Particle[p.N];
        Particle x = new Particle(this, new UGraphSimple(p.n));
        step(x, burnin);
        for (int i = 0; i < p.N; i++) {
            step(x, sampleIidIntervalS);
            particles[i] = new Particle(x, i);
            particles[i].w = particles[i].normalizedProbMass = 1.0 / p.N;
        }
        classes.update(particles);
    }

    /** One line: tests, classes, and the mass of the most probable class. */
    public void printStatus() {
        System.out.println("t = " + t + "  classes = " + classes.size() + "  most probable class mass = "
                + classes.mostProbableClass().mass);
    }

    /**
     * Records y as test t when index is t (a test not performed before), with the log
     * probabilities of its outcomes from the log likelihoods log_dl and p's prior of independence.
     */
    public void recordTestData(gsTriplet y, int index, double[] log_dl) {
        if (index < t) {
            return;
        }
        if (t == tests.length) {
            tests = Arrays.copyOf(tests, 2 * t);
            pds[I] = Arrays.copyOf(pds[I], 2 * t);
            pds[D] = Arrays.copyOf(pds[D], 2 * t);
        }
        double d = log_dl[D] + Math.log(1 - p.prior) - log_dl[I] - Math.log(p.prior);
        tests[t] = y;
        pds[I][t] = -logOnePlusExp(d);
        pds[D][t] = -logOnePlusExp(-d);
        t++;
    }

    /** The particles' probability that y is an independence. */
    public double reliability(gsTriplet y) {
        return probI(y.X(), y.Y(), y.getCond(), null);
    }

    /** Multiplies each weight by the probability of the last test's outcome, and normalizes. */
    public void recomputeWeights() {
        double[] lw = new double[particles.length];
        double max = Double.NEGATIVE_INFINITY, sum = 0;
        for (int k = 0; k < lw.length; k++) {
            Particle x = particles[k];
            lw[k] = Math.log(x.w) + Particle.computeLogConditional_dt_yt(this, x.getClassStringSignature());
            max = Math.max(max, lw[k]);
        }
        for (int k = 0; k < lw.length; k++) {
            sum += Math.exp(lw[k] - max);
        }
        for (int k = 0; k < lw.length; k++) {
            particles[k].w = particles[k].normalizedProbMass = Math.exp(lw[k] - max) / sum;
        }
        classes.update(particles);
    }

    /** Systematic resampling by weight; the new particles weigh the same. */
    public void resample() {
        Particle[] next = new Particle[particles.length];
        double u = p.r.nextDouble() / next.length, c = particles[0].normalizedProbMass;
        for (int i = 0, k = 0; i < next.length; i++) {
            while (c < u + (double) i / next.length && k < particles.length - 1) {
                c += particles[++k].normalizedProbMass;
            }
            next[i] = new Particle(particles[k], i);
            next[i].w = next[i].normalizedProbMass = 1.0 / next.length;
        }
        particles = next;
        classes.update(particles);
    }

    /** M Metropolis-Hastings steps on each particle. */
    public void move(int M) {
        for (Particle x : particles) {
            step(x, M);
            x.recomputeStringSignature();
        }
        classes.update(particles);
    }

    /** The most probable structure holds at least 1 - p.deltaStructures of the mass. */
    public boolean terminate() {
        String best = classes.mostProbableParticle().hashString();
        double mass = 0;
        for (Particle x : particles) {
            if (x.hashString().equals(best)) {
                mass += x.normalizedProbMass;
            }
        }
        return mass >= 1 - p.deltaStructures;
    }

    /**
     * The entropy (nats) of the outcome of the test X,Y given S under the particles: what the test
     * tells about the structure when its outcome is certain. alpha[0], when given, receives the
     * probability of independence; testString, when given, gets the bit of each particle that
     * separates X and Y.
     */
    public double infoGain(int X, int Y, FastSet S, double[] alpha, BitSet testString) {
        double pI = probI(X, Y, S, testString);
        if (alpha != null) {
            alpha[0] = pI;
        }
        return pI <= 0 || pI >= 1 ? 0 : -pI * Math.log(pI) - (1 - pI) * Math.log(1 - pI);
    }

    /** The mass of the particles that separate X and Y given S, whose bits go into testString if given. */
    private double probI(int X, int Y, FastSet S, BitSet testString) {
        double pI = 0;
        for (int k = 0; k < particles.length; k++) {
            if (particles[k].separates_nonRecursive(X, Y, S)) {
                pI += particles[k].normalizedProbMass;
                if (testString != null) {
                    testString.set(k);
                }
            }
        }
        return pI;
    }

    /** steps Metropolis-Hastings steps on x: flip, and flip back when rejected. */
    private void step(Particle x, int steps) {
        int n = x.n;
        double logProb = x.computeClassLogProb();
        BitSet flips = new BitSet();
        for (int k = 0; k < steps; k++) {
            flips.clear();
            for (int e = 0; e < n * (n - 1) / 2; e++) {
                if (p.r.nextDouble() < p.alpha) {
                    flips.set(e);
                }
            }
            if (flips.isEmpty()) {
                flips.set(p.r.nextInt(n * (n - 1) / 2));
            }
            flip(x, flips);
            double next = x.computeClassLogProb();
            if (Math.log(p.r.nextDouble()) < next - logProb) {
                logProb = next;
            } else {
                flip(x, flips);
            }
        }
    }

    /** Flips the pairs numbered in flips, (0,1),(0,2)..(1,2).. in order. */
    private static void flip(Particle x, BitSet flips) {
        for (int i = 0, e = 0; i < x.n; i++) {
            for (int j = i + 1; j < x.n; j++, e++) {
                if (flips.get(e)) {
                    x.flipEdge(i, j);
                }
            }
        }
    }

    /** ln(1 + e^d) without overflow. */
    private static double logOnePlusExp(double d) {
        return d > 0 ? d + Math.log1p(Math.exp(-d)) : Math.log1p(Math.exp(d));
    }
}
