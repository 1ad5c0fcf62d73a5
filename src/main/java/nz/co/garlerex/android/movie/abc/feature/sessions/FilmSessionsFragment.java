/*
 * Builds the film's sessions adapter from an injected FilmSessionsViewModel with a header, an
 * optional advance sale message and a calendar. The adapter is on the event bus only between
 * onResume and onPause.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.adapters.FilmSessionsListAdapter;
import nz.co.garlerex.android.movie.abc.adapters.VistaAdapter;
import nz.co.garlerex.android.movie.abc.appservice.IAdvanceSalesService;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;

/**
 * The order's film with its sessions at each cinema; the advance sale note shows while its tickets
 * are not on sale yet. Settings changes reload the list while it shows.
 */
public class FilmSessionsFragment extends SessionListFragment {
    @Inject
    private IAdvanceSalesService advanceSalesService;
    @Inject
    private BusInterface bus;

    @Override
    protected VistaAdapter<?, ?> createAdapter(ViewGroup buyTickets, SwipeRefreshLayout refreshLayout) {
        FilmSessionsListAdapter filmSessions = new FilmSessionsListAdapter(getActivity(), this, buyTickets, refreshLayout,
                Injection.getInjector().getInstance(FilmSessionsViewModel.class));
        filmSessions.addHeaderIfNotYetAdded(FilmSessionsListAdapter.VIEW_TYPE_HEADER);
        // The advance sale check runs once per adapter, using the film id in the order state at
        // that moment.
        if (advanceSalesService.isAdvanceSale(orderState.getFilmId().getValue())) {
            filmSessions.addHeaderIfNotYetAdded(FilmSessionsListAdapter.VIEW_TYPE_ADVANCED_MESSAGE);
        }
        // The header, advance message and calendar types are added in this order.
        filmSessions.addHeaderIfNotYetAdded(FilmSessionsListAdapter.VIEW_TYPE_CALENDAR);
        return filmSessions;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered after super.onResume, and unregistered in onPause before super.onPause, so
        // bus events reach the adapter only while the screen is resumed.
        bus.register(adapter);
    }

    @Override
    public void onPause() {
        bus.unregister(adapter);
        super.onPause();
    }
}
