/*
 * Sends a DELETE with a JSON body through OkHttp and reports back on the main thread, either to a
 * DeleteListener or as a jdeferred promise. deleteAsync builds and enqueues the call, then posts
 * the status code and body through a main-looper Handler. deletePromise wraps deleteAsync and
 * turns the status into a parsed object or a Volley error, so callers handle it like any Volley
 * request.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import unnamed.HttpClientFactory;
import unnamed.JsonDeserializer;

/**
 * Sends an HTTP DELETE that carries a body, which Volley cannot do. Answers are handed back on the
 * main thread, as Volley does.
 */
public final class HttpDeleteWithBodyHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public interface DeleteListener {
        /**
         * target and attachment come back unchanged, so one listener can tell its calls apart.
         */
        void deleteResponse(int statusCode, String body, URI target, Object attachment);
    }

    private HttpDeleteWithBodyHelper() {
    }

    public static Map<String, String> getJsonRequestHeaders() {
        // The map is immutable: a caller needing more headers must copy it, since put would throw.
        return Collections.singletonMap("Accept", "application/json");
    }

    /**
     * A transport failure reaches the listener as status code 0 with a null body.
     */
    public static void deleteAsync(OkHttpClient client, final URI target, Map<String, String> headers, String body,
                                   final Object attachment, final DeleteListener listener) {
        Request request = new Request.Builder()
                .url(target.toString())
                .headers(Headers.of(headers))
                .delete(RequestBody.create(JSON, body))
                .build();
        // OkHttp calls back on its own thread, and posting through this Handler moves each answer
        // onto the main thread.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException itself is not passed on, so the listener cannot tell a timeout
                // from a refused connection.
                deliver(0, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                deliver(response.code(), response.body().string());
            }

            private void deliver(final int statusCode, final String responseBody) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.deleteResponse(statusCode, responseBody, target, attachment);
                    }
                });
            }
        });
    }

    /**
     * Resolves with the parsed answer of a 2xx reply; rejects like Volley would otherwise, so
     * callers can check the status code.
     */
    public static <T> Promise<T, VolleyError, String> deletePromise(String url, String body, Object extraData, final Class<T> responseClass) {
        final Deferred<T, VolleyError, String> deferred = new DeferredObject<>();
        // A new client is made on every call; extraData travels as the attachment, which the
        // listener below does not read.
        deleteAsync(HttpClientFactory.create(null), URI.create(url), getJsonRequestHeaders(), body, extraData, new DeleteListener() {
            @Override
            public void deleteResponse(int statusCode, String responseBody, URI target, Object attachment) {
                // NoConnectionError is a NetworkError, so TaskSuccessState.from turns it into
                // FailedNetworkError.
                if (statusCode == 0) {
                    deferred.reject(new NoConnectionError());
                } else if (statusCode / 100 != 2) {
                    // Integer division keeps only the status class: 204 / 100 is 2 and resolves,
                    // while 404 / 100 is 4 and rejects with a plain VolleyError holding the code
                    // and body, which TaskSuccessState.from reads as FailedServerError.
                    deferred.reject(new VolleyError(new NetworkResponse(statusCode, responseBody.getBytes(), null, false)));
                } else {
                    try {
                        // A body that cannot be read into responseClass rejects with ParseError,
                        // which maps to FailedBadData.
                        deferred.resolve(JsonDeserializer.deserialize(responseBody, responseClass));
                    } catch (RuntimeException e) {
                        deferred.reject(new ParseError(e));
                    }
                }
            }
        });
        return deferred.promise();
    }
}
