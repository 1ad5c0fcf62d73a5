package nz.co.garlerex.android.movie.abc.ui.activities;

import android.app.Activity;
import android.view.View;

/**
 * Closes a barcode screen.
 */
public class BarcodeDoneClickListener implements View.OnClickListener {
    private final Activity activity;

    public BarcodeDoneClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
