package unnamed;

/**
 * A discount to apply to the order's tickets.
 */
public class TicketDiscount {
}
