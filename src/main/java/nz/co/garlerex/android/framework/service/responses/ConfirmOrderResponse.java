package nz.co.garlerex.android.framework.service.responses;

import java.util.List;

import unnamed.PaymentInfo;
import unnamed.StringUtils;

/**
 * A completed order: its identifiers and the member's loyalty balances after it.
 */
public class ConfirmOrderResponse extends Response {
    public OrderIdentifiers OrderIdentifiers;
    public MemberBalance[] MemberBalances;
    /**
     * The payments made, known only to the app.
     */
    private transient List<PaymentInfo> paymentInfoList;

    /**
     * Copies the flat fields into a new OrderIdentifiers. The MemberBalances array is shared with
     * legacy, not copied, and paymentInfoList stays null.
     */
    public static ConfirmOrderResponse mapLegacyToNew(ConfirmOrderResponseLegacy legacy) {
        ConfirmOrderResponse response = new ConfirmOrderResponse();
        response.Result = legacy.Result;
        response.MemberBalances = legacy.MemberBalances;
        response.OrderIdentifiers = new OrderIdentifiers();
        response.OrderIdentifiers.VistaBookingId = legacy.VistaBookingId;
        response.OrderIdentifiers.VistaBookingNumber = legacy.VistaBookingNumber;
        response.OrderIdentifiers.VistaTransNumber = legacy.VistaTransNumber;
        return response;
    }

    public OrderIdentifiers getOrderIdentifiers() {
        return OrderIdentifiers;
    }

    public MemberBalance[] getMemberBalances() {
        return MemberBalances;
    }

    /**
     * A booking's barcode is its booking id.
     */
    public String getBarcode() {
        // Null when the server sent no identifiers.
        return OrderIdentifiers != null ? OrderIdentifiers.VistaBookingId : null;
    }

    public void setPaymentInfoList(List<PaymentInfo> paymentInfoList) {
        this.paymentInfoList = paymentInfoList;
    }

    /**
     * The token type of the first payment made with a token, or null.
     */
    public String getPaymentTokenType() {
        // A null list, or one with no token, gives null. List order decides which token wins.
        if (paymentInfoList != null) {
            for (PaymentInfo paymentInfo : paymentInfoList) {
                if (paymentInfo.PaymentTokenType != null) {
                    return paymentInfo.PaymentTokenType;
                }
            }
        }
        return null;
    }

    /**
     * The ids the server gave the order.
     */
    public static class OrderIdentifiers {
        public String VistaBookingId;
        public Integer VistaBookingNumber;
        public String VistaTransNumber;

        public String getVistaBookingId() {
            return VistaBookingId;
        }

        public Integer getVistaBookingNumber() {
            return VistaBookingNumber;
        }

        /**
         * @throws NumberFormatException when the transaction number is not a number
         */
        public int getVistaTransNumber() {
            // For example, "1042" gives 1042. A null value also throws NumberFormatException.
            return Integer.parseInt(VistaTransNumber);
        }

        /**
         * An order is completed once it has a booking id.
         */
        public boolean isCompletedOrder() {
            return !StringUtils.isEmpty(VistaBookingId);
        }
    }

    /**
     * A member's balance of one kind of loyalty points.
     */
    public static class MemberBalance {
        public double PointsRemaining;
        public boolean IsDefault;

        public double getPointsRemaining() {
            return PointsRemaining;
        }
    }
}
