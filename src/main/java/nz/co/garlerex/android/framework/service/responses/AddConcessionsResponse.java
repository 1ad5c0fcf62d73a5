package nz.co.garlerex.android.framework.service.responses;

/**
 * The answer to adding food and drink to an order.
 */
public class AddConcessionsResponse extends Response {
}
