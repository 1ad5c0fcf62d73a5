package nz.co.garlerex.android.movie.abc.ui.fragments.content;

import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFragment;

/**
 * A content screen that leaves the title as it is.
 */
public class VistaContentFragmentNoTitle extends VistaFragment {

    /**
     * @return whether the screen handled the back press itself; a plain content screen has nothing
     * to go back through, so the host handles it
     */
    public boolean onBackPressed() {
        return false;
    }
}
