// Stands in for the score result of the outside "mn" library, which the first commit does not
// hold: what mn.learn.bs.BDEu and mn.learn.ib.algs.ibmap.score.RIBScore return (callers chain
// .getTotalScore() on it, so its name does not appear there).
package mn.learn;

/** The log score of a structure. */
public class Score {

    private final double total;

    public Score(double total) {
        this.total = total;
    }

    public double getTotalScore() {
        return total;
    }
}
