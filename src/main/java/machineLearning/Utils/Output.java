package machineLearning.Utils;

/**
 * All prints should be made using this class. 
 * extends functionality of print & log.
 */
public class Output {

    private boolean silentMode = false; // prevents print statements form generating outputs
    private boolean temporary_silentMode = false; // handle a particular print statement to ignore print
    private boolean print = false; // whether the current statement is printed
    private boolean log = false;
    String logFileName;
    int currentVLevels;
    boolean orHigher;

    public Output(String logFileName) {
        this.logFileName = logFileName;
    }

    public Output() {
        logFileName = null;
        currentVLevels = 0;
    }

    public void setLogFileName(String lfn) {
        logFileName = lfn;
    }
    
    public void clearLogFile(){
        Utils.emptyFile(logFileName);
    }

    public void clearLogFile(String fileName){
        if (this.logFileName == null) Utils.emptyFile(fileName);
        else Utils.emptyFile(logFileName);
    }    
    
    public void silentMode() {
        silentMode = true;
    }

    public void silentMode(boolean val) {
        silentMode = val;
    }

    public void setVerboseLevel(int vLevels) {
        currentVLevels = vLevels;
    }

    public boolean doPrint(int vLevels) {
        computePrintBoolean(vLevels);
        return !temporary_silentMode && print;
    }

    public boolean printResult(int vLevels, String content) {
        // Bit 2 forces printing, so result lines appear even in silent mode.
        return print(vLevels | (1 << 2), content); // OR with 4 to set the bit for print only (i.e. bit 2)
    }

    public boolean printlnResult(int vLevels, String content) {
        return println(vLevels | (1 << 2), content); // OR with 4 to set the bit for print only (i.e. bit 2)
    }

    public final void println(String... content) {
        for (String s : content) {
            print(s);
        }
        print("\n");
    }

    /**
     * Ignores silent mode and verbose levels. Writes to the log file only when bit 0 of
     * currentVLevels is set.
     */
    public final void print(String content) {
        if ((1 & currentVLevels) != 0) { // if 1st bit is set, then log
            Utils.writeStringToFile(content, logFileName, true, false);
        }

        System.out.print(content);
    }

    public final boolean println(int vLevels, String content) {
        return print(vLevels, content + "\n");
    }

    public final boolean print(int vLevels, String content) {
        computePrintBoolean(vLevels); // changes the states of print&log. does not print or log !!!!
        if (!temporary_silentMode && print) {
            System.out.print(content);
        }

        if (!temporary_silentMode && log) {
            Utils.writeStringToFile(content, logFileName, true, false);
        }
        
        return !temporary_silentMode && (print || log);
    }
    
    private boolean computePrintBoolean(int vLevels) {
        //check the bit for print only
        if ((vLevels & (1 << 2)) != 0) {
            print = true;
            temporary_silentMode = false;
            return true;
        }

        if (silentMode) {
            temporary_silentMode = true;
            print = false;
            return false;
        }

        // log is only ever set here, never reset, so once bit 0 of currentVLevels is seen, later
        // calls keep logging.
        if ((1 & currentVLevels) != 0) { // if 1st bit is set, then log
            log = true;
        }

        //remove bit of logging if any
        if ((vLevels & (1 << 0)) != 0) {
            // Drop the log bit so it alone cannot match currentVLevels, whose bit 0 also means
            // logging.
            vLevels -= (1 << 0);
        }

        orHigher = (vLevels & (1 << 1)) != 0 || (vLevels & (1 << 1)) != 0 || (vLevels & (1 << 1)) != 0 || (vLevels & (1 << 1)) != 0;

        if ((vLevels & currentVLevels) != 0) {
            print = true;
            return true;
        }

        if (orHigher) {
            vLevels = vLevels - (1 << 1);
            // Bit 1 asks for "this level or higher". The remaining bits become a mask of the top
            // bit and all bits below it: 8 becomes 15 when Utils.log2(8) is 3.
            vLevels = (int) Math.pow(2, ((int) Utils.log2((vLevels))) + 1) - 1;
            if ((currentVLevels & ~vLevels) != 0) { //if we are higher than the level indicated in the message then print
                print = true;
                return true;
            }
        }

        print = false;

        return print;
    }

    public static void main(String[] args) {

    }
}
