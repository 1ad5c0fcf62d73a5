package unnamed;

/**
 * An item of a package order line; for a chosen alternate, ParentSaleItem is its package item.
 */
public class PackageChildItemModel {
    public String ItemId;
    /**
     * An int, so it is 0 when never set.
     */
    public int Quantity;
    public ParentSaleItemModel ParentSaleItem;
    public DeliveryInfo DeliveryInfo;
}
