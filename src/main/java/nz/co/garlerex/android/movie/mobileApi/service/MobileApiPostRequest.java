/*
 * Sends a POST with a string body as a Vista Volley JSON request and reads the answer with the
 * mobile API's Json rather than the base request's own parsing.
 */
package nz.co.garlerex.android.movie.mobileApi.service;

import com.android.volley.Response;

import java.util.Map;

import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyJsonRequest;
import nz.co.garlerex.android.movie.mobileApi.json.Json;

/**
 * A mobile API POST; its answer is read with the mobile API's own JSON settings.
 */
public class MobileApiPostRequest<T> extends VistaVolleyJsonRequest<T> {

    /**
     * Kept so parse can tell Json which class to build, since the type T is erased at runtime.
     */
    private final Class<T> mResponseClass;

    public MobileApiPostRequest(String url, String body, Class<T> responseClass, Response.Listener<T> listener,
              Response.ErrorListener errorListener, Map<String, String> headers) {
        // The body goes to the base request unchanged.
        super(Method.POST, url, body, responseClass, listener, errorListener, headers);
        mResponseClass = responseClass;
    }

    @Override
    protected T parse(String json) {
        return Json.deserialize(json, mResponseClass);
    }
}
