/*
 * Drives a booking flow as a stack of states: start loads the configuration for a flow type, next
 * moves forward along a fixed successor or along whichever conditional transition reports itself
 * allowed, and back pops to the previous state. pushState, popState and the reset methods keep
 * currentState equal to the last entry of path. Registered listeners are told of each start,
 * forward step, back step and reset. Forward steps return jdeferred promises because transition
 * checks may answer asynchronously.
 */
package nz.co.garlerex.android.movie.abc.statemachine;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import nz.co.garlerex.android.movie.abc.statemachine.transitions.Transition;

import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.MultipleResults;
import org.jdeferred.multiple.OneReject;

import com.google.inject.Inject;

public class StateMachineImpl implements IStateMachine {
	private final IStateMachineConfigurationFactory stateMachineConfigurationFactory;

    /**
     * Per-state configuration of the current flow; it stays null until start assigns it, so next
     * needs start to have run first.
     */
    private Map<State, StateConfiguration> config;

    State currentState;

    private final LinkedList<State> path;

    private final LinkedList<StateChangeListener> listeners;

	/**
	 * Constructor
     * @param stateMachineConfigurationFactory Allows getting state machine config for a given flow type
	 */
	@Inject
    public StateMachineImpl(final IStateMachineConfigurationFactory stateMachineConfigurationFactory)
    {
		this.stateMachineConfigurationFactory = stateMachineConfigurationFactory;

		path = new LinkedList<>();
		listeners = new LinkedList<>();

		// Seeds the path so currentState is NONE rather than null before any flow starts.
		pushState(State.NONE);
	}

    /**
     * Pushes nextState and then tells each listener the previous state, action and new state;
     * callers run this before resolving their deferred, so listeners see the move before done
     * callbacks on the returned promise.
     */
    final void actionTo(final Action action, final State nextState)
    {
		final State prevState = currentState;

		pushState(nextState);

        if(listeners != null)
        {
			for(final StateChangeListener listener : listeners)
			{
                listener.onNext(prevState, action, nextState);
			}
		}
	}


    /**
     * Performs logic to determine the appropriate transition
     *
     * @param transitions the collection of available transitions for the given action
     * @param action      the action being executed
     * @param deferred    the deferred promise
     *
     * @return the promise of the next state
     */
    @SuppressWarnings("ConstantConditions")
    private Promise<State, String, Progress> transition(final Map<State, Transition> transitions, final Action action, final Deferred<State, String, Progress> deferred)
    {
        final DeferredManager dm = new DefaultDeferredManager();
        final List<Promise> promises = new ArrayList<>();

        // Each candidate's isAllowed promise is chained so the first one to resolve true moves the
        // machine and resolves the shared deferred.
        for (final State nextState : transitions.keySet())
        {
            final Transition transition = transitions.get(nextState);
            //If multiple transitions are allowable, we throw exception
            if (transition != null)
            {
                promises.add(transition.isAllowed().then(new DoneCallback<Boolean>()
                {
                    @Override
                    public void onDone(final Boolean transitionAllowed)
                    {
                        if(transitionAllowed) {
                            // A second true result finds the deferred already resolved and throws
                            // inside this done callback.
                            if (!deferred.isPending())
                                throw new IllegalStateException("More than one transitions is allowed from " + currentState.name());

                            actionTo(action, nextState);
                            deferred.resolve(nextState);
                        }
                    }
                }));
            }
        }

        // Rejects the shared deferred when any isAllowed check fails, or when every check
        // resolves false.
        dm.when(promises.toArray(new Promise[promises.size()])).done(new DoneCallback<MultipleResults>()
        {
            @Override
            public void onDone(final MultipleResults results)
            {
                if (deferred.isPending())
                {
                    deferred.reject("No transition is allowed from " + currentState.name());
                }
            }
        }).fail(new FailCallback<OneReject>()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void onFail(@SuppressWarnings("rawtypes") final OneReject result)
            {
                // The failing check's rejection reason is passed on, cast to String, as this
                // deferred's rejection.
                deferred.reject((String) result.getReject());
            }
        });

