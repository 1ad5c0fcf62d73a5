package nz.co.garlerex.android.movie.abc.feature.payments.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment;

/**
 * One way to pay on the payment screen. The screen chooses a component with select(), and the
 * component tells the screen when the user picks it.
 */
public abstract class PaymentComponent extends Fragment implements PaymentComponentViewState {

    public interface OnSelectedListener {
        void onSelected(PaymentComponent component);
    }

    /**
     * Shows the screen's pay button.
     */
    public interface ButtonManager {
        void showDefaultPayButton();
    }

    /**
     * Set by the screen before the component is shown, as PaymentFragment does in
     * createComponents.
     */
    protected ButtonManager buttonManager;
    private OnSelectedListener onSelectedListener;
    private boolean selected;

    /**
     * Components take their dependencies here, before their views are made.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so subclasses' injected fields are ready when their views are
        // made.
        Injection.getInjector().injectMembers(this);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    protected void notifyOnSelectedListener() {
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(this);
        }
    }

    /**
     * Only sets the flag. The listener is told only through notifyOnSelectedListener.
     */
    public void select() {
        selected = true;
    }

    public void deselect() {
        selected = false;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * A paid component is no longer the chosen payment.
     */
    public void onPaymentComplete() {
        deselect();
    }

    public abstract void clear();

    public abstract void showRadioButton(boolean show);

    public abstract RadioButton getRadioButton();

    /**
     * Shows the errors of the entered details; true when there are none.
     */
    public abstract boolean validate();

    public abstract boolean supportsPayment(PartialPayment paymentTypeInfo);

    public abstract PartialPayment getPaymentInfo(int outstandingAmount);

    public abstract void focusFirstErrorField();
}
