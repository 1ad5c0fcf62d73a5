package nz.co.garlerex.android.movie.abc.predicates;

import java.util.List;

import com.google.common.base.Predicate;

import nz.co.garlerex.android.movie.abc.LocationService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LocationSettings;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.SiteGroup;

/**
 * Lets through the cinemas of the user's region filter, read at each call. The distance filter
 * comes first, then the preferred cinemas, then the selected site group; with none of them every
 * cinema passes.
 */
public class CinemaFilterRegionPredicate implements Predicate<Cinema> {

    private final FilterData filterData;
    private final LocationSettings locationSettings;
    private final LocationService locationService;

    public CinemaFilterRegionPredicate(FilterData filterData, LocationSettings locationSettings, LocationService locationService) {
        this.filterData = filterData;
        this.locationSettings = locationSettings;
        this.locationService = locationService;
    }

    @Override
    public boolean apply(Cinema cinema) {
        // Distance overrides both other filters. The last known location is fetched on every call,
        // so each cinema is checked against the latest fix.
        if (filterData.shouldFilterByDistance()) {
            // The saved radius is turned into km by the settings, then multiplied by 1000 for
            // metres: 5 km gives 5000.
            return new CinemaLocationPredicate(locationService, locationService.getLastKnownLocation(),
                    locationSettings.distanceToKm(filterData.getSavedAreaRadius()) * 1000).apply(cinema);
        }

        List<String> preferredCinemaIds = filterData.getPreferredCinemaIds();
        if (!preferredCinemaIds.isEmpty()) {
            return preferredCinemaIds.contains(cinema.getId());
        }

        SiteGroup siteGroup = filterData.getSelectedSiteGroup();
        // With no selected site group there is no region restriction, so every cinema passes.
        return siteGroup == null || siteGroup.getCinemaIds().contains(cinema.getId());
    }
}
