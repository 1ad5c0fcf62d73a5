/*
 * A POST whose JSON answer is read into AddMemberActivityResponse; it fixes the response class, so
 * callers pass only the URL, body and listeners.
 */
package nz.co.garlerex.android.movie.abc.service.volley.requests;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import nz.co.garlerex.android.framework.service.responses.AddMemberActivityResponse;

public class AddMemberActivityVolleyRequest extends VistaVolleyPostRequest<AddMemberActivityResponse> {

    public AddMemberActivityVolleyRequest(String url, String body, Listener<AddMemberActivityResponse> listener, ErrorListener errorListener) {
        super(url, body, AddMemberActivityResponse.class, listener, errorListener);
    }
}
