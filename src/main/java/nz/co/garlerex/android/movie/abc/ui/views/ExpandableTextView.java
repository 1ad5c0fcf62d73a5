package nz.co.garlerex.android.movie.abc.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows its first lines and expands to the whole text when tapped, and back.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;

    private boolean mExpanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        // Setting another click listener on this view would replace this one and stop the
        // toggling.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each tap switches between COLLAPSED_LINES lines and no line limit.
        mExpanded = !mExpanded;
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
