package nz.co.garlerex.android.movie.abc.feature.payments.models;

/**
 * A part of the order paid by credit card.
 */
public class CreditCardPartialPayment extends PartialPayment {
}
