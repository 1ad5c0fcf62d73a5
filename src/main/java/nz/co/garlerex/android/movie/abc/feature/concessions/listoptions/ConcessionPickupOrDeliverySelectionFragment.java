/*
 * Lists pickup or delivery options from a view model that ViewModelUtils finds or creates under a
 * fixed key. onStart and onStop are forwarded to that view model, and the title comes from it. The
 * footer's continue button is bound to viewModel.continueEnabled and calls viewModel.onContinue.
 * Each time the footer content is built, the order timer is cancelled and resumed against the
 * view's timer text.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.databinding.FragmentConcessionPickupOrDeliverySelectionBinding;
import nz.co.garlerex.android.movie.abc.databinding.LayoutFooterContinueBinding;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings;
import nz.co.garlerex.android.movie.abc.db.loyalty.LoyaltyMemberStorage;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterHandler;
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager;
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderTimerViewHelper;
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.VistaWizardFragment;
import nz.co.garlerex.android.movie.abc.utils.OrderTimeout;
import nz.co.garlerex.android.movie.abc.utils.ViewModelUtils;

import android.databinding.DataBindingUtil;
import com.google.inject.Inject;

public class ConcessionPickupOrDeliverySelectionFragment extends VistaWizardFragment implements IFooter {

    /**
     * The injected fields are filled in onCreate by injectMembers, before the view model is
     * obtained.
     */
    @Inject private OrderState orderState;
    @Inject private IFooterActivityManager footerActivityManager;
    @Inject private ITitleManager titleManager;
    @Inject private PaymentSettings paymentSettings;
    @Inject private LoyaltyMemberStorage loyaltyMemberStorage;

    ConcessionPickupOrDeliverySelectionViewModel viewModel;
    private ViewGroup footer;
    /**
     * Replaced each time resumeTimer runs, and the previous timer is cancelled first.
     */
    private OrderTimeout orderTimeout;
    /**
     * Created in onCreateView, so resumeTimer, reached through getFooterContent, needs the view to
     * exist already.
     */
    private OrderTimerViewHelper orderTimerHelper;

    @Override
    protected void createComponents(@Nullable Bundle savedInstanceState) {
        // Not Used
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injection.getInjector().injectMembers(this);

        // The callable supplies a new view model only when none is found for the key.
        viewModel = ViewModelUtils.INSTANCE.findOrCreateViewModel(this, "DeliveryModeSelection", new Callable<ConcessionPickupOrDeliverySelectionViewModel>() {
            @NotNull
            @Override
            public ConcessionPickupOrDeliverySelectionViewModel call() {
                return new ConcessionPickupOrDeliverySelectionViewModel();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        FragmentConcessionPickupOrDeliverySelectionBinding binding =
                DataBindingUtil.inflate(inflater,
                        R.layout.fragment_concession_pickup_or_delivery_selection, container, false);

        // The option list is bound directly to the view model's item collection.
        binding.deliveryOptionsList.setItems(viewModel.deliveryOptions.items);

        View view = binding.getRoot();

        orderTimerHelper = new OrderTimerViewHelper(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with viewModel.onStop in onStop, so the view model follows the fragment's visible
        // lifetime.
        viewModel.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        titleManager.displayTitle(viewModel.getTitle());
        footerActivityManager.displayFooter(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeFooter();
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.onStop();
    }

    @Override
    public View getFooterContent(LayoutInflater inflater) {
        LayoutFooterContinueBinding footerBinding =
                DataBindingUtil.inflate(inflater, R.layout.layout_footer_continue, null, false);

        // The footer's enabled state follows the view model's continueEnabled value, not a value
        // set in this fragment.
        footerBinding.setIsFooterEnabled(viewModel.continueEnabled);
        footerBinding.setFooterHandler(new IFooterHandler() {
            @Override
            public void onContinue() {
                viewModel.onContinue();
            }
        });

        // check every time the footer is returned
        resumeTimer();

        return footerBinding.getRoot();
    }

    /**
     * Cancelling first stops a second timer from being left running when the footer is rebuilt.
     * The final argument is true only when no loyalty member is logged in.
     */
    private void resumeTimer() {
        OrderTimeout.cancelTimer(orderTimeout);
        orderTimeout =
                OrderTimeout.resumeTimer(getFragmentManager(), orderState, paymentSettings,
                        orderTimerHelper.getTimerTextView(), getContext(),
                        !loyaltyMemberStorage.isMemberLoggedIn());
        // The timer view is refreshed with the newly created timeout.
        orderTimerHelper.refreshState(orderTimeout);
    }

    @Override
    public void onCreateFooter(final ViewGroup footer) {
        this.footer = footer;
    }

    /**
     * The footer is cleared on pause so that this screen's continue button does not remain in the
     * shared footer container.
     */
    private void removeFooter() {
        if(footer != null){
            footer.removeAllViews();
        }
    }

    @Override
    public void commitChanges() {
        // Not Used
    }
}
