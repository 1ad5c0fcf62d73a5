package nz.co.garlerex.android.movie.abc.feature.footer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen that puts its buttons in the activity's footer.
 */
public interface IFooter {
    /**
     * The returned view goes into the footer before onCreateFooter is called.
     */
    View getFooterContent(LayoutInflater inflater);

    /**
     * Called once the content is in the footer.
     */
    void onCreateFooter(ViewGroup footer);
}
