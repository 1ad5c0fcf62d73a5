/*
 * Binds a film to a data-bound list row through an observable view model. create inflates
 * ListItemFilmBinding, and the constructor hands the binding a new ViewModel that holds the click
 * listener. bind copies the film's fields into the model's observables, which the binding reads,
 * and stores the film so that a click reports the film the row currently shows. The image URL
 * comes from the injected ICdnUrlFactory, built from the film's id.
 */
package nz.co.garlerex.android.movie.abc.adapters.viewholders;

import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import nz.co.garlerex.android.movie.abc.databinding.ListItemFilmBinding;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.service.cdn.ICdnUrlFactory;
import nz.co.garlerex.android.movie.abc.ui.fragments.OnItemClickedListener;

/**
 * A film row: poster, title, genre and age rating, with the trailer and book-now labels when
 * asked for.
 */
public class FilmViewHolder extends RecyclerView.ViewHolder {

    /**
     * What the row's layout binds to.
     */
    public static class ViewModel extends BaseObservable {
        public final ObservableField<String> ageRating = new ObservableField<>();
        public final ObservableBoolean bookNowVisible = new ObservableBoolean();
        public final ObservableField<CharSequence> title = new ObservableField<>();
        public final ObservableField<String> genre = new ObservableField<>();
        public final ObservableBoolean trailerRating = new ObservableBoolean();
        public final ObservableField<CharSequence> filmRating = new ObservableField<>();
        public final ObservableField<CharSequence> userRating = new ObservableField<>();
        public final ObservableField<String> imageUrl = new ObservableField<>();
        private final OnItemClickedListener<Film> clickListener;
        /**
         * Set by bind and read by onItemClicked; null until the first bind.
         */
        private Film film;

        ViewModel(OnItemClickedListener<Film> clickListener) {
            this.clickListener = clickListener;
        }

        public void onItemClicked() {
            clickListener.onItemClicked(film);
        }
    }

    private final ViewModel viewModel;
    private final ICdnUrlFactory cdnUrlFactory;

    private FilmViewHolder(ListItemFilmBinding binding, OnItemClickedListener<Film> clickListener) {
        super(binding.getRoot());
        viewModel = new ViewModel(clickListener);
        // Looked up from the injector once per holder, not on each bind.
        cdnUrlFactory = Injection.getInjector().getInstance(ICdnUrlFactory.class);
        binding.setViewModel(viewModel);
    }

    public static FilmViewHolder create(ViewGroup parent, OnItemClickedListener<Film> clickListener) {
        return new FilmViewHolder(ListItemFilmBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), clickListener);
    }

    /**
     * @param showTrailer show the trailer label when the film has a trailer
     */
    public void bind(Film film, boolean showTrailer, boolean showBookNow) {
        // Stored first so that a click after this bind reports this film rather than the one the
        // recycled row showed before.
        viewModel.film = film;
        viewModel.title.set(film.getTitle());
        viewModel.genre.set(film.getGenreName());
        viewModel.ageRating.set(film.getRating());
        viewModel.imageUrl.set(cdnUrlFactory.createUrlForFilmImage(film.getId()).toString());
        // True only when the flag is set and the film has a trailer URL: showTrailer true with a
        // null or empty URL hides the label.
        viewModel.trailerRating.set(showTrailer && !TextUtils.isEmpty(film.getTrailerUrl()));
        viewModel.bookNowVisible.set(showBookNow);
    }
}
