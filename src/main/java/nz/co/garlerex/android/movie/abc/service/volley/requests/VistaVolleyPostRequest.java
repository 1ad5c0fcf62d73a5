/*
 * A POST that sends body as UTF-8 JSON and reads the answer into responseClass, always with the
 * default Accept: application/json header.
 */
package nz.co.garlerex.android.movie.abc.service.volley.requests;

import com.android.volley.Response;

public class VistaVolleyPostRequest<T> extends VistaVolleyJsonRequest<T> {

    public VistaVolleyPostRequest(String url, String body, Class<T> responseClass,
                                  Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, body, responseClass, listener, errorListener, null);
    }
}
