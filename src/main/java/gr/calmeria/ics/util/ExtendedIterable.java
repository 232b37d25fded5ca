package gr.calmeria.ics.util;

import java.util.List;

/** An iterable to which filters can be attached; an element is yielded only if every filter accepts it. */
public abstract class ExtendedIterable<E> implements Iterable<E> {

    /** The attached filters; null or empty means no filtering. */
    protected List<Filter<? super E>> filters;


    /** Constructs an iterable object without prior knowledge of the objects that will iterate. */
    public ExtendedIterable() {
        super();
    }


    /**
     * Constructs an iterable object with prior knowledge of an upper bound of the objects that will iterate.
     *
     * @param expectedSize the estimated maximum number of objects that will iterate (a hint only)
     */
    public ExtendedIterable( int expectedSize ) {
        super();
    }


    /**
     * Attaches the filters, replacing any attached before. The list is kept, not copied.
     *
     * @return this iterable
     */
    public ExtendedIterable<E> filter( List<Filter<? super E>> filters ) {
        this.filters = filters;
        return this;
    }

}
