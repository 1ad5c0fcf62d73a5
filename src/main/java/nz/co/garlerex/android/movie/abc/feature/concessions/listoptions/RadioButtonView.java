/*
 * Custom FrameLayout that inflates the radio button layout into itself from every constructor and
 * binds a RadioButtonModel and a ConcessionDeliveryModeSelectionEvent to it.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import nz.co.garlerex.android.movie.abc.databinding.RadioButtonViewBinding;

public class RadioButtonView extends FrameLayout {

    private RadioButtonViewBinding binding;

    public RadioButtonView(Context context) {
        super(context);
        init();
    }

    public RadioButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RadioButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Passing true attaches the inflated layout as this view's child; because every
        // constructor calls init, binding is set once construction finishes.
        binding = RadioButtonViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * The layout's binding expressions read whatever model and event are set here, so a call is
     * needed before the view shows any option.
     */
    public void setModelAndEventsListener(final RadioButtonModel model, ConcessionDeliveryModeSelectionEvent event) {
        binding.setModel(model);
        binding.setEvent(event);
    }
}
