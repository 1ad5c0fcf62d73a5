/*
 * Opens a multi-choice list and returns the rows the user checked. open joins each item with its
 * detail into a two-line row, turns the preselected indexes into an int array and starts the
 * activity for a result. onCreate then caps the number of checked rows. On Done it gathers the
 * checked positions, in ascending order, into an int array that is returned under the shared
 * result key.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;

/**
 * Picks several items, each shown with its detail line, up to a maximum (0 for none); Done
 * returns the picked indexes in order.
 */
public class MultiSelectionListActivity extends SelectionListActivity {
    private static final String EXTRA_MAX_SELECTABLE = "max_selectable";

    public static void open(Activity activity, int requestCode, String title, List<String> items, List<String> details,
                            List<Integer> selectedIndexes, int maxSelectable) {
        List<String> rows = new ArrayList<>();
        // details must be at least as long as items, since each row reads the detail at the same
        // index.
        for (int i = 0; i < items.size(); i++) {
            rows.add(items.get(i) + "\n" + details.get(i));
        }
        int[] selected = new int[selectedIndexes.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = selectedIndexes.get(i);
        }
        // The maximum travels as an extra; 0, or a missing extra, means there is no cap.
        Intent intent = createIntent(activity, MultiSelectionListActivity.class, title, rows, selected).putExtra(EXTRA_MAX_SELECTABLE, maxSelectable);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getChoiceMode() {
        return ListView.CHOICE_MODE_MULTIPLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int maxSelectable = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 0);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has already toggled the tapped row when this runs, so a tap that pushes
                // the count past the maximum is undone. For example, with a maximum of 3 and 3
                // rows checked, checking a fourth makes 4 and that row is unchecked again.
                if (maxSelectable > 0 && list.getCheckedItemCount() > maxSelectable) {
                    list.setItemChecked(position, false);
                    Toast.makeText(MultiSelectionListActivity.this, getString(R.string.filter_choose_cinemas_title, maxSelectable), Toast.LENGTH_SHORT).show();
                }
            }
        });
        View done = findViewById(R.id.selection_list_done);
        // Made visible here because this list finishes through Done, while the single-choice list
        // finishes on a tap.
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray checked = list.getCheckedItemPositions();
                List<Integer> indexes = new ArrayList<>();
                // Walks every position so the indexes come out in ascending order. checked.get
                // returns false for rows that were never touched.
                for (int i = 0; i < list.getCount(); i++) {
                    if (checked.get(i)) {
                        indexes.add(i);
                    }
                }
                int[] result = new int[indexes.size()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = indexes.get(i);
                }
                // The int array goes under the same key that the single-choice list uses for its
                // one int.
                finishWith(new Intent().putExtra(KEY_SINGLE_SELECTED_INDEX, result));
            }
        });
    }
}
