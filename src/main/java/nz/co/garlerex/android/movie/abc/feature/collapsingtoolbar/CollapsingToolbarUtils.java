/*
 * Each setup method gathers a title, an image url and an optional details line for one kind of
 * screen. It hands them to the private setup, which applies them to the given manager in a fixed
 * order. Film screens take their image and details from the FilmDetailProvider, and cinema screens
 * a landscape cinema image from the CDN url factory. Food and drink screens use a string resource
 * and no image. The resume and pause handlers forward only to fragments that implement
 * ICollapsingToolbarFragment.
 */
package nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SessionData;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.models.Session;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;
import nz.co.garlerex.android.movie.abc.ui.elements.filmdetail.FilmDetailProvider;

/**
 * Fills a collapsing toolbar with a title, a header image and detail lines. Without a booking the
 * session is the order's.
 */
public class CollapsingToolbarUtils implements ICollapsingToolbarUtils {
    private final ICdnUrlFactory cdnUrlFactory;
    private final OrderState orderState;
    private final SessionData sessionData;

    @Inject
    public CollapsingToolbarUtils(ICdnUrlFactory cdnUrlFactory, OrderState orderState, SessionData sessionData) {
        this.cdnUrlFactory = cdnUrlFactory;
        this.orderState = orderState;
        this.sessionData = sessionData;
    }

    @Override
    public void setupCollapsingToolbarWithFilmAndSessionInfo(Film film, FilmDetailProvider filmDetailProvider, ICollapsingToolbarManager collapsingToolbarManager) {
        // The session is looked up in SessionData by the order state's indexing session id, read
        // at the time of the call.
        Session session = sessionData.getSessionForId(orderState.getIndexingSessionId().getValue());
        setup(collapsingToolbarManager, film.getTitle(), filmDetailProvider.getImageUrl(film), filmDetailProvider.getDetails(film, session));
    }

    @Override
    public void setupCollapsingToolbarWithFilmAndSessionInfoWithBooking(Film film, FilmDetailProvider filmDetailProvider, ICollapsingToolbarManager collapsingToolbarManager, Booking booking) {
        // The booking's first session is used; a booking without sessions passes a null session to
        // the detail provider.
        setup(collapsingToolbarManager, film.getTitle(), filmDetailProvider.getImageUrl(film), filmDetailProvider.getDetails(film, firstSession(booking)));
    }

    @Override
    public void setupCollapsingToolbarWithFilm(Film film, ICollapsingToolbarManager collapsingToolbarManager) {
        // No details, so the overlay is removed and the image shows without darkening.
        setup(collapsingToolbarManager, film.getTitle(), cdnUrlFactory.createUrlForLandscapeFilmImage(film.getId()).toString(), null);
    }

    @Override
    public void setupCollapsingToolbarForConcession(ICollapsingToolbarManager collapsingToolbarManager) {
        setup(collapsingToolbarManager, collapsingToolbarManager.getContext().getString(R.string.collapsing_toolbar_food_and_drink), null, null);
    }

    @Override
    public void setupCollapsingToolbarForConcessionWithBooking(ICollapsingToolbarManager collapsingToolbarManager, Booking booking) {
        Cinema cinema = booking.getCinema();
        // A booking without a cinema gives no details line, and so no overlay.
        setup(collapsingToolbarManager, collapsingToolbarManager.getContext().getString(R.string.collapsing_toolbar_food_and_drink), null,
                cinema == null ? null : cinema.getName());
    }

    @Override
    public void setupCollapsingToolbarWithCinemaWithBooking(Cinema cinema, ICollapsingToolbarManager collapsingToolbarManager, Booking booking) {
        Session session = firstSession(booking);
        // The details line prefers the booked film's title. It falls back to the cinema's address
        // when the booking has no session or the session has no film.
        setup(collapsingToolbarManager, cinema.getName(), cinemaImage(cinema),
                session == null || session.getFilm() == null ? cinema.getAddressesSingleLine() : session.getFilm().getTitle());
    }

    @Override
    public CollapsingToolbarManager createCollapsingToolbarLayout(AppCompatActivity activity, TextView toolbarTitleTextView, Bundle bundle) {
        return new CollapsingToolbarManager(activity, toolbarTitleTextView, bundle);
    }

    @Override
    public void setupCollapsingToolbarWithCinema(Cinema cinema, ICollapsingToolbarManager collapsingToolbarManager) {
        setup(collapsingToolbarManager, cinema.getName(), cinemaImage(cinema), cinema.getAddressesSingleLine());
    }

    @Override
    public boolean handleResumeOnFragment(ICollapsingToolbarManager collapsingToolbarManager, Fragment currentFragment) {
        // Returns whether the fragment took part, so false means the manager was left untouched.
        if (currentFragment instanceof ICollapsingToolbarManager.ICollapsingToolbarFragment) {
            collapsingToolbarManager.handleOnResume((ICollapsingToolbarManager.ICollapsingToolbarFragment) currentFragment);
            return true;
        }
        return false;
    }

    @Override
    public boolean handlePauseOnFragment(ICollapsingToolbarManager collapsingToolbarManager, Fragment currentFragment) {
        if (currentFragment instanceof ICollapsingToolbarManager.ICollapsingToolbarFragment) {
            collapsingToolbarManager.handleOnPause((ICollapsingToolbarManager.ICollapsingToolbarFragment) currentFragment);
            return true;
        }
        return false;
    }

    private String cinemaImage(Cinema cinema) {
        return cdnUrlFactory.createUrlForLandscapeCinemaImage(cinema.getId()).toString();
    }

    private static Session firstSession(Booking booking) {
        // A null or an empty session list both give null, so callers check only for a null
        // session.
        return booking.sessions == null || booking.sessions.isEmpty() ? null : booking.sessions.get(0);
    }

    /**
     * A null image shows the placeholder; no details removes the overlay.
     */
    private static void setup(ICollapsingToolbarManager manager, String title, String imageUrl, String details) {
        manager.setTitle(title);
        // A new overlay view is built on every call and replaces the previous one through the
        // manager.
        manager.setOverlayView(details == null ? null : new CollapsingToolbarOverlayView(manager.getContext(), details));
        // Runs after setOverlayView, so the darkening color is applied to the overlay just added
        // rather than to the one it replaced.
        manager.populateCollapsingToolbarBackgroundImage(imageUrl, R.drawable.photo_placeholder, details == null);
    }
}
