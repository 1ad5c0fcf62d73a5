package nz.co.garlerex.android.movie.abc.statemachine;

import java.util.EnumMap;
import java.util.Map;

import nz.co.garlerex.android.movie.abc.statemachine.transitions.Logic;
import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition;

/**
 * Base of the flow configurations: the subclasses list where each state leads.
 */
abstract class StateMachineConfiguration implements IStateMachineConfiguration {
    private final Map<State, StateConfiguration> configuration = new EnumMap<>(State.class);
    private final State defaultInitialState;
    private final TransitionFactory transitionFactory;

    StateMachineConfiguration(final TransitionFactory transitionFactory, final State defaultInitialState) {
        this.transitionFactory = transitionFactory;
        this.defaultInitialState = defaultInitialState;
    }

    final Transition decide(final Decision decision) {
        return transitionFactory.create(decision);
    }

    final void always(final State state, final State nextState) {
        stateConfiguration(state).nextState = nextState;
    }

    final void when(final State state, final Action action, final State nextState, final Transition transition) {
        stateConfiguration(state).transitions.put(nextState, action, transition);
    }

    /**
     * On CONTINUE, state leads to allowed when the transition allows it, otherwise to otherwise.
     */
    final void either(final State state, final Transition transition, final State allowed, final State otherwise) {
        when(state, Action.CONTINUE, allowed, transition);
        when(state, Action.CONTINUE, otherwise, Logic.not(transition));
    }

    /**
     * The ordering every flow ends with: from the concession menu to the pickup-or-delivery choice
     * when pickupOrDeliveryChoice allows it, then the order summary and the payment.
     */
    final void orderFromConcessions(final Transition pickupOrDeliveryChoice) {
        either(State.CONCESSION_SELECTION, pickupOrDeliveryChoice, State.CONCESSION_PICKUP_OR_DELIVERY_SELECTION, State.ORDER_SUMMARY);
        always(State.CONCESSION_PICKUP_OR_DELIVERY_SELECTION, State.ORDER_SUMMARY);
        always(State.ORDER_SUMMARY, State.PAYMENT);
    }

    private StateConfiguration stateConfiguration(final State state) {
        StateConfiguration stateConfiguration = configuration.get(state);
        if (stateConfiguration == null) {
            stateConfiguration = new StateConfiguration();
            configuration.put(state, stateConfiguration);
        }
        return stateConfiguration;
    }

    @Override
    public Map<State, StateConfiguration> getConfiguration() {
        return configuration;
    }

    @Override
    public State getDefaultInitialState() {
        return defaultInitialState;
    }
}
