/*
 * Singleton Kotlin Sequence, also typed as DropTakeSequence, whose iterator call returns the
 * static iterator held in EmptyIterator's n field instead of creating one.
 */
package app.glide;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;

public final class EmptySequence implements Sequence, DropTakeSequence {
    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override
    public final Iterator iterator() {
        return EmptyIterator.n;
    }
}
