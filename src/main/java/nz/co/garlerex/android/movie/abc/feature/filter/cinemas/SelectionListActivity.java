/*
 * Shared base for the choice lists. createIntent packs a title, the row texts and the preselected
 * indexes into extras. onCreate unpacks them into a ListView whose choice mode, and so row layout,
 * come from the subclass. Subclasses add their listeners after super.onCreate, which sets list,
 * and they finish through finishWith with an OK result.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;

import unnamed.BaseActivity;

/**
 * A titled list to pick from; the picked indexes come back under KEY_SINGLE_SELECTED_INDEX.
 */
public abstract class SelectionListActivity extends BaseActivity {
    /**
     * Callers read the result under this key: one int from the single-choice list, or an int array
     * from the multi-choice one.
     */
    static final String KEY_SINGLE_SELECTED_INDEX = "nz.co.garlerex.android.movie.abc.feature.filter.cinemas.SelectionListActivity.KEY_SINGLE_SELECTED_INDEX";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ITEMS = "items";
    private static final String EXTRA_SELECTED = "selected";

    protected ListView list;

    /**
     * The varargs selectedIndexes arrive as an int array, which is empty when none are given, so
     * the checking loop in onCreate then does nothing.
     */
    static Intent createIntent(Activity activity, Class<? extends SelectionListActivity> type, String title, List<String> items, int... selectedIndexes) {
        return new Intent(activity, type)
                .putExtra(EXTRA_TITLE, title)
                .putStringArrayListExtra(EXTRA_ITEMS, new ArrayList<>(items))
                .putExtra(EXTRA_SELECTED, selectedIndexes);
    }

    protected abstract int getChoiceMode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_list);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        list = findViewById(R.id.selection_list);
        list.setChoiceMode(getChoiceMode());
        // Any mode other than single gets the multiple-choice row layout.
        int rowLayout = getChoiceMode() == ListView.CHOICE_MODE_SINGLE
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_multiple_choice;
        list.setAdapter(new ArrayAdapter<>(this, rowLayout, getIntent().getStringArrayListExtra(EXTRA_ITEMS)));
        for (int index : getIntent().getIntArrayExtra(EXTRA_SELECTED)) {
            list.setItemChecked(index, true);
        }
    }

    /**
     * The result is set before finish so the caller receives it together with RESULT_OK.
     */
    protected void finishWith(Intent result) {
        setResult(RESULT_OK, result);
        finish();
    }
}
