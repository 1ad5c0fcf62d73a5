package nz.co.garlerex.android.movie.abc.interfaces;

/**
 * An activity that can stop its window taking touches, for example while a request runs.
 */
public interface ITouchEnabler {
    /**
     * False stops the window taking touches; true restores them.
     */
    void setTouchEnabled(boolean enabled);
}
