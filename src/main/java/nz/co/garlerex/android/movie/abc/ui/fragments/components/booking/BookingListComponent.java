/*
 * Shows one section of the user's bookings in a RecyclerView whose adapter also handles
 * swipe-to-refresh and bus events. onCreateView builds the adapter from the section argument,
 * waits for the cinema list, then loads bookings. onStart and onStop register and unregister that
 * adapter on the bus.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.inject.Inject;

import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapter;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFragment;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.Promise;

/**
 * The user's bookings of one section, refreshed by a swipe down; the list follows booking and
 * settings updates while shown.
 */
public class BookingListComponent extends VistaFragment {
    public static final String TAG = "BookingListComponent";
    private static final String ARG_SECTION = "section";

    /**
     * BOOKINGS are still to come, PAST_PURCHASES are over or collected.
     */
    public enum Section {
        BOTH, BOOKINGS, PAST_PURCHASES
    }

    @Inject
    private BusInterface bus;

    @Inject
    private CinemaService cinemaService;

    private BookingListAdapter adapter;

    /**
     * Create instances through here so the section argument exists; onCreateView reads it and
     * would throw without arguments.
     */
    public static BookingListComponent newInstance(Section section) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SECTION, section);
        BookingListComponent component = new BookingListComponent();
        component.setArguments(args);
        return component;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_list, container, false);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.booking_list_swipe_refresh);
        // A new adapter is made for each view and replaces the field. The adapter is also given
        // the messages area and the refresh layout.
        adapter = new BookingListAdapter(getActivity(), (ViewGroup) view.findViewById(R.id.booking_list_messages),
                swipeRefreshLayout, (Section) getArguments().getSerializable(ARG_SECTION));
        swipeRefreshLayout.setOnRefreshListener(adapter);
        ((RecyclerView) view.findViewById(R.id.booking_list)).setAdapter(adapter);
        // The server's bookings name their cinema by id only, so the cinemas are known first.
        cinemaService.getCinemas(true).always(new AlwaysCallback<List<Cinema>, VolleyError>() {
            @Override
            public void onAlways(Promise.State state, List<Cinema> cinemas, VolleyError error) {
                // Runs whether the cinema load succeeded or failed, so bookings still load. It
                // uses whichever adapter the field holds by the time it runs.
                adapter.loadData(true, false);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreateView, so the adapter registered here belongs to the current
        // view. Registering the adapter rather than the fragment sends bus events to it.
        bus.register(adapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(adapter);
    }
}
