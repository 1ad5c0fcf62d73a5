package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

/**
 * One line as the basket shows it. display is what is shown; selection is the basket line that
 * editing it opens, which for a choice inside a parent line is the parent.
 */
public class DisplaySelection {
    public final Selection selection;
    public final Selection display;

    /**
     * A top-level line opens itself, so the same Selection is both the one shown and the one
     * edited.
     */
    public DisplaySelection(Selection selection) {
        this(selection, selection);
    }

    public DisplaySelection(Selection selection, Selection display) {
        this.selection = selection;
        this.display = display;
    }
}
