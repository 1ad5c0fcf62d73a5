package unnamed;

/**
 * An item of a package: a fixed quantity of it, or of the alternate items chosen for it.
 */
public class PackageItem {
    public String Id;
    public String HeadOfficeItemCode;
    public String Description;
    /**
     * Boxed, so it may be null, unlike the int quantities elsewhere.
     */
    public Integer Quantity;
    public AlternateItem[] AlternateItems;
}
