package nz.co.garlerex.android.movie.abc.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title on the toolbar, shown once the collapsing header has scrolled away.
 */
public class ToolBarHeaderView extends TextView {

    public ToolBarHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindToTitle(String title) {
        // Set the title here and the header's copy separately.
        setText(title);
    }

    public void showOnToolBar() {
        setVisibility(VISIBLE);
    }

    /**
     * The header below shows the title, so the toolbar's copy is hidden.
     */
    public void showOnFlexibleSpace() {
        // INVISIBLE, unlike GONE, keeps the view's space, so the toolbar layout doesn't shift.
        setVisibility(INVISIBLE);
    }
}
