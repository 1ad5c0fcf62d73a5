package nz.co.garlerex.android.movie.abc.statemachine.transitions;

import nz.co.garlerex.android.movie.abc.statemachine.Progress;

import org.jdeferred.DoneFilter;
import org.jdeferred.Promise;

/**
 * Allowed exactly when the wrapped transition is not; a rejection passes through.
 */
public class NegateTransition implements Transition {
    private final Transition transition;

    public NegateTransition(Transition transition) {
        this.transition = transition;
    }

    @Override
    public Promise<Boolean, String, Progress> isAllowed() {
        return transition.isAllowed().then(new DoneFilter<Boolean, Boolean>() {
            @Override
            public Boolean filterDone(Boolean allowed) {
                return !allowed;
            }
        });
    }

    @Override
    public String toString() {
        return "not " + transition;
    }
}
