package nz.co.garlerex.android.movie.abc.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.events.ActivityResultEvent;
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.CinemaFilterFragment;

import unnamed.BaseActivity;

/**
 * Hosts the cinema filter; the results of the lists it opens go to the bus, where the filter
 * takes them.
 */
public class CinemaFilterActivity extends BaseActivity {
    @Inject
    private BusInterface bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injection.getInjector().injectMembers(this);
        setContentView(R.layout.activity_cinema_filter);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.cinema_filter_content, new CinemaFilterFragment(), null).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bus.post(new ActivityResultEvent(requestCode, resultCode, data));
    }
}
