/*
 * Adapts a source iterable into an iterable of another type, converting each element lazily
 * through the subclass's transform as next is called, while hasNext and remove pass straight
 * through to the source iterator.
 */
package gr.calmeria.ics.util;

import java.util.Iterator;

public abstract class TransformingIterable<S, T> implements Iterable<T> {

    private final Iterable<S> source;


    public TransformingIterable( Iterable<S> source ) {

        Args.notNull( source );
        this.source = source;
    }


    protected abstract T transform( S object );


    public Iterator<T> iterator() {
        return new Iterator<T>() {

            // Each call to iterator takes a fresh source iterator, so separate iterations keep
            // separate positions.
            final Iterator<S> sourceIterator = source.iterator();


            public boolean hasNext() {
                return this.sourceIterator.hasNext();
            }


            public T next() {
                return transform( this.sourceIterator.next() );
            }


            // Removal acts on the source, since transformed values are never stored.
            public void remove() {
                this.sourceIterator.remove();
            }

        };
    }

}
