package nz.co.garlerex.android.movie.abc.dataprovider.settings;

/**
 * How food and drink orders reach the customer: both ways, or only one of them.
 */
public enum FoodAndDrinkMode {
    /**
     * The names have no underscores, so valueOf lookups must match them exactly.
     */
    INSEATDELIVERYANDCOUNTERPICKUP,
    INSEATDELIVERYONLY,
    COUNTERPICKUPONLY
}
