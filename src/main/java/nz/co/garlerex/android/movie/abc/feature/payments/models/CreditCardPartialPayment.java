package nz.co.garlerex.android.movie.abc.feature.payments.models;

/**
 * A part of the order paid by credit card.
 */
public class CreditCardPartialPayment extends PartialPayment {
    public String cardName;
    public String cardNumber;
    public String expiryMonth;
    public String expiryYear;
    public String securityCode;
    public String zipCode;
    public boolean saveCardDetails;
}