        return deferred.promise();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public Promise<State, String, Progress> next(final Action action)
    {
        // The forward step is decided only from currentState's configuration, not from earlier
        // entries in the path.
        final StateConfiguration stateConfiguration = config.get(currentState);
        final Deferred<State, String, Progress> deferred = new DeferredObject<>();

        //If the next state isn't null, the next state is obvious, we don't need any logic
        if(stateConfiguration.nextState != null) {
            final State nextState = stateConfiguration.nextState;
            actionTo(action, nextState);
            deferred.resolve(nextState);
        }
        else
        {
            //Otherwise, we will use transition logic to work out the next state
            transition(stateConfiguration.transitions.column(action), action, deferred);
        }
        // Callers learn the new state, or the rejection message, through this promise once the
        // transition checks settle.
        return deferred.promise();
    }

	@Override
    public State back()
    {
        State result;

        //Exit early if we are in the NONE state
        if(currentState == State.NONE)
        {
            result = State.NONE;
        }
        else
        {
            // Example: with path [NONE, A, B], B is removed and A becomes current, listeners get
            // onBack(B, A), and A is returned. After start the path begins with NONE, so repeated
            // calls stop at NONE.
            final State returnState = popState();
            final State nextState = currentState;

            if (listeners != null)
            {
                for (final StateChangeListener listener : listeners)
                {
                    listener.onBack(returnState, nextState);
                }
            }
            result = currentState;
        }

        return result;
	}

	@Override
    public State start(final StateMachineFlowType flowType)
    {
        final State initialState = stateMachineConfigurationFactory.getDefaultInitialStateForFlow(flowType);
        // The factory call above still runs for CinemaSelection, so an unsupported flow type
        // throws before this override is applied.
        return start(flowType, (flowType == StateMachineFlowType.CinemaSelection) ? State.CINEMA_SESSION_SELECTION : initialState);
	}

	@Override
    public State start(final StateMachineFlowType flowType, final State nextState)
    {
        final IStateMachineConfiguration stateMachineConfiguration = stateMachineConfigurationFactory.getConfigurationForFlow(flowType);
        config = stateMachineConfiguration.getConfiguration();

        // reset leaves the path as just NONE and sends listeners onReset(NONE) before the onStart
        // below, giving a path of [NONE, nextState].
        reset();
		pushState(nextState);

        if (listeners != null)
        {
            for (final StateChangeListener listener : listeners)
            {
                listener.onStart(flowType, nextState);
            }
        }

		return nextState;
	}

	@Override
	public State getCurrentState()
    {
		return currentState;
	}

	@Override
    public void reset(final State start)
    {
		path.clear();
        pushState(start);

		if(listeners != null)
        {
			for(final StateChangeListener listener : listeners)
			{
				listener.onReset(start);
			}
		}
	}

    @Override
    public void reset(final LinkedList<State> path)
    {
        // Refused because currentState is taken from the list's last element.
        if (path.isEmpty())
        {
            throw new IllegalStateException("Trying to populate path with empty List<State>");
        }

        if(path.size() == 1)
        {
            reset(path.get(0));
            return;
        }

        this.path.clear();
        this.path.addAll(path);

        this.currentState = path.get(path.size() - 1);

        if(listeners != null)
        {
            for(final StateChangeListener listener : listeners)
            {
                // Listeners hear only the final state, not each state of the new path.
                listener.onReset(this.currentState);
            }
        }
    }

	@Override
    public void reset()
    {
		reset(State.NONE);
    }

	@Override
	public void addListener(final StateChangeListener listener)
    {
		// Duplicates, judged by equals, are skipped, so a listener added twice is still called
		// once per event.
		if(listeners.contains(listener) != true)
			listeners.add(listener);
	}

	@Override
	public void removeListener(final StateChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Gets the state machine path.
	 * @return LinkedList of states representing the current state machine path
	 */
	public LinkedList<State> getPath() {
		// Returns the live list, so caller changes alter the history without updating currentState
		// or notifying listeners.
		return path;
	}

    @Override
    public LinkedList<State> getPathClone()
    {
        // LinkedList.clone is shallow: the list is new but holds the same State values.
        return (LinkedList<State>) path.clone();
    }

    /////////////////////
	// PRIVATE METHODS
	/////////////////////
    private void pushState(final State state)
    {
		currentState = state;
		path.add(currentState);
	}

    private State popState()
    {
		final State temp = path.removeLast();
		// The new current state is whatever is now last; if the removal emptied the path, getLast
		// throws NoSuchElementException.
		currentState = path.getLast();

        return temp;
	}
}
