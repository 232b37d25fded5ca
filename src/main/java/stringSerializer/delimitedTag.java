/*
 * Writes type, tag, then type again, each followed by sd.
 */
package stringSerializer;

class delimitedTag {
    String tag;
    String type;

    String toString(String sd) {
	String str = "";
	str += type + sd;
	str += tag + sd;
	str += type + sd;
	return str;
    }
}
