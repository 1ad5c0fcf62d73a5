package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

/**
 * A tap on one of the delivery-mode options, given by its mode (1 delivery, 2 pickup, 3 both).
 */
public interface ConcessionDeliveryModeSelectionEvent {
    /**
     * The argument is the mode value, not the option's position in the list.
     */
    void onRadioButtonClick(int concessionListType);
}
