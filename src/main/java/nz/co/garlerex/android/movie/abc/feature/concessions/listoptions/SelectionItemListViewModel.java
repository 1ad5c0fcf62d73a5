/*
 * Keeps a list of options with at most one selected item, held in the shared selection field.
 * Items do not store their own selected state: each compares itself with the list's selection. For
 * that reason every selection change must be followed by a BR.isSelected notification to all
 * items.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.observables.ObservableField;

import android.databinding.BaseObservable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;

public class SelectionItemListViewModel {

    public final ObservableArrayList<SelectionItemListViewModel.SelectionItemViewModel> items;
    public final ObservableField<SelectionItemListViewModel.SelectionItemViewModel> selection;

    public SelectionItemListViewModel()
    {
        items = new ObservableArrayList<>();
        selection = new ObservableField<SelectionItemListViewModel.SelectionItemViewModel>(null, true);
    }

    /**
     * Null or unselectable items are ignored, and the current selection stays as it is.
     */
    final void onItemSelected(SelectionItemListViewModel.SelectionItemViewModel selectedItem) {
        if (selectedItem == null || !selectedItem.isSelectable.get())
            return;

        selection.set(selectedItem);
        updateItemsOfSelectionChange();

    }

    private void updateItemsOfSelectionChange() {
        for (SelectionItemListViewModel.SelectionItemViewModel item: items) {
            // Every item is notified because both the old and the new selected item change state,
            // and the list does not track which item was selected before.
            item.notifyPropertyChanged(BR.isSelected);
        }
    }

    public void addItem(int id, String title, String description, String message, boolean isSelected, boolean isSelectable) {
        // An item created with isSelected true selects itself in its constructor before it is
        // added here, so a later preselected item replaces an earlier one.
        items.add(new SelectionItemListViewModel.SelectionItemViewModel(this, id, title, description, message, isSelected, isSelectable));
    }

    public void clearSelection() {
        selection.set(null);
        updateItemsOfSelectionChange();
    }

    /**
     * One option of the list; it counts as selected while the list's selection holds it.
     */
    public static class SelectionItemViewModel extends BaseObservable {
        private final SelectionItemListViewModel list;
        private final int id;
        private final String title;
        private final String description;
        private final String message;
        public final ObservableBoolean isSelectable;

        SelectionItemViewModel(SelectionItemListViewModel list, int id, String title, String description, String message,
                               boolean isSelected, boolean isSelectable) {
            this.list = list;
            this.id = id;
            this.title = title;
            this.description = description;
            this.message = message;
            // Set before the onItemSelected call below, which reads it; otherwise that call would
            // see a null field.
            this.isSelectable = new ObservableBoolean(isSelectable);
            if (isSelected) {
                list.onItemSelected(this);
            }
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSelected() {
            // Compares by identity, so only the exact instance held by the list counts as
            // selected.
            return list.selection.get() == this;
        }

        public void onClick() {
            list.onItemSelected(this);
        }
    }
}
