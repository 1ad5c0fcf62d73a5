package nz.co.garlerex.android.movie.abc.feature.concessions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * A text field that wraps onto several lines yet shows "Done" on the keyboard instead of a new
 * line key.
 */
public class MultilineDoneButtonEditText extends EditText {

    public MultilineDoneButtonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Replaces any action the layout set with Done, and keeps the other imeOptions flags.
        outAttrs.imeOptions = (outAttrs.imeOptions & ~EditorInfo.IME_MASK_ACTION) | EditorInfo.IME_ACTION_DONE;
        // TextView sets this flag for multi-line input, and while it is set the keyboard shows a
        // new line key instead of the action.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
