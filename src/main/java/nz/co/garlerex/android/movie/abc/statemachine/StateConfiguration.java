package nz.co.garlerex.android.movie.abc.statemachine;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition;

/**
 * Where a state leads: always to nextState when it is set, otherwise to the next state (row) whose
 * transition for the action taken (column) allows it.
 */
public class StateConfiguration {
    public State nextState;
    public final Table<State, Action, Transition> transitions = HashBasedTable.create();
}
