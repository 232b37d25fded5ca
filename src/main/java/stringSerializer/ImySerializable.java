package stringSerializer;

/**
 * Types that turn themselves into a string and rebuild from one using a Parser.
 */
public interface ImySerializable {
    // serialize this object into a string, where the attributes are delimited by sd (string delimiter)
    String mySerialize(Parser p);
    // re-initialices this object with str
    void myUnserialize(String str, Parser p) ;
}
