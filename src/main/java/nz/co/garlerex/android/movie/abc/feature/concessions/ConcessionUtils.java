package nz.co.garlerex.android.movie.abc.feature.concessions;

import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ModifierSelection;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.PackageSelection;

import unnamed.ExtendedConcessionItem;
import unnamed.ModifierGroup;
import unnamed.PackageItem;

/**
 * Rules shared by the package and modifier editors.
 */
public final class ConcessionUtils {

    private ConcessionUtils() {
    }

    /**
     * A package item of which exactly one is included is chosen with radio buttons.
     */
    public static boolean isSingleSelection(PackageItem packageItem) {
        return packageItem.Quantity == 1;
    }

    /**
     * Every package item with alternates must have all its included quantity chosen.
     */
    public static boolean validatePackageSelection(PackageSelection selection) {
        for (PackageItem packageItem : selection.getPackageItems()) {
            // Only items with alternates are checked, so a package of fixed items always passes.
            // For the others the chosen quantity must equal Quantity exactly: with Quantity 2,
            // both 1 and 3 fail.
            if (packageItem.AlternateItems != null && packageItem.AlternateItems.length > 0
                    && selection.getQuantity(packageItem.Id) != packageItem.Quantity) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every modifier group must hold between its minimum and maximum number of modifiers.
     */
    public static boolean validateModifierSelection(ModifierSelection selection) {
        // The cast throws ClassCastException if the concession is not an ExtendedConcessionItem.
        ModifierGroup[] groups = ((ExtendedConcessionItem) selection.getConcession()).ModifierGroups;
        for (ModifierGroup group : groups != null ? groups : new ModifierGroup[0]) {
            int count = selection.getQuantity(group.Id);
            // A null bound is not checked, so a group with neither bound always passes. With min 1
            // and max 3, counts 1 to 3 pass.
            if (group.MinimumQuantity != null && count < group.MinimumQuantity
                    || group.MaximumQuantity != null && count > group.MaximumQuantity) {
                return false;
            }
        }
        return true;
    }
}
