/*
 * Holds print options for a booking as final fields, with a transient back-reference to the owning
 * BookingRequest; BookingRequest fills it with fixed values apart from the concession voucher
 * flag.
 */
package unnamed;

public class PrintSettings {
    final transient BookingRequest bookingRequest;
    private final boolean GeneratePrintStream;
    private final String PrintTemplateName;
    private final Integer PrintStreamType;
    private final boolean GenerateConcessionVoucherPrintStream;

    public PrintSettings(BookingRequest bookingRequest, boolean GeneratePrintStream, String PrintTemplateName, Integer PrintStreamType, boolean GenerateConcessionVoucherPrintStream) {
        this.bookingRequest = bookingRequest;
        this.GeneratePrintStream = GeneratePrintStream;
        this.PrintTemplateName = PrintTemplateName;
        this.PrintStreamType = PrintStreamType;
        this.GenerateConcessionVoucherPrintStream = GenerateConcessionVoucherPrintStream;
    }
}
