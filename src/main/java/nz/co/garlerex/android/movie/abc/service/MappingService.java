/*
 * Declares conversions from mobile-API and Vista models into the app's Cinema, Session, Film and
 * Booking models; cinemas can come from either source, so mapCinema is overloaded.
 */
package nz.co.garlerex.android.movie.abc.service;

import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.mobileApi.models.MobileCinema;

import unnamed.VistaCinema;

public interface MappingService {
	Cinema mapCinema(MobileCinema cinema);
	Cinema mapCinema(VistaCinema cinema);
	Session mapSession(nz.co.garlerex.android.movie.mobileApi.models.Session session);
	Film mapFilm(nz.co.garlerex.android.movie.mobileApi.models.Film film);
	Booking mapBooking(nz.co.garlerex.android.movie.mobileApi.models.Booking booking);
}
