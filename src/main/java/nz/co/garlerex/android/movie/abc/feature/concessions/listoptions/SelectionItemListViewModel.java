package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

import nz.co.garlerex.android.movie.abc.observables.ObservableField;

import android.databinding.ObservableArrayList;

/**
 * List of items where at most one can be selected, with the selection exposed as an observable
 * field.
 */
public class SelectionItemListViewModel {

    public final ObservableArrayList<SelectionItemListViewModel$SelectionItemViewModel> items;
    public final ObservableField<SelectionItemListViewModel$SelectionItemViewModel> selection;

    public SelectionItemListViewModel()
    {
        items = new ObservableArrayList<>();
        selection = new ObservableField<SelectionItemListViewModel$SelectionItemViewModel>(null, true);
    }

    final void onItemSelected(SelectionItemListViewModel$SelectionItemViewModel selectedItem) {
        // A null item or one that is not selectable is ignored, and the current selection stays as
        // it was.
        if (selectedItem == null || !selectedItem.isSelectable.get())
            return;

        selection.set(selectedItem);
        updateItemsOfSelectionChange();

    }

    private void updateItemsOfSelectionChange() {
        for (SelectionItemListViewModel$SelectionItemViewModel item: items) {
            // Every item is re-notified, because both the old and the new selection must redraw.
            item.notifyPropertyChanged(25);
        }
    }

    public void addItem(int id, String title, String description, String message, boolean isSelected, boolean isSelectable) {
        items.add(new SelectionItemListViewModel$SelectionItemViewModel(this, id, title, description, message, isSelected, isSelectable));
    }

    public void clearSelection() {
        selection.set(null);
        updateItemsOfSelectionChange();
    }

}
