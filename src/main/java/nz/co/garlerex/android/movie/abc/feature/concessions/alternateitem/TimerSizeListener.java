/*
 * Passes the measured order timer size to the component's adapter, which stores it and rebinds the
 * header row; the adapter is read from the component when the callback arrives.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.alternateitem;

import nz.co.garlerex.android.movie.abc.ui.fragments.wizard.OrderTimerViewHelper;

class TimerSizeListener implements OrderTimerViewHelper.OnTimerSizeMeasuredListener {
    final AlternateItemsComponent component;

    TimerSizeListener(AlternateItemsComponent component){
        this.component = component;
    }

    @Override
    public void onTimerSizeMeasured(int width, int height) {
        component.adapter.addExtraSpaceForDescription(width, height);
    }

}
