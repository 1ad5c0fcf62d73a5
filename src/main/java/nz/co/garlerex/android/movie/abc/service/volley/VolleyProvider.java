/*
 * Lazily creates one Volley request queue and returns that same queue on every later call.
 */
package nz.co.garlerex.android.movie.abc.service.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue, created on first use.
 */
public class VolleyProvider {
    private final Context mContext;
    private RequestQueue mRequestQueue;

    public VolleyProvider(Context context) {
        // Keeping only the application context means the queue holds no Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * synchronized, so two threads cannot each create a queue.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }
}
