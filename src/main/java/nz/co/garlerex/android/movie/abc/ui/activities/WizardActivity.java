package nz.co.garlerex.android.movie.abc.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.concessions.CinemaForFoodWizardContentFragment;
import nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.ConcessionDeliveryModeSelectionFragment;
import nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.ConcessionPickupOrDeliverySelectionFragment;
import nz.co.garlerex.android.movie.abc.feature.concessions.seat.SeatingWizardFragment;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.ConcessionPagerFragment;
import nz.co.garlerex.android.movie.abc.feature.payments.fragments.PaymentFragment;
import nz.co.garlerex.android.movie.abc.feature.sessions.CinemaSessionsFragment;
import nz.co.garlerex.android.movie.abc.feature.sessions.FilmSessionsFragment;
import nz.co.garlerex.android.movie.abc.feature.title.TitleManager;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;
import nz.co.garlerex.android.movie.abc.statemachine.State;
import nz.co.garlerex.android.movie.abc.statemachine.StateChangeListener;
import nz.co.garlerex.android.movie.abc.statemachine.StateMachineFlowType;
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderSummaryFragment;

import com.google.inject.Inject;

import unnamed.BaseActivity;

/**
 * Hosts the steps of the purchase flows: starts the flow named by EXTRA_FLOW_TYPE, if any, shows
 * the screen of the state machine's current state and follows its moves. Entering a state with no
 * screen here (NONE) ends the wizard.
 */
public class WizardActivity extends BaseActivity implements StateChangeListener {
    public static final String EXTRA_FLOW_TYPE = "EXTRA_FLOW_TYPE";

    @Inject
    private IStateMachine stateMachine;

    @Inject
    private TitleManager titleManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injection.getInjector().injectMembers(this);
        setContentView(R.layout.activity_wizard);
        titleManager.setActivity(this);

        if (savedInstanceState == null) {
            final StateMachineFlowType flowType = (StateMachineFlowType) getIntent().getSerializableExtra(EXTRA_FLOW_TYPE);
            if (flowType != null) {
                stateMachine.start(flowType);
            }
            transitionEntered(stateMachine.getCurrentState());
        }
        // Added after start, whose reset to NONE would otherwise end the wizard.
        stateMachine.addListener(this);
    }

    @Override
    protected void onDestroy() {
        stateMachine.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        stateMachine.back();
    }

    @Override
    public void transitionEntered(State state) {
        final Fragment screen = createScreen(state);
        if (screen == null) {
            finish();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.wizard_content, screen, state.name()).commit();
        }
    }

    private static Fragment createScreen(State state) {
        switch (state) {
            case FILM_SESSION_SELECTION:
                return new FilmSessionsFragment();
            case CINEMA_SESSION_SELECTION:
                return new CinemaSessionsFragment();
            case CINEMA_FOR_FOOD_SELECTION:
                return new CinemaForFoodWizardContentFragment();
            case CONCESSION_DELIVERY_MODE_SELECTION:
                return new ConcessionDeliveryModeSelectionFragment();
            case SEAT_SELECTION:
                return new SeatingWizardFragment();
            case CONCESSION_SELECTION:
                return new ConcessionPagerFragment();
            case CONCESSION_PICKUP_OR_DELIVERY_SELECTION:
                return new ConcessionPickupOrDeliverySelectionFragment();
            case ORDER_SUMMARY:
                return new OrderSummaryFragment();
            case PAYMENT:
                return new PaymentFragment();
            default:
                return null;
        }
    }
}
