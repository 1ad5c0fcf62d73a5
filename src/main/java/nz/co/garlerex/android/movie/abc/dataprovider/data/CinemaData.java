package nz.co.garlerex.android.movie.abc.dataprovider.data;

import com.google.inject.Singleton;

import nz.co.garlerex.android.movie.abc.models.Cinema;

/**
 * The cinemas loaded from the server.
 */
@Singleton
public class CinemaData extends ListData<Cinema> {
}
