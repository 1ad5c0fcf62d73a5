package nz.co.garlerex.android.movie.abc.feature.payments.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.feature.payments.PaymentPresenter;
import nz.co.garlerex.android.movie.abc.feature.payments.models.CreditCardPartialPayment;
import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderSummaryFragment;
import nz.co.garlerex.android.movie.abc.ui.utils.ButtonUtils;

import com.google.inject.Inject;

/**
 * The wizard's payment step: the order summary with the card form under it. The footer shows the
 * order's total, and its button pays once the card's details are valid; the summary hears how the
 * payment goes.
 */
public class PaymentFragment extends OrderSummaryFragment implements PaymentComponent.ButtonManager {

    @Inject
    private PaymentPresenter paymentPresenter;

    @Inject
    private BookingService bookingService;

    private CreditCardPaymentComponent paymentComponent;

    @Override
    protected void createComponents(Bundle savedInstanceState) {
        paymentComponent = new CreditCardPaymentComponent();
        // Set before the component is committed, so it has a button manager when its view is made.
        paymentComponent.buttonManager = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // replace rather than add, so a recreated view never holds two card forms.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.payment_component_container, paymentComponent, null)
                .commit();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The singleton presenter reports to the screen that resumed last, so this screen claims
        // it again on every resume.
        paymentPresenter.setPaymentStatus(this);
    }

    @Override
    public void onCreateFooter(ViewGroup footer) {
        super.onCreateFooter(footer);
        // The card form is the only way to pay on this screen, so it is chosen as soon as the
        // footer is up.
        paymentComponent.select();
    }

    /**
     * The card's details are forgotten unless the customer asked to remember them, and the wizard
     * closes: nothing leads back into the paid order.
     */
    @Override
    public void onPaymentSuccess() {
        // Runs before the screen finishes, while the form's presenter is still reachable.
        paymentComponent.onPaymentComplete();
        super.onPaymentSuccess();
        getActivity().finish();
    }

    @Override
    public void showDefaultPayButton() {
        Button payButton = getButton();
        ButtonUtils.setTextAndTag(payButton, R.string.payment_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPayButtonClicked();
            }
        });
    }

    /**
     * Invalid details show their errors and nothing is sent.
     */
    private void onPayButtonClicked() {
        if (paymentComponent.validate()) {
            // The card pays the booking's full total, in cents.
            int outstandingAmount = bookingService.getBookingFromOrderState().totalPurchaseValueCents;
            // The cast relies on the card component returning a card payment.
            paymentPresenter.pay((CreditCardPartialPayment) paymentComponent.getPaymentInfo(outstandingAmount));
        }
    }
}
