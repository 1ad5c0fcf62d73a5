/*
 * Holds one row of the cinema picker list: a cinema, an optional site group it is listed under,
 * and favourite and selected flags. Its natural ordering puts favourite rows first. It then groups
 * non-favourite rows by site group name, with rows that have no group name last, and finally
 * orders by cinema name. Each comparison is logged.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup;

import android.text.TextUtils;

import java.util.Locale;

import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.SiteGroup;

import unnamed.Logger;

/**
 * Represents a cinema element in {@link ICinemaPickerViewModel#getCinemasToDisplay()}. Note that the "site" here is "site group".
 */
public class CinemaPickerItemModel implements Comparable<CinemaPickerItemModel> {

    /**
     * May be null; compareTo treats a null group as an empty name, and toString prints null.
     */
    private SiteGroup siteGroup;

    private Cinema cinema;

    /**
     * Favourite rows sort ahead of all non-favourite rows, and two favourites skip the site group
     * comparison entirely.
     */
    private boolean isFavourite;

    private boolean isSelected;

    public SiteGroup getSiteGroup() {
        return siteGroup;
    }

    public void setSiteGroup(SiteGroup value) {
        this.siteGroup = value;
    }

    public Cinema getCinema() {
        return cinema;
    }

    public void setCinema(Cinema value) {
        this.cinema = value;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean value) {
        this.isFavourite = value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean value) {
        this.isSelected = value;
    }

    @Override
    public int compareTo(CinemaPickerItemModel other) {
        // Zero means equal so far; each later key is consulted only while the result is still
        // zero.
        int compareResult = 0;

        if (isFavourite != other.isFavourite) {
            compareResult = isFavourite ? -1 : 1;
        }

        if (compareResult == 0) {

            // Sort site name first, then cinemas

            if (!isFavourite) {
                String siteName = siteGroup == null ? "" : siteGroup.getName();
                String otherSiteName = other.siteGroup == null ? "" : other.siteGroup.getName();
                compareResult = siteName.compareTo(otherSiteName);

                if (compareResult != 0) {
                    // Rows without a site group name go after named ones, reversing plain string
                    // order where the empty string would sort first. Example: "North" against ""
                    // compares positive, but because the other name is empty the result becomes
                    // -1, so the North row comes first.
                    compareResult = TextUtils.isEmpty(siteName) ? 1 :
                            TextUtils.isEmpty(otherSiteName) ? -1 : compareResult;
                }
            }

            if (compareResult == 0) {
                // Final tie-breaker, and the only key between two favourite rows; a null cinema
                // compares as the empty name.
                String cinemaName = cinema == null ? "" : cinema.getName();
                String otherCinemaName = other.cinema == null ? "" : other.cinema.getName();
                compareResult = cinemaName.compareTo(otherCinemaName);
            }
        }

        Logger.log("Comparing %s with %s and result is %d", this, other, compareResult);
        return compareResult;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "CinemaPickerItemModel [site: %s, cinema: %s, favourite: %s]",
                siteGroup == null ? null : siteGroup.getName(),
                cinema == null ? null : cinema.getName(),
                isFavourite);
    }
}
