/*
 * Base for the app's JSON requests: it sends an optional body as UTF-8 JSON, reads the reply with
 * JsonDeserializer into the given class and hands it to the listener. Volley runs
 * parseNetworkResponse off the main thread and deliverResponse on it, and a failure while reading
 * becomes a ParseError for the error listener.
 */
package nz.co.garlerex.android.movie.abc.service.volley.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import unnamed.JsonDeserializer;

/**
 * A Volley request with an optional JSON body whose JSON answer is read into the response class.
 */
public class VistaVolleyJsonRequest<T> extends Request<T> {

    private final String mBody;
    private final Class<T> mResponseClass;
    private final Response.Listener<T> mListener;
    private final Map<String, String> mHeaders;

    public VistaVolleyJsonRequest(int method, String url, String body, Class<T> responseClass,
                                  Response.Listener<T> listener, Response.ErrorListener errorListener,
                                  Map<String, String> headers) {
        super(method, url, errorListener);
        mBody = body;
        mResponseClass = responseClass;
        mListener = listener;
        // The Accept header is added only when no headers are given; a caller's own map is used as
        // it is, without Accept.
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("Accept", "application/json");
        }
        mHeaders = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // null for GET, so Volley sends no body; the encoding matches the charset named in
        // getBodyContentType.
        return mBody == null ? null : mBody.getBytes(Charset.forName("UTF-8"));
    }

    protected T parse(String json) {
        return JsonDeserializer.deserialize(json, mResponseClass);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from Content-Type and defaults to UTF-8 when none is named.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parse(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
