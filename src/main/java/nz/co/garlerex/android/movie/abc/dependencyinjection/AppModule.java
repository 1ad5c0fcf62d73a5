package nz.co.garlerex.android.movie.abc.dependencyinjection;

import com.google.inject.AbstractModule;

import nz.co.garlerex.android.movie.abc.VistaApplication;

/**
 * Binds each interface the app injects to its implementation.
 */
public class AppModule extends AbstractModule {
    private final VistaApplication mApplication;

    public AppModule(VistaApplication application) {
        mApplication = application;
    }

    @Override
    protected void configure() {
        bind(VistaApplication.class).toInstance(mApplication);
    }
}
