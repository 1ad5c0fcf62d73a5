package nz.co.garlerex.android.movie.abc.ui.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Sets a text view's text and hides the view when there is nothing to show.
 */
public final class TextViewUtils {

    private TextViewUtils() {
    }

    public static void setTextAndVisibility(TextView textView, String text) {
        textView.setText(text);
        // Null and empty text both hide the view with GONE, so it takes no space.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * For a count badge: shown only for a count above zero.
     */
    public static void setTextAndVisibility(TextView textView, int count) {
        // Zero and negative counts hide the badge.
        setTextAndVisibility(textView, count > 0 ? String.valueOf(count) : null);
    }
}
