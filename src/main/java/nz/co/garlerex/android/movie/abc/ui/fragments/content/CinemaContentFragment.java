/*
 * Lists cinema names for a wizard step and passes the tapped Cinema to the subclass's
 * onCinemaSelected. The cinemas arrive asynchronously from the cinema service. showCinemas limits
 * them to the selected region when the subclass reports RegionOnly filter pages. The cinemas list
 * and the adapter are filled in the same loop, so a row's position maps straight to its Cinema.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.CinemaService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.FilterData;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateService;
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.FilterPageType;
import nz.co.garlerex.android.movie.abc.models.SiteGroup;
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFragment;

import org.jdeferred.DoneCallback;

import com.google.inject.Inject;

/**
 * The cinema step of a wizard: lists the cinemas, those of the user's region when the screen
 * filters by region, and hands on the one tapped.
 */
public abstract class CinemaContentFragment extends VistaFragment {

    @Inject
    protected IOrderStateService orderStateService;

    @Inject
    private CinemaService cinemaService;

    @Inject
    private FilterData filterData;

    @Inject
    private ITitleManager titleManager;

    /**
     * Index-aligned with cinemaNames; both must be cleared and filled together.
     */
    private final List<Cinema> cinemas = new ArrayList<>();
    private ArrayAdapter<String> cinemaNames;

    protected abstract void onCinemaSelected(Cinema selectedCinema);

    protected abstract FilterPageType getFilterPagesAvailable();

    /**
     * Subclasses that return false keep whatever title is already shown when the step resumes.
     */
    protected boolean isTicketingWizard() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = new ListView(getContext());
        cinemaNames = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(cinemaNames);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid in cinemas because each adapter row was added alongside its
                // Cinema.
                onCinemaSelected(cinemas.get(position));
            }
        });
        // The result arrives after the adapter above exists, which showCinemas needs, since it
        // clears and fills that adapter.
        cinemaService.getCinemas(false).done(new DoneCallback<List<Cinema>>() {
            @Override
            public void onDone(List<Cinema> result) {
                showCinemas(result);
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isTicketingWizard()) {
            titleManager.displayTitle(R.string.ticketing_cinema_wizard_title);
        }
    }

    final void showCinemas(List<Cinema> allCinemas) {
        final SiteGroup region = filterData.getSelectedSiteGroup();
        // A null set means no region filter. It applies unless the page type is RegionOnly and a
        // region is selected. For example, with RegionOnly and a region holding {1, 3}, cinemas 1,
        // 2 and 3 narrow to 1 and 3.
        final Set<String> regionCinemaIds = getFilterPagesAvailable() == FilterPageType.RegionOnly && region != null ? region.getCinemaIds() : null;
        // Clearing both first keeps repeat calls from adding duplicate rows.
        cinemas.clear();
        cinemaNames.clear();
        for (Cinema cinema : allCinemas) {
            if (regionCinemaIds == null || regionCinemaIds.contains(cinema.getId())) {
                cinemas.add(cinema);
                cinemaNames.add(cinema.getName());
            }
        }
    }
}
