package nz.co.garlerex.android.movie.abc.feature.filter.cinemas;

import java.util.List;

import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.SiteGroup;

public interface CinemaFilterPresenter {

    /**
     * Inject the view used by this presenter
     * @param view  a configured {@link CinemaFilterView} for this presenter to pass data to
     */
    void setView(CinemaFilterView view);

    /**
     * Called on every resume of the view, not only the first.
     */
    void onViewReady();

    void onCinemasNearMeSelected(boolean selected);

    void onRegionFilterOpened();

    void onRegionSelected(SiteGroup selectedRegion);

    void onCinemasSelected(List<Cinema> selectedCinemas);

    /**
     * newRadius starts at 1, never 0.
     */
    void onRadiusSliderAdjusted(int newRadius);
}
