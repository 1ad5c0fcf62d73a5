package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * Asks for the bookings of a user session.
 */
public class GetBookingsRequest extends MobileApiRequest {

    public void setUserSessionId(String userSessionId) {
        // Calling this again replaces the value, and the key keeps its first position in the query
        // string.
        params.put("userSessionId", userSessionId);
    }
}
