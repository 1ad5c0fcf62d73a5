/*
 * Turns concession selections into one-line summaries using a format string that takes a count and
 * then a description. For a basket, each display selection becomes format(quantity, description),
 * and the pieces are joined with ", ". For a package, the package builds its own summary with the
 * same separator. The Context overloads only read the format from the
 * selected_concession_description_format resource and delegate.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

import android.content.Context;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.DisplaySelection;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.PackageSelection;

public class ConcessionPackageStringFormatter {

    public String formatSelectedConcessions(SelectedConcessions selectedConcessions, final String descriptionFormat) {
        String formattedConcessionsString = "";

        // A null basket gives an empty string rather than failing.
        if (selectedConcessions != null) {
            // The selections are copied into an ArrayList first; Lists.transform returns a lazy
            // view, so each string is built only when the joiner walks the list.
            formattedConcessionsString = joinWithCommas(Lists.transform(
                    new ArrayList<>(selectedConcessions.getSelectionsForDisplay()),
                    new Function<DisplaySelection, String>() {
                        @Override
                        public String apply(DisplaySelection displaySelection) {
                            return formatConcession(displaySelection.display.getConcession().getDescription(),
                                                    displaySelection.display.getQuantity(),
                                                    descriptionFormat);
                        }

                    }));
        }

        return formattedConcessionsString;
    }

    public String formatSelectedConcessions(SelectedConcessions selectedConcessions, Context context) {
        return formatSelectedConcessions(selectedConcessions, getConcessionDescriptionFormatString(context));
    }

    public String formatConcession(String concessionDescription, int count, String descriptionFormat) {
        String description = "";

        if (concessionDescription != null) {
            description = concessionDescription;
        }

        // With a format such as "%d x %s", count 2 and "Popcorn" give "2 x Popcorn"; a null
        // description prints as empty, giving "2 x ".
        return String.format(descriptionFormat, count, description);
    }

    private String joinWithCommas(List<String> queryValues) {
        return Joiner.on(", ").join(queryValues);
    }

    private String getConcessionDescriptionFormatString(Context context) {
        return context.getString(R.string.selected_concession_description_format);
    }

    public String formatConcessionPackage(PackageSelection packageSelection, Context context) {
        return formatConcessionPackage(packageSelection, getConcessionDescriptionFormatString(context));
    }


    public String formatConcessionPackage(PackageSelection packageSelection, String descriptionFormat) {
        // A package with quantity 0 yields an empty string, so it adds nothing to a summary.
        if (packageSelection.getQuantity() == 0) return "";
        return packageSelection.getSummary(descriptionFormat, ", ");
    }

}
