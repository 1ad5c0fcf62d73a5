package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

/**
 * A screen showing basket counts, told to redraw them after a change was undone.
 */
public interface IRefreshRevertCommit {
    /**
     * Called after an undo, so the counts shown match the basket again.
     */
    void refreshSelectionCount();
}
