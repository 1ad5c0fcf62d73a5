/*
 * Sends POST and DELETE calls and, when a reply shows the session is not authorised, refreshes the
 * user session through the session service and sends the same call again, up to a given retry
 * count. Every call returns a jdeferred promise that the caller chains on. POSTs are built as
 * Volley requests and go through the shared queue with a retry policy from three overridable
 * getters. DELETEs go through HttpDeleteWithBodyHelper. The pre-login variants refresh an expired
 * session before sending and pass zero retries, so an unauthorised reply there is not retried.
 */
package nz.co.garlerex.android.movie.abc.service;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import nz.co.garlerex.android.framework.service.responses.IResponse;
import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.HttpDeleteWithBodyHelper;
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyJsonRequest;
import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyPostRequest;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.Deferred;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import unnamed.LoyaltyMember;
import unnamed.ResultCode;

/**
 * Class that contains common methods shared across APIs.
 */
public abstract class ConnectApiBase {

    /**
     * Only POST requests reach this queue, through enqueueRequest; DELETE calls bypass it.
     */
    private final RequestQueue requestQueue;
    private final IUserSessionService userSessionService;

    public ConnectApiBase(RequestQueue queue, IUserSessionService userSessionService) {
        this.requestQueue = queue;
        this.userSessionService = userSessionService;
    }

    /**
     * An error with no network response, such as a timeout, is not treated as unauthorised and
     * ends as a plain rejection.
     */
    protected boolean isUnauthorised(VolleyError error) {

        // a 400 or 401 status code means the current session is not authorised
        return error.networkResponse != null && (error.networkResponse.statusCode == 400 || error.networkResponse.statusCode == 401);

    }

    /**
     * A reply that parsed but carries one of these result codes gets the same refresh-and-retry as
     * an HTTP 401. A null reply is not unauthorised and is resolved as null.
     */
    protected boolean isUnauthorised(IResponse response) {
        return response != null &&
                (response.getResult() == ResultCode.NoLoyaltyMember ||
                        response.getResult() == ResultCode.MemberNotFound);
    }

    /**
     * Settles the caller's deferred with the outcome of the repeated call. retries counts the
     * refreshes still allowed, and each pass lowers it by one. For example, postWithRetry with
     * retries 2 can refresh twice, and a third unauthorised reply arrives with retries 0 and is
     * rejected.
     */
    protected <TResponse extends IResponse> void loginAndRetryPost(final Deferred<TResponse, VolleyError, String> deferred, final String url, final String requestBody, final Class<TResponse> responseClass, final int retries) {
        if (retries > 0) {
            userSessionService.refreshUserSession()
                    .then(new DonePipe<LoyaltyMember, TResponse, VolleyError, String>() {
                        @Override
                        public Promise<TResponse, VolleyError, String> pipeDone(LoyaltyMember loyaltyMember) {
                            // The repeated call builds its own deferred; the always callback below
                            // copies its outcome to the caller's deferred.
                            return postWithRetry(url, requestBody, responseClass, retries - 1);
                        }
                    })
                    .always(new AlwaysCallback<TResponse, VolleyError>() {
                        @Override
                        public void onAlways(Promise.State state, TResponse response, VolleyError error) {
                            switch (state) {
                                case RESOLVED:
                                    deferred.resolve(response);
                                    break;
                                case PENDING:
                                    break;
                                case REJECTED:
                                    deferred.reject(error);
                                    break;
                            }
                        }
                    });
        } else {
            // Retries are used up, so the caller gets a synthetic 401 with no body or headers.
            // Callers see the same status as a real unauthorised reply.
            deferred.reject(new VolleyError(new NetworkResponse(401, null, null, false)));
        }
    }

