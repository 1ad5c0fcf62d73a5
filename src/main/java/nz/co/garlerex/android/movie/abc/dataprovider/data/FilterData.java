package nz.co.garlerex.android.movie.abc.dataprovider.data;

import java.util.ArrayList;
import java.util.List;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import nz.co.garlerex.android.movie.abc.models.Attribute;
import nz.co.garlerex.android.movie.abc.models.FilterState;
import nz.co.garlerex.android.movie.abc.models.SiteGroup;

/**
 * The user's film and cinema filter: chosen attributes, preferred cinemas, saved site group and
 * the distance filter with the cinemas last found in range.
 */
@Singleton
public class FilterData {

    private final SiteGroupData siteGroupData;
    private final List<Attribute> selectedAttributes = new ArrayList<>();
    private List<String> preferredCinemaIds = new ArrayList<>();
    private List<String> lastCinemasInRangeIds = new ArrayList<>();
    private String savedSiteGroupId = null;
    private boolean filterByDistance = false;
    /**
     * The default radius, 10, until one is saved.
     */
    private double savedAreaRadius = 10;

    @Inject
    public FilterData(SiteGroupData siteGroupData) {
        this.siteGroupData = siteGroupData;
    }

    public List<Attribute> getSelectedAttributes() {
        // The live list. Changes made through it change the filter.
        return selectedAttributes;
    }

    /**
     * The film filter in force, or null when no attribute is chosen.
     */
    public FilterState getCurrent() {
        // Copied, so the returned state does not follow later choices.
        return selectedAttributes.isEmpty() ? null : new FilterState(new ArrayList<>(selectedAttributes));
    }

    public List<String> getPreferredCinemaIds() {
        return preferredCinemaIds;
    }

    /**
     * A copy is kept, so later changes to the given list do not reach the filter.
     */
    public void setPreferredCinemaIds(List<String> cinemaIds) {
        // A null list throws NullPointerException.
        preferredCinemaIds = new ArrayList<>(cinemaIds);
    }

    public List<String> getLastCinemasInRangeIds() {
        // The live list as last set.
        return lastCinemasInRangeIds;
    }

    public void setLastCinemasInRangeIds(List<String> cinemaIds) {
        // Stored as given, not copied, unlike the preferred cinema ids.
        lastCinemasInRangeIds = cinemaIds;
    }

    public boolean shouldFilterByDistance() {
        return filterByDistance;
    }

    public void setFilterByDistance(boolean filterByDistance) {
        this.filterByDistance = filterByDistance;
    }

    /**
     * The radius of the distance filter, in the unit of the location settings.
     */
    public double getSavedAreaRadius() {
        return savedAreaRadius;
    }

    public void setSavedAreaRadius(double savedAreaRadius) {
        this.savedAreaRadius = savedAreaRadius;
    }

    public String getSavedSiteGroupId() {
        return savedSiteGroupId;
    }

    public void setSavedSiteGroupId(String savedSiteGroupId) {
        this.savedSiteGroupId = savedSiteGroupId;
    }

    /**
     * The saved site group, or null when none is saved or the site groups are not loaded yet.
     */
    public SiteGroup getSelectedSiteGroup() {
        return siteGroupData.getSiteGroupById(savedSiteGroupId);
    }
}
