/*
 * Caches one API-loaded list and lets callers share a single request for it. get first serves the
 * stored items while the timeout has not passed the configured refresh minutes. Otherwise it
 * returns any promise the PromiseManager holds under the key. Failing that, it starts load and
 * registers its promise under the key; on success the subclass stores the result and the timeout
 * restarts.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import com.android.volley.VolleyError;

import java.util.List;

import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.utils.Timeout;
import nz.co.garlerex.android.movie.abc.utils.TimeoutFactory;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * One list loaded from an API: kept for the data refresh period, with concurrent loads sharing one
 * request through the PromiseManager.
 */
abstract class CachedApiList<TApi, T> {

    private final String promiseKey;
    private final PromiseManager promiseManager;
    private final ConnectivitySettings connectivitySettings;
    private final Timeout timeout;
    /**
     * Null until the first successful load; a failed load leaves both this and the timeout
     * unchanged.
     */
    private List<T> items;

    CachedApiList(String promiseKey, PromiseManager promiseManager, TimeoutFactory timeoutFactory,
                  ConnectivitySettings connectivitySettings) {
        this.promiseKey = promiseKey;
        this.promiseManager = promiseManager;
        this.connectivitySettings = connectivitySettings;
        this.timeout = timeoutFactory.create();
    }

    protected abstract Promise<List<TApi>, VolleyError, String> load();

    /**
     * Turns a fresh load into the app's items and keeps them where the app looks them up.
     */
    protected abstract List<T> store(List<TApi> loaded);

    final Promise<List<T>, VolleyError, TaskSuccessState> get(boolean useCache) {
        if (useCache && items != null && !timeout.hasTimedOut(connectivitySettings.getDataRefreshMinutes())) {
            return new DeferredObject<List<T>, VolleyError, TaskSuccessState>().resolve(items);
        }
        // Also reached when useCache is false, so a forced refresh still joins a request already
        // held under the key.
        if (promiseManager.contains(promiseKey)) {
            return promiseManager.get(promiseKey);
        }
        final Deferred<List<T>, VolleyError, TaskSuccessState> deferred = new DeferredObject<>();
        load().done(loaded -> {
            items = store(loaded);
            // Started only after storing, so the refresh period counts from the last successful
            // load.
            timeout.start();
            deferred.resolve(items);
        }).fail(deferred::reject);
        promiseManager.add(promiseKey, deferred.promise());
        return deferred.promise();
    }
}
