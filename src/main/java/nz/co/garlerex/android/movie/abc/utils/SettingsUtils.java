package nz.co.garlerex.android.movie.abc.utils;

import java.util.Set;

import nz.co.garlerex.android.movie.abc.dataprovider.settings.AppSettings;

public class SettingsUtils {

    /**
     * True when web payment is the only payment type offered.
     */
    public static boolean isWebPaymentOnly(AppSettings settings) {
        Set<String> paymentTypes = settings.getPaymentTypes();
        // Needs exactly one type, and it must be "WEB". An empty set gives false.
        return paymentTypes.size() == 1 && paymentTypes.contains("WEB");
    }
}
