package nz.co.garlerex.android.movie.abc.search.searchview;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.Locale;

/**
 * One line of the search drop-down: a past search or a suggestion, with the typed text shown in
 * bold where it occurs.
 */
public class SearchItem {

    public enum Type {
        HISTORIC,
        SUGGESTION
    }

    private final Type type;
    private final String text;
    private final boolean lastItem;
    private final String searchText;

    public SearchItem(Type type, String text, boolean lastItem, String searchText) {
        this.type = type;
        this.text = text;
        this.lastItem = lastItem;
        this.searchText = searchText;
    }

    public Type getType() {
        return type;
    }

    /**
     * Whether this is the last line of its kind, after which the drop-down draws a divider.
     */
    public boolean isLastItem() {
        return lastItem;
    }

    public CharSequence getText() {
        SpannableString spannable = new SpannableString(text);
        // Null or empty search text gives no highlight. Matching ignores case and only the first
        // occurrence is bolded: for text "Large Popcorn" and search "pop", characters 6 to 9 are
        // bold.
        int start = searchText == null || searchText.isEmpty() ? -1
                : text.toLowerCase(Locale.getDefault()).indexOf(searchText.toLowerCase(Locale.getDefault()));
        if (start >= 0) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + searchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
