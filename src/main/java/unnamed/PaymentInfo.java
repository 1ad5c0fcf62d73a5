package unnamed;

/**
 * One payment towards an order, sent with the order: its amount and, for a card, the card's
 * details; PaymentTokenType names the kind of payment token used, if any.
 */
public class PaymentInfo {
    public String PaymentTokenType;
    /**
     * Whole cents in an int, e.g. 12.50 is sent as 1250.
     */
    public int PaymentValueCents;
    public String CardHolderName;
    public String CardNumber;
    public String CardExpiryMonth;
    public String CardExpiryYear;
    public String CardCVC;
    public String BillingZipCode;
}
