// Stand-in for the outside utility library's utils.FileUtils, which the first commit does not hold.
package utils;

import java.io.FileWriter;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Appends content to path, creating it when missing (a batch of runs writes one file); a
     * failure is reported on stderr.
     */
    public static void write(String path, String content) {
        try (FileWriter w = new FileWriter(path, true)) {
            w.write(content);
        } catch (IOException e) {
            System.err.println("Cannot write " + path + ": " + e.getMessage());
        }
    }
}
