package nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets;

/**
 * Told when the remove button of a third-party ticket is tapped.
 */
public interface IOnTicketRemoveTap {
    /**
     * Passes the tapped ticket's model so the listener knows which entry to drop.
     */
    void remove(ThirdPartyTicketModel ticket);
}
