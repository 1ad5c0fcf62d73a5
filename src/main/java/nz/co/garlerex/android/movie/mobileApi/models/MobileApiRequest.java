package nz.co.garlerex.android.movie.mobileApi.models;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A mobile API GET request whose parameters go in the URL's query string.
 */
public abstract class MobileApiRequest {
    /**
     * LinkedHashMap keeps insertion order, so parameters appear in the query string in the order
     * they were put.
     */
    protected final Map<String, String> params = new LinkedHashMap<>();

    /**
     * "?name=value&..." with the values URL-encoded, or "" without parameters.
     */
    public String toUrlQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The first parameter gets '?' and the rest '&'. Only values are encoded, so keys
                // must already be URL-safe. For example, userSessionId "a b" gives
                // "?userSessionId=a+b". A null value makes URLEncoder throw.
                sb.append(sb.length() == 0 ? '?' : '&').append(param.getKey()).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this is not reached.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
