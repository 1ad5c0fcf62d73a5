package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import java.util.Collections;
import java.util.List;

/**
 * Where the cinema's server is and how the app talks to it. The server's base address comes from
 * the system property {@value #HOST_PROPERTY}, so tests can point the app at a local stand-in.
 */
public class ConnectivitySettings {

    public static final String HOST_PROPERTY = "vista.host";
    private static final String DEFAULT_HOST = "http://127.0.0.1:8080";

    /**
     * The server's base address; the REST services lie under /WSVistaWebClient.
     */
    public String getHostUrl() {
        // The property is read on every call, so a change takes effect on the next request; when
        // it is unset, the local default is used.
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    public String getApiV1Url() {
        // The host must not end in a slash, or each joined path gets a double slash.
        return getHostUrl() + "/api/v1";
    }

    public String getODataUrl() {
        return getHostUrl() + "/WSVistaWebClient/OData.svc";
    }

    public String getCdnUrl() {
        return getHostUrl() + "/CDN";
    }

    public String getClientId() {
        return "garlerex-android";
    }

    public String getClientClass() {
        return "MOBILE";
    }

    public String getConnectApiToken() {
        return "garlerex-android-token";
    }

    /**
     * How long loaded data counts as fresh.
     */
    public int getDataRefreshMinutes() {
        return 10;
    }

    public int getPaymentTimeoutMs() {
        // 60000 ms is one minute.
        return 60000;
    }

    /**
     * Cinemas the app never shows.
     */
    public List<String> getExcludedCinemaIds() {
        return Collections.emptyList();
    }
}
