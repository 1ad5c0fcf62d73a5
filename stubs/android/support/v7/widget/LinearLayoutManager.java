// Stand-in for the support library's LinearLayoutManager: one vertical column (the only
// orientation the app uses).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Ignores orientation and reverseLayout, which the library honours.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
