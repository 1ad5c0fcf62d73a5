package nz.co.garlerex.android.movie.abc.feature.filmdetails;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;

/**
 * The head of a film's session list: its landscape image, title, and age rating, genre and
 * running time.
 */
public class FilmDetailsView extends BigImageView {

    public FilmDetailsView(Context context) {
        super(context);
    }

    /**
     * A null film, not loaded yet, shows the placeholder only.
     */
    public void setViewModel(Film film) {
        if (film == null) {
            show(null, null, null);
            return;
        }
        // Empty or null parts are dropped so the separator never doubles up. A film with rating
        // "M" and no genre or run time shows just "M".
        List<String> details = new ArrayList<>();
        for (String detail : new String[]{film.getRating(), film.getGenreName(),
                film.getRunTime() == null ? null : getContext().getString(R.string.film_run_time, film.getRunTime())}) {
            if (!TextUtils.isEmpty(detail)) {
                details.add(detail);
            }
        }
        show(Injection.getInjector().getInstance(ICdnUrlFactory.class).createUrlForLandscapeFilmImage(film.getId()).toString(),
                film.getTitle(), TextUtils.join(" · ", details));
    }
}
