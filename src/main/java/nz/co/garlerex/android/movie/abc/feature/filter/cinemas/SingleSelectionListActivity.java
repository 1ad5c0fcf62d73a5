/*
 * Opens a single-choice list with one row preselected. It finishes as soon as any row is tapped
 * and returns that position as one int under the shared result key, with no Done step.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * Picks one item; a tap returns its index.
 */
public class SingleSelectionListActivity extends SelectionListActivity {

    public static void open(Activity activity, int requestCode, String title, List<String> items, int selectedIndex) {
        // The one index is passed as the varargs array, so the base class checks that row.
        activity.startActivityForResult(createIntent(activity, SingleSelectionListActivity.class, title, items, selectedIndex), requestCode);
    }

    @Override
    protected int getChoiceMode() {
        return ListView.CHOICE_MODE_SINGLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finishWith(new Intent().putExtra(KEY_SINGLE_SELECTED_INDEX, position));
            }
        });
    }
}