    /**
     * Both listeners settle the returned deferred, either directly or by handing it to
     * loginAndRetryPost for another attempt.
     */
    protected <TResponse extends IResponse> Promise<TResponse, VolleyError, String> postWithRetry(final String url, final String requestBody, final Class<TResponse> responseClass, final int retries) {
        final Deferred<TResponse, VolleyError, String> deferred = new DeferredObject<>();

        VistaVolleyPostRequest<TResponse> request = new VistaVolleyPostRequest<>(url,
                requestBody,
                responseClass,
                new Response.Listener<TResponse>() {
                    @Override
                    public void onResponse(TResponse response) {
                        if (isUnauthorised(response)) {
                            loginAndRetryPost(deferred, url, requestBody, responseClass, retries);
                        } else {
                            deferred.resolve(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUnauthorised(error)) {
                            loginAndRetryPost(deferred, url, requestBody, responseClass, retries);
                        } else {
                            deferred.reject(error);
                        }
                    }
                }
        );

        // The request is queued only after both listeners are attached, so the returned promise is
        // still pending.
        enqueueRequest(request);
        return deferred.promise();
    }

    protected <TResponse extends IResponse> Promise<TResponse, VolleyError, String> postWithPreLogin(final String url, final String requestBody, final Class<TResponse> responseClass) {
        // Refreshing up front avoids a request that would only come back unauthorised; the retry
        // count 0 below means an unauthorised reply is rejected rather than retried.
        if (userSessionService.isUserSessionExpired()) {
            return userSessionService.refreshUserSession()
                    .then(new DonePipe<LoyaltyMember, TResponse, VolleyError, String>() {
                        @Override
                        public Promise<TResponse, VolleyError, String> pipeDone(LoyaltyMember loyaltyMember) {
                            return postWithRetry(url, requestBody, responseClass, 0);
                        }
                    });
        } else {
            return postWithRetry(url, requestBody, responseClass, 0);
        }
    }

    /**
     * Delete counterpart of loginAndRetryPost; it carries extraData unchanged into each repeated
     * call.
     */
    protected <TResponse extends IResponse> void loginAndRetryDelete(final Deferred<TResponse, VolleyError, String> deferred, final String url, final String requestBody, final Object extraData, final Class<TResponse> responseClass, final int retries) {
        if (retries > 0) {
            userSessionService.refreshUserSession()
                    .then(new DonePipe<LoyaltyMember, TResponse, VolleyError, String>() {
                        @Override
                        public Promise<TResponse, VolleyError, String> pipeDone(LoyaltyMember loyaltyMember) {
                            return deleteWithRetry(url, requestBody, extraData, responseClass, retries - 1);
                        }
                    })
                    .always(new AlwaysCallback<TResponse, VolleyError>() {
                        @Override
                        public void onAlways(Promise.State state, TResponse response, VolleyError error) {
                            switch (state) {
                                case RESOLVED:
                                    deferred.resolve(response);
                                    break;
                                case PENDING:
                                    break;
                                case REJECTED:
                                    deferred.reject(error);
                                    break;
                            }
                        }
                    });
        } else {
            deferred.reject(new VolleyError(new NetworkResponse(401, null, null, false)));
        }
    }

    /**
     * Unlike postWithRetry, the helper's promise is used directly, so enqueueRequest's retry
     * policy does not apply to deletes.
     */
    protected <TResponse extends IResponse> Promise<TResponse, VolleyError, String> deleteWithRetry(final String url, final String requestBody, final Object extraData, final Class<TResponse> responseClass, final int retries) {
        final Deferred<TResponse, VolleyError, String> deferred = new DeferredObject<>();

        HttpDeleteWithBodyHelper.deletePromise(url, requestBody, extraData, responseClass)
                .always(new AlwaysCallback<TResponse, VolleyError>() {
                    @Override
                    public void onAlways(Promise.State state, TResponse response, VolleyError error) {
                        switch (state) {
                            case RESOLVED:
                                // A delete that resolved can still be unauthorised by its result
                                // code, so it is checked before resolving.
                                if (isUnauthorised(response))
                                    loginAndRetryDelete(deferred, url, requestBody, extraData, responseClass, retries);
                                else
                                    deferred.resolve(response);
                                break;
                            case PENDING:
                                // nothing to do here
                                break;
                            case REJECTED:
                                if (isUnauthorised(error))
                                    loginAndRetryDelete(deferred, url, requestBody, extraData, responseClass, retries);
                                else
                                    deferred.reject(error);
                                break;
                        }
                    }
                });

        return deferred.promise();
    }

    /**
     * Delete counterpart of postWithPreLogin, also with zero retries after any refresh.
     */
    protected <TResponse extends IResponse> Promise<TResponse, VolleyError, String> deleteWithPreLogin(final String url, final String requestBody, final Object extraData, final Class<TResponse> responseClass) {
        if (userSessionService.isUserSessionExpired()) {
            return userSessionService.refreshUserSession()
                    .then(new DonePipe<LoyaltyMember, TResponse, VolleyError, String>() {
                        @Override
                        public Promise<TResponse, VolleyError, String> pipeDone(LoyaltyMember loyaltyMember) {
                            return deleteWithRetry(url, requestBody, extraData, responseClass, 0);
                        }
                    });
        } else {
            return deleteWithRetry(url, requestBody, extraData, responseClass, 0);
        }
    }

    /**
     * Each queued request gets a fresh DefaultRetryPolicy built from the getters, so subclasses
     * tune timeouts by overriding them.
     */
    protected <T> void enqueueRequest(VistaVolleyJsonRequest<T> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(this.getTimeoutMs(), this.getMaxRetries(), this.getBackoffMultiplier()));
        requestQueue.add(request);
    }

    /**
     * 30000 ms, so 30 seconds for the first attempt.
     */
    protected int getTimeoutMs() {
        return 30000;
    }

    /**
     * Volley's own resend count on timeout or connection failure, separate from the
     * session-refresh retries.
     */
    protected int getMaxRetries() {
        return 1;
    }

    /**
     * DefaultRetryPolicy adds timeout times this multiplier on each resend, so with 1 the single
     * retry waits 60 s after the first 30 s.
     */
    protected float getBackoffMultiplier() {
        return 1f;
    }
}
