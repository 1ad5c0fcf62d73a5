package nz.co.garlerex.android.movie.abc.statemachine;

/**
 * Gives the configuration of each flow type.
 */
public interface IStateMachineConfigurationFactory {
    IStateMachineConfiguration getConfigurationForFlow(StateMachineFlowType flowType);

    State getDefaultInitialStateForFlow(StateMachineFlowType flowType);
}
