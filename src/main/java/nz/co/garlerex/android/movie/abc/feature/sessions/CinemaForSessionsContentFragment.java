/*
 * Lists cinemas for the cinemas-first purchase flow. Picking one resets the order state around
 * that cinema and starts WizardActivity with the CinemasFirst flow type. Filtering is limited to
 * regions.
 */
package nz.co.garlerex.android.movie.abc.feature.sessions;

import android.content.Intent;

import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.FilterPageType;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;
import nz.co.garlerex.android.movie.abc.ui.fragments.content.CinemaContentFragment;

/**
 * Cinema list of the home screen for the cinemas first purchase flow: a picked cinema opens its
 * sessions in the wizard.
 */
public class CinemaForSessionsContentFragment extends CinemaContentFragment {

    @Override
    protected void onCinemaSelected(Cinema selectedCinema) {
        // Reset before the wizard starts, so the wizard opens on an order that already holds this
        // cinema.
        orderStateService.resetOrderStateForCinemasFirstPurchaseFlow(selectedCinema);
        startActivity(new Intent(getActivity(), WizardActivity.class).putExtra(WizardActivity.EXTRA_FLOW_TYPE, StateMachineFlowType.CinemasFirst));
    }

    @Override
    protected FilterPageType getFilterPagesAvailable() {
        // Only the region filter page is offered for this list.
        return FilterPageType.RegionOnly;
    }

    @Override
    protected boolean isTicketingWizard() {
        // Reported as false to the base cinema list.
        return false;
    }
}
