package nz.co.garlerex.android.movie.abc.androidpay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The prompt to set up Android Pay; tapping it opens the Android Pay app.
 */
public class SetupAndroidPayClickableView extends TextView {

    /**
     * The two-argument constructor is the one used when the view is inflated from layout XML.
     */
    public SetupAndroidPayClickableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
