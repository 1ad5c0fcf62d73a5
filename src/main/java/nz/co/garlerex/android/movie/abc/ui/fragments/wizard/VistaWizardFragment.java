package nz.co.garlerex.android.movie.abc.ui.fragments.wizard;

import android.os.Bundle;

import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.interfaces.StatefulProgressButton;
import nz.co.garlerex.android.movie.abc.statemachine.Action;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;
import nz.co.garlerex.android.movie.abc.statemachine.Progress;
import nz.co.garlerex.android.movie.abc.statemachine.State;
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaBusFragment;
import nz.co.garlerex.android.movie.abc.utils.StatefulProgressButtonUtils;

import org.jdeferred.Promise;

import com.google.inject.Inject;

/**
 * A step of a purchase flow: moves the state machine on or back, which shows the screen of the
 * state entered.
 */
public abstract class VistaWizardFragment extends VistaBusFragment {

    @Inject
    private IStateMachine stateMachine;

    @Inject
    private OrderState orderState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, once per fragment rather than per view creation, so what it
        // builds outlives the view.
        createComponents(savedInstanceState);
    }

    /**
     * Creates the parts of the screen that live as long as the fragment.
     */
    protected abstract void createComponents(Bundle savedInstanceState);

    /**
     * Stores what the user entered on this step in the order; runs before the flow moves on.
     */
    public abstract void commitChanges();

    protected OrderState getOrderState() {
        return orderState;
    }

    /**
     * @return the promise of the next state
     */
    protected Promise<State, String, Progress> nextAction() {
        // Committed before asking the machine, so the next state sees this step's changes.
        commitChanges();
        return stateMachine.next(Action.CONTINUE);
    }

    protected void backAction() {
        // Unlike nextAction, nothing is committed first.
        stateMachine.back();
    }

    /**
     * Shows progress on the step's button, when it has one, and blocks touch meanwhile.
     */
    protected void showProgress() {
        // Steps without a stateful button show no progress.
        if (this instanceof StatefulProgressButton) {
            StatefulProgressButtonUtils.showProgress((StatefulProgressButton) this, getActivity(), true);
        }
    }

    protected void hideProgress(int buttonTextResourceId) {
        if (this instanceof StatefulProgressButton) {
            StatefulProgressButtonUtils.hideProgress((StatefulProgressButton) this, getActivity(), buttonTextResourceId);
        }
    }
}
