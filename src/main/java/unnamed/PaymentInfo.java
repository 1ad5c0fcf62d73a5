package unnamed;

/**
 * One payment towards an order, sent with the order; PaymentTokenType names the kind of payment
 * token used, if any.
 */
public class PaymentInfo {
    public String PaymentTokenType;
}
