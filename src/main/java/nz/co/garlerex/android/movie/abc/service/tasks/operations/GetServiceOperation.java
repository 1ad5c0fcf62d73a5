/*
 * A base for operations that GET JSON through the shared Volley queue and report to an
 * OperationCompletionListener. The concrete subclass supplies the URL and, as its type argument,
 * the result type. A parsed answer that isBadData rejects goes first to onFailure and then to the
 * listener as FailedBadData. Any other answer goes to onComplete and then onOperationComplete.
 * Volley errors also reach onFailure first, then the listener through getErrorListener.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyGetRequest;

/**
 * Fetches JSON with a GET; the subclass hears of a good answer through onComplete and of anything
 * else through onFailure.
 */
public abstract class GetServiceOperation<T> extends ServiceOperation {

    private final RequestQueue mRequestQueue;

    public GetServiceOperation(VistaApplication vistaApplication, RequestQueue requestQueue) {
        super(vistaApplication);
        mRequestQueue = requestQueue;
    }

    protected abstract String getUrl();

    protected abstract void onComplete(T result);

    protected abstract void onFailure();

    /**
     * By default only a null answer is bad; a subclass may override this to reject empty or
     * incomplete data.
     */
    protected boolean isBadData(T data) {
        return data == null;
    }

    @Override
    public void executeAsync(final OperationCompletionListener listener, List<OperationResult> previousResults) {
        final Response.ErrorListener errorListener = getErrorListener(listener);
        // The response class is read from the subclass's type argument, so a subclass must extend
        // GetServiceOperation<SomeType> directly, or the cast in getTypeArgument fails.
        mRequestQueue.add(new VistaVolleyGetRequest<>(getUrl(), this.<T>getTypeArgument(0),
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (isBadData(response)) {
                            onFailure();
                            listener.onOperationFailure(TaskSuccessState.FailedBadData, new OperationResult(GetServiceOperation.this, response));
                        } else {
                            onComplete(response);
                            listener.onOperationComplete(new OperationResult(GetServiceOperation.this, response));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onFailure();
                        errorListener.onErrorResponse(error);
                    }
                },
                null));
    }
}
