package unnamed;

import java.util.List;

import nz.co.garlerex.android.movie.abc.models.DeliverySeat;

/**
 * The seats an order line is delivered to, with the customer's comment.
 */
public class DeliveryInfo {
    public String Comment;
    /**
     * May be null, since nothing here creates the list.
     */
    public List<DeliverySeat> Seats;
}
