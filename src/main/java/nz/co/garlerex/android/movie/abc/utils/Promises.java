/*
 * Makes jdeferred promises that are already resolved or rejected, so code that must return a
 * Promise can answer at once without deferred work.
 */
package nz.co.garlerex.android.movie.abc.utils;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * Promises that are already settled.
 */
public class Promises {

    public static <D, F, P> Promise<D, F, P> resolve(D result) {
        return new DeferredObject<D, F, P>().resolve(result).promise();
    }

    public static <D, F, P> Promise<D, F, P> reject(F reason) {
        return new DeferredObject<D, F, P>().reject(reason).promise();
    }
}
