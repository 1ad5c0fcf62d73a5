package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import com.google.zxing.BarcodeFormat;

/**
 * The app's settings as one set; VistaSettings.INSTANCE holds them.
 */
public interface AppSettings extends PaymentSettings, LoyaltySettings, UiFlowSettings, TicketingSettings, LocationSettings {

    /**
     * The barcode format for bookings; VistaSettings returns QR_CODE.
     */
    BarcodeFormat getBookingBarcodeFormat();

    String getDeliveryWaitTimeMsg();
}
