package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * Asks for every film.
 */
public class GetFilmsRequest extends MobileApiRequest {
}
