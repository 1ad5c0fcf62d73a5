/*
 * Runs a film list screen. onCreate injects fields, creates the view model and subscribes to its
 * film-selected and loading-failed events; onCreateView binds the list and view model; onStart and
 * onStop start and stop the model. A tapped film goes to the view model, and the film-selected
 * listener resets the order state and opens the wizard in the films-first flow. Subclasses can
 * swap the view model and list options through the protected hooks.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.adapters.FilmListAdapter;
import nz.co.garlerex.android.movie.abc.adapters.decorators.sections.SectionHeaderDecoration;
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.databinding.FragmentFilmListBinding;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.models.Film;
import nz.co.garlerex.android.movie.abc.observables.Event;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;
import nz.co.garlerex.android.movie.abc.ui.fragments.OnItemClickedListener;

/**
 * The coming soon films, under their opening days. A picked film opens its sessions, the first
 * step of ordering tickets for it; a failed load offers a retry.
 */
public class FilmListFragment extends Fragment implements OnItemClickedListener<Film> {
    @Inject
    private IOrderStateService orderStateService;
    @Inject
    private IDateFormatProvider dateFormatProvider;
    protected IFilmListViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are injected first, so the listeners can reach the order state service and
        // setUpList can reach the date format provider.
        Injection.getInjector().injectMembers(this);
        viewModel = createViewModel();
        // Listeners are added once per fragment instance, in onCreate, so they outlive view
        // recreations and are not added again for each view.
        viewModel.getFilmSelectedEvent().addListener(new Event.Listener<Film>() {
            @Override
            public void onEvent(Film film) {
                // Order state is reset for the chosen film before the wizard starts, so the flow
                // begins from this film.
                orderStateService.resetOrderStateForFilmsFirstPurchaseFlow(film);
                startActivity(new Intent(getActivity(), WizardActivity.class).putExtra(WizardActivity.EXTRA_FLOW_TYPE, StateMachineFlowType.FilmsFirst));
            }
        });
        viewModel.getLoadingFailedEvent().addListener(new Event.Listener<String>() {
            @Override
            public void onEvent(String message) {
                // Anchored on getView(), so this event must arrive while the view exists. The
                // message stays until acted on, and its retry action asks the view model to load
                // again.
                Snackbar.make(getView(), message, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.retry_button_label), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewModel.retry();
                    }
                }).show();
            }
        });
    }

    protected IFilmListViewModel createViewModel() {
        return Injection.getInjector().getInstance(FilmListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentFilmListBinding binding = FragmentFilmListBinding.inflate(inflater, container, false);
        // Here the list has date section headers (true) and no book-now label (false).
        setUpList(binding, true, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    protected void setUpList(FragmentFilmListBinding films, boolean hasDateSection, boolean hasBookNowLabel) {
        films.list.setLayoutManager(new LinearLayoutManager(getContext()));
        FilmListAdapter adapter = new FilmListAdapter(this, hasDateSection, hasBookNowLabel, dateFormatProvider);
        films.list.setAdapter(adapter);
        // The decoration reads the same adapter to place its section headers.
        films.list.addItemDecoration(new SectionHeaderDecoration<>(adapter));
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.start();
    }

    @Override
    public void onStop() {
        // The view model is stopped before super.onStop, the reverse of the order used in onStart.
        viewModel.stop();
        super.onStop();
    }

    @Override
    public void onItemClicked(Film film) {
        viewModel.selectFilm(film);
    }
}
