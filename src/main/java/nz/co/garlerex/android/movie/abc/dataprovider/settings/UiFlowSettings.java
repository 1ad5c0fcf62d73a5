package nz.co.garlerex.android.movie.abc.dataprovider.settings;

/**
 * Settings that shape the screens and the purchase flow.
 */
public interface UiFlowSettings {

    boolean getRotationEnabled();

    /**
     * A style resource id; VistaSettings returns R.style.AppTheme.
     */
    int getThemeId();

    FoodAndDrinkMode getFoodAndDrinkMode();

    boolean getShow3DGlassesMessage();
}
