/*
 * Offers three delivery-mode radio buttons, each backed by a model in the injected
 * radioButtonViewModel. A click writes the chosen list type to both the order state and the view
 * model. Property callbacks on each model, and the footer setup, enable the Next button once any
 * model is selected. The list type is saved in the instance state and restored in
 * onActivityCreated, but only the values 1 or 2 are restored. The counter pickup button is hidden
 * when the food and drink mode is in-seat delivery only.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager;
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager;
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.VistaWizardFragment;

import com.google.inject.Inject;
import android.databinding.Observable;

public class ConcessionDeliveryModeSelectionFragment extends VistaWizardFragment implements
        ConcessionDeliveryModeSelectionEvent, IFooter {

    /**
     * The injected fields stay null until onCreate runs injectMembers.
     */
    @Inject
    private IFooterActivityManager footerActivityManager;

    @Inject
    private ITitleManager titleManager;

    @Inject
    private RadioButtonViewModel radioButtonViewModel;

    @Inject
    private OrderState orderState;

    @Inject
    private UiFlowSettings uiFlowSettings;

    private static final String CURRENT_SELECTION = "CURRENT_SELECTION";

    /**
     * Created in getFooterContent, so it is null until the footer is built. Both uses in
     * enableNextButtonIfApplicable are guarded for that reason.
     */
    private Button nextButton;
    private ViewGroup footer;

    public ConcessionDeliveryModeSelectionFragment() {
        super();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key gives 0, which, like any value other than 1 or 2, leaves the view
            // model untouched.
            final int currentlySelectedListType = savedInstanceState.getInt(CURRENT_SELECTION, 0);
            if (currentlySelectedListType == 2
                    || currentlySelectedListType == 1) {
                radioButtonViewModel.setConcessionListType(currentlySelectedListType);
            }
        }
    }

    @Override
    protected void createComponents(@Nullable final Bundle savedInstanceState) {
        //not used
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injection.getInjector().injectMembers(this);
    }


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_concession_delivery_mode_selection, container, false);

        final RadioButtonView existingBookingRadioButton = (RadioButtonView) view.findViewById(R.id.existing_booking_radio_button);
        existingBookingRadioButton.setModelAndEventsListener(radioButtonViewModel.radioButtonModelExistingBooking.get(), this);
        // Any change on this model re-evaluates the Next button. The other two radio buttons are
        // wired the same way.
        radioButtonViewModel.radioButtonModelExistingBooking.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                enableNextButtonIfApplicable();
            }
        });

        final RadioButtonView noBookingRadioButton = (RadioButtonView) view.findViewById(R.id.no_booking_radio_button);
        noBookingRadioButton.setModelAndEventsListener(radioButtonViewModel.radioButtonModelWithoutBooking.get(), this);
        radioButtonViewModel.radioButtonModelWithoutBooking.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                enableNextButtonIfApplicable();
            }
        });

        final RadioButtonView pickupAtCounterRadioButton = (RadioButtonView) view.findViewById(R.id.counter_pickup_radio_button);
        pickupAtCounterRadioButton.setModelAndEventsListener(radioButtonViewModel.radioButtonModelPickupCounter.get(), this);
        radioButtonViewModel.radioButtonModelPickupCounter.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                enableNextButtonIfApplicable();
            }
        });

        // Only the view is hidden, and the pickup model can still count as selected in
        // enableNextButtonIfApplicable.
        if (uiFlowSettings.getFoodAndDrinkMode() == FoodAndDrinkMode.INSEATDELIVERYONLY){
            pickupAtCounterRadioButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * This can only enable the button, never disable it. The disabled starting state comes from
     * onCreateFooter.
     */
    final void enableNextButtonIfApplicable() {
        if ((radioButtonViewModel.radioButtonModelExistingBooking.get().isSelected()
            || radioButtonViewModel.radioButtonModelWithoutBooking.get().isSelected()
                || radioButtonViewModel.radioButtonModelPickupCounter.get().isSelected())
            && nextButton != null) {
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        titleManager.displayTitle(R.string.concession_list_options_title);
        footerActivityManager.displayFooter(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the footer on pause keeps this screen's Next button from staying in the shared
        // footer after it leaves the foreground.
        removeFooter();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putSerializable(CURRENT_SELECTION, radioButtonViewModel.getConcessionListType());
    }

    @Override
    public void onRadioButtonClick(final int concessionListType) {
        // The order state and the view model are both updated, so the choice reaches the order and
        // the radio models.
        orderState.getConcessionDeliveryMode().setValue(concessionListType);
        radioButtonViewModel.setConcessionListType(concessionListType);
    }

    @Override
    public void commitChanges() {
        //not used
    }

    @Override
    public View getFooterContent(LayoutInflater inflater) {
        // Inflated without a parent, so the caller decides where the footer view goes.
        final View view = inflater.inflate(R.layout.view_footer_next, null);

        nextButton = (Button)view.findViewById(R.id.footer_button_continue);

        return view;
    }

    @Override
    public void onCreateFooter(final ViewGroup footer) {
        this.footer = footer;
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                nextAction();
            }
        });

        nextButton.setEnabled(false);

        enableNextButtonIfApplicable();
    }

    private void removeFooter() {
        if(footer != null){
            footer.removeAllViews();
        }
    }

}
