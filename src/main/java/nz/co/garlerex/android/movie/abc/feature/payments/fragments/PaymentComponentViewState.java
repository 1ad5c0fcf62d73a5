package nz.co.garlerex.android.movie.abc.feature.payments.fragments;

/**
 * The state of a payment component that its presenter reads.
 */
public interface PaymentComponentViewState {

    /**
     * Whether this is the payment type chosen for the order.
     */
    boolean isSelected();
}
