package gr.calmeria.ics.util;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ExtendedListIterable<E> extends ExtendedIterable<E> {


    /** Constructs an iterable object without prior knowledge of the objects that will iterate. */
    public ExtendedListIterable() {
        super();
    }


    /**
     * Constructs an iterable object with prior knowledge of an upper bound of the objects that will iterate.
     *
     * @param expectedSize the estimated maximum number of objects that will iterate
     */
    public ExtendedListIterable(int expectedSize) {
        super(expectedSize);
    }


    /**
     * Create and return a new {@linkplain java.util.ListIterator}
     *
     * @return a new {@linkplain java.util.ListIterator}
     */
    public final ListIterator<E> listIterator() {

        // With no filters attached, the raw implementation iterator is returned without any
        // wrapping.
        if( this.filters == null || this.filters.isEmpty() )
            return this.listIteratorImpl();

        else {
            // Attached filters are combined with AND: an element passes only if every filter
            // accepts it. The filter list is read on each accept call, not captured here.
            ListIterator<E> retIterator = new FilteringListIterator<E>( this.listIteratorImpl(), new Filter<E>() {

                public boolean accept( E resource ) {

                    for( Filter<? super E> filter : ExtendedListIterable.this.filters )
                        if( !filter.accept( resource ) )
                            return false;

                    return true;

                }

            } );

            return retIterator;
        } //else

    } //listIterator()


    /** {@inheritDoc} */
    public ExtendedListIterable<E> filter( List<Filter<? super E>> filters ) {
        // Returns this narrower type so filtered calls can be chained on the list iterable.
        super.filter( filters );
        return this;
    }


    /**
     * Creates and returns a new {@link ListIterator} to iterate the respective objects.<br>
     * <br>
     * <b>Note:</b>This method does not have to take into account attached filters. That is why is designed as
     * <code>abstract</code> <code>protected</code>.
     *
     * @return a new {@linkplain ListIterator}.
     */
    protected abstract ListIterator<E> listIteratorImpl();


    @Override
    public Iterator<E> iterator() {
        // Delegating to listIterator makes plain iteration honour the attached filters too.
        return this.listIterator();
    }

}
