package nz.co.garlerex.android.movie.abc.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The bus over EventBus.getDefault(), so events posted there directly reach the same subscribers.
 */
public class GreenRobotBus implements BusInterface {

    @Override
    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    @Override
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
