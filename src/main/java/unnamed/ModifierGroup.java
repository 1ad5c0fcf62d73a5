package unnamed;

/**
 * A group of modifiers for an item, such as sauces; MinimumQuantity and MaximumQuantity bound how
 * many are chosen.
 */
public class ModifierGroup {
    public String Id;
    public String Description;
    /**
     * Both bounds are Integer and may be null, and unboxing a null one throws.
     */
    public Integer MinimumQuantity;
    public Integer MaximumQuantity;
    public Modifier[] Modifiers;
}
