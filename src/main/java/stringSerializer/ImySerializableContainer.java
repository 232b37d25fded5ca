package stringSerializer;

/**
 * Adds an unserialize variant that also receives an extra object.
 */
public interface ImySerializableContainer extends ImySerializable{
    // re-initialices this object with str
    void myUnserialize(String str, Object someObject, Parser p) ;
}
