/*
 * Holds the search text itself and mirrors it into the text field that attach supplies, so the
 * text survives before a view exists. Listeners are notified in the order added. Each notification
 * loop runs over a copy, so a listener may add listeners or clear them while being called. The
 * drop-down rows are kept in mItems in adapter order. Until attach is called, the view work is
 * skipped but the text and item state still change.
 */
package nz.co.garlerex.android.movie.abc.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.events.SearchTextChangedEvent;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ISearchHistorySuggestionService;
import nz.co.garlerex.android.movie.abc.search.searchview.SearchItem;

/**
 * The search bar shown above the concession menu: typing posts SearchTextChangedEvent, the
 * drop-down lists past searches and suggestions, and the listeners hear taps and submits.
 */
@Singleton
public class SearchManager implements ISearchManager {
    /**
     * Limits passed to the suggestion service for past searches and for suggestions.
     */
    private static final int MAX_HISTORICAL_ITEMS = 3;
    private static final int MAX_SUGGESTION_ITEMS = 5;

    private final BusInterface mBus;
    private final List<ISearchCallbacks> mListeners = new ArrayList<>();
    private final List<SearchItem> mItems = new ArrayList<>();
    /**
     * Starts empty rather than null, so getSearchText returns a string before any setSearchText
     * call.
     */
    private String mSearchText = "";
    private EditText mEditText;
    private ListView mItemList;
    /**
     * True while setSearchText writes into the field, so the watcher ignores that change and no
     * event is posted for text set by code.
     */
    private boolean mSettingText;

    @Inject
    public SearchManager(BusInterface bus) {
        mBus = bus;
    }

    /**
     * Joins the bar's text field and drop-down to this manager.
     */
    public void attach(EditText editText, ListView itemList) {
        mEditText = editText;
        mItemList = itemList;
        // Set before the watcher is added, so restoring earlier text posts no
        // SearchTextChangedEvent.
        editText.setText(mSearchText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mSettingText) {
                    // Only user edits reach this point. The text is stored before posting, so bus
                    // subscribers that call getSearchText see the new value.
                    mSearchText = s.toString();
                    mBus.post(new SearchTextChangedEvent());
                }
            }
        });
        editText.setOnClickListener(v -> {
            for (ISearchCallbacks listener : new ArrayList<>(mListeners)) {
                listener.onEditTextClick();
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so the field's default handling for them still
            // runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            for (ISearchCallbacks listener : new ArrayList<>(mListeners)) {
                listener.onUserSearchSubmitted(mSearchText);
            }
            return true;
        });
        itemList.setOnItemClickListener((parent, view, position, id) -> {
            for (ISearchCallbacks listener : new ArrayList<>(mListeners)) {
                // mItems is in the same order as the adapter's rows, so the position picks the
                // item that was drawn there.
                listener.onSearchItemClick(mItems.get(position));
            }
        });
    }

    @Override
    public String getSearchText() {
        return mSearchText;
    }

    @Override
    public void setSearchText(String searchText) {
        mSearchText = searchText;
        if (mEditText != null) {
            mSettingText = true;
            mEditText.setText(searchText);
            mSettingText = false;
        }
    }

    @Override
    public void openAnimating() {
        if (mEditText != null) {
            mEditText.setVisibility(View.VISIBLE);
            mEditText.requestFocus();
        }
        for (ISearchCallbacks listener : new ArrayList<>(mListeners)) {
            listener.onSearchOpen();
        }
    }

    @Override
    public void closeImmediately() {
        // Clearing through setSearchText keeps the field from posting a text-changed event while
        // closing.
        setSearchText("");
        hideHistoricalAndSuggestionItems();
        for (ISearchCallbacks listener : new ArrayList<>(mListeners)) {
            listener.onSearchClosed();
        }
    }

    @Override
    public void setListener(ISearchCallbacks listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeAllListeners() {
        mListeners.clear();
    }

    @Override
    public void showHistoricalAndSuggestionItems(ISearchHistorySuggestionService historySuggestionService,
                                                 IHistoricalSearchService historicalSearchService) {
        mItems.clear();
        // The items are fetched before the attach check, so mItems is refreshed even when there is
        // no view.
        mItems.addAll(historySuggestionService.getHistoryAndSuggestion(mSearchText, MAX_HISTORICAL_ITEMS, MAX_SUGGESTION_ITEMS));
        if (mItemList == null) {
            return;
        }
        List<CharSequence> texts = new ArrayList<>();
        for (SearchItem item : mItems) {
            texts.add(item.getText());
        }
        mItemList.setAdapter(new ArrayAdapter<>(mItemList.getContext(), android.R.layout.simple_list_item_1, texts));
        // An empty result hides the drop-down rather than showing an empty list.
        mItemList.setVisibility(mItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideHistoricalAndSuggestionItems() {
        // The items are cleared as well, so no stale row can be matched to a click.
        mItems.clear();
        if (mItemList != null) {
            mItemList.setVisibility(View.GONE);
        }
    }
}
