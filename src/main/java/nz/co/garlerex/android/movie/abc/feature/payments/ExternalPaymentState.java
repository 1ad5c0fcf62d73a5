package nz.co.garlerex.android.movie.abc.feature.payments;

/**
 * Where an external payment continues: the provider's page and the payment's token.
 */
public class ExternalPaymentState {
    public String redirectUrl;
    public String token;
}
