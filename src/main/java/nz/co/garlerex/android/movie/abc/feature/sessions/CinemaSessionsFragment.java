/*
 * Builds this list's adapter by getting a CinemaSessionsViewModel from the injector. The view
 * model is started with the cinema id and selected date read from orderState, and is wrapped in a
 * CinemaSessionsListAdapter with one header row.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;

import nz.co.garlerex.android.movie.abc.adapters.VistaAdapter;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;

/**
 * The order's cinema with its films' sessions on the order's day, or today.
 */
public class CinemaSessionsFragment extends SessionListFragment {

    @Override
    protected VistaAdapter<?, ?> createAdapter(ViewGroup buyTickets, SwipeRefreshLayout refreshLayout) {
        CinemaSessionsViewModel viewModel = Injection.getInjector().getInstance(CinemaSessionsViewModel.class);
        // Both values are read from the order state once, when the adapter is created.
        viewModel.init(orderState.getCinemaId().getValue(), orderState.getCurrentlySelectedDate().getValue());
        CinemaSessionsListAdapter cinemaSessions = new CinemaSessionsListAdapter(getActivity(), this, buyTickets, refreshLayout, viewModel);
        // The header view type is the only one added here.
        cinemaSessions.addHeaderIfNotYetAdded(CinemaSessionsListAdapter.VIEW_TYPE_HEADER);
        return cinemaSessions;
    }
}
