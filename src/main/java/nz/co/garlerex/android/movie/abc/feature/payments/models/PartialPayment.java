package nz.co.garlerex.android.movie.abc.feature.payments.models;

/**
 * One payment of an order that may be paid in several parts.
 */
public abstract class PartialPayment {
    public int amountInCents;
}
