package unnamed;

/**
 * What a remembered search was looking for.
 */
public enum SearchCategory {
    /**
     * The only category, used for remembered concession searches.
     */
    Concession
}
