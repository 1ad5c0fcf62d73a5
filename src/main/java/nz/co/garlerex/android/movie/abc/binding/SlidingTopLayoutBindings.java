/*
 * Links a SlidingTopLayout's expanded state to two-way data binding. The getter reads the state
 * for the binding, the setter pushes a bound value into the view, and the state listener tells the
 * binding when the view changes.
 */
package nz.co.garlerex.android.movie.abc.binding;

import android.databinding.InverseBindingListener;

import nz.co.garlerex.android.movie.abc.ui.views.SlidingTopLayout;

/**
 * Binding adapters for a SlidingTopLayout's two-way "expanded" state.
 */
public class SlidingTopLayoutBindings {

    public static boolean getExpanded(SlidingTopLayout view) {
        return view.isExpanded();
    }

    public static void setExpanded(SlidingTopLayout view, boolean expanded) {
        // setExpanded is called only when the value differs, so writing back the state the view
        // already has does nothing.
        if (view.isExpanded() != expanded) {
            view.setExpanded(expanded);
        }
    }

    /** A state change goes to listener, when given, then back through expandedAttrChanged. */
    public static void setExpandedChangedListener(SlidingTopLayout view, final SlidingTopLayout.OnStateListener listener,
                                                  final InverseBindingListener expandedAttrChanged) {
        view.setOnStateListener(new SlidingTopLayout.OnStateListener() {
            @Override
            public void onStateChanged(boolean expanded) {
                if (listener != null) {
                    listener.onStateChanged(expanded);
                }
                // This runs on every state change, even when no listener is given, so
                // expandedAttrChanged must not be null.
                expandedAttrChanged.onChange();
            }
        });
    }
}
