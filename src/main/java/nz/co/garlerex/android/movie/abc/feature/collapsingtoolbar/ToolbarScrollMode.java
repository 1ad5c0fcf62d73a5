package nz.co.garlerex.android.movie.abc.feature.collapsingtoolbar;

/**
 * How a screen's collapsing toolbar shows: a plain toolbar, or with its header image expanded.
 */
public enum ToolbarScrollMode {
    /**
     * Names are saved in state and read back with valueOf, so renaming a constant breaks restoring
     * saved state.
     */
    Fixed,
    Collapsing_Show_Expanded
}
