/*
 * Wires in the Stetho debugging library by reflection, so the code runs whether or not Stetho is
 * on the classpath. hasStetho probes for the main class, onCreate initializes Stetho and plants
 * its Timber tree when that class is present, and createStethoInterceptor builds its OkHttp
 * interceptor or returns null.
 */
package nz.co.garlerex.android.movie.abc.utils;

import android.content.Context;

import java.lang.reflect.Method;

import okhttp3.Interceptor;

import timber.log.Timber;
import unnamed.Logger;

public final class StethoUtils {

    public static void onCreate(Context context) {
        if (hasStetho()) {
            try {
                Class<?> clazz = Class.forName("com.facebook.stetho.Stetho");
                Method method = clazz.getMethod("initializeWithDefaults", Context.class);
                // initializeWithDefaults is static, so the first argument to invoke is ignored.
                method.invoke(clazz, context);

                Timber.plant((Timber.Tree) Class.forName("com.facebook.stetho.timber.StethoTree").newInstance());
            } catch (Exception e) {
				Logger.log(e);
            }
        }
    }

    public static boolean hasStetho() {
        boolean has = false;
        try
        {
            Class.forName("com.facebook.stetho.Stetho");
            has = true;
        } catch (ClassNotFoundException e) {}
        return has;
    }

    public static Interceptor createStethoInterceptor() {
        Interceptor interceptor = null;
        try {
            // Unlike onCreate, this does not check hasStetho first; without the library the lookup
            // throws, the exception is logged and null is returned.
            interceptor = (Interceptor) Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor").newInstance();
        } catch (Exception e) {
	        Logger.log(e);
        }
        return interceptor;
    }
}
