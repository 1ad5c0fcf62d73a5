package nz.co.garlerex.android.movie.abc.formatting;

import java.text.NumberFormat;

import com.google.inject.Inject;

import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings;

/**
 * Shows amounts in cents as money in the currency of the payment settings.
 */
public class CurrencyDisplayFormatting {

    private final PaymentSettings paymentSettings;

    @Inject
    public CurrencyDisplayFormatting(PaymentSettings paymentSettings) {
        this.paymentSettings = paymentSettings;
    }

    /**
     * Every cinema takes the same currency, e.g. 1250 cents gives "$12.50".
     */
    public String formatCurrency(String cinemaId, int cents) {
        // Dividing by 100.0 keeps the cents, since 1250 / 100 in integers would give 12. The
        // symbol and layout come from the payment settings' locale.
        return NumberFormat.getCurrencyInstance(paymentSettings.getCurrencyLocale()).format(cents / 100.0);
    }
}
