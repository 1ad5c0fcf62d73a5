package nz.co.garlerex.android.movie.abc.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.TypedValue;
import android.view.View;

/**
 * Small helpers for views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The activity a view lives in, found through its context's wrappers; null when there is none.
     */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        // Walks down the wrappers, such as a themed context, until it finds an Activity or runs
        // out of wrappers.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The colour that the context's theme gives the attribute.
     */
    public static int getColorFromAttribute(int attributeId, Context context) {
        TypedValue value = new TypedValue();
        // Resolves references to the final value. If the theme lacks the attribute, data stays 0.
        context.getTheme().resolveAttribute(attributeId, value, true);
        return value.data;
    }

    /**
     * Shows the view.
     */
    public static void expand(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * GONE frees the view's space in the layout.
     */
    public static void collapse(View view) {
        view.setVisibility(View.GONE);
    }
}
