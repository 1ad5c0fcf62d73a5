/*
 * Drives the cinema filter screen and writes each choice straight into FilterData. onViewReady
 * must follow setView: it records the effective cinema ids as a baseline, sets up the near-me
 * switch and radius slider, then fills in regions and cinemas as their loads finish. In near-me
 * mode the region and cinema pickers are hidden and the cinemas within the saved radius of the
 * last known location are listed. In region mode the pickable cinemas are limited to the selected
 * region. onRegionFilterOpened compares the effective ids with the baseline and posts a change
 * event only when they differ.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas;

import com.google.common.base.Predicate;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import nz.co.garlerex.android.movie.abc.LocationService;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.appservice.ICinemaFilteringService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.NoDataAvailableException;
import nz.co.garlerex.android.movie.abc.dataprovider.data.SiteGroupData;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LocationSettings;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.events.FilterCinemasChangedEvent;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.SiteGroup;
import nz.co.garlerex.android.movie.abc.predicates.CinemaLocationPredicate;
import nz.co.garlerex.android.movie.abc.utils.IVistaDataHelper;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.android.AndroidDeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

/**
 * Keeps the cinema filter in FilterData: cinemas near me within a radius, or a region and cinemas
 * picked in it. The changes are announced on the bus when the screen steps aside.
 */
public class CinemaFilterPresenterImpl implements CinemaFilterPresenter {
    /**
     * Upper bound handed to the slider, in the user's distance units; distanceToKm converts the
     * saved value when filtering.
     */
    private static final int MAX_RADIUS = 50;

    private final FilterData filterData;
    private final SiteGroupData siteGroupData;
    private final CinemaService cinemaService;
    private final LocationService locationService;
    private final LocationSettings locationSettings;
    private final ICinemaFilteringService cinemaFilteringService;
    private final BusInterface bus;
    private final IVistaDataHelper dataHelper;
    private CinemaFilterView view;
    private List<Cinema> cinemas = new ArrayList<>();
    /**
     * The effective cinema ids that were last announced, or read in onViewReady;
     * onRegionFilterOpened compares against this baseline.
     */
    private Set<String> announcedCinemaIds;

    @Inject
    public CinemaFilterPresenterImpl(FilterData filterData, SiteGroupData siteGroupData, CinemaService cinemaService, LocationService locationService,
                                     LocationSettings locationSettings, ICinemaFilteringService cinemaFilteringService, BusInterface bus,
                                     IVistaDataHelper dataHelper) {
        this.filterData = filterData;
        this.siteGroupData = siteGroupData;
        this.cinemaService = cinemaService;
        this.locationService = locationService;
        this.locationSettings = locationSettings;
        this.cinemaFilteringService = cinemaFilteringService;
        this.bus = bus;
        this.dataHelper = dataHelper;
    }

    @Override
    public void setView(CinemaFilterView view) {
        this.view = view;
    }

    @Override
    public void onViewReady() {
        // Read before any change is made on this screen, so the first announcement reports the
        // difference from the filter as it was on entry.
        announcedCinemaIds = cinemaFilteringService.getEffectiveCinemaIds();
        boolean nearMe = filterData.shouldFilterByDistance();
        // Without a location the near-me option is disabled, but a saved near-me choice is still
        // shown as selected.
        view.setCinemasNearMeEnabled(locationService.isLocationAvailable());
        view.setCinemasNearMeSelected(nearMe);
        // Not animated, because this sets the starting state rather than reacting to a tap.
        showNearMe(nearMe, false);
        // Miles units are chosen whenever converting one unit does not give exactly one kilometre.
        // The saved radius is cast to int, so any fraction is dropped.
        view.initRadiusSlider(MAX_RADIUS, (int) filterData.getSavedAreaRadius(), locationSettings.distanceToKm(1) != 1);
        // The regions come once the site groups are loaded, if they are not yet, on the main thread.
        new AndroidDeferredManager().when(dataHelper.requestDataIfNotLoaded()).always(new AlwaysCallback<MultipleResults, OneReject>() {
            @Override
            public void onAlways(Promise.State state, MultipleResults resolved, OneReject rejected) {
                // Runs whether the load succeeded or failed. With no site group data the region
                // list is shown empty, and the saved region is still shown afterwards.
                try {
                    view.setRegions(siteGroupData.getData());
                } catch (NoDataAvailableException e) {
                    view.setRegions(new ArrayList<SiteGroup>());
                }
                showRegion(filterData.getSelectedSiteGroup());
            }
        });
        // The cinemas load separately from the regions, so either callback may run first. Only
        // success is handled, and until then cinemas stays an empty list.
        cinemaService.getCinemas(true).done(new DoneCallback<List<Cinema>>() {
            @Override
            public void onDone(List<Cinema> loaded) {
                // Kept in the field that showCinemas and showCinemasInRange read.
                cinemas = loaded;
                showCinemas();
                // Computed again here because the showNearMe call in onViewReady ran before any
                // cinemas were loaded and found none in range.
                if (filterData.shouldFilterByDistance()) {
                    showCinemasInRange();
                }
            }
        });
    }

    @Override
    public void onCinemasNearMeSelected(boolean selected) {
        // Stored before the view changes, so later slider moves see the new mode.
        filterData.setFilterByDistance(selected);
        showNearMe(selected, true);
    }

