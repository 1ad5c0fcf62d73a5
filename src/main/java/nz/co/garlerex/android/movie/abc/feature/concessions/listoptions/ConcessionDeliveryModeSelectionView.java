/*
 * A LinearLayout that inflates its data-binding layout into itself when it is built and then binds
 * a delivery-mode model and an isLast flag. All four constructors end in initView, so the binding
 * exists before populateModel can be called.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.listoptions;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import nz.co.garlerex.android.movie.abc.databinding.ConcessionDeliveryModeSelectionViewBinding;

public class ConcessionDeliveryModeSelectionView extends LinearLayout {

    private ConcessionDeliveryModeSelectionViewBinding binding;

    public ConcessionDeliveryModeSelectionView(final Context context) {
        super(context);
        initView();
    }

    public ConcessionDeliveryModeSelectionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ConcessionDeliveryModeSelectionView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConcessionDeliveryModeSelectionView(final Context context, final AttributeSet attrs,
                                               final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * attachToRoot is true, so the inflated content becomes this layout's children.
     */
    private void initView() {
        //initialise and inflate the data binding for this view
        binding = ConcessionDeliveryModeSelectionViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Only the model and isLast are passed to the binding, and the layout itself decides how they
     * are shown.
     */
    public void populateModel(final ConcessionDeliveryModeSelectionModel model, final ConcessionDeliveryModeSelectionEvent events,
                              final boolean isLast) {
        binding.setConcessionDeliveryModeSelectionModel(model);
        binding.setIsLast(isLast);
    }

}
