package unnamed;

/**
 * A ticket area category of a session's seat layout, as the server sends it.
 */
public class AreaCategory
{
    public String AreaCategoryCode;
    /**
     * Defaults to 0 when never set, and the boolean defaults to false.
     */
    public int SeatsToAllocate;
    public boolean IsInSeatDeliveryEnabled;
}
