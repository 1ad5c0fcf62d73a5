/*
 * Guice bindings for concessions, all singletons, so every injection point shares one
 * RadioButtonSelectionManagerImpl, one formatter and one SelectedConcessions.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

public class ConcessionModule extends AbstractModule {


    @Override
    protected void configure() {
        bind(RadioButtonSelectionManager.class).to(RadioButtonSelectionManagerImpl.class).in(Singleton.class);
        bind(ConcessionPackageStringFormatter.class).in(Singleton.class);
        bind(SelectedConcessions.class).in(Singleton.class);
    }
}
