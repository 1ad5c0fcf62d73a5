/*
 * Bundles the order-completion options for a booking (customer details, print settings, print
 * stream flags, notes and language choice) as final fields, with a transient back-reference to the
 * owning BookingRequest.
 */
package unnamed;

public class OrderCompletionInfo {
    final transient BookingRequest bookingRequest;
    private final CustomerInfo CustomerInfo;
    private final PrintSettings PrintSettings;
    /**
     * These print flags sit beside the separate PrintSettings object and are filled independently
     * of it by BookingRequest.
     */
    private final boolean GeneratePrintStream;
    private final String PrintTemplateName;
    /**
     * Boxed from the int constructor argument, so an instance built here never holds null;
     * BookingRequest's public path stores 0.
     */
    private final Integer PrintStreamType;
    private final boolean GenerateConcessionVoucherPrintStream;
    private final String BookingNotes;
    private final boolean UseAlternateLanguage;
    private final String CustomerLanguageTag;

    public OrderCompletionInfo(BookingRequest bookingRequest, CustomerInfo CustomerInfo, PrintSettings PrintSettings, boolean GeneratePrintStream, String PrintTemplateName, int PrintStreamType, boolean GenerateConcessionVoucherPrintStream, String BookingNotes, boolean UseAlternateLanguage, String CustomerLanguageTag) {
        this.bookingRequest = bookingRequest;
        this.CustomerInfo = CustomerInfo;
        this.PrintSettings = PrintSettings;
        this.GeneratePrintStream = GeneratePrintStream;
        this.PrintTemplateName = PrintTemplateName;
        this.PrintStreamType = PrintStreamType;
        this.GenerateConcessionVoucherPrintStream = GenerateConcessionVoucherPrintStream;
        this.BookingNotes = BookingNotes;
        this.UseAlternateLanguage = UseAlternateLanguage;
        this.CustomerLanguageTag = CustomerLanguageTag;
    }
}
