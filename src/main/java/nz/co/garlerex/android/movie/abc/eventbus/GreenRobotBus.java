package nz.co.garlerex.android.movie.abc.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The bus over EventBus.getDefault(), so events posted there directly reach the same subscribers.
 */
public class GreenRobotBus implements BusInterface {

    @Override
    public void register(Object subscriber) {
        // EventBus refuses an object without @Subscribe methods; here such an object gets no events.
        if (hasSubscribeMethod(subscriber.getClass())) {
            // EventBus throws when the same object is registered twice, so unregister must come
            // between two registers.
            EventBus.getDefault().register(subscriber);
        }
    }

    private static boolean hasSubscribeMethod(Class<?> type) {
        // Superclasses are walked too, since EventBus also delivers to @Subscribe methods a
        // subscriber inherits.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void unregister(Object subscriber) {
        // Objects skipped by register reach here as well; EventBus only logs a warning for those.
        EventBus.getDefault().unregister(subscriber);
    }

    @Override
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
