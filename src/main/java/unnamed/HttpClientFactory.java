package unnamed;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Hands out the app's OkHttp client. Every caller shares one client, and with it one connection
 * pool, so the context is not needed to build it.
 */
public final class HttpClientFactory {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpClientFactory() {
    }

    /**
     * Every call returns the same instance, so derive variants with newBuilder instead of changing
     * this client.
     */
    public static OkHttpClient create(Context context) {
        return CLIENT;
    }
}
