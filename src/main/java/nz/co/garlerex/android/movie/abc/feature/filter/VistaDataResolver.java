package nz.co.garlerex.android.movie.abc.feature.filter;

import com.google.inject.Inject;
import com.google.inject.Injector;

import nz.co.garlerex.android.movie.abc.dataprovider.data.VistaData;

/**
 * Finds the app's holder of one kind of loaded data, such as CinemaData.
 */
public class VistaDataResolver {
    private final Injector injector;

    @Inject
    public VistaDataResolver(Injector injector) {
        this.injector = injector;
    }

    /**
     * Asks the injector on every call; whether the same holder comes back depends on its binding.
     */
    public <T extends VistaData<?>> T getVistaData(Class<T> dataClass) {
        return injector.getInstance(dataClass);
    }
}
