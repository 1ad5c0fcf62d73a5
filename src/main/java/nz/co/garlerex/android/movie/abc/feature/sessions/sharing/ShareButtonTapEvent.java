package nz.co.garlerex.android.movie.abc.feature.sessions.sharing;

/**
 * Told when a share button is tapped, with the id of the session to share.
 */
public interface ShareButtonTapEvent {
    /**
     * Implementations decide how to share; this only carries the id.
     */
    void onShareButtonTap(String sessionId);
}
