package nz.co.garlerex.android.movie.abc.appservice;

import java.util.HashMap;
import java.util.Map;

import com.google.inject.Singleton;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.Promise;

/**
 * Shares calls in flight: a promise added under a key is handed to every caller asking for that
 * key until it settles, and then forgotten.
 */
@Singleton
public class PromiseManager {

    /**
     * Raw Promise type because each key may hold a different result type; callers choose the types
     * at get.
     */
    private final Map<String, Promise> promises = new HashMap<>();

    public synchronized boolean contains(String key) {
        return promises.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public synchronized <D, F, P> Promise<D, F, P> get(String key) {
        return promises.get(key);
    }

    @SuppressWarnings("unchecked")
    public void add(final String key, final Promise promise) {
        // Replaces any promise already under the key.
        synchronized (this) {
            promises.put(key, promise);
        }
        // If the promise has already settled, always runs at once and the key is removed again
        // straight away.
        promise.always(new AlwaysCallback() {
            @Override
            public void onAlways(Promise.State state, Object resolved, Object rejected) {
                synchronized (PromiseManager.this) {
                    // A newer promise under the same key stays.
                    if (promises.get(key) == promise) {
                        promises.remove(key);
                    }
                }
            }
        });
    }
}
