/*
 * Hands out the injected application object as the Context, so holders always get the
 * application-wide context and never a screen's.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import android.content.Context;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.VistaApplication;

public class ContextProvider implements IContextProvider {

    private final VistaApplication application;

    @Inject
    public ContextProvider(VistaApplication application) {
        this.application = application;
    }

    @Override
    public Context getApplicationContext() {
        return application;
    }
}
