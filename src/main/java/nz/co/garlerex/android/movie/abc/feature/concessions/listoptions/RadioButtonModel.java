/*
 * Holds one delivery-mode radio option for data binding: its mode id, title, description, whether
 * it may be chosen, and a selected flag that is the only mutable field.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

import android.databinding.BaseObservable;

public class RadioButtonModel extends BaseObservable {

    private final int concessionDeliveryModeType;
    private final String mainTitle;
    private final String description;
    private final boolean selectable;
    private boolean selected;

    public RadioButtonModel(int concessionDeliveryModeType, String mainTitle, String description, boolean selectable) {
        this.concessionDeliveryModeType = concessionDeliveryModeType;
        this.mainTitle = mainTitle;
        this.description = description;
        this.selectable = selectable;
    }

    public int getConcessionDeliveryModeType() {
        return concessionDeliveryModeType;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * notifyChange tells bound views that every property may have changed, so the checked state
     * redraws after each call, even when the value is unchanged.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyChange();
    }
}
