package nz.co.garlerex.android.movie.abc.eventbus.events;

import android.content.Intent;

/**
 * An activity's result, passed on to the views that wait for it.
 */
public class ActivityResultEvent {
    public final int requestCode;
    public final int resultCode;
    /**
     * Null when the finished activity set no result intent.
     */
    public final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
