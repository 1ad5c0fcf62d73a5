/*
 * A custom layout that hosts the order-summary binding and turns the view model's callbacks into
 * UI actions: a cinema details dialog and the concession edit screen. Construction injects
 * members, registers this view as the view model's callback, inflates the binding into itself and
 * binds the view model. setupViews later loads the booking from BookingService and pushes it into
 * the view model. setFragment must be called before any edit request, because the edit launch uses
 * the stored fragment.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.databinding.FragmentComponentOrderSummaryBinding;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.cinemadetails.CinemaDetailsDialogFragment;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupActivity;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection;
import nz.co.garlerex.android.movie.abc.models.Booking;
import nz.co.garlerex.android.movie.abc.models.Cinema;

import com.google.inject.Inject;

public class OrderSummaryDetailsView extends RelativeLayout implements OrderSummaryDetailsContract.Callback {

    @Inject private OrderSummaryDetailsContract.ViewModel viewModel;
    @Inject private BookingService bookingService;

    private FragmentComponentOrderSummaryBinding binding;
    private Fragment fragment;

    public OrderSummaryDetailsView(Context context) {
        this(context, null);
    }

    public OrderSummaryDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderSummaryDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public OrderSummaryDetailsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Injection has to come first, because viewModel is null until injectMembers fills it, and
     * setCallback and setViewModel both use it.
     */
    private void init() {
        // Get injected dependencies
        Injection.getInjector().injectMembers(this);

        // set view model callback
        viewModel.setCallback(this);

        // setup the view
        binding = FragmentComponentOrderSummaryBinding.inflate(
                LayoutInflater.from(getContext()),
                this,
                true);
        binding.setViewModel(viewModel);
    }

    /**
     * Reads the booking built from the current order state; each call rebuilds the whole summary.
     */
    public void setupViews() {

        Booking booking = bookingService.getBookingFromOrderState();

        viewModel.update(booking);
    }

    @Override
    public void showCinemaDetails(Cinema cinema) {

        // Assumes the view's context is a FragmentActivity; any other context makes this cast
        // fail.
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        CinemaDetailsDialogFragment fragment = (CinemaDetailsDialogFragment) fragmentManager.findFragmentByTag(CinemaDetailsDialogFragment.TAG);

        // The dialog is shown only when none with this tag exists, so repeated taps do not stack
        // dialogs; it receives the cinema id under "cinemaId".
        if (fragment == null) {
            fragment = new CinemaDetailsDialogFragment();
            Bundle args = new Bundle();
            args.putString("cinemaId", cinema.getId());
            fragment.setArguments(args);
            fragment.show(fragmentManager, CinemaDetailsDialogFragment.TAG);
        }
    }

    @Override
    public void showEditConcessionSelection(Selection concessionSelection) {

        // Opens the concession editor for this concession and selection through the fragment given
        // to setFragment.
        ConcessionPopupActivity.startForEditing(
                concessionSelection.getConcession().getId(),
                concessionSelection.getId(),
                false,
                this.fragment,
                2001);
    }
}
