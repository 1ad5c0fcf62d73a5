/*
 * A POST whose JSON answer is read into the generic Response type, sent with the default Accept:
 * application/json header.
 */
package nz.co.garlerex.android.movie.abc.service.volley.requests;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import nz.co.garlerex.android.framework.service.responses.Response;

public class UpdateMemberVolleyRequest extends VistaVolleyPostRequest<Response> {

    public UpdateMemberVolleyRequest(String url, String body, Listener<Response> listener, ErrorListener errorListener) {
        super(url, body, Response.class, listener, errorListener);
    }
}
