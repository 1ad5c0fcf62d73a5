/*
 * Works out which cinema ids the user's filter currently selects and keeps the distance-based
 * selection current as the location changes. getEffectiveCinemaIds takes ids from the first source
 * that applies: the stored in-range ids when filtering by distance, then non-empty preferred ids,
 * then the selected site group. The constructor registers this object on the bus so that
 * onLocationChanged receives LocationChangedEvents. That handler recomputes nearby cinemas from
 * CinemaData, writes them to FilterData and posts FilterCinemasChangedEvent when the effective set
 * differs. getCinemaFilterPredicate combines exclusion and region checks for filtering Cinema
 * objects.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import nz.co.garlerex.android.movie.abc.LocationService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LocationSettings;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.events.FilterCinemasChangedEvent;
import nz.co.garlerex.android.movie.abc.eventbus.events.LocationChangedEvent;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.predicates.CinemaFilterRegionPredicate;
import nz.co.garlerex.android.movie.abc.predicates.CinemaLocationPredicate;
import nz.co.garlerex.android.movie.abc.predicates.CinemaNotExcludedPredicate;

import com.google.inject.Inject;
import unnamed.Logger;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;

public class CinemaFilteringServiceImpl implements ICinemaFilteringService {

    private final FilterData filterData;
    private final CinemaData cinemaData;
    private final LocationService locationService;
    private final LocationSettings locationSettings;
    private final BusInterface bus;
    private final ConnectivitySettings connectivitySettings;

    @Inject
    public CinemaFilteringServiceImpl(
            FilterData filterData, CinemaData cinemaData, LocationService locationService,
            LocationSettings locationSettings, BusInterface bus, ConnectivitySettings connectivitySettings) {
        this.filterData = filterData;
        this.cinemaData = cinemaData;
        this.locationService = locationService;
        this.locationSettings = locationSettings;
        this.bus = bus;
        this.connectivitySettings = connectivitySettings;
        // Registration happens here, so location events can reach this instance as soon as it is
        // constructed.
        this.bus.register(this);
    }


    @Override
    public boolean canFilterByCinemaIds() {
        // The result is false only when a site group id is saved, distance filtering is off and
        // getSelectedSiteGroup returns null. In every other case ids can be derived.
        return this.filterData.shouldFilterByDistance() || StringUtils.isEmpty(this.filterData.getSavedSiteGroupId()) ||
                this.filterData.getSelectedSiteGroup() != null;

    }

    @Override
    public Set<String> getEffectiveCinemaIds() {
        // Null, not an empty set, means the ids cannot be determined, so callers must tell null
        // apart from empty.
        if (!canFilterByCinemaIds()) return null;

        if (this.filterData.shouldFilterByDistance())
            return new HashSet<>(this.filterData.getLastCinemasInRangeIds());

        // Preferred ids take priority over the site group only when the list is non-empty. An
        // empty list falls through to the group.
        if (this.filterData.getPreferredCinemaIds() != null && !this.filterData.getPreferredCinemaIds().isEmpty()) {
            return new HashSet<>(this.filterData.getPreferredCinemaIds());
        }

        if (this.filterData.getSelectedSiteGroup() != null)
            return this.filterData.getSelectedSiteGroup().getCinemaIds();

        // Reached when nothing applies, for example no saved group id and no preferred ids. It
        // yields an empty set rather than null.
        return new HashSet<>();
    }

    @Override
    public Predicate<Cinema> getCinemaFilterPredicate() {
        // A cinema passes only when it is not excluded by the connectivity settings and it also
        // satisfies the region predicate.
        return Predicates.and(new CinemaNotExcludedPredicate(this.connectivitySettings.getExcludedCinemaIds()),
                new CinemaFilterRegionPredicate(filterData, locationSettings, locationService));
    }

    /**
     * @return false when the cinemas are not loaded yet, so no distance can be told
     */
    private boolean addCinemasNearMe(Set<String> nearbyCinemaIds) {
        // The saved radius is converted with distanceToKm and multiplied by 1000, so a radius that
        // converts to 5 km is passed to the predicate as 5000.
        Predicate<Cinema> predicate =
                new CinemaLocationPredicate(this.locationService, this.locationService.getLastKnownLocation(),
                        this.locationSettings.distanceToKm(this.filterData.getSavedAreaRadius()) * 1000);
        try {
            // getData throws NoDataAvailableException when cinemas are not loaded. The catch below
            // turns that into a false return.
            for (Cinema cinema : this.cinemaData.getData()) {
                if (predicate.apply(cinema)) {
                    nearbyCinemaIds.add(cinema.getId());
                }
            }
            return true;
        } catch (NoDataAvailableException e) {
            Logger.log(e, "addCinemasNearMe");
            return false;
        }
    }

    @Subscribe
    public void onLocationChanged(LocationChangedEvent event) {
        if (this.filterData.shouldFilterByDistance()) {
            Logger.log("Filtering location changed");

            // Captured before FilterData is updated, so the later comparison sees the old
            // effective ids.
            Set<String> previousCinemaIds = this.getEffectiveCinemaIds();

            Set<String> cinemaIds = new HashSet<>();
            // Without the cinemas the stored in-range ids stay as they are.
            if (!addCinemasNearMe(cinemaIds)) {
                return;
            }
            // Compared as sets, so order or duplicates in the stored list do not count as a
            // change. An unchanged set causes no write and no event.
            if (!cinemaIds.equals(new HashSet<>(this.filterData.getLastCinemasInRangeIds()))) {
                Logger.log("Cinemas near me changed");
                this.filterData.setLastCinemasInRangeIds(new ArrayList<>(cinemaIds));

                // Distance filtering is on here, so this call takes the in-range branch and
                // returns a non-null set.
                Set<String> updatedCinemaIds = getEffectiveCinemaIds();
                if (!updatedCinemaIds.equals(previousCinemaIds)) {
                    Logger.log("Effective cinema ids changed");
                    // The event carries both the previous and the updated sets, so listeners can
                    // tell what was added or dropped.
                    this.bus.post(new FilterCinemasChangedEvent(previousCinemaIds, updatedCinemaIds));
                }

            }
        }
    }
}
