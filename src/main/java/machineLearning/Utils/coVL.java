/*
 * Extends the base verbosity flags with higher bits starting at 32, so they can share one mask
 * with the base flags, whose largest value is 8.
 */
package machineLearning.Utils;

public class coVL extends VerboseLevels {

    public static final int LEVEL0 = 1 << 5; // 2^5 32
    public static final int LEVEL1 = 1 << 6; // 2^6 64
    public static final int LEVEL2 = 1 << 7; // 2^7 128
    public static final int LEVEL3 = 1 << 8; // 2^8 256
    public static final int LEVEL4 = 1 << 9; // 2^9 512
    public static final int ALL_TRIPLETS = 1 << 10; // 2^10 1024
    public static final int DOTESTS = 1 << 12; // 2^12 4096
    public static final int DEFEATERS = 1 << 13; // 2^13 8192
    public static final int DEFENDED_BY = 1 << 14; // 2^14 16384
    public static final int ATTACKERS = 1 << 15; // 2^15 32768
    public static final int COMPUTE_ACCEPTED = 1 << 16; // 2^16 65536
    public static final int PREFERENCE = 1 << 17; // 2^17 131072
    public static final int PROOF = 1 << 18; // 2^18 262144
    public static final int MEMORY_USAGE = 1 << 19;
    /**
     * MAINLOOP equals LEVEL2's 128 and INFERENCE equals LEVEL3's 256, so setting either level also
     * sets these flags.
     */
    public static final int MAINLOOP = 1 << 7;
    public static final int INFERENCE = 1 << 8;


    /**
     * GSMN and GSIMN also equal 128, the same as LEVEL2.
     */
    public static final int GSMN = 1 << 7;
    public static final int GSIMN = 1 << 7;

    public static final int EXPERIMENT = 1 << 7;

    /**
     * ACCURACY_DIFF and EXPERIMENT match LEVEL2, while ACCURACY_EVAL matches LEVEL3.
     */
    public static final int ACCURACY_DIFF = 1 << 7;
    public static final int ACCURACY_EVAL = 1 << 8;

}
