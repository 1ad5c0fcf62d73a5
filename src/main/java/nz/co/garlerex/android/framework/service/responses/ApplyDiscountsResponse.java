package nz.co.garlerex.android.framework.service.responses;

/**
 * The answer to applying ticket discounts.
 */
public class ApplyDiscountsResponse extends Response {
}
