/*
 * Hosts the cinema picker view model and rebuilds its rows by hand whenever the model changes.
 * onCreate wires up the search box and the clear button. It also adds observers on the loading,
 * empty and selection flags and on both observable lists, and all of these call render. The retry
 * message shows a snackbar instead. onStart starts the view model and renders, and onStop stops
 * it. A tap never changes a row directly: it sends a new list of ids to the view model.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup;

import android.databinding.Observable;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.binding.snackbar.BindingSnackbar;
import nz.co.garlerex.android.movie.abc.databinding.ListItemPickerHeaderBinding;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Cinema;

import unnamed.BaseActivity;

/**
 * Shows the cinema picker: a search box over the cinemas, favourites first under their header and
 * the others under theirs, each checked when picked. The picks are kept when the screen closes.
 */
public class CinemaPickerActivity extends BaseActivity {
    private ICinemaPickerViewModel viewModel;
    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinema_picker);
        viewModel = Injection.getInjector().getInstance(CinemaPickerViewModel.class);
        rows = findViewById(R.id.cinema_picker_rows);
        ((EditText) findViewById(R.id.cinema_picker_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including emptying the box, sends the full current text as the
                // query.
                viewModel.updateSearchQuery(s.toString());
            }
        });
        findViewById(R.id.cinema_picker_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button is enabled only while something is selected; render keeps it in
                // step.
                viewModel.clearSelection();
            }
        });
        Observable.OnPropertyChangedCallback redraw = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                render();
            }
        };
        viewModel.getLoading().addOnPropertyChangedCallback(redraw);
        viewModel.getEmpty().addOnPropertyChangedCallback(redraw);
        viewModel.getAnyCinemasSelected().addOnPropertyChangedCallback(redraw);
        viewModel.getRetryMessage().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Fires on each change of the retry message; its text, length, action label and
                // action all come from the BindingSnackbar.
                BindingSnackbar message = viewModel.getRetryMessage().get();
                Snackbar.make(rows, getString(message.message), message.length).setAction(getString(message.actionLabel), message.action).show();
            }
        });
        // One callback serves both lists, since a change to either the shown cinemas or the
        // checked ids needs the same full redraw.
        ObservableList.OnListChangedCallback listRedraw = new ListRedraw();
        viewModel.getCinemasToDisplay().addOnListChangedCallback(listRedraw);
        viewModel.getCheckedIds().addOnListChangedCallback(listRedraw);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The view model is started before render, so the first draw reflects its state; the
        // observers added in onCreate handle later updates.
        viewModel.start();
        render();
    }

    @Override
    protected void onStop() {
        viewModel.stop();
        super.onStop();
    }

    private void render() {
        findViewById(R.id.cinema_picker_loading).setVisibility(viewModel.getLoading().get() ? View.VISIBLE : View.GONE);
        // The empty message is held back while loading, so it never shows together with the
        // loading indicator.
        findViewById(R.id.cinema_picker_empty).setVisibility(viewModel.getEmpty().get() && !viewModel.getLoading().get() ? View.VISIBLE : View.GONE);
        findViewById(R.id.cinema_picker_clear).setEnabled(viewModel.getAnyCinemasSelected().get());
        // Every row and header is rebuilt from scratch on each call.
        rows.removeAllViews();
        // Starts as null so that the first item always gets a header when headers are on.
        Boolean lastWasFavourite = null;
        for (CinemaPickerItemModel item : viewModel.getCinemasToDisplay()) {
            // A header is added whenever the favourite flag differs from the previous item's. For
            // example, [fav, fav, other] gives a favourites header, two rows, an others header and
            // one row.
            if (viewModel.getShouldShowSectionHeaders().get() && !Boolean.valueOf(item.isFavourite()).equals(lastWasFavourite)) {
                ListItemPickerHeaderBinding header = ListItemPickerHeaderBinding.inflate(getLayoutInflater(), rows, true);
                header.setTitle(item.isFavourite() ? viewModel.getFavouritesHeaderText().get() : viewModel.getOthersHeaderText().get());
            }
            lastWasFavourite = item.isFavourite();
            rows.addView(createRow(item.getCinema()));
        }
    }

    /**
     * Tapping a cinema checks or unchecks it.
     */
    private View createRow(final Cinema cinema) {
        // Inflated with the container to get its layout params, but not attached; render adds it.
        CheckedTextView row = (CheckedTextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, rows, false);
        row.setText(cinema.getName());
        row.setChecked(viewModel.getCheckedIds().contains(cinema.getId()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on a copy: remove returns false when the id was not checked, and then
                // the id is added. For example, with [A] checked, a tap on B sends [A, B], and
                // another tap on B sends [A].
                List<String> ids = new ArrayList<>(viewModel.getCheckedIds());
                if (!ids.remove(cinema.getId())) {
                    ids.add(cinema.getId());
                }
                // The check mark is not set here; it is redrawn from getCheckedIds on the next
                // render.
                viewModel.selectionChanged(ids);
            }
        });
        return row;
    }

    /**
     * The raw ObservableList type lets one instance be registered on both the item list and the id
     * list.
     */
    private class ListRedraw extends ObservableList.OnListChangedCallback<ObservableList> {
        @Override
        public void onChanged(ObservableList sender) {
            render();
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
            render();
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
            render();
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
            render();
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
            render();
        }
    }
}
