/*
 * A GET with no body whose JSON answer is read into responseClass; null headers get the default
 * Accept: application/json.
 */
package nz.co.garlerex.android.movie.abc.service.volley.requests;

import com.android.volley.Response;

import java.util.Map;

public class VistaVolleyGetRequest<T> extends VistaVolleyJsonRequest<T> {

    public VistaVolleyGetRequest(String url, Class<T> responseClass, Response.Listener<T> listener,
                                 Response.ErrorListener errorListener, Map<String, String> headers) {
        super(Method.GET, url, null, responseClass, listener, errorListener, headers);
    }
}
