package unnamed;

/**
 * A modifier chosen for an order line.
 */
public class ModifierItemModel {
    public String ModifierItemId;
    public int Quantity;
    /**
     * Price in whole cents: 150 means 1.50.
     */
    public int PriceInCents;
}
