package nz.co.garlerex.android.framework.service.responses;

/**
 * The answer to paying for an order in the older, flat form.
 */
public class ConfirmOrderResponseLegacy extends Response {
    /**
     * mapLegacyToNew moves these three fields into OrderIdentifiers.
     */
    public String VistaBookingId;
    public Integer VistaBookingNumber;
    public String VistaTransNumber;
    public ConfirmOrderResponse.MemberBalance[] MemberBalances;
}
