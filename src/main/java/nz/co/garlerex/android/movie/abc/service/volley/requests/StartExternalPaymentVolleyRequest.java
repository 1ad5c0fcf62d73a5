/*
 * A POST whose JSON answer is read into PaymentResponse, sent with the default Accept:
 * application/json header.
 */
package nz.co.garlerex.android.movie.abc.service.volley.requests;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import unnamed.PaymentResponse;

public class StartExternalPaymentVolleyRequest extends VistaVolleyPostRequest<PaymentResponse> {

    public StartExternalPaymentVolleyRequest(String url, String body, Listener<PaymentResponse> listener, ErrorListener errorListener) {
        super(url, body, PaymentResponse.class, listener, errorListener);
    }
}
