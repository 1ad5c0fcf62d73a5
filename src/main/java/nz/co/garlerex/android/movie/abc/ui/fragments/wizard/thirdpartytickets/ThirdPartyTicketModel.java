package nz.co.garlerex.android.movie.abc.ui.fragments.wizard.thirdpartytickets;

/**
 * A ticket bought with a third-party membership card: the card's member and the price.
 */
public class ThirdPartyTicketModel {
    private final String cardMember;
    /**
     * Kept as text; nothing here parses it or adds it up.
     */
    private final String priceTotal;

    public ThirdPartyTicketModel(String cardMember, String priceTotal) {
        this.cardMember = cardMember;
        this.priceTotal = priceTotal;
    }

    public String getCardMember() {
        return cardMember;
    }

    public String getPriceTotal() {
        return priceTotal;
    }
}
