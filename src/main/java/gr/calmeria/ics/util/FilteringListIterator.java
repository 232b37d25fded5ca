package gr.calmeria.ics.util;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A view of a list iterator that yields only the elements the filter accepts, in both directions.
 * Indexes count accepted elements only; remove, set and add act on the source.
 */
public class FilteringListIterator<E> implements ListIterator<E> {

    private final ListIterator<E> source;
    private final Filter<? super E> filter;
    private int index;
    /** 1 after next(), -1 after previous(), 0 otherwise. */
    private int last;


    public FilteringListIterator( ListIterator<E> source, Filter<? super E> filter ) {
        this.source = source;
        this.filter = filter;
    }


    /** Looks for an accepted element in one direction and puts the source back where it was. */
    private boolean peek( boolean forward ) {
        int steps = 0;
        boolean found = false;
        while( !found && ( forward ? source.hasNext() : source.hasPrevious() ) ) {
            steps++;
            found = filter.accept( forward ? source.next() : source.previous() );
        }
        for( int i = 0; i < steps; i++ ) {
            if( forward ) source.previous(); else source.next();
        }
        // Moving back and forth changed the source's last returned element: restore ours, so a
        // later remove or set still acts on it.
        if( steps > 0 && last == 1 ) {
            source.previous();
            source.next();
        }
        else if( steps > 0 && last == -1 ) {
            source.next();
            source.previous();
        }
        return found;
    }


    public boolean hasNext() {
        return peek( true );
    }


    public E next() {
        if( !hasNext() )
            throw new NoSuchElementException();
        E e;
        do {
            e = source.next();
        } while( !filter.accept( e ) );
        index++;
        last = 1;
        return e;
    }


    public boolean hasPrevious() {
        return peek( false );
    }


    public E previous() {
        if( !hasPrevious() )
            throw new NoSuchElementException();
        E e;
        do {
            e = source.previous();
        } while( !filter.accept( e ) );
        index--;
        last = -1;
        return e;
    }


    public int nextIndex() {
        return index;
    }


    public int previousIndex() {
        return index - 1;
    }


    public void remove() {
        source.remove();
        if( last == 1 )
            index--;
        last = 0;
    }


    public void set( E e ) {
        source.set( e );
    }


    public void add( E e ) {
        source.add( e );
        if( filter.accept( e ) )
            index++;
        last = 0;
    }

}
