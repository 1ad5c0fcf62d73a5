package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * Asks for sessions or session dates.
 */
public class GetSessionsRequest extends MobileApiRequest {
}
