package nz.co.garlerex.android.movie.abc.statemachine;

import java.util.Map;

/**
 * The states of one flow and where each leads.
 */
public interface IStateMachineConfiguration {
    Map<State, StateConfiguration> getConfiguration();

    State getDefaultInitialState();
}
