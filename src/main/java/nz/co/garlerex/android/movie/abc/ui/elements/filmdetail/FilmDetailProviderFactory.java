/*
 * Turns a provider type into a FilmDetailProvider built on the injected CDN URL factory and date
 * format provider. Through its default branch, the switch gives every type the same anonymous
 * provider, including any type added to the enum later. That provider's methods read the factory's
 * two fields each time they are called.
 */
package nz.co.garlerex.android.movie.abc.ui.elements.filmdetail;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;

/**
 * Builds the film detail provider the arguments name.
 */
public class FilmDetailProviderFactory {

    public enum FilmDetailProviderType {
        /**
         * The landscape film image, with the session's day, time, cinema and screen.
         */
        BigImagesSessionDetailProvider
    }

    private final ICdnUrlFactory cdnUrlFactory;
    private final IDateFormatProvider dateFormatProvider;

    @Inject
    public FilmDetailProviderFactory(ICdnUrlFactory cdnUrlFactory, IDateFormatProvider dateFormatProvider) {
        this.cdnUrlFactory = cdnUrlFactory;
        this.dateFormatProvider = dateFormatProvider;
    }

    /**
     * Needs non-null arguments with a non-null type, since switching on a null enum throws a
     * NullPointerException. A new provider object is made on each call.
     */
    public FilmDetailProvider getFilmDetailProvider(DetailProviderArguments arguments) {
        switch (arguments.type) {
            case BigImagesSessionDetailProvider:
            default:
                return new FilmDetailProvider() {
                    @Override
                    public String getImageUrl(Film film) {
                        return cdnUrlFactory.createUrlForLandscapeFilmImage(film.getId())
                                .setSize(ICdnUrlFactory.LANDSCAPE_FILM_IMAGE_WIDTH, ICdnUrlFactory.LANDSCAPE_FILM_IMAGE_HEIGHT).toString();
                    }

                    @Override
                    public String getDetails(Film film, Session session) {
                        // With no session there is nothing to list, so callers get null rather
                        // than an empty string.
                        if (session == null) {
                            return null;
                        }
                        // Produces two lines. The first is the showtime's date and short time
                        // joined by ", ". The second is the cinema's name and a space when the
                        // cinema is known, then the screen name; with no cinema it is just the
                        // screen name.
                        return dateFormatProvider.EEEE_d_MMMM(session.getShowtime()) + ", " + dateFormatProvider.shortTime(session.getShowtime())
                                + "\n" + (session.getCinema() == null ? "" : session.getCinema().getName() + " ") + session.getScreenName();
                    }
                };
        }
    }
}
