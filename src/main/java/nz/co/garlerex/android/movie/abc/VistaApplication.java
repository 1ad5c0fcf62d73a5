/*
 * Sets up app-wide objects when the process starts: one VolleyProvider and the Guice injector that
 * Injection hands out.
 */
package nz.co.garlerex.android.movie.abc;

import android.app.Application;
import android.util.DisplayMetrics;

import com.google.inject.Guice;

import nz.co.garlerex.android.movie.abc.dependencyinjection.AppModule;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.service.volley.VolleyProvider;

/**
 * The application: builds the injector that every screen and service takes its dependencies from.
 */
public class VistaApplication extends Application {
    private VolleyProvider mVolleyProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        mVolleyProvider = new VolleyProvider(this);
        // Must run before any screen or VistaAdapter is built, since their constructors take
        // dependencies from Injection.getInjector().
        Injection.setInjector(Guice.createInjector(new AppModule(this)));
    }

    public VolleyProvider getVolleyProvider() {
        return mVolleyProvider;
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }
}
