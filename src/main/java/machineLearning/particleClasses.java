package machineLearning;

import java.util.HashMap;
import java.util.Vector;

/**
 * The particles grouped into classes: particles with the same outcomes (signature) on the
 * performed tests.
 */
public class particleClasses {

    /** One class: its particles and their normalized mass. */
    static class ClassInfo {
        final Vector<Particle> members = new Vector<Particle>();
        double mass;
    }

    private final HashMap<String, ClassInfo> classes = new HashMap<String, ClassInfo>();

    /** Regroups the particles, whose signatures and normalized masses must be up to date. */
    void update(Particle[] particles) {
        classes.clear();
        for (Particle x : particles) {
            ClassInfo c = classes.computeIfAbsent(x.getClassStringSignature(), k -> new ClassInfo());
            c.members.add(x);
            c.mass += x.normalizedProbMass;
            x.classInfo = c;
        }
    }

    int size() {
        return classes.size();
    }

    /** The class of largest mass. */
    ClassInfo mostProbableClass() {
        ClassInfo best = null;
        for (ClassInfo c : classes.values()) {
            if (best == null || c.mass > best.mass) {
                best = c;
            }
        }
        return best;
    }

    /** In the class of largest mass, a particle of the structure of largest mass. */
    public Particle mostProbableParticle() {
        HashMap<String, Double> mass = new HashMap<String, Double>();
        Particle best = null;
        for (Particle x : mostProbableClass().members) {
            double m = mass.merge(x.hashString(), x.normalizedProbMass, Double::sum);
            if (best == null || m > mass.get(best.hashString())) {
                best = x;
            }
        }
        return best;
    }
}
