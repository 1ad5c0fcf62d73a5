/*
 * Assembles a booking request from flat arguments into a tree of nested value objects: the
 * constructor stores the session and client fields itself, then builds ExternalPaymentInfo,
 * CustomerInfo, PrintSettings and OrderCompletionInfo, handing each one a reference back to this
 * request. All fields are final, so nothing changes after construction.
 */
package unnamed;

public class BookingRequest {
    private final String UserSessionId;

    private final boolean AutoCompleteOrder;
    private final String OptionalClientName;
    private final String OptionalClientId;
    private final String OptionalClientClass;

    private final ExternalPaymentInfo ExternalPaymentInfo;
    private final OrderCompletionInfo OrderCompletionInfo;
    private final NotificationInfo NotificationInfo;

    /**
     * The public entry point fills every print, notes and language argument with fixed defaults
     * (false, null, 0, false, null, false, null) before delegating, so callers of this constructor
     * cannot set them.
     */
    public BookingRequest(String UserSessionId, boolean AutoCompleteOrder, String OptionalClientName, String OptionalClientId, String OptionalClientClass, String PaymentMethod, String ReturnUrl, boolean IsInAppPayment, String Email, String Phone, String Name, String ZipCode, String PickupName, String OptionalMemberId, NotificationInfo NotificationInfo) {
        this(UserSessionId, AutoCompleteOrder, OptionalClientName, OptionalClientId, OptionalClientClass, PaymentMethod, ReturnUrl, IsInAppPayment, Email, Phone, Name, ZipCode, PickupName, OptionalMemberId, false, null, 0, false, null, false, null, NotificationInfo);
    }

    private BookingRequest(String UserSessionId, boolean AutoCompleteOrder, String OptionalClientName, String OptionalClientId, String OptionalClientClass, String PaymentMethod, String ReturnUrl, boolean IsInAppPayment, String Email, String Phone, String Name, String ZipCode, String PickupName, String OptionalMemberId, boolean GeneratePrintStream, String PrintTemplateName, int PrintStreamType, boolean GenerateConcessionVoucherPrintStream, String BookingNotes, boolean UseAlternateLanguage, String CustomerLanguageTag, NotificationInfo NotificationInfo) {
        this.UserSessionId = UserSessionId;

        this.AutoCompleteOrder = AutoCompleteOrder;
        this.OptionalClientName = OptionalClientName;
        this.OptionalClientId = OptionalClientId;
        this.OptionalClientClass = OptionalClientClass;

        // Passing this from inside the constructor gives the child a reference to a request whose
        // later fields, such as NotificationInfo, are still unset at this moment.
        this.ExternalPaymentInfo = new ExternalPaymentInfo(this, PaymentMethod, ReturnUrl, IsInAppPayment);
        CustomerInfo customerInfo = new CustomerInfo(this, Email, Phone, Name, ZipCode, PickupName, OptionalMemberId);
        // Print settings get the fixed values true, an empty template name and type 0; only the
        // concession voucher flag comes from the arguments.
        PrintSettings printSettings = new PrintSettings(this, true, "", 0, GenerateConcessionVoucherPrintStream);
        this.OrderCompletionInfo = new OrderCompletionInfo(this, customerInfo, printSettings, GeneratePrintStream, PrintTemplateName, PrintStreamType, GenerateConcessionVoucherPrintStream, BookingNotes, UseAlternateLanguage, CustomerLanguageTag);

        this.NotificationInfo = NotificationInfo;
    }
}
