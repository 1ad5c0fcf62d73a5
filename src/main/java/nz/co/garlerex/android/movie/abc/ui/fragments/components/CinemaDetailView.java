/*
 * Shows a cinema's name on one line and its addresses, joined into a single line, below it, looked
 * up by id in the cinema service.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Cinema;

/**
 * A cinema's name and address, for a loaded cinema.
 */
public class CinemaDetailView extends TextView {

    public CinemaDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The service comes from the injector on every call. An id with no loaded cinema clears the
     * text rather than keeping the previous cinema's.
     */
    public void setCinemaId(String cinemaId) {
        Cinema cinema = Injection.getInjector().getInstance(CinemaService.class).getCinemaForId(cinemaId);
        setText(cinema == null ? null : cinema.getName() + "\n" + cinema.getAddressesSingleLine());
    }
}
