package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * Asks for every cinema.
 */
public class GetCinemasRequest extends MobileApiRequest {
}
