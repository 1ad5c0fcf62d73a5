package nz.co.garlerex.android.movie.abc.generated.callback;

/**
 * Forwards a pull-to-refresh to the binding that created it, tagged with the expression's id.
 */
public final class OnRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final Listener mListener;
    final int mSourceId;

    /**
     * The source id tells one listener which bound refresh fired.
     */
    public OnRefreshListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        // A refresh carries no arguments, so the id is all that is passed.
        mListener._internalCallbackOnRefresh(mSourceId);
    }

    public interface Listener {
        void _internalCallbackOnRefresh(int sourceId);
    }
}
