/*
 * Kinds of express payment that purchase analytics can record; AndroidPay is the only one.
 */
package nz.co.garlerex.android.movie.abc.analytics;

public enum ExpressPaymentType {
    AndroidPay
}
