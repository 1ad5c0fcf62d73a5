package nz.co.garlerex.android.movie.abc.ui.utils;

import android.widget.Button;

import nz.co.garlerex.android.movie.abc.utils.TagUtils;

/**
 * Sets a button's text and keeps its main text in the tag under TagUtils.TAG_MAIN_TEXT, so it can
 * be restored after the text was blanked for a progress bar.
 */
public final class ButtonUtils {

    private ButtonUtils() {
    }

    /**
     * Blank text leaves the stored main text as it was.
     */
    public static void setTextAndTag(Button button, String text) {
        button.setText(text);
        // Null or empty text blanks the button but keeps the earlier tag, so the main text can
        // still be restored.
        if (text != null && !text.isEmpty()) {
            button.setTag(TagUtils.TAG_MAIN_TEXT, text);
        }
    }

    public static void setTextAndTag(Button button, int textResId) {
        setTextAndTag(button, button.getContext().getString(textResId));
    }
}
