package gr.calmeria.ics.util;

/** Argument checks. */
public class Args {

    /** Throws NullPointerException when o is null. */
    public static void notNull( Object o ) {
        if( o == null )
            throw new NullPointerException( "argument is null" );
    }

}
