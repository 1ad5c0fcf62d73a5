package nz.co.garlerex.android.movie.abc.feature.application;

/**
 * The app's texts, read by resource id.
 */
public interface StringResources {

    String getString(int resId);

    String getString(int resId, Object... formatArgs);
}
