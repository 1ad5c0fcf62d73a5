/*
 * Gets the now-showing view model from the injector, opens the cinema picker screen whenever that
 * view model asks for it, and binds the view model into the fragment's own layout. The list inside
 * that layout is set up through the shared film list code before the binding receives the view
 * model.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.films;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nz.co.garlerex.android.movie.abc.databinding.FragmentNowShowingFilmListBinding;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.filter.cinemas.popup.CinemaPickerActivity;
import nz.co.garlerex.android.movie.abc.observables.Event;

/**
 * The now showing films, with a day picker and the cinema picker above them; each film offers
 * booking.
 */
public class NowShowingFilmListFragment extends FilmListFragment {

    @Override
    protected IFilmListViewModel createViewModel() {
        NowShowingFilmListViewModel nowShowing = Injection.getInjector().getInstance(NowShowingFilmListViewModel.class);
        // The listener is attached before the view model is handed back, so every pickCinemas call
        // from the bound layout starts CinemaPickerActivity over this fragment's activity.
        nowShowing.cinemaPickerRequested.addListener(new Event.Listener<Void>() {
            @Override
            public void onEvent(Void value) {
                startActivity(new Intent(getActivity(), CinemaPickerActivity.class));
            }
        });
        return nowShowing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentNowShowingFilmListBinding binding = FragmentNowShowingFilmListBinding.inflate(inflater, container, false);
        setUpList(binding.containerFilmList, false, true);
        // The cast needs viewModel to be the object createViewModel returned, which is a
        // NowShowingFilmListViewModel and so implements INowShowingFilmListViewModel.
        binding.setViewModel((INowShowingFilmListViewModel) viewModel);
        return binding.getRoot();
    }
}
