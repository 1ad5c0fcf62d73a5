package nz.co.garlerex.android.movie.abc.appservice;

import android.content.Context;

/**
 * Gives the application context to classes made outside any screen.
 */
public interface IContextProvider {

    /**
     * Not tied to any activity, so it can be kept by objects that outlive screens.
     */
    Context getApplicationContext();
}
