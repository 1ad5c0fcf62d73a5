package unnamed;

import java.util.List;

/**
 * A concession line sent to the server to add to the order. DeliveryOption is 1 for delivery to
 * the seat and 2 for pickup.
 */
public class OrderItemModel {
    public String ItemId;
    public String HeadOfficeItemCode;
    public int Quantity;
    public String RecognitionId;
    /**
     * Integer rather than int, so it can be null, unlike Quantity.
     */
    public Integer RecognitionSequenceNumber;
    /**
     * Boxed as well, so it can be left null.
     */
    public Integer DeliveryOption;
    public DeliveryInfo DeliveryInfo;
    public ParentSaleItemModel ParentSaleItem;
    public List<ModifierItemModel> Modifiers;
    public List<PackageChildItemModel> PackageChildItems;
}
