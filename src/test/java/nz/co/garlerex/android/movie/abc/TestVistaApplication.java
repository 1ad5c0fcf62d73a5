package nz.co.garlerex.android.movie.abc;

import org.greenrobot.eventbus.EventBus;

/**
 * The app as each test starts it: a new default bus first, so that objects of earlier tests,
 * still registered on it, don't take this test's events.
 */
public class TestVistaApplication extends VistaApplication {
    @Override
    public void onCreate() {
        try {
            // Clears the private static default bus by reflection, so the next default lookup
            // builds a new one. Throws IllegalStateException if the field cannot be found.
            java.lang.reflect.Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The bus is cleared before the app starts, so anything the app registers goes onto the
        // new bus.
        super.onCreate();
    }
}
