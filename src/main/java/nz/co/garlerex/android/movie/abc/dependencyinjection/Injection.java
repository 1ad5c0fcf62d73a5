package nz.co.garlerex.android.movie.abc.dependencyinjection;

import com.google.inject.Injector;

/**
 * Holds the app's injector, built by VistaApplication when the app starts.
 */
public final class Injection {
    /**
     * Null until setInjector runs, so anything reading it earlier gets null.
     */
    private static Injector sInjector;

    private Injection() {
    }

    public static Injector getInjector() {
        return sInjector;
    }

    /**
     * Replaces any injector set before; later reads see only the last one.
     */
    public static void setInjector(Injector injector) {
        sInjector = injector;
    }
}
