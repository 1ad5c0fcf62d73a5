/*
 * Declares helpers that set up a collapsing toolbar manager for the screen being shown: a film, a
 * film with its session info, a cinema, or the concession step. Each setup except the film-only
 * one has a variant that also takes a Booking. The helpers also build the manager for an activity
 * and pass a fragment's resume and pause on to a manager.
 */
package nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.ui.elements.filmdetail.FilmDetailProvider;

import android.support.v7.app.AppCompatActivity;

public interface ICollapsingToolbarUtils {

    void setupCollapsingToolbarWithFilmAndSessionInfo(Film film, FilmDetailProvider filmDetailProvider, ICollapsingToolbarManager collapsingToolbarManager);

    void setupCollapsingToolbarWithFilmAndSessionInfoWithBooking(Film film, FilmDetailProvider filmDetailProvider, ICollapsingToolbarManager collapsingToolbarManager, Booking booking);

    void setupCollapsingToolbarWithFilm(Film film, ICollapsingToolbarManager collapsingToolbarManager);

    void setupCollapsingToolbarForConcession(ICollapsingToolbarManager collapsingToolbarManager);

    void setupCollapsingToolbarForConcessionWithBooking(ICollapsingToolbarManager collapsingToolbarManager, Booking booking);

    void setupCollapsingToolbarWithCinemaWithBooking(Cinema cinema, ICollapsingToolbarManager collapsingToolbarManager, Booking booking);

    /**
     * Returns the concrete CollapsingToolbarManager type rather than the interface, built from the
     * activity, a title TextView and a Bundle.
     */
    CollapsingToolbarManager createCollapsingToolbarLayout(AppCompatActivity activity, TextView toolbarTitleTextView, Bundle bundle);

    void setupCollapsingToolbarWithCinema(Cinema cinema, ICollapsingToolbarManager collapsingToolbarManager);

    /**
     * Accepts any Fragment, unlike ICollapsingToolbarManager.handleOnResume, which needs an
     * ICollapsingToolbarFragment; what the boolean result reports is left to the implementation.
     */
    boolean handleResumeOnFragment(ICollapsingToolbarManager collapsingToolbarManager, Fragment currentFragment);

    boolean handlePauseOnFragment(ICollapsingToolbarManager collapsingToolbarManager, Fragment currentFragment);
}
