/*
 * Keeps the payment method, return URL and in-app flag as final fields, plus a transient
 * back-reference to the owning BookingRequest that serialization skips.
 */
package unnamed;

public class ExternalPaymentInfo {
    final transient BookingRequest bookingRequest;
    private final String PaymentMethod;
    private final String ReturnUrl;
    private final boolean IsInAppPayment;

    public ExternalPaymentInfo(BookingRequest bookingRequest, String PaymentMethod, String ReturnUrl, boolean IsInAppPayment) {
        this.bookingRequest = bookingRequest;
        this.PaymentMethod = PaymentMethod;
        this.ReturnUrl = ReturnUrl;
        this.IsInAppPayment = IsInAppPayment;
    }
}
