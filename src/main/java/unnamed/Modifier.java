package unnamed;

/**
 * A choice within a modifier group, priced per unit of its item.
 */
public class Modifier {
    public String Id;
    public String Description;
    /**
     * Per unit: two of an item with a 50-cent modifier add 100.
     */
    public int PriceInCents;
}
