/*
 * Builds one RadioButton per option view model inside a vertical LinearLayout. Each row forwards
 * taps to its model's onClick. Each row also listens for the model's property changes to redraw
 * its check, so the model, not the button, decides what is selected.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

import android.content.Context;
import android.databinding.Observable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.List;

/**
 * Shows the options of a SelectionItemListViewModel as radio rows (title, description and the
 * option's message); tapping a row selects its option, and the checks follow the list's selection.
 */
public class SelectionItemListView extends LinearLayout {

    public SelectionItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setItems(List<SelectionItemListViewModel.SelectionItemViewModel> items) {
        // Clears the earlier rows, so a repeated call replaces the list instead of adding to it.
        removeAllViews();
        for (final SelectionItemListViewModel.SelectionItemViewModel item : items) {
            final RadioButton row = new RadioButton(getContext());
            StringBuilder text = new StringBuilder(item.getTitle());
            // Description and message each get their own line only when non-empty, so a bare title
            // stays on one line.
            for (String line : new String[] {item.getDescription(), item.getMessage()}) {
                if (!TextUtils.isEmpty(line)) {
                    text.append('\n').append(line);
                }
            }
            row.setText(text);
            row.setPadding(0, 16, 0, 16);
            // Enabled state is read once, here. Later changes to isSelectable do not reach the
            // row, because the callback below only updates the check.
            row.setEnabled(item.isSelectable.get());
            row.setChecked(item.isSelected());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onClick();
                }
            });
            // The list notifies every option when the selection moves.
            item.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    // Any property change re-reads isSelected, so the check mirrors the model
                    // rather than the button's own toggle.
                    row.setChecked(item.isSelected());
                }
            });
            addView(row);
        }
    }
}
