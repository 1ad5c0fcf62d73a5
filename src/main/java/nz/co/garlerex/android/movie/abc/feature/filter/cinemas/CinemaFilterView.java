/*
 * Declares what the cinema filter presenter calls on its screen: mode switches, the region and
 * cinema lists, the radius slider and the status messages. Two methods return strings to the
 * caller; the rest push state to the screen.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas;

import java.util.List;

import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.SiteGroup;

/**
 * The cinema filter screen as its presenter drives it: cinemas near me with a radius, or a region
 * and cinemas picked in it.
 */
public interface CinemaFilterView {

    void setCinemasNearMeSelected(boolean cinemasNearMeSelected);

    /**
     * The presenter passes false for the starting state and true when the user toggles near-me.
     */
    void setRegionAndCinemasSelectorVisible(boolean visible, boolean animate);

    void setRegions(List<SiteGroup> regions);

    void setCurrentSelectedRegion(SiteGroup selectedRegion);

    void setCurrentSelectedRegionDescription(String description);

    String getSelectYourRegionText();

    void setCinemasSelectorEnabled(boolean enabled);

    void setCinemasAvailableForRegion(List<Cinema> cinemas);

    /**
     * 0 means no limit.
     */
    void setMaxCinemasSelectable(int maxCinemasSelectable);

    void setCurrentSelectedCinemas(List<Cinema> selectedCinemas);

    void setCinemasNearMeEnabled(boolean cinemasNearMeEnabled);

    void setRadiusSliderVisible(boolean visible, boolean animate);

    /**
     * The radius is in the user's distance units; useMilesUnits is true when those units are not
     * kilometres.
     */
    void initRadiusSlider(int maxRadius, int radius, boolean useMilesUnits);

    String getAllRegionsSiteGroupName();

    /**
     * Receives only cinemas inside the radius, and an empty list when there is no location.
     */
    void setCinemasInRange(List<Cinema> cinemas);

    void showLocationServicesDisabledMessage(boolean show);

    void showNoCinemasFoundErrorMessage(boolean show);
}
