package nz.co.garlerex.android.movie.abc.eventbus;

/**
 * The app's event bus: registered objects get the posted events through their @Subscribe
 * methods.
 */
public interface BusInterface {

    /**
     * Only registered objects receive posted events; pair each register with an unregister.
     */
    void register(Object subscriber);

    void unregister(Object subscriber);

    void post(Object event);
}
