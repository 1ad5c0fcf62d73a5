/*
 * Carries the customer's contact details, the payment entries and the order flags for confirming
 * the order of one user session.
 */
package nz.co.garlerex.android.framework.service.requests;

import unnamed.NotificationInfo;
import unnamed.PaymentInfo;

/**
 * Pays for and completes the order of a user session.
 */
public class ConfirmOrderRequest {
    public String UserSessionId;
    public String OptionalMemberId;
    public String CustomerName;
    public String CustomerEmail;
    public String CustomerPhone;
    public String CustomerZipCode;
    public String LinkedBookingId;
    public String PrintTemplateName;
    public boolean ReturnPrintStream;
    public boolean PerformPayment;
    public boolean OptionalReturnMemberBalances;
    /**
     * One entry per payment; ConfirmOrderResponse reads its token type from a payment list the app
     * sets.
     */
    public PaymentInfo[] PaymentInfoCollection;
    public NotificationInfo NotificationInfo;
}
