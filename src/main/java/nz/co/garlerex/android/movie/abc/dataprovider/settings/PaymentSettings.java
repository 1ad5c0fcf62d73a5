package nz.co.garlerex.android.movie.abc.dataprovider.settings;

import java.util.Locale;
import java.util.Set;

/**
 * Payment settings: the order time limit, the currency and the accepted payment types.
 */
public interface PaymentSettings {

    /**
     * Minutes, not milliseconds; VistaSettings gives 15, which is 900,000 ms.
     */
    int getOrderTimeoutMinutes();

    Locale getCurrencyLocale();

    Set<String> getPaymentTypes();
}
