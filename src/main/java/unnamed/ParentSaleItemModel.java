package unnamed;

/**
 * The item an ordered alternate item stands in for.
 */
public class ParentSaleItemModel {
    /**
     * Both fields identify the same replaced item, one by id and one by head-office code.
     */
    public String ItemId;
    public String HeadOfficeItemCode;
}
