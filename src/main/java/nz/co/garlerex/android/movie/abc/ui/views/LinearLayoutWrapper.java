package nz.co.garlerex.android.movie.abc.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout of the concession pop-ups.
 */
public class LinearLayoutWrapper extends LinearLayoutManager {
    /**
     * Vertical, the LinearLayoutManager default for this constructor.
     */
    public LinearLayoutWrapper(Context context) {
        super(context);
    }
}
