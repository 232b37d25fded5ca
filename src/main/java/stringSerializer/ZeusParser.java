/*
 * Escapes a string so that it holds only letters, digits, currency symbols and underscores, and
 * later restores it. filter walks the string with the shared cursor pos and swaps each other
 * character for a triple of one letter not already present. It then prepends a header of character
 * codes and their triples, placed between pd markers. unfilter reads that header back with a
 * tokenizer and turns each triple back into its character.
 */
package stringSerializer;

import java.io.StreamTokenizer;
import java.util.Vector;

public class ZeusParser extends Parser {

  /**
   * Scan cursor kept between getIllegalChar calls. filter resets it, so each later scan resumes at
   * the position just replaced, which now holds legal letters.
   */
  int pos = 0;
  
  public ZeusParser() {
    super(
	  "ZZZ",
	  "ZZ",
	  "FastZ",
	  "$"
	  );
  }

  public String filter(String secuencia) {

    reset();
    
    int illint = getIllegalChar(secuencia);
    
    String sFiltered = secuencia;
    
    Vector header = new Vector();
    
    while(illint != sFiltered.length() && illint != -1) {
	
	// Earlier replacements are already in sFiltered, so each illegal character gets a different
	// triple, e.g. YYY then XXX. A triple whose letter touches the character is skipped: "Y."
	// would give "YYYY", which unfilters to ".Y".
	String free = getFreeAlphanumericSymbol(sFiltered, 'Y', sFiltered.charAt(illint));
	
	char[] aux = new char[1];
	aux[0] = sFiltered.charAt(illint);
	
	header.addElement(new String(aux));
	header.addElement(free);

	sFiltered = filter(sFiltered, new String(aux), free);
	
	illint = getIllegalChar(sFiltered);
	
    }

    // insertar header 
    String headerStr = "";
    headerStr += pd + sd;

    // The header holds pairs: the character as its decimal code, e.g. 46 for '.', then its triple.
    for(int i = 0; i < header.size(); i+= 2) {
	String aux = (String)header.get(i);
	int ch = aux.charAt(0);
	headerStr += ch + sd;
	headerStr += (String)header.get(i + 1) + sd;
    }
    headerStr += pd + sd;
    
    sFiltered = headerStr.concat(sFiltered);
    return sFiltered;
    
  }  

  private void reset() {
    pos = 0;
  }
  /**
   * Builds the triple from ch, e.g. YYY, and moves to the previous letter whenever that triple
   * occurs in s.
   */
  private String getFreeAlphanumericSymbol(String s, char ch, char ill) {

    char[] start = new char[1];
    start[0] = ch;
    
    // Tries YYY down to BBB and returns null when every one occurs or has its letter next to ill.
    while(start[0] != 'A') {
	String fans = "";
	fans = fans.concat(new String(start));
	fans = fans.concat(new String(start));
	fans = fans.concat(new String(start));

	int i;
	for(i = 0; i < s.length() - 2; i++) {
	    String substr = s.substring(i, i+3);
	    if(substr.equals(fans)) {		
		start[0] = (char) (start[0] - 1);
		break;
	    }
	}
	// True only when the scan found no occurrence of the triple.
	if(i >= s.length() - 2) {
	    if(s.indexOf("" + start[0] + ill) < 0 && s.indexOf("" + ill + start[0]) < 0)
		return fans;
	    start[0] = (char) (start[0] - 1);
	}

    }
    return null;
  }


  private int getIllegalChar(String s) {

    
    while(pos < s.length()) {
	char ch = s.charAt(pos);
	if(!Character.isLetter(ch) && !Character.isDigit(ch) && Character.getType(ch) != Character.CURRENCY_SYMBOL && ch != '_') {
	    return pos;
	} else if(pos == s.length()) {
	    return pos;
	}
	pos += 1;
    }
    
    // no illegal chars!
    return -1;
  }

  public String unfilter(String _s) {

    int i;
    // Starting at index 2 skips the opening marker; the loop stops at the next occurrence of pd.
    for(i = 2; i < _s.length() && !_s.substring(i, i+pd.length()).equals(pd); i++);
    
    String unfiltered = _s.substring(i + 4, _s.length());

    String header = _s.substring(0, i + 4);
    
    StreamTokenizer tokenizer = getTokenizer(header);

    // The first token is the opening pd marker and is discarded.
    try { tokenizer.nextToken(); } catch(Exception e) { };
    
    while(true) {
	
	try { tokenizer.nextToken(); } catch(Exception e) { };
    
	if (tokenizer.sval != null && tokenizer.sval.equals(pd)) break;

	char[] ch = new char[1];
	ch[0] = (char) SSUtils.myParseInt(tokenizer.sval);
	String chStr = new String(ch);
	
	try { tokenizer.nextToken(); } catch(Exception e) { };
	
	String replacement = tokenizer.sval;

	// Turns each triple back into its character, in the order filter recorded them.
	unfiltered = filter(unfiltered, replacement, chStr);

    }

    return unfiltered;
    
  }
}
