package nz.co.garlerex.android.movie.abc.statemachine.transitions;

/**
 * Helper for defining basic logical transitions.
 */
public class Logic {
    /**
     *
     * @return Transition that returns the opposite of the transition passed in.
     */
    public static Transition not(Transition transition){
        // Wraps the transition, so the result follows its allowed state inverted.
        return new NegateTransition(transition);
    }

    /**
     *
     * @param transitions
     * @return Transition that returns true only if all of the transitions passed in return true.
     */
    public static Transition and(Transition...  transitions){
        // Throws IllegalArgumentException when called with no transitions.
        return new AndTransition(transitions);
    }

    /**
     *
     * @return Transition that always returns true,
     */
    public static Transition allow(){
        return new ConstantTransition(true);
    }
}
