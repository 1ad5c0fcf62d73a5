package nz.co.garlerex.android.movie.abc.statemachine.transitions;

import nz.co.garlerex.android.movie.abc.statemachine.Progress;
import nz.co.garlerex.android.movie.abc.utils.Promises;

import org.jdeferred.Promise;

/**
 * Always gives the same answer.
 */
public class ConstantTransition implements Transition {
    private final boolean allowed;

    public ConstantTransition(boolean allowed) {
        this.allowed = allowed;
    }

    @Override
    public Promise<Boolean, String, Progress> isAllowed() {
        return Promises.resolve(allowed);
    }
}
