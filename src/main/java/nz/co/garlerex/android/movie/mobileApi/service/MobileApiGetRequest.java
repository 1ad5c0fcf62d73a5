/*
 * Sends a GET as a Vista Volley JSON request and reads the answer with the mobile API's Json
 * instead of the base request's own parsing.
 */
package nz.co.garlerex.android.movie.mobileApi.service;

import com.android.volley.Response;

import java.util.Map;

import nz.co.garlerex.android.movie.abc.service.volley.requests.VistaVolleyJsonRequest;
import nz.co.garlerex.android.movie.mobileApi.json.Json;

/**
 * A mobile API GET; its answer is read with the mobile API's own JSON settings.
 */
public class MobileApiGetRequest<T> extends VistaVolleyJsonRequest<T> {

    /**
     * Kept so parse can tell Json which class to build, since the type T is erased at runtime.
     */
    private final Class<T> mResponseClass;

    public MobileApiGetRequest(String url, Class<T> responseClass, Response.Listener<T> listener,
              Response.ErrorListener errorListener, Map<String, String> headers) {
        // A GET has no body, so null goes to the base request.
        super(Method.GET, url, null, responseClass, listener, errorListener, headers);
        mResponseClass = responseClass;
    }

    @Override
    protected T parse(String json) {
        return Json.deserialize(json, mResponseClass);
    }
}
