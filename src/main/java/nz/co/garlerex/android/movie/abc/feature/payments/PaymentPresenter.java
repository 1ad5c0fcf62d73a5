/*
 * Turns one card payment into a single PaymentInfo and sends it with the order through one
 * PartialPaymentsOrderOperation run by ServiceOperation.runInOrder. Start, success and failure are
 * reported to whichever PaymentStatus was last passed to setPaymentStatus. The injected services,
 * settings and order state are handed straight to that operation. Because one presenter is shared,
 * setPaymentStatus must be called before pay, and the screen registered last is the one that hears
 * the next payment.
 */
package nz.co.garlerex.android.movie.abc.feature.payments;

import com.android.volley.RequestQueue;

import java.util.Collections;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.appservice.BookingService;
import nz.co.garlerex.android.movie.abc.appservice.INotificationInfoCollectionService;
import nz.co.garlerex.android.movie.abc.appservice.LoyaltyService;
import nz.co.garlerex.android.movie.abc.appservice.TrackingService;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UserSettings;
import nz.co.garlerex.android.movie.abc.feature.concessions.SelectedConcessions;
import nz.co.garlerex.android.movie.abc.feature.payments.models.CreditCardPartialPayment;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.ServiceOperation;
import nz.co.garlerex.android.movie.abc.service.tasks.operations.payment.PartialPaymentsOrderOperation;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import unnamed.PaymentInfo;

/**
 * Pays the order and tells the screen that holds the payment status how it goes.
 */
@Singleton
public class PaymentPresenter {
    @Inject
    private VistaApplication vistaApplication;
    @Inject
    private RequestQueue requestQueue;
    @Inject
    private OrderState orderState;
    @Inject
    private BookingService bookingService;
    @Inject
    private LoyaltyService loyaltyService;
    @Inject
    private ConnectivitySettings connectivitySettings;
    @Inject
    private UserSettings userSettings;
    @Inject
    private TrackingService trackingService;
    @Inject
    private INotificationInfoCollectionService notificationInfoCollectionService;
    @Inject
    private SelectedConcessions selectedConcessions;

    /**
     * Null until setPaymentStatus is called; pay relies on it being set, since its first step
     * calls onPaymentStarted on it.
     */
    private PaymentStatus paymentStatus;

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    /**
     * Sends the card's payment with the order; without a connection the status is told so, and
     * a refused payment fails with the status's own message.
     */
    public void pay(CreditCardPartialPayment payment) {
        // Read once into a local, so the done and fail callbacks report to the screen that started
        // this payment even if another screen registers while the request runs.
        final PaymentStatus status = paymentStatus;
        // Reported before the operation is built and run, so the screen can show progress before
        // any result arrives.
        status.onPaymentStarted();
        // The order is paid with exactly one partial payment: the card, for the amount chosen by
        // the caller.
        List<PaymentInfo> payments = Collections.singletonList(toPaymentInfo(payment));
        // runInOrder gets a one-element list, so done fires after this single operation succeeds
        // and fail fires with its failure state.
        ServiceOperation.runInOrder(Collections.singletonList(new PartialPaymentsOrderOperation(vistaApplication,
                requestQueue, orderState, bookingService, loyaltyService, connectivitySettings, payments, userSettings,
                trackingService, notificationInfoCollectionService, selectedConcessions)))
                .done(results -> status.onPaymentSuccess())
                .fail(state -> {
                    // Only a network failure gets a specific message,
                    // R.string.volley_network_error; every other failed state falls back to the
                    // status's own default failure.
                    if (state == TaskSuccessState.FailedNetworkError) {
                        status.onPaymentFailed(R.string.volley_network_error);
                    } else {
                        status.onPaymentFailed();
                    }
                });
    }

    /**
     * Copies the amount and the card fields across one to one, for example amountInCents 2550
     * becomes PaymentValueCents 2550, and the expiry strings are passed as typed.
     */
    private static PaymentInfo toPaymentInfo(CreditCardPartialPayment payment) {
        PaymentInfo info = new PaymentInfo();
        info.PaymentValueCents = payment.amountInCents;
        info.CardHolderName = payment.cardName;
        info.CardNumber = payment.cardNumber;
        info.CardExpiryMonth = payment.expiryMonth;
        info.CardExpiryYear = payment.expiryYear;
        info.CardCVC = payment.securityCode;
        info.BillingZipCode = payment.zipCode;
        return info;
    }
}
