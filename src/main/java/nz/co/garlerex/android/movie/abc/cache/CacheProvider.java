package nz.co.garlerex.android.movie.abc.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.google.inject.Singleton;

/**
 * An in-memory cache of objects by key, shared by the whole app.
 */
@Singleton
public class CacheProvider {

    /**
     * Guarded by this: every method that touches the map is synchronized.
     */
    private final Map<String, Object> items = new HashMap<>();

    /**
     * Null when nothing is cached under the key.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getItem(String key) {
        // Unchecked: a caller asking for the wrong type gets a ClassCastException at its own
        // assignment, not here.
        return (T) items.get(key);
    }

    public synchronized void setItem(String key, Object item) {
        items.put(key, item);
    }

    public synchronized void removeItem(String key) {
        items.remove(key);
    }

    /**
     * Removes every item whose key starts with the prefix.
     */
    public synchronized void removeItems(String keyPrefix) {
        // Removal goes through the iterator; removing from the map inside this loop would throw
        // ConcurrentModificationException.
        for (Iterator<String> keys = items.keySet().iterator(); keys.hasNext(); ) {
            if (keys.next().startsWith(keyPrefix)) {
                keys.remove();
            }
        }
    }
}
