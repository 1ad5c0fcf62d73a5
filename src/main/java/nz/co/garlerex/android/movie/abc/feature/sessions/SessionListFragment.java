/*
 * Hosts a session list in a fragment. onCreate injects the state machine and order state.
 * onCreateView inflates the layout, lets the subclass build the adapter, wires that adapter as
 * both the refresh listener and the RecyclerView's adapter, and then asks it to load. nextAction,
 * the hook VistaAdapter.INextActionProvider requires, moves the state machine on with CONTINUE.
 * Subclasses supply only the adapter.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.adapters.VistaAdapter;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.statemachine.Action;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;

/**
 * The session selection step of the wizard: a pull-to-refresh list of sessions, loaded on
 * creation; a picked session moves the state machine on.
 */
public abstract class SessionListFragment extends Fragment implements VistaAdapter.INextActionProvider {
    @Inject
    private IStateMachine stateMachine;
    @Inject
    protected OrderState orderState;
    protected VistaAdapter<?, ?> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Members are injected here, before any view exists, so stateMachine and orderState are
        // already set when onCreateView builds the adapter.
        Injection.getInjector().injectMembers(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_list, container, false);
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.session_list_refresh);
        adapter = createAdapter((ViewGroup) view.findViewById(R.id.session_list_buy_tickets), refreshLayout);
        // The cast needs every adapter from createAdapter to also implement
        // SwipeRefreshLayout.OnRefreshListener; otherwise this line throws ClassCastException.
        refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) adapter);
        RecyclerView list = view.findViewById(R.id.session_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Loading starts only after the list has its layout manager and adapter. It runs on every
        // view creation, so a recreated view loads its data again.
        adapter.populateAdapterFromDataProvider();
        return view;
    }

    /**
     * The adapter, with its header rows; it hides buyTickets, as a picked session moves on by
     * itself.
     */
    protected abstract VistaAdapter<?, ?> createAdapter(ViewGroup buyTickets, SwipeRefreshLayout refreshLayout);

    @Override
    public void nextAction() {
        stateMachine.next(Action.CONTINUE);
    }
}
