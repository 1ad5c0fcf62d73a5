package nz.co.garlerex.android.movie.abc.ui.fragments;

import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;

import com.google.inject.Inject;

import org.greenrobot.eventbus.EventBusException;

/**
 * A fragment that takes bus events while it is started.
 */
public class VistaBusFragment extends VistaFragment {

    @Inject
    private BusInterface busInterface;

    @Override
    public void onStart() {
        super.onStart();
        try {
            busInterface.register(this);
        } catch (EventBusException noSubscribeMethods) {
            // a screen without @Subscribe methods takes no events
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        busInterface.unregister(this);
    }
}
