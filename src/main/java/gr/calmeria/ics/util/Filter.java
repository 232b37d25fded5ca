package gr.calmeria.ics.util;

/** Decides which elements an iteration yields. */
public interface Filter<E> {

    boolean accept( E element );

}
