package nz.co.garlerex.android.movie.abc.dataprovider.data;

import com.google.inject.Singleton;

import nz.co.garlerex.android.movie.abc.models.Film;

/**
 * The films loaded from the server.
 */
@Singleton
public class FilmData extends ListData<Film> {
}
