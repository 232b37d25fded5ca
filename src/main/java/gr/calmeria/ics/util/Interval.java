/*
 * Read-only range of integer offsets with bounds, emptiness and membership queries.
 */
package gr.calmeria.ics.util;

public interface Interval {

    int start();


    int end();


    boolean isEmpty();


    boolean contains( int offset );

}
