package unnamed;

import java.util.Collection;
import java.util.Collections;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

/**
 * Helpers for collections.
 */
public class CollectionUtils {

    /**
     * A live view of the items that pass the predicate.
     */
    public static <T> Collection<T> filter(Collection<T> items, Predicate<? super T> predicate) {
        // Later changes to items show through this view, so copy it to keep a snapshot.
        return Collections2.filter(items, predicate);
    }

    public static <T> Collection<T> empty() {
        // Immutable, so adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }
}
