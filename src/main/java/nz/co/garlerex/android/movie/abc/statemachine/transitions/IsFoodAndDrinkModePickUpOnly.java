package nz.co.garlerex.android.movie.abc.statemachine.transitions;

import nz.co.garlerex.android.movie.abc.dataprovider.settings.FoodAndDrinkMode;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings;
import nz.co.garlerex.android.movie.abc.statemachine.Progress;
import nz.co.garlerex.android.movie.abc.utils.Promises;

import org.jdeferred.Promise;

/**
 * Allowed when the cinemas offer food and drink for counter pickup only.
 */
public class IsFoodAndDrinkModePickUpOnly implements Transition {
    private final UiFlowSettings uiFlowSettings;

    public IsFoodAndDrinkModePickUpOnly(UiFlowSettings uiFlowSettings) {
        this.uiFlowSettings = uiFlowSettings;
    }

    @Override
    public Promise<Boolean, String, Progress> isAllowed() {
        return Promises.resolve(uiFlowSettings.getFoodAndDrinkMode() == FoodAndDrinkMode.COUNTERPICKUPONLY);
    }
}
