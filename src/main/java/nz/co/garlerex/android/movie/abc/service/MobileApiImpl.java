/*
 * Implements the mobile API by queueing Volley requests and returning jdeferred promises from a
 * MainThreadDeferredObject, which the Volley listeners later resolve or reject. Each list endpoint
 * builds its URL from the configured API base, a path and the request's query string, then calls
 * getListWithRetry. On a 400 or 401, getListWithRetry reloads the loyalty member through the user
 * session service and repeats the call while retries remain. The feedback calls make a single POST
 * or GET with no retry. Image downloads decode a bitmap and write it as a JPEG to a file the
 * caller supplies.
 */
package nz.co.garlerex.android.movie.abc.service;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nz.co.garlerex.android.movie.abc.appservice.IUserSessionService;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.promises.MainThreadDeferredObject;
import nz.co.garlerex.android.movie.mobileApi.json.Json;
import nz.co.garlerex.android.movie.mobileApi.models.Booking;
import nz.co.garlerex.android.movie.mobileApi.models.Film;
import nz.co.garlerex.android.movie.mobileApi.models.GetBookingsRequest;
import nz.co.garlerex.android.movie.mobileApi.models.GetCinemasRequest;
import nz.co.garlerex.android.movie.mobileApi.models.GetDownloadImageToFile;
import nz.co.garlerex.android.movie.mobileApi.models.GetFeedbackAvailabilityRequest;
import nz.co.garlerex.android.movie.mobileApi.models.GetFilmsRequest;
import nz.co.garlerex.android.movie.mobileApi.models.GetSessionsRequest;
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema;
import nz.co.garlerex.android.movie.mobileApi.models.SendFeedbackRequest;
import nz.co.garlerex.android.movie.mobileApi.models.Session;
import nz.co.garlerex.android.movie.mobileApi.service.MobileApi;
import nz.co.garlerex.android.movie.mobileApi.service.MobileApiGetRequest;
import nz.co.garlerex.android.movie.mobileApi.service.MobileApiPostRequest;

import org.jdeferred.Deferred;
import org.jdeferred.DoneCallback;
import org.jdeferred.DonePipe;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

import unnamed.Logger;
import com.google.inject.Inject;
import unnamed.LoyaltyMember;
import org.joda.time.DateTime;
import unnamed.StringUtils;

public class MobileApiImpl implements MobileApi {

    /**
     * Supplies the API base URL for every endpoint and the token that createDefaultHeaders adds to
     * the JSON requests.
     */
    private final ConnectivitySettings vistaSettings;
    private final RequestQueue requestQueue;
    /**
     * Package-private; only the retry path in getListWithRetry uses it, to reload the loyalty
     * member before repeating a request.
     */
    final IUserSessionService userSessionService;

    @Inject
    public MobileApiImpl(
            final ConnectivitySettings vistaSettings,
            final RequestQueue requestQueue,
            final IUserSessionService userSessionService) {
        this.vistaSettings = vistaSettings;
        this.requestQueue = requestQueue;
        this.userSessionService = userSessionService;
    }

    /**
     * Builds a new map on each call, so requests never share header state; with an empty or null
     * token only the two JSON headers are sent.
     */
    private Map<String, String> createDefaultHeaders() {
        final Map<String, String> result = new HashMap<>();
        result.put("Content-Type", "application/json");
        result.put("Accept", "application/json");

        String token = vistaSettings.getConnectApiToken();
        if (!StringUtils.isEmpty(token)) {
            result.put("ConnectApiToken", token);
        }
        return result;
    }

    /**
     * Both 400 and 401 count as unauthorised; an error with no HTTP response attached
     * (networkResponse null) never does, so it is never retried.
     */
    final boolean isUnauthorised(final VolleyError error) {
        return error.networkResponse != null && (error.networkResponse.statusCode == 400 || error.networkResponse.statusCode == 401);
    }

