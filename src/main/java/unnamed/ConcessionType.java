package unnamed;

/**
 * The kind of a concession item, which decides how it is chosen: a plain item, a package with or
 * without choices, an item with modifiers, or a parent whose alternate items are chosen instead.
 */
public enum ConcessionType {
    SIMPLE,
    PACKAGE,
    /**
     * PACKAGE_SIMPLE is a package in which no child item has alternate items.
     */
    PACKAGE_SIMPLE,
    MODIFIER,
    PARENT
}
