/*
 * Tells whether a cinema is a favourite by looking for its id among the user's saved favourite
 * cinema ids.
 */
package nz.co.garlerex.android.movie.abc.utils;

import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings;
import nz.co.garlerex.android.movie.abc.models.Cinema;

public class CinemaUtils {

    public static boolean isFavourite(UserSettings userSettings, Cinema cinema) {
        return userSettings.getFavouriteCinemaIds().contains(cinema.getId());
    }
}
