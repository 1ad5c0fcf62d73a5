/*
 * Overrides the four jdeferred callback triggers so that each one goes through runOnMainThread.
 * The resolved, rejected or progress value is captured in a lambda and handed over unchanged.
 */
package nz.co.garlerex.android.movie.abc.promises;

import android.os.Handler;
import android.os.Looper;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.ProgressCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * A deferred whose callbacks always run on the main thread, wherever it is settled.
 */
public class MainThreadDeferredObject<D, F, P> extends DeferredObject<D, F, P> {

    /**
     * A single handler bound to the main looper, shared by every instance.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static void runOnMainThread(Runnable runnable) {
        // On the main thread the callback runs at once, inside the call that settled the deferred.
        // From any other thread it is posted and runs later, after that call has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    @Override
    protected void triggerDone(final DoneCallback<D> callback, final D resolved) {
        runOnMainThread(() -> callback.onDone(resolved));
    }

    @Override
    protected void triggerFail(final FailCallback<F> callback, final F rejected) {
        runOnMainThread(() -> callback.onFail(rejected));
    }

    @Override
    protected void triggerProgress(final ProgressCallback<P> callback, final P progress) {
        runOnMainThread(() -> callback.onProgress(progress));
    }

    @Override
    protected void triggerAlways(final AlwaysCallback<D, F> callback, final Promise.State state, final D resolved,
                                 final F rejected) {
        runOnMainThread(() -> callback.onAlways(state, resolved, rejected));
    }
}
