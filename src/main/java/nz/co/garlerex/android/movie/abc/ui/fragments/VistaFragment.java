package nz.co.garlerex.android.movie.abc.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;

/**
 * The app's fragment: its injected fields are filled when it is created.
 */
public class VistaFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call super.onCreate first can use their injected fields from then on.
        Injection.getInjector().injectMembers(this);
    }
}
