package nz.co.garlerex.android.movie.abc.feature.concessions;

/**
 * The kinds of row in the pop-up lists; a row's ordinal is its adapter view type.
 */
public enum Rows {
    /**
     * The order sets the view types, and values()[viewType] maps them back. Reordering changes
     * every type.
     */
    Header,
    SectionHeader,
    SingleSelectionRow,
    MultipleSelectionRow,
    DeliverySeats,
    Comment,
    Footer
}
