/*
 * Builds a vertical stack of data-bound pickers from the view model's observable list of
 * SessionPickerModel. setViewModel subscribes to that list and draws at once. Every kind of list
 * change, whether one item or a range, leads to the same full rebuild in draw, so the views always
 * mirror the whole list. Each picker's session lines are inflated into that picker's own
 * container, not into this layout.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.sessionpicker;

import android.content.Context;
import android.databinding.ObservableList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import nz.co.garlerex.android.movie.abc.databinding.SessionLineBinding;
import nz.co.garlerex.android.movie.abc.databinding.SessionPickerBinding;

/**
 * Shows the pickers of a SessionPickerViewModel, one session_picker layout per model with a
 * session_line per session, and redraws them whenever the models change.
 */
public class SessionPickerView extends LinearLayout {
    private SessionPickerViewModel viewModel;

    public SessionPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Must be called before anything can be drawn, since draw reads the list through this field.
     */
    public void setViewModel(SessionPickerViewModel viewModel) {
        this.viewModel = viewModel;
        viewModel.sessionPickerModels.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<SessionPickerModel>>() {
            @Override
            public void onChanged(ObservableList<SessionPickerModel> sender) {
                draw();
            }

            @Override
            public void onItemRangeChanged(ObservableList<SessionPickerModel> sender, int start, int count) {
                draw();
            }

            @Override
            public void onItemRangeInserted(ObservableList<SessionPickerModel> sender, int start, int count) {
                draw();
            }

            @Override
            public void onItemRangeMoved(ObservableList<SessionPickerModel> sender, int from, int to, int count) {
                draw();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<SessionPickerModel> sender, int start, int count) {
                draw();
            }
        });
        // Draws the list's current contents now, because the callback only fires on later changes.
        draw();
    }

    private void draw() {
        // Clears the previous pickers first; without this each redraw would append a second copy
        // of them.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (SessionPickerModel model : viewModel.sessionPickerModels) {
            // Passing true attaches the inflated picker to this layout, so no addView call
            // follows.
            SessionPickerBinding picker = SessionPickerBinding.inflate(inflater, this, true);
            picker.setModel(model);
            for (SessionLineModel line : model.getSessionLines()) {
                // The lines go into the picker's sessionModelContainer, so each session sits under
                // its own film.
                SessionLineBinding.inflate(inflater, picker.sessionModelContainer, true).setModel(line);
            }
        }
    }
}
