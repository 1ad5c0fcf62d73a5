package nz.co.garlerex.android.movie.abc.ui.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import nz.co.garlerex.android.movie.abc.databinding.ViewConcessionsFlexibleSpaceHeaderBinding;

/**
 * Root of view_concessions_flexible_space_header, the concession pop-up's collapsing header with
 * the item's title and price; its texts can also be set directly once the layout is bound.
 */
public class FlexibleSpaceHeaderView extends LinearLayout {

    public FlexibleSpaceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindToTitle(String title) {
        getBinding().viewHeaderConcessionsItemTitle.setText(title);
    }

    public void bindToPriceView(String price) {
        getBinding().viewHeaderConcessionsItemPrice.setText(price);
    }

    /**
     * DataBindingUtil gives null for a view that was never bound, so both bind methods need the
     * layout bound first.
     */
    private ViewConcessionsFlexibleSpaceHeaderBinding getBinding() {
        return DataBindingUtil.getBinding(this);
    }
}
