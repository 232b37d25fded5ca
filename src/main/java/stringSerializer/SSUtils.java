package stringSerializer;

class SSUtils {

    /** The int written in s, e.g. a character code of a ZeusParser header. */
    static int myParseInt(String s) {
        return Integer.parseInt(s);
    }
}
