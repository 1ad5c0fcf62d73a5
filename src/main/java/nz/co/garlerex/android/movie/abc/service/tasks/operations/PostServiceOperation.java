/*
 * A base for operations that POST a serialized request and report to an
 * OperationCompletionListener. Before posting, executeAsync refreshes the user session if the
 * operation depends on one and it has expired; a failed refresh is reported like any Volley error.
 * post builds the request from getUrl and getRequest and reads the answer into the subclass's
 * second type argument. Answers that isBadData rejects go to the listener as FailedBadData, and
 * the others pass through onComplete to onOperationComplete.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import nz.co.garlerex.android.framework.service.responses.IResponse;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyPostRequest;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;

import unnamed.JsonSerializer;
import unnamed.LoyaltyMember;
import unnamed.ResultCode;

/**
 * Posts a JSON request and completes when the answer carries ResultCode.OK.
 */
public abstract class PostServiceOperation<TRequest, TResponse extends IResponse> extends ServiceOperation {

    private final RequestQueue mRequestQueue;

    public PostServiceOperation(VistaApplication vistaApplication, RequestQueue requestQueue) {
        super(vistaApplication);
        mRequestQueue = requestQueue;
    }

    protected abstract String getUrl();

    protected abstract TRequest getRequest();

    /**
     * An operation that needs a live user session first refreshes an expired one.
     */
    protected boolean isUserSessionDependent() {
        return false;
    }

    protected boolean isBadData(TResponse response) {
        // A reply that parsed but carries any result code other than ResultCode.OK still fails as
        // FailedBadData.
        return response == null || response.getResult() != ResultCode.OK;
    }

    /**
     * Called with a good answer, before the listener hears of it.
     */
    protected void onComplete(TResponse result) {
    }

    protected void configureRequest(VistaVolleyPostRequest<TResponse> request) {
        // A 30000 ms timeout with one retry: Volley adds the timeout times the multiplier before
        // retrying, so the second attempt waits 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
    }

    @Override
    public void executeAsync(final OperationCompletionListener listener, List<OperationResult> previousResults) {
        // The injector is consulted only for session-dependent operations; for the rest the value
        // stays null and the post goes straight out.
        IUserSessionService userSessionService = isUserSessionDependent()
                ? Injection.getInjector().getInstance(IUserSessionService.class) : null;
        if (userSessionService != null && userSessionService.isUserSessionExpired()) {
            userSessionService.refreshUserSession()
                    .done(new DoneCallback<LoyaltyMember>() {
                        @Override
                        public void onDone(LoyaltyMember member) {
                            post(listener);
                        }
                    })
                    .fail(new FailCallback<VolleyError>() {
                        @Override
                        public void onFail(VolleyError error) {
                            // The refresh error is mapped by TaskSuccessState.from, and the post
                            // is not sent.
                            getErrorListener(listener).onErrorResponse(error);
                        }
                    });
        } else {
            post(listener);
        }
    }

    private void post(final OperationCompletionListener listener) {
        // getRequest runs here, after any refresh, so a request built from session state sees the
        // refreshed session.
        VistaVolleyPostRequest<TResponse> request = new VistaVolleyPostRequest<>(getUrl(),
                JsonSerializer.serialize(getRequest()),
                this.<TResponse>getTypeArgument(1),
                new Response.Listener<TResponse>() {
                    @Override
                    public void onResponse(TResponse response) {
                        // resultCode is null when the answer parsed to null.
                        OperationResult result = new OperationResult(PostServiceOperation.this,
                                response == null ? null : response.getResult(), response);
                        if (isBadData(response)) {
                            listener.onOperationFailure(TaskSuccessState.FailedBadData, result);
                        } else {
                            onComplete(response);
                            listener.onOperationComplete(result);
                        }
                    }
                },
                getErrorListener(listener));
        // Runs before add, since the retry policy has to be in place before Volley takes the
        // request.
        configureRequest(request);
        mRequestQueue.add(request);
    }
}
