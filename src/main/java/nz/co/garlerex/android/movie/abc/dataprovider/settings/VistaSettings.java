package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import com.google.zxing.BarcodeFormat;

import nz.co.garlerex.android.movie.abc.R;

/**
 * The app's fixed configuration. INSTANCE is the one set of settings, also injected under each
 * settings interface, so screens that read it before injection see the same values.
 */
public final class VistaSettings implements AppSettings {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    public static final VistaSettings INSTANCE = new VistaSettings();

    private VistaSettings() {
    }

    /**
     * No about page is configured, so the page bundled in the assets is shown.
     */
    public String getAboutUrl() {
        return null;
    }

    @Override
    public int getThemeId() {
        return R.style.AppTheme;
    }

    @Override
    public boolean getRotationEnabled() {
        // Rotation is off, so the screens stay in one orientation.
        return false;
    }

    @Override
    public FoodAndDrinkMode getFoodAndDrinkMode() {
        return FoodAndDrinkMode.INSEATDELIVERYANDCOUNTERPICKUP;
    }

    @Override
    public boolean getShow3DGlassesMessage() {
        return true;
    }

    @Override
    public int getOrderTimeoutMinutes() {
        return 15;
    }

    @Override
    public Locale getCurrencyLocale() {
        // A new Locale is made on every call, so compare results with equals, not ==.
        return new Locale("en", "NZ");
    }

    @Override
    public Set<String> getPaymentTypes() {
        // The singleton set is immutable, so callers cannot add payment types to it.
        return Collections.singleton("CREDITCARD");
    }

    /**
     * Whole thousands are grouped and at most two decimals kept, e.g. 1250.5 gives "1,250.5".
     */
    @Override
    public String getFormattedPoints(double points) {
        // The separators follow the device's default locale, so the grouping mark can differ from
        // the example.
        return new DecimalFormat("#,##0.##").format(points);
    }

    /**
     * Distances are entered in kilometres.
     */
    @Override
    public double distanceToKm(double distance) {
        return distance;
    }

    @Override
    public BarcodeFormat getBookingBarcodeFormat() {
        return BarcodeFormat.QR_CODE;
    }

    @Override
    public String getDeliveryWaitTimeMsg() {
        // Fixed English text whose 15 minutes is separate from getOrderTimeoutMinutes.
        return "Delivery to your seat can take up to 15 minutes.";
    }
}
