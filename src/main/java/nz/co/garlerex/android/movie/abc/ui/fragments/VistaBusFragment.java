package nz.co.garlerex.android.movie.abc.ui.fragments;

import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;

import com.google.inject.Inject;

/**
 * A fragment that takes bus events while it is started.
 */
public class VistaBusFragment extends VistaFragment {

    @Inject
    private BusInterface busInterface;

    @Override
    public void onStart() {
        super.onStart();
        // Registered after super.onStart, by which time onCreate has injected busInterface. Each
        // register is paired with the unregister in onStop.
        busInterface.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        busInterface.unregister(this);
    }
}
