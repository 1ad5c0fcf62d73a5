/*
 * Reads texts from the application's Resources, which are fetched once when the injector builds
 * this object. Each call passes the id, and any format arguments, straight to Resources.getString.
 */
package nz.co.garlerex.android.movie.abc.feature.application;

import android.content.res.Resources;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.VistaApplication;

/**
 * The texts from the application's resources.
 */
public class AppStringResources implements StringResources {

    private final Resources resources;

    @Inject
    public AppStringResources(VistaApplication application) {
        resources = application.getResources();
    }

    @Override
    public String getString(int resId) {
        return resources.getString(resId);
    }

    @Override
    public String getString(int resId, Object... formatArgs) {
        // Format arguments fill the resource's placeholders in order, as String.format does.
        return resources.getString(resId, formatArgs);
    }
}