    /**
     * The screen steps aside, to the region list or for good: the filter's changes so far are
     * announced.
     */
    @Override
    public void onRegionFilterOpened() {
        Set<String> cinemaIds = cinemaFilteringService.getEffectiveCinemaIds();
        // Objects.equals also copes with a null set on either side. Equal sets, including a change
        // followed by its undo, post nothing.
        if (!Objects.equals(cinemaIds, announcedCinemaIds)) {
            bus.post(new FilterCinemasChangedEvent(announcedCinemaIds, cinemaIds));
            // The new ids become the baseline, so the next opening reports only the changes made
            // after this one.
            announcedCinemaIds = cinemaIds;
        }
    }

    /**
     * Picked cinemas outside the new region are dropped.
     */
    @Override
    public void onRegionSelected(SiteGroup selectedRegion) {
        filterData.setSavedSiteGroupId(selectedRegion.getId());
        // Works on a copy and writes it back. For example, picks [A, B, C] with region cinemas [B,
        // C, D] keep [B, C].
        List<String> preferredIds = new ArrayList<>(filterData.getPreferredCinemaIds());
        preferredIds.retainAll(selectedRegion.getCinemaIds());
        filterData.setPreferredCinemaIds(preferredIds);
        // showCinemas reads the region through filterData.getSelectedSiteGroup, so it runs after
        // the id is saved.
        showRegion(selectedRegion);
        showCinemas();
    }

    @Override
    public void onCinemasSelected(List<Cinema> selectedCinemas) {
        // Only the ids are stored; the view gets the Cinema objects themselves for display.
        List<String> ids = new ArrayList<>();
        for (Cinema cinema : selectedCinemas) {
            ids.add(cinema.getId());
        }
        filterData.setPreferredCinemaIds(ids);
        view.setCurrentSelectedCinemas(selectedCinemas);
    }

    @Override
    public void onRadiusSliderAdjusted(int newRadius) {
        filterData.setSavedAreaRadius(newRadius);
        // The radius is saved in either mode, but the in-range list is only recomputed while
        // near-me is on.
        if (filterData.shouldFilterByDistance()) {
            showCinemasInRange();
        }
    }

    private void showNearMe(boolean nearMe, boolean animate) {
        // The two modes exclude each other: the region and cinema selectors show only when near-me
        // is off, and the slider only when it is on.
        view.setRegionAndCinemasSelectorVisible(!nearMe, animate);
        view.setRadiusSliderVisible(nearMe, animate);
        if (nearMe) {
            showCinemasInRange();
        }
    }

    private void showRegion(SiteGroup region) {
        view.setCurrentSelectedRegion(region);
        // With no region, the description falls back to the view's prompt text.
        view.setCurrentSelectedRegionDescription(region == null ? view.getSelectYourRegionText() : region.getName());
    }

    /**
     * Without a region every cinema can be picked, with no limit on how many.
     */
    private void showCinemas() {
        SiteGroup region = filterData.getSelectedSiteGroup();
        List<Cinema> available = new ArrayList<>();
        List<Cinema> selected = new ArrayList<>();
        for (Cinema cinema : cinemas) {
            // A cinema is offered when no region is set or when the region lists its id. For
            // example, region ids [B, C] with cinemas [A, B, C] offer B and C.
            if (region == null || region.getCinemaIds().contains(cinema.getId())) {
                available.add(cinema);
                // Only offered cinemas can show as selected, so preferred ids outside the region
                // are not displayed.
                if (filterData.getPreferredCinemaIds().contains(cinema.getId())) {
                    selected.add(cinema);
                }
            }
        }
        view.setCinemasAvailableForRegion(available);
        view.setCinemasSelectorEnabled(!available.isEmpty());
        view.setMaxCinemasSelectable(0);
        view.setCurrentSelectedCinemas(selected);
    }

    /**
     * Also keeps the ids in range as the distance filter's cinemas.
     */
    private void showCinemasInRange() {
        // Read once, so the list and both messages agree on whether a location exists.
        boolean locationAvailable = locationService.isLocationAvailable();
        List<Cinema> inRange = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if (locationAvailable) {
            // The radius is converted to kilometres and multiplied by 1000; for example, a saved
            // 10 in kilometre units gives 10000.
            Predicate<Cinema> withinRadius = new CinemaLocationPredicate(locationService, locationService.getLastKnownLocation(),
                    locationSettings.distanceToKm(filterData.getSavedAreaRadius()) * 1000);
            for (Cinema cinema : cinemas) {
                if (withinRadius.apply(cinema)) {
                    inRange.add(cinema);
                    ids.add(cinema.getId());
                }
            }
        }
        // Without a location this stores an empty list, so the distance filter then holds no
        // cinemas.
        filterData.setLastCinemasInRangeIds(ids);
        view.setCinemasInRange(inRange);
        view.showLocationServicesDisabledMessage(!locationAvailable);
        // At most one message shows. The location message shows when there is no location, and the
        // no-cinemas message shows when there is a location but nothing is in range.
        view.showNoCinemasFoundErrorMessage(locationAvailable && inRange.isEmpty());
    }
}
