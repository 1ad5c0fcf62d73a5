package nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;

import java.util.Collection;

import nz.co.garlerex.android.movie.abc.binding.snackbar.ObservableBindingSnackbar;

/**
 * The cinema picker: the cinemas to show, favourites first, with the ids checked among them.
 */
public interface ICinemaPickerViewModel {

    /**
     * True while the cinemas are being loaded.
     */
    ObservableBoolean getLoading();

    ObservableBoolean getEmpty();

    ObservableBindingSnackbar getRetryMessage();

    ObservableBoolean getAnyCinemasSelected();

    /**
     * Whether the favourites and others headers are shown over their sections.
     */
    ObservableBoolean getShouldShowSectionHeaders();

    ObservableList<CinemaPickerItemModel> getCinemasToDisplay();

    /**
     * Ids of the checked cinemas among those on display.
     */
    ObservableList<String> getCheckedIds();

    ObservableField<String> getFavouritesHeaderText();

    ObservableField<String> getOthersHeaderText();

    void clearSelection();

    /**
     * Shows the stored selection, loading the cinemas the first time.
     */
    void start();

    /**
     * Stores the selection.
     */
    void stop();

    void retry();

    void updateSearchQuery(String query);

    /**
     * Called with the ids now checked in the list.
     */
    void selectionChanged(Collection<String> cinemaIds);
}
