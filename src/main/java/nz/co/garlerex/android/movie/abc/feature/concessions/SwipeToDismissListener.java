package nz.co.garlerex.android.movie.abc.feature.concessions;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lets the pop-up be pulled down and dismissed: once its list is scrolled to the top, dragging
 * further down moves the whole pop-up with the finger, and letting go past a quarter of its height
 * closes the activity.
 */
public class SwipeToDismissListener implements View.OnTouchListener {
    private final Activity activity;
    private final ViewGroup rootView;
    private float startY;
    private boolean dragging;

    /**
     * The list scrolls vertically under layoutManager; the swipe reads the list's own position.
     */
    public SwipeToDismissListener(Activity activity, ViewGroup rootView, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public boolean onTouch(View list, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used because the pop-up moves under the finger. A view-relative
                // Y would shift with the translation.
                startY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getRawY() - startY;
                // Starts only on a downward move while the list cannot scroll further up. Once
                // started, it stays on until the finger lifts.
                dragging = dragging || distance > 0 && !list.canScrollVertically(-1);
                if (dragging) {
                    // Clamped at 0, so moving back up never lifts the pop-up above its resting
                    // place.
                    rootView.setTranslationY(Math.max(0, distance));
                    // Consuming the move keeps the list from scrolling while the pop-up follows
                    // the finger.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A 1200 px tall pop-up closes once it has been dragged more than 300 px.
                if (dragging && rootView.getTranslationY() > rootView.getHeight() / 4f) {
                    activity.finish();
                } else {
                    rootView.setTranslationY(0);
                }
                // True only after a drag, so a plain tap still reaches the list.
                boolean consumed = dragging;
                dragging = false;
                return consumed;
            default:
                break;
        }
        return false;
    }
}
