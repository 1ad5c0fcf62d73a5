package nz.co.garlerex.android.movie.abc.ui.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFragment;

/**
 * A content screen that leaves the title as it is.
 */
public class VistaContentFragmentNoTitle extends VistaFragment {

    /**
     * The ids the screens put their component into.
     */
    private static final int[] COMPONENT_HOLDER_IDS = {R.id.normal_component_holder, R.id.content_frame, R.id.content, R.id.mainview};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One holder per id, each filling the screen; only the one the screen uses gets content.
        final FrameLayout view = new FrameLayout(getContext());
        // Each id is set before the holder is added, so a lookup by any of these ids finds a
        // holder. Later holders stack on top, but an empty one draws nothing.
        for (int id : COMPONENT_HOLDER_IDS) {
            final FrameLayout holder = new FrameLayout(getContext());
            holder.setId(id);
            view.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /**
     * @return whether the screen handled the back press itself; a plain content screen has nothing
     * to go back through, so the host handles it
     */
    public boolean onBackPressed() {
        return false;
    }
}
