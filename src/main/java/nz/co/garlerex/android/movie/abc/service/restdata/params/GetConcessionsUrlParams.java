package nz.co.garlerex.android.movie.abc.service.restdata.params;

/**
 * What the concession list depends on: the cinema, the order's user session and the client.
 */
public class GetConcessionsUrlParams {
    /**
     * Each value is URI-encoded into the request URL, so it may hold any characters.
     */
    public final String cinemaId;
    public final String userSessionId;
    public final String clientId;

    public GetConcessionsUrlParams(String cinemaId, String userSessionId, String clientId) {
        this.cinemaId = cinemaId;
        this.userSessionId = userSessionId;
        this.clientId = clientId;
    }
}
