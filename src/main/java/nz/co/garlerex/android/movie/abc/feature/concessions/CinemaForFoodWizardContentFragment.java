/*
 * Cinema picker for the food-only purchase flow, built on the shared cinema list screen. Choosing
 * a cinema closes the search at once and resets the inherited order state service for a food
 * purchase at that cinema. Only then does it advance the state machine with CONTINUE, so the next
 * step sees the reset order. Only the region filter page is offered, the screen reports that it is
 * not the ticketing wizard, and each resume shows the cinema wizard title.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.FilterPageType;
import nz.co.garlerex.android.movie.abc.search.ISearchManager;
import nz.co.garlerex.android.movie.abc.statemachine.Action;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions;
import nz.co.garlerex.android.movie.abc.ui.fragments.content.CinemaContentFragment;

import com.google.inject.Inject;

public class CinemaForFoodWizardContentFragment extends CinemaContentFragment {

    @Inject
    private ISearchManager searchManager ;

    @Inject
    private IStateMachineActions stateMachineActions ;

    @Inject
    private ITitleManager titleManager;

    @Override
    protected void onCinemaSelected(Cinema selectedCinema) {
        searchManager.closeImmediately();
        orderStateService.resetOrderStateForFoodPurchaseFlow(selectedCinema);
        stateMachineActions.next(Action.CONTINUE) ;
    }

    @Override
    protected FilterPageType getFilterPagesAvailable() {
        return FilterPageType.RegionOnly;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super.onResume(), so it replaces any title the superclass sets while resuming.
        titleManager.displayTitle(R.string.ticketing_cinema_wizard_title) ;
    }

    @Override
    protected boolean isTicketingWizard() {
        return false;
    }
}