    /**
     * Each attempt creates its own deferred and request, and a retry recurses with retries minus
     * one; for example, with retries 1, a first 401 reloads the loyalty member and calls again
     * with 0, and a second 401 then rejects with that second error.
     */
    final <TElement> Promise<List<TElement>, VolleyError, String> getListWithRetry(final String url, final Class<TElement[]> responseClass, final int retries) {

        final Deferred<List<TElement>, VolleyError, String> deferred = new MainThreadDeferredObject<>();

        requestQueue.add(
                new MobileApiGetRequest<TElement[]>(
                        url,
                        responseClass,
                        new Response.Listener<TElement[]>() {

                            @Override
                            public void onResponse(final TElement[] response) {
                                // Arrays.asList wraps the decoded array in a fixed-size list, so
                                // callers cannot add or remove elements.
                                deferred.resolve(Arrays.asList(response));
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(final VolleyError error) {
                                // Any other error, or an auth error once the retry count reaches
                                // zero, is passed to the caller unchanged.
                                if (!isUnauthorised(error) || retries <= 0) {
                                    deferred.reject(error);
                                } else {

                                    // The loyalty member result is ignored; only its completion
                                    // matters. If the lookup fails, that failure passes through
                                    // the pipe to the fail callback below and rejects the outer
                                    // deferred.
                                    userSessionService
                                            .getLoyaltyMember(false)
                                            .then(new DonePipe<LoyaltyMember, List<TElement>, VolleyError, String>() {
                                                // Returning the retry's promise makes the chain wait
                                                // for it, so done or fail below sees the retry's
                                                // outcome, not the lookup's.
                                                @Override
                                                public Promise<List<TElement>, VolleyError, String> pipeDone(final LoyaltyMember result) {
                                                    // Retry call.
                                                    return getListWithRetry(url, responseClass, retries - 1);
                                                }
                                            })
                                            .done(new DoneCallback<List<TElement>>() {
                                                @Override
                                                public void onDone(final List<TElement> result) {
                                                    deferred.resolve(result);
                                                }
                                            })
                                            .fail(new FailCallback<VolleyError>() {
                                                @Override
                                                public void onFail(final VolleyError result) {
                                                    deferred.reject(result);
                                                }
                                            });
                                }
                            }
                        },
                        createDefaultHeaders()
                ));

        // Returned at once, still pending; it settles only when a listener or the retry chain
        // resolves or rejects the deferred.
        return deferred.promise();
    }

    @Override
    public Promise<List<MobileCinema>, VolleyError, String> getCinemas(final GetCinemasRequest request) {
        String fullUrl = vistaSettings.getApiV1Url() + "/cinemas" + request.toUrlQueryString();
        // Zero retries: an auth error on cinemas is rejected at once without reloading the
        // session.
        return getListWithRetry(fullUrl, MobileCinema[].class, 0);
    }

    @Override
    public Promise<List<Booking>, VolleyError, String> getBookings(final GetBookingsRequest request) {
        String fullUrl = vistaSettings.getApiV1Url() + "/bookings" + request.toUrlQueryString();
        // One retry allowed: a single 400 or 401 triggers one session reload and one repeat before
        // failing.
        return getListWithRetry(fullUrl, Booking[].class, 1);
    }

    @Override
    public Promise<List<Film>, VolleyError, String> getFilms(final GetFilmsRequest request) {
        String fullUrl = vistaSettings.getApiV1Url() + "/films" + request.toUrlQueryString();
        return getListWithRetry(fullUrl, Film[].class, 1);
    }

    @Override
    public Promise<List<Session>, VolleyError, String> getSessions(final GetSessionsRequest request) {
        String fullUrl = vistaSettings.getApiV1Url() + "/sessions" + request.toUrlQueryString();
        return getListWithRetry(fullUrl, Session[].class, 1);
    }

    @Override
    public Promise<List<DateTime>, VolleyError, String> getSessionDates(final GetSessionsRequest request) {
        String fullUrl = vistaSettings.getApiV1Url() + "/sessions/dates" + request.toUrlQueryString();
        // Uses the same query type as getSessions, with the /dates path, and decodes the response
        // as an array of DateTime values.
        return getListWithRetry(fullUrl, DateTime[].class, 1);
    }

    @Override
    public Promise<Void, VolleyError, String> sendFeedback(final SendFeedbackRequest request) {

        // Shares the /feedback path with getFeedbackAvailability; only the HTTP method, POST here,
        // tells the two calls apart.
        String url = vistaSettings.getApiV1Url() + "/feedback";

        final Deferred<Void, VolleyError, String> deferred = new MainThreadDeferredObject<>();

        // The body is the whole request serialised to JSON; unlike the list calls, an auth error
        // here is not retried.
        requestQueue.add(new MobileApiPostRequest<Void>(
                url,
                Json.serialize(request),
                Void.class,
                new Response.Listener<Void>() {

                    @Override
                    public void onResponse(final Void response) {
                        deferred.resolve(response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        deferred.reject(error);
                    }
                },
                createDefaultHeaders()));

        return deferred.promise();
    }

    @Override
    public Promise<Void, VolleyError, String> getFeedbackAvailability(final GetFeedbackAvailabilityRequest request) {

        // Built from the base URL alone, so nothing from the request object is added to the GET.
        String url = vistaSettings.getApiV1Url() + "/feedback";

        final Deferred<Void, VolleyError, String> deferred = new MainThreadDeferredObject<>();

        requestQueue.add(new MobileApiGetRequest<Void>(
                url,
                Void.class,
                new Response.Listener<Void>() {

                    @Override
                    public void onResponse(final Void response) {
                        deferred.resolve(response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        deferred.reject(error);
                    }
                },
                createDefaultHeaders()));

        return deferred.promise();
    }

    @Override
    public Promise<File, VolleyError, String> getDownloadImageToFile(final GetDownloadImageToFile file) {
        // Unlike the JSON calls, this request sends no default headers and never retries.
        final String imageUrl = file.getImageUrl();

        final Deferred<File, VolleyError, String> deferred = new MainThreadDeferredObject<>();

        // Widths and heights of 0 tell Volley not to scale the decoded bitmap down; the null scale
        // type and decode config leave Volley's defaults in place.
        requestQueue.add(new ImageRequest(
                imageUrl,
                new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(final Bitmap bitmap) {
                        // Declared outside the try so the catch block can still close a stream
                        // that was opened before a failure.
                        FileOutputStream fos = null;
                        try {
                            File f = file.getFile();
                            fos = new FileOutputStream(f);
                            // Quality 85 on Bitmap's 0 to 100 scale, so the saved file is lossy.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                            fos.flush();
                            fos.close();
                            // Resolves only after flush and close, so callers get a file that has
                            // been fully written.
                            deferred.resolve(f);
                        } catch (Exception e) {
                            // Exceptions from opening or writing the file are logged and reject
                            // the promise; a stream left open is closed.
                            Logger.log(e);
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {
                                }
                            }
                            // Wrapping the exception keeps VolleyError as the only failure type
                            // callers of this promise receive.
                            deferred.reject(new VolleyError(e));
                        }
                    }
                },
                0, 0,
                null,
                null,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // Network or decode failures pass straight to the caller, with no file
                        // written.
                        deferred.reject(error);
                    }
                }
        ));

        return deferred.promise();
    }

}
